// Stand-in for Minecraft's TextureAtlasSprite: only what elsatec_core calls.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
}
