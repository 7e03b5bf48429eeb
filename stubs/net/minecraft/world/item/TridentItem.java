// Stand-in for Minecraft's TridentItem: only what elsatec_core calls.
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Properties properties) {
        super(properties);
    }
}
