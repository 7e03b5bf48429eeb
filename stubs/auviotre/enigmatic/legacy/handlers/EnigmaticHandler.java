// Stand-in for Enigmatic Legacy's EnigmaticHandler: only what elsatec_core calls.
package auviotre.enigmatic.legacy.handlers;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class EnigmaticHandler {
    private EnigmaticHandler() {
    }

    /**
     * The stand-ins hold no cursed items, so whoever can hold a stack can use it.
     */
    public static boolean canUse(LivingEntity entity, ItemStack stack) {
        return entity != null && !stack.isEmpty();
    }
}
