package com.obtarel.createechoescore.stability.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * When {@code ClientExtensionsManager.register} stores an extension of the same class
 * as the one already registered for a key, the first extension is put back, a warning
 * is logged and no previous value is reported.
 */
@Mixin(targets = "net.neoforged.neoforge.client.extensions.common.ClientExtensionsManager", remap = false)
public abstract class ClientExtensionsDuplicateMixin {

    @Unique
    private static final Logger ECHOES$LOG = LoggerFactory.getLogger("elsatec_core/stability");

    /**
     * require = 0 lets the mixin load even when no matching Map.put call is found in register.
     */
    @WrapOperation(method = "register", at = @At(value = "INVOKE",
        target = "Ljava/util/Map;put(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;"), remap = false, require = 0)
    private static Object echoes$keepFirstSameExtension(Map<Object, Object> map, Object key, Object value,
                                                        Operation<Object> original) {
        // The put runs first to learn the old value. For a same-class duplicate, the second put
        // restores the first extension. Returning null makes the caller see a fresh registration.
        // Different classes, or a null on either side, keep the replacement and return the old
        // value unchanged.
        Object old = original.call(map, key, value);
        if (old != null && value != null && old.getClass() == value.getClass()) {
            map.put(key, old);
            ECHOES$LOG.warn("[echoes-stability] Réglages d'affichage inscrits deux fois pour {} ({}), le premier est gardé.",
                key, old.getClass().getName());
            return null;
        }
        return old;
    }
}
