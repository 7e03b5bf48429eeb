package com.obtarel.echoesoptim.mixin.menus;

import com.obtarel.echoesoptim.menus.EquipMemo;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import io.redspace.ironsspellbooks.item.curios.CurioBaseItem;

import java.lang.ref.WeakReference;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;

/**
 * Memoizes the Irons Spellbooks curios' {@code isEquippedBy(livingEntity)} per item. The last answer is
 * kept with a weak reference to the entity, the game time and a {@link System#nanoTime()} stamp, and is
 * reused while {@link EquipMemo#matches} accepts them; a {@code null} entity always goes to the original method.
 */
@Pseudo
@Mixin(value = CurioBaseItem.class, remap = false)
public abstract class IronsCurioEquipMemoMixin {

	/**
	 * One memo per item instance, shared by all entities. Volatile so a memo written on one thread
	 * is visible on another.
	 */
	@Unique
	private volatile EquipMemo echoes$memo;

	@WrapMethod(method = "isEquippedBy")
	private boolean echoes$memoEquipped(final LivingEntity livingEntity, final Operation<Boolean> original) {
		// A null entity has no level to read game time from, so it skips the memo.
		if (livingEntity == null) {
			return original.call(livingEntity);
		}
		final long gameTime = livingEntity.level().getGameTime();
		final long now = System.nanoTime();
		// Read once into a local so the check and the returned answer come from the same memo.
		final EquipMemo m = echoes$memo;
		if (m != null && m.matches(livingEntity, gameTime, now)) {
			return m.equipped();
		}
		final boolean equipped = original.call(livingEntity);
		// The weak reference keeps the memo from holding the entity alive. Each miss overwrites
		// the memo, so alternating entities replace each other.
		echoes$memo = new EquipMemo(new WeakReference<>(livingEntity), gameTime, now, equipped);
		return equipped;
	}
}
