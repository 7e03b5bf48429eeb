// Stand-in for Minecraft's SpriteLoader: only what elsatec_core calls.
package net.minecraft.client.renderer.texture;

public class SpriteLoader {
    public record Preparations() {
    }
}
