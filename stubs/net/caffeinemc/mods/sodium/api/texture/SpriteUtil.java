// Stand-in for Sodium's SpriteUtil: only what elsatec_core calls.
package net.caffeinemc.mods.sodium.api.texture;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/**
 * Marking a sprite active only matters to Sodium's texture animation, which does nothing here.
 */
public interface SpriteUtil {
    SpriteUtil INSTANCE = sprite -> {
    };

    void markSpriteActive(TextureAtlasSprite sprite);
}
