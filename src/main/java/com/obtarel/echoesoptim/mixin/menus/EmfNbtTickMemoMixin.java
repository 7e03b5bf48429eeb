package com.obtarel.echoesoptim.mixin.menus;

import com.obtarel.echoesoptim.menus.EmfNbtTickMemo;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.util.Map;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

import traben.entity_model_features.models.animation.math.methods.emf.NBTMethod;
import traben.entity_model_features.models.animation.state.EMFState;
import traben.entity_model_features.utils.EMFEntity;

/**
 * Memoizes the result of EMF's static NBT query per entity, using the per-query memo supplied by
 * {@link com.obtarel.echoesoptim.menus.EmfNbtTickMemo}. Without a current entity, or when no
 * memo is available for the query, the original method runs unmemoized.
 */
@Pseudo
@Mixin(value = NBTMethod.class, remap = false)
public abstract class EmfNbtTickMemoMixin {

	@WrapMethod(method = "nbtMethodStatic")
	private static boolean echoes$memoPerTick(final String uuid, final String nbt, final Operation<Boolean> original) {
		// Without a current entity there is nothing to key the memo on, so the query runs
		// directly.
		final EMFEntity entity = EMFState.emfEntity();
		final Map<Object, Boolean> memo = entity == null ? null : EmfNbtTickMemo.forQuery(uuid, nbt);
		if (memo == null) {
			return original.call(uuid, nbt);
		}
		// A boxed Boolean, so null marks a miss and stays distinct from a stored false.
		final Boolean known = memo.get(entity);
		if (known != null) {
			return known;
		}
		final boolean answer = original.call(uuid, nbt);
		// Only computed answers are stored, and each entity holds at most one answer per query
		// memo.
		memo.put(entity, answer);
		return answer;
	}
}
