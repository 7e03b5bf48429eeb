// Stand-in for Minecraft's SwordItem: only what elsatec_core calls.
package net.minecraft.world.item;

public class SwordItem extends Item {
    public SwordItem(Properties properties) {
        super(properties);
    }
}
