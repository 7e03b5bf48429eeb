/*
 * Makes Registrate's one-time mod listener registration run one call at a time across all threads
 * and all Registrate owners.
 */
package com.obtarel.createechoescore.stability.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.tterrag.registrate.AbstractRegistrate;

import java.util.function.Consumer;

import net.neoforged.bus.api.EventPriority;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;

/**
 * Serializes Registrate's {@code OneTimeEventReceiver.addModListener} calls behind a
 * global lock.
 */
@Pseudo
@Mixin(targets = "com.tterrag.registrate.util.OneTimeEventReceiver", remap = false)
public abstract class RegistrateListenerLockMixin {

    /**
     * Static, so one lock is shared by every call regardless of which owner registers.
     */
    @Unique
    private static final Object ECHOES$LOCK = new Object();

    /**
     * require = 0 lets loading continue without this wrapper when the signature is not found.
     */
    @WrapMethod(method = "addModListener(Lcom/tterrag/registrate/AbstractRegistrate;Lnet/neoforged/bus/api/EventPriority;Ljava/lang/Class;Ljava/util/function/Consumer;)V",
        remap = false, require = 0)
    private static void echoes$oneAtATime(AbstractRegistrate<?> owner, EventPriority priority,
                                          Class<?> type, Consumer<?> handler, Operation<Void> original) {
        // The whole original call runs under the lock, including anything it calls.
        synchronized (ECHOES$LOCK) {
            original.call(owner, priority, type, handler);
        }
    }
}
