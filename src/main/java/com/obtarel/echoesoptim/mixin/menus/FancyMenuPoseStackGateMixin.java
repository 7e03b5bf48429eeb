/*
 * Wraps the handler methods that FancyMenu's own PoseStack mixin merges into PoseStack, located by
 * MixinSquared through that mixin's class name and handler names. Each wrapper asks
 * echoes$tracking first. When no screen or overlay is open, it returns without calling the
 * handler. Otherwise it forwards the same arguments, including the CallbackInfo, unchanged.
 */
package com.obtarel.echoesoptim.mixin.menus;

import com.bawnorton.mixinsquared.TargetHandler;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;

import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Gates FancyMenu's PoseStack handlers: they only run while a screen or an overlay is open (or before
 * the client instance exists); otherwise the 5 PoseStack hooks return without calling FancyMenu's handler.
 */
@Mixin(value = PoseStack.class, priority = 1500)
public abstract class FancyMenuPoseStackGateMixin {

	/**
	 * TargetHandler matches this exact class name, so if the name differs from FancyMenu's mixin,
	 * none of the five handlers is wrapped.
	 */
	@Unique
	private static final String echoes$FANCYMENU_POSE_STACK = "de.keksuccino.fancymenu.mixin.mixins.common.client.MixinPoseStack";

	@Unique
	private static boolean echoes$tracking() {
		final var mc = Minecraft.getInstance();
		// A null client instance counts as tracking, so handlers still run before the client
		// exists, for example early in startup.
		return mc == null || mc.screen != null || mc.getOverlay() != null;
	}

	@TargetHandler(mixin = echoes$FANCYMENU_POSE_STACK, name = "after_pushPose_FancyMenu")
	@WrapMethod(method = "@MixinSquared:Handler")
	private void echoes$gatePush(final CallbackInfo ci, final Operation<Void> original) {
		// The condition is checked on every call.
		if (echoes$tracking()) original.call(ci);
	}

	@TargetHandler(mixin = echoes$FANCYMENU_POSE_STACK, name = "after_popPose_FancyMenu")
	@WrapMethod(method = "@MixinSquared:Handler")
	private void echoes$gatePop(final CallbackInfo ci, final Operation<Void> original) {
		// Uses the same gate as push, so pops are skipped under the same screen and overlay
		// conditions.
		if (echoes$tracking()) original.call(ci);
	}

	@TargetHandler(mixin = echoes$FANCYMENU_POSE_STACK, name = "after_scale_FancyMenu")
	@WrapMethod(method = "@MixinSquared:Handler")
	private void echoes$gateScale(final float x, final float y, final float z, final CallbackInfo ci, final Operation<Void> original) {
		// The scale factors are passed through untouched.
		if (echoes$tracking()) original.call(x, y, z, ci);
	}

	@TargetHandler(mixin = echoes$FANCYMENU_POSE_STACK, name = "after_mulPose_FancyMenu")
	@WrapMethod(method = "@MixinSquared:Handler")
	private void echoes$gateMulPose(final Quaternionf q, final CallbackInfo ci, final Operation<Void> original) {
		// The rotation quaternion is passed through as is.
		if (echoes$tracking()) original.call(q, ci);
	}

	@TargetHandler(mixin = echoes$FANCYMENU_POSE_STACK, name = "after_translate_FancyMenu")
	@WrapMethod(method = "@MixinSquared:Handler")
	private void echoes$gateTranslate(final float x, final float y, final float z, final CallbackInfo ci, final Operation<Void> original) {
		// The translation offsets are forwarded unchanged.
		if (echoes$tracking()) original.call(x, y, z, ci);
	}
}
