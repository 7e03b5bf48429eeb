/*
 * Hooks CustomGuiHandler's static lifecycle. Init sets a flag on FancyMenuIdCache, and reload
 * clears the cached identifier answers.
 */
package com.obtarel.echoesoptim.mixin.menus;

import com.obtarel.echoesoptim.menus.FancyMenuIdCache;

import de.keksuccino.fancymenu.customization.customgui.CustomGuiHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Marks {@link FancyMenuIdCache} as hooked and clears it on custom GUI changes.
 */
@Pseudo
@Mixin(value = CustomGuiHandler.class, remap = false)
public abstract class FancyMenuCustomGuiInvalidateMixin {

	/**
	 * Runs at TAIL, so the flag is set only once init has finished without throwing.
	 */
	@Inject(method = "init", at = @At("TAIL"), remap = false)
	private static void echoes$markHooked(final CallbackInfo ci) {
		FancyMenuIdCache.hooked = true;
	}

	@Inject(method = "reload", at = @At("TAIL"), remap = false)
	private static void echoes$invalidate(final CallbackInfo ci) {
		// Custom GUIs can change after a reload, so answers cached before it are discarded.
		FancyMenuIdCache.invalidate();
	}
}
