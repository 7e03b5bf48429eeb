/*
 * Wraps the static universal-identifier lookup so that repeated queries for the same identifier go
 * through FancyMenuIdCache. The original computes an answer only on a miss. Registering a new
 * mapping clears the whole cache, which also drops validity, best-identifier and blacklist answers
 * stored through the same class.
 */
package com.obtarel.echoesoptim.mixin.menus;

import com.obtarel.echoesoptim.menus.FancyMenuIdCache;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import de.keksuccino.fancymenu.customization.screen.identifier.UniversalScreenIdentifierRegistry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Companion to {@link FancyMenuScreenIdCacheMixin}: memoizes the universal-identifier resolution
 * through {@link com.obtarel.echoesoptim.menus.FancyMenuIdCache}.
 */
@Pseudo
@Mixin(value = UniversalScreenIdentifierRegistry.class, remap = false)
public abstract class FancyMenuUniversalIdCacheMixin {

	@WrapMethod(method = "getUniversalIdentifierFor(Ljava/lang/String;)Ljava/lang/String;")
	private static String echoes$memoUniversal(final String identifier, final Operation<String> original) {
		// The original runs only when FancyMenuIdCache invokes the supplier.
		return FancyMenuIdCache.universal(identifier, () -> original.call(identifier));
	}

	/**
	 * Both register arguments are declared only to match the target's signature; the handler
	 * ignores them.
	 */
	@Inject(method = "register", at = @At("TAIL"), remap = false)
	private static void echoes$invalidateOnRegister(final String identifierToReplace, final String universalIdentifier, final CallbackInfo ci) {
		// Runs at TAIL, after the new mapping is stored, so an earlier cached universal identifier
		// cannot outlive the replacement.
		FancyMenuIdCache.invalidate();
	}
}
