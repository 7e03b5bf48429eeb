/*
 * Hooks the directory sprite source so that each run first passes its resource manager to
 * PackTextureFilter and then wraps the per-resource callback with a filter built from the lister's
 * source path.
 */
package com.obtarel.createechoescore.perf.client;

import com.obtarel.createechoescore.perf.PackTextureFilter;

import java.util.function.BiConsumer;

import net.minecraft.client.renderer.texture.atlas.SpriteSource;
import net.minecraft.client.renderer.texture.atlas.sources.DirectoryLister;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Priority 1100, above Mixin's default of 1000, sets this mixin's order among others on the same
 * class.
 */
@Mixin(value = DirectoryLister.class, priority = 1100)
public abstract class DirectoryListerMixin {

    /**
     * Shadowed source path of this lister, which is passed into the wrapped callback.
     */
    @Shadow
    @Final
    private String sourcePath;

    /**
     * Runs at HEAD, so begin has the manager before the forEach whose callback is wrapped below.
     */
    @Inject(method = "run", at = @At("HEAD"))
    private void echoesperf$rememberManager(ResourceManager resourceManager, SpriteSource.Output output,
                                            CallbackInfo ci) {
        PackTextureFilter.begin(resourceManager);
    }

    /**
     * Replaces argument 0, the BiConsumer given to Map.forEach. require = 0 lets the class load
     * without error when no such call matches, in which case nothing is wrapped.
     */
    @ModifyArg(method = "run", at = @At(value = "INVOKE",
            target = "Ljava/util/Map;forEach(Ljava/util/function/BiConsumer;)V"), index = 0, require = 0)
    private BiConsumer<ResourceLocation, Resource> echoesperf$skipAbsentMods(
            BiConsumer<ResourceLocation, Resource> action) {
        return PackTextureFilter.wrap(action, sourcePath);
    }
}
