// Stand-in for Punchy's ArmToolTuning: only what elsatec_core calls.
package punchy.client.renderer.layer;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * The items that have an arm-specific profile, per arm, as Punchy's config loads them.
 */
public final class ArmToolTuning {
    private static final Set<String> PROFILES = ConcurrentHashMap.newKeySet();

    private ArmToolTuning() {
    }

    public static void setProfile(ResourceLocation item, boolean left) {
        PROFILES.add(item + (left ? "/left" : "/right"));
    }

    public static boolean hasSpecificProfile(ItemStack stack, boolean left) {
        return PROFILES.contains(BuiltInRegistries.ITEM.getKey(stack.getItem()) + (left ? "/left" : "/right"));
    }
}
