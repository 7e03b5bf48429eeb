package com.obtarel.mentorbook.mixin;

import com.obtarel.mentorbook.client.BookJournal;
import com.ldtteam.blockui.Pane;
import com.ldtteam.blockui.views.ScrollingList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Rows the journal lays out for a list are not in the list itself, so while the list is the
 * book's its pane-to-row index comes from the journal.
 */
@Mixin(value = ScrollingList.class, remap = false)
public abstract class BookScrollingListMixin {
    @Inject(method = "getListElementIndexByPane", at = @At("HEAD"), cancellable = true)
    private void theronBook$rowIndex(Pane pane, CallbackInfoReturnable<Integer> cir) {
        ScrollingList list = (ScrollingList) (Object) this;
        if (BookJournal.virtual(list)) cir.setReturnValue(BookJournal.rowIndex(list, pane));
    }
}
