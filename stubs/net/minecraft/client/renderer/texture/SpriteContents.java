// Stand-in for Minecraft's SpriteContents: only what elsatec_core calls.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class SpriteContents {
    public NativeImage[] byMipLevel;

    public SpriteContents(NativeImage image) {
        this.byMipLevel = new NativeImage[] {image};
    }
}
