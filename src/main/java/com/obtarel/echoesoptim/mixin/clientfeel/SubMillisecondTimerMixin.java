/*
 * Replaces the game-time and real-time steps of the frame timer with versions driven by nanosecond
 * readings, each keeping its own previous reading. Both share one check that yields NaN when there
 * is no previous reading, the delta is negative or it strays from the millisecond delta; on NaN
 * the injection returns without cancelling.
 */
package com.obtarel.echoesoptim.mixin.clientfeel;

import it.unimi.dsi.fastutil.floats.FloatUnaryOperator;

import net.minecraft.Util;
import net.minecraft.client.DeltaTracker;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Raises the timer's frame-delta precision from milliseconds to nanoseconds via {@code Util.getNanos()}. The nanosecond
 * delta is only used while it agrees with the millisecond delta to within 1.5 ms; otherwise vanilla runs.
 */
@Mixin(DeltaTracker.Timer.class)
public abstract class SubMillisecondTimerMixin {
    @Shadow
    private long lastMs;

    @Shadow
    private long lastUiMs;

    @Shadow
    @Final
    private float msPerTick;

    @Shadow
    @Final
    private FloatUnaryOperator targetMsptProvider;

    @Shadow
    private float deltaTicks;

    @Shadow
    private float deltaTickResidual;

    @Shadow
    private float realtimeDeltaTicks;

    // Nano time of the previous update; MIN_VALUE until the first one
    @Unique
    private long echoes$gameNs = Long.MIN_VALUE;

    @Unique
    private long echoes$uiNs = Long.MIN_VALUE;

    @Inject(method = "advanceGameTime", at = @At("HEAD"), cancellable = true)
    private void echoes$advanceGameTimeNanos(long timeMs, CallbackInfoReturnable<Integer> cir) {
        // The reading is stored even when rejected, so the next call measures from this one.
        long ns = Util.getNanos();
        float dt = echoes$elapsedMs(this.echoes$gameNs, ns, timeMs - this.lastMs);
        this.echoes$gameNs = ns;
        if (Float.isNaN(dt)) {
            return;
        }
        // Example: dt 16.7 ms over a 50 ms target gives 0.334 ticks; a residual of 0.8 grows to
        // 1.134, so one tick is returned and 0.134 carries over.
        this.deltaTicks = dt / this.targetMsptProvider.apply(this.msPerTick);
        this.lastMs = timeMs;
        this.deltaTickResidual += this.deltaTicks;
        int ticks = (int) this.deltaTickResidual;
        this.deltaTickResidual -= ticks;
        cir.setReturnValue(ticks);
    }

    @Inject(method = "advanceRealTime", at = @At("HEAD"), cancellable = true)
    private void echoes$advanceRealTimeNanos(long timeMs, CallbackInfo ci) {
        long ns = Util.getNanos();
        float dt = echoes$elapsedMs(this.echoes$uiNs, ns, timeMs - this.lastUiMs);
        this.echoes$uiNs = ns;
        if (Float.isNaN(dt)) {
            return;
        }
        // Real time divides by msPerTick directly, without the target provider.
        this.realtimeDeltaTicks = dt / this.msPerTick;
        this.lastUiMs = timeMs;
        ci.cancel();
    }

    @Unique
    private static float echoes$elapsedMs(long prev, long now, long msDelta) {
        if (prev == Long.MIN_VALUE) {
            return Float.NaN;
        }
        double dt = (now - prev) / 1e6;
        // Example: 16.4 ms of nanos against a 16 ms step differs by 0.4 and is kept; against a 20
        // ms step it differs by 3.6 and is rejected.
        if (dt < 0 || Math.abs(dt - msDelta) > 1.5) {
            return Float.NaN;
        }
        return (float) dt;
    }
}
