package com.obtarel.createechoescore.perf;

import net.caffeinemc.mods.sodium.api.texture.SpriteUtil;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/**
 * Marks sprites as active through Sodium's sprite API, kept in its own class.
 */
final class SodiumSprites {

    private SodiumSprites() {
    }

    /**
     * Sodium's sprite API is referenced only inside this method, so it is resolved on first call.
     */
    static void markActive(TextureAtlasSprite sprite) {
        SpriteUtil.INSTANCE.markSpriteActive(sprite);
    }
}
