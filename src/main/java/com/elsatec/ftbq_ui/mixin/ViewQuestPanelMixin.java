/*
 * Hooks the quest view panel's background drawing so that CeFtbqUiOverlay paints a quest
 * background before the panel's own background and a frame after it. Both calls receive the panel
 * itself and the bounds that drawBackground was given.
 */
package com.elsatec.ftbq_ui.mixin;

import com.elsatec.ftbq_ui.CeFtbqUiOverlay;

import dev.ftb.mods.ftblibrary.ui.Theme;

import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "dev.ftb.mods.ftbquests.client.gui.quests.ViewQuestPanel", remap = false)
public abstract class ViewQuestPanelMixin {

    /**
     * Runs at the start of drawBackground, so whatever is drawn here lies under the panel's own
     * background.
     */
    @Inject(method = "drawBackground", at = @At("HEAD"), remap = false)
    private void createEchoes$drawDynamicQuestBackground(GuiGraphics graphics, Theme theme, int x, int y, int width, int height, CallbackInfo ci) {
        CeFtbqUiOverlay.drawQuestBackgroundFromPanel(this, graphics, x, y, width, height);
    }

    /**
     * Runs at the end of drawBackground, after the panel's own background has been drawn, using
     * the same bounds as the call above.
     */
    @Inject(method = "drawBackground", at = @At("TAIL"), remap = false)
    private void createEchoes$drawQuestFrameBehindContent(GuiGraphics graphics, Theme theme, int x, int y, int width, int height, CallbackInfo ci) {
        CeFtbqUiOverlay.drawQuestFrameFromPanel(this, graphics, x, y, width, height);
    }
}
