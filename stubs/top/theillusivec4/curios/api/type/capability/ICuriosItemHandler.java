// Stand-in for Curios' ICuriosItemHandler: only what elsatec_core calls.
package top.theillusivec4.curios.api.type.capability;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotResult;

/**
 * Declares only three lookups, while the real Curios interface declares many more methods.
 */
public interface ICuriosItemHandler {
    Optional<SlotResult> findFirstCurio(Item item);

    Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter, String cacheKey);

    List<SlotResult> findCurios(Predicate<ItemStack> filter, boolean includeHidden, String cacheKey);
}
