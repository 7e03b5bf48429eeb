/*
 * Replaces FlyingNavigation's escape-direction computation at HEAD. Seven fixed directions around
 * the mob-to-destination line are each scored by the target's own evaluateEscapeDirection. The top
 * scorer gets a small random jitter, and a random unit vector is used when none qualifies.
 */
package com.obtarel.echoesoptim.mixin.serveur;

import com.ovinter.mythsandlegends.entity.ai.navigation.FlyingNavigation;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Calcul de la direction de fuite de {@link FlyingNavigation} sans cast : la meilleure direction candidate,
 * légèrement bruitée, ou une direction aléatoire si aucune n'est retenue.
 */
@Mixin(value = FlyingNavigation.class, remap = false)
public abstract class FlyingNavigationCrashFixMixin extends FlyingPathNavigation {

    private FlyingNavigationCrashFixMixin(Mob mob, Level level) {
        super(mob, level);
    }

    @org.spongepowered.asm.mixin.Shadow
    private double evaluateEscapeDirection(Vec3 from, Vec3 dir, BlockPos destPos) {
        throw new AssertionError();
    }

    @Inject(method = "calculateEscapeDirection", at = @At("HEAD"), cancellable = true, remap = false)
    private void echoes$escapeWithoutCast(Vec3 fromPos, BlockPos dest, CallbackInfoReturnable<Vec3> cir) {
        Vec3 away = Vec3.atCenterOf(dest).subtract(fromPos).normalize();
        // This is the horizontal perpendicular to away: for away (1,0,0) it gives (0,0,1), and its
        // reverse (0,0,-1) is the other side.
        Vec3 side = new Vec3(-away.z, 0.0, away.x).normalize();
        Vec3[] candidates = new Vec3[]{away.reverse(), side, side.reverse(), new Vec3(0, 1, 0), new Vec3(0, -1, 0), side.add(0, 0.5, 0).normalize(), side.reverse().add(0, 0.5, 0).normalize()};
        Vec3 best = null;
        double bestScore = Double.NEGATIVE_INFINITY;
        for (Vec3 dir : candidates) {
            double score = this.evaluateEscapeDirection(fromPos, dir, dest);
            // The comparison is strict, so ties keep the earlier candidate, and NaN or
            // negative-infinity scores never win; best stays null only if every score is one of
            // those.
            if (!(score > bestScore)) continue;
            bestScore = score;
            best = dir;
        }
        RandomSource random = this.mob.getRandom();
        if (best == null) {
            // Each component starts in [-0.5, 0.5) before the vector is normalised.
            best = new Vec3(random.nextDouble() - 0.5, random.nextDouble() - 0.5, random.nextDouble() - 0.5).normalize();
        } else {
            // Each component shifts by a value in [-0.1, 0.1) before the vector is renormalised to
            // unit length.
            best = best.add((random.nextDouble() - 0.5) * 0.2, (random.nextDouble() - 0.5) * 0.2, (random.nextDouble() - 0.5) * 0.2).normalize();
        }
        cir.setReturnValue(best);
    }
}
