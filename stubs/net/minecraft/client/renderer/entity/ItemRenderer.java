// Stand-in for Minecraft's ItemRenderer: only what elsatec_core calls.
package net.minecraft.client.renderer.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Item models as the host's model loading registers them; drawing does nothing.
 */
public class ItemRenderer {
    private final ItemColors itemColors;
    private final Map<Item, BakedModel> models = new ConcurrentHashMap<>();

    public ItemRenderer(ItemColors itemColors) {
        this.itemColors = itemColors;
    }

    public void registerModel(Item item, BakedModel model) {
        models.put(item, model);
    }

    public BakedModel getModel(ItemStack stack, Level level, LivingEntity entity, int seed) {
        return models.get(stack.getItem());
    }
}
