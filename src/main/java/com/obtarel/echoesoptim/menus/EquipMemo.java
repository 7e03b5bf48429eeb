package com.obtarel.echoesoptim.menus;

import java.lang.ref.WeakReference;

import net.minecraft.world.entity.LivingEntity;

/**
 * Cached equipment check for one entity.
 *
 * @param entity    subject entity, held weakly
 * @param gameTime  game time at cache write
 * @param nanos     nano time at cache write
 * @param equipped  cached answer
 */
public record EquipMemo(WeakReference<LivingEntity> entity, long gameTime, long nanos, boolean equipped) {
    // Valid for the same entity and game time, within 50 ms
    public boolean matches(LivingEntity e, long currentGameTime, long currentNanos) {
        // 50,000,000 ns is 50 ms, one tick at 20 ticks per second. The entity is compared by
        // identity, and a cleared reference never matches a non-null entity.
        return gameTime == currentGameTime && currentNanos - nanos < 50000000L && entity.get() == e;
    }
}
