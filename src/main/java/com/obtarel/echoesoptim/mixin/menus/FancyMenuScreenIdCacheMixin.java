/*
 * Routes FancyMenu's two static screen-identifier lookups, validity and best match, through
 * FancyMenuIdCache keyed by the input string. Each wrapper hands the cache a supplier that calls
 * the original only when needed. The cached answers are cleared by the rule, reload and register
 * hooks elsewhere in this package.
 */
package com.obtarel.echoesoptim.mixin.menus;

import com.obtarel.echoesoptim.menus.FancyMenuIdCache;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import de.keksuccino.fancymenu.customization.screen.identifier.ScreenIdentifierHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

/**
 * Memoizes FancyMenu's screen-identifier resolution ({@code isValidIdentifier} and
 * {@code getBestIdentifier}) through {@link com.obtarel.echoesoptim.menus.FancyMenuIdCache}.
 */
@Pseudo
@Mixin(value = ScreenIdentifierHandler.class, remap = false)
public abstract class FancyMenuScreenIdCacheMixin {

	@WrapMethod(method = "isValidIdentifier(Ljava/lang/String;)Z")
	private static boolean echoes$memoValid(final String input, final Operation<Boolean> original) {
		// The lambda captures the input, so the original is invoked with exactly the queried
		// string.
		return FancyMenuIdCache.valid(input, () -> original.call(input));
	}

	@WrapMethod(method = "getBestIdentifier(Ljava/lang/String;)Ljava/lang/String;")
	private static String echoes$memoBest(final String input, final Operation<String> original) {
		// A String result is cached separately from the Boolean validity answer, through
		// FancyMenuIdCache.best.
		return FancyMenuIdCache.best(input, () -> original.call(input));
	}
}
