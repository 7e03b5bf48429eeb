// Stand-in for Minecraft's BlockAndTintGetter: only what elsatec_core calls.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
