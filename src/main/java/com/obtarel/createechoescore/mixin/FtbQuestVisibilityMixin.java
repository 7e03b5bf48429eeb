/*
 * Lets FtbQuestChapterVisibility force a quest visible. At the start of Quest.isVisible, a true
 * answer for this quest and team returns true without running the original check. A false answer
 * leaves the original logic to decide. require = 1 makes the mixin fail when isVisible is not
 * found.
 */
package com.obtarel.createechoescore.mixin;

import com.obtarel.createechoescore.compat.FtbQuestChapterVisibility;

import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.TeamData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = Quest.class, remap = false)
public abstract class FtbQuestVisibilityMixin {

    @Inject(
            method = "isVisible",
            at = @At("HEAD"),
            cancellable = true,
            require = 1
    )
    private void createEchoes$revealQuestWithChapter(TeamData data, CallbackInfoReturnable<Boolean> cir) {
        if (FtbQuestChapterVisibility.shouldRevealWithChapter((Quest) (Object) this, data)) {
            cir.setReturnValue(true);
        }
    }
}
