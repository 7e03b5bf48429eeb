/*
 * Recolours the progress indicator of quest chapters: it intercepts the progress-colour lookup
 * before the library's own logic and returns a blue or green colour for chapters the team has
 * started or completed.
 */
package com.elsatec.ftbq_ui.mixin;

import dev.ftb.mods.ftblibrary.icon.Color4I;
import dev.ftb.mods.ftbquests.quest.Chapter;
import dev.ftb.mods.ftbquests.quest.QuestObject;
import dev.ftb.mods.ftbquests.quest.TeamData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces the progress color of started or completed chapters with Create Echoes theme colors.
 */
@Mixin(value = QuestObject.class, remap = false)
public abstract class QuestObjectChapterColorMixin {

    private static final Color4I ELSATEC_CHAPTER_STARTED = Color4I.rgba(0x4A, 0xA3, 0xFF, 255);
    private static final Color4I ELSATEC_CHAPTER_COMPLETED = Color4I.rgba(0x55, 0xD8, 0x6A, 255);

    /**
     * Injects at the head with cancellation allowed, so setting a return value skips the library's
     * own colour calculation; if nothing is set, the original method runs unchanged.
     */
    @Inject(method = "getProgressColor(Ldev/ftb/mods/ftbquests/quest/TeamData;)Ldev/ftb/mods/ftblibrary/icon/Color4I;", at = @At("HEAD"), cancellable = true)
    private void createEchoes$chapterProgressColor(TeamData data, CallbackInfoReturnable<Color4I> cir) {
        // The double cast is needed because the compiler sees this mixin class, not QuestObject,
        // as the type of this.
        QuestObject self = (QuestObject) (Object) this;
        if (!(self instanceof Chapter)) {
            return;
        }

        // A null team, or a chapter neither started nor completed, falls through to the default
        // colour; completion is checked first, so a completed chapter never gets the started
        // colour.
        if (data != null) {
            if (data.isCompleted(self)) {
                cir.setReturnValue(ELSATEC_CHAPTER_COMPLETED);
            } else if (data.isStarted(self)) {
                cir.setReturnValue(ELSATEC_CHAPTER_STARTED);
            }
        }
    }

}
