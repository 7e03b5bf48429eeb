/*
 * Wraps FancyMenu's static blacklist check so that each screen identifier is resolved through
 * FancyMenuIdCache. The original check runs only when the cache calls the supplier. Adding a
 * blacklist rule clears the cache, so verdicts stored before the rule are dropped.
 */
package com.obtarel.echoesoptim.mixin.menus;

import com.obtarel.echoesoptim.menus.FancyMenuIdCache;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import de.keksuccino.fancymenu.customization.ScreenCustomization;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Memoizes FancyMenu's {@code isScreenBlacklisted(screenIdentifier)} verdict through
 * {@link com.obtarel.echoesoptim.menus.FancyMenuIdCache}.
 */
@Pseudo
@Mixin(value = ScreenCustomization.class, remap = false)
public abstract class FancyMenuBlacklistCacheMixin {

	@WrapMethod(method = "isScreenBlacklisted(Ljava/lang/String;)Z")
	private static boolean echoes$memoBlacklist(final String screenIdentifier, final Operation<Boolean> original) {
		// The supplier defers the original call, leaving FancyMenuIdCache to decide whether a
		// stored verdict is used instead.
		return FancyMenuIdCache.blacklisted(screenIdentifier, () -> original.call(screenIdentifier));
	}

	/**
	 * At TAIL the new rule already exists, so any verdict recomputed after the clear takes it into
	 * account.
	 */
	@Inject(method = "addScreenBlacklistRule", at = @At("TAIL"), remap = false)
	private static void echoes$invalidate(final CallbackInfo ci) {
		FancyMenuIdCache.invalidate();
	}
}
