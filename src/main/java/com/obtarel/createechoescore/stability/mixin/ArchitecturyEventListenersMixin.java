/*
 * Takes over the five listener-list methods of Architectury's event implementation, running each
 * body while holding the event object's own monitor so register, unregister, lookup, clear and
 * invoker rebuilding never interleave. Every handler except isRegistered cancels the original
 * method after its own work; isRegistered ends it by setting a return value.
 */
package com.obtarel.createechoescore.stability.mixin;

import com.obtarel.createechoescore.stability.ArchitecturyEventSafety;

import java.util.ArrayList;
import java.util.function.Function;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces the listener list operations of {@code EventImpl} with bodies serialized on
 * {@code this}. Also passes each registered listener to {@link ArchitecturyEventSafety}.
 */
@Pseudo
@Mixin(targets = "dev.architectury.event.EventFactory$EventImpl", remap = false)
public abstract class ArchitecturyEventListenersMixin {

    @Shadow(remap = false) @Final private Function<Object, Object> function;
    @Shadow(remap = false) private Object invoker;
    @Shadow(remap = false) private ArrayList<Object> listeners;

    @Inject(method = "register", at = @At("HEAD"), cancellable = true, remap = false)
    private void echoes$register(Object value, CallbackInfo ci) {
        synchronized (this) {
            listeners.add(value);
            // Clearing invoker after any list change means a composite built from the old list is
            // not kept; only update() assigns it again.
            invoker = null;
        }
        // Runs after the lock is released, so the safety hook is called without holding this
        // event's monitor.
        ArchitecturyEventSafety.onRegister(value);
        ci.cancel();
    }

    @Inject(method = "unregister", at = @At("HEAD"), cancellable = true, remap = false)
    private void echoes$unregister(Object value, CallbackInfo ci) {
        synchronized (this) {
            // Removes only the first equal entry; register adds without checking, so a listener
            // registered twice stays once.
            listeners.remove(value);
            listeners.trimToSize();
            invoker = null;
        }
        ci.cancel();
    }

    @Inject(method = "isRegistered", at = @At("HEAD"), cancellable = true, remap = false)
    private void echoes$isRegistered(Object value, CallbackInfoReturnable<Boolean> cir) {
        synchronized (this) {
            // Setting the return value cancels the original method, so no explicit cancel is
            // needed here.
            cir.setReturnValue(listeners.contains(value));
        }
    }

    @Inject(method = "clearListeners", at = @At("HEAD"), cancellable = true, remap = false)
    private void echoes$clearListeners(CallbackInfo ci) {
        synchronized (this) {
            listeners.clear();
            listeners.trimToSize();
            invoker = null;
        }
        ci.cancel();
    }

    @Inject(method = "update", at = @At("HEAD"), cancellable = true, remap = false)
    private void echoes$update(CallbackInfo ci) {
        synchronized (this) {
            if (listeners.size() == 1) {
                invoker = listeners.get(0);
            } else {
                // The copy hands function a snapshot, so later registrations do not change the
                // list the built invoker came from; an empty list also takes this path.
                invoker = function.apply(new ArrayList<>(listeners));
            }
        }
        ci.cancel();
    }
}
