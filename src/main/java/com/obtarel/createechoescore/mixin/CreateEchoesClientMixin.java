/*
 * Adds to CreateEchoesClient a static method that subscribes
 * NativeBetterGrass.onModifyBakingResult on the given mod event bus.
 */
package com.obtarel.createechoescore.mixin;

import com.obtarel.createechoescore.client.NativeBetterGrass;

import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.obtarel.createechoescore.client.CreateEchoesClient", remap = false)
public abstract class CreateEchoesClientMixin {
    // Registers the native Better Grass baking hook at the lowest priority.
    private static void echoes$registerNativeGrass(IEventBus modEventBus, CallbackInfo ci) {
        // LOWEST makes this listener run after all higher-priority listeners of the same event.
        modEventBus.addListener(EventPriority.LOWEST, NativeBetterGrass::onModifyBakingResult);
    }
}
