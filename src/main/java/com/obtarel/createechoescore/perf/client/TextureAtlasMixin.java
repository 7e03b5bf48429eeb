/*
 * Reports to PackTextureFilter after a texture atlas finishes uploading, but only for the block
 * atlas.
 */
package com.obtarel.createechoescore.perf.client;

import com.obtarel.createechoescore.perf.PackTextureFilter;

import net.minecraft.client.renderer.texture.SpriteLoader;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TextureAtlas.class)
public abstract class TextureAtlasMixin {

    @Shadow
    public abstract ResourceLocation location();

    /**
     * TAIL runs after upload's own work is finished.
     */
    @Inject(method = "upload", at = @At("TAIL"))
    private void echoesperf$report(SpriteLoader.Preparations preparations, CallbackInfo ci) {
        // Only the block atlas is reported; uploads of every other atlas pass through with no
        // effect.
        if (TextureAtlas.LOCATION_BLOCKS.equals(this.location())) {
            PackTextureFilter.report(this.location());
        }
    }
}
