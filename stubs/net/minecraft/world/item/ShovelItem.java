// Stand-in for Minecraft's ShovelItem: only what elsatec_core calls.
package net.minecraft.world.item;

public class ShovelItem extends Item {
    public ShovelItem(Properties properties) {
        super(properties);
    }
}
