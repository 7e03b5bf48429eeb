// Stand-in for Minecraft's SpriteSource: only what elsatec_core calls.
package net.minecraft.client.renderer.texture.atlas;

public interface SpriteSource {
    interface Output {
    }
}
