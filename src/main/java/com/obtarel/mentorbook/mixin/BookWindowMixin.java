package com.obtarel.mentorbook.mixin;

import com.obtarel.mentorbook.client.BookJournal;
import com.ldtteam.blockui.views.BOWindow;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * While the book is live, windows open and close as journal pages instead of on their own screen.
 */
@Mixin(value = BOWindow.class, remap = false)
public abstract class BookWindowMixin {
    @Inject(method = "open", at = @At("HEAD"), cancellable = true)
    private void theronBook$open(CallbackInfo ci) {
        if (BookJournal.interceptOpen((BOWindow) (Object) this)) ci.cancel();
    }

    @Inject(method = "close", at = @At("HEAD"), cancellable = true)
    private void theronBook$close(CallbackInfo ci) {
        if (BookJournal.interceptClose((BOWindow) (Object) this)) ci.cancel();
    }
}
