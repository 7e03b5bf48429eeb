// Stand-in for Minecraft's HoeItem: only what elsatec_core calls.
package net.minecraft.world.item;

public class HoeItem extends Item {
    public HoeItem(Properties properties) {
        super(properties);
    }
}
