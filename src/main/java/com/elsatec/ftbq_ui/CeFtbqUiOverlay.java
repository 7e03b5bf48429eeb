/*
 * Draws a textured backdrop and a nine-slice frame around the FTB Quests quest-viewing panel, and
 * shows diagnostics about what the detection found. Before each screen render it finds the quest
 * screen by reflection and, if split layout is on, applies it. After each render it takes a
 * CeFtbqUiState snapshot, logs its structure once per distinct key, and draws a debug outline and
 * label when diagnostics are on. The public draw methods take a panel and its rectangle, and pick
 * rectangle or square textures by whether the panel is side-by-side. Every entry point first calls
 * CeFtbqUiConfig.reloadIfNeeded and then checks the enabled flag.
 */
package com.elsatec.ftbq_ui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.ScreenEvent;

public final class CeFtbqUiOverlay {
    /**
     * Texture size first, then the inner content rectangle's edges in texture pixels: this
     * 5016x2823 image has its inner area from (277,525) to (4740,2543). drawFrame maps that inner
     * area onto the content bounds plus the configured margins.
     */
    private static final FrameSpec FRAME_RECTANGLE = new FrameSpec(
        ResourceLocation.fromNamespaceAndPath(CreateEchoesFtbqUi.MOD_ID, "textures/gui/text_reading_panel_frame_only.png"),
        5016,
        2823,
        277,
        525,
        4740,
        2543
    );

    /**
     * Square frame, used when the panel is not side-by-side. Its inner area runs from (260,506) to
     * (3503,3403) of a 3762x3762 image.
     */
    private static final FrameSpec FRAME_SQUARE = new FrameSpec(
        ResourceLocation.fromNamespaceAndPath(CreateEchoesFtbqUi.MOD_ID, "textures/gui/text_reading_panel_frame_only_square.png"),
        3762,
        3762,
        260,
        506,
        3503,
        3403
    );

    /**
     * The width and height serve as both the sampled region and the full texture size, so the
     * whole image is stretched over the bounds.
     */
    private static final TextureSpec BACKGROUND_RECTANGLE = new TextureSpec(
        ResourceLocation.fromNamespaceAndPath(CreateEchoesFtbqUi.MOD_ID, "textures/gui/quest_window_inner_background.png"),
        1672,
        941
    );

    private static final TextureSpec BACKGROUND_SQUARE = new TextureSpec(
        ResourceLocation.fromNamespaceAndPath(CreateEchoesFtbqUi.MOD_ID, "textures/gui/quest_window_inner_background_square.png"),
        1254,
        1254
    );

    /**
     * Diagnostics draw on every frame in a version ending in "-diagnostic". In other versions they
     * draw only when config debug is set.
     */
    private static final boolean DIAGNOSTIC_BUILD = CreateEchoesFtbqUi.VERSION.endsWith("-diagnostic");
    private static final int GREEN = 0xFF00FF00;
    private static final int RED = 0xFFFF3030;
    /**
     * Structure keys already logged. It is never cleared, so each distinct key is logged at most
     * once per session.
     */
    private static final Set<String> LOGGED_STRUCTURES = new HashSet<>();

    private CeFtbqUiOverlay() {
    }

    /**
     * Runs before the screen draws, so the split layout is applied before the widgets render in
     * that frame. It does nothing when no quest screen is found.
     */
    static void onScreenRenderPre(ScreenEvent.Render.Pre event) {
        CeFtbqUiConfig.reloadIfNeeded();
        if (!CeFtbqUiConfig.enabled) {
            return;
        }

        Screen screen = event.getScreen();
        Object wrappedGui = CeFtbqUiReflection.unwrapFtbLibraryGui(screen);
        Object questScreen = CeFtbqUiReflection.findQuestScreen(screen, wrappedGui);
        if (questScreen != null) {
            if (CeFtbqUiConfig.splitLayout) {
                CeFtbqUiSplitLayout.apply(questScreen);
            }
        }
    }

    /**
     * Drawing is skipped unless the feature is enabled, background drawing is on and the panel
     * currently has a viewed quest. A side-by-side panel gets the rectangular texture; any other
     * panel gets the square one.
     */
    public static void drawQuestBackgroundFromPanel(Object panel, GuiGraphics graphics, int x, int y, int width, int height) {
        CeFtbqUiConfig.reloadIfNeeded();

        if (!CeFtbqUiConfig.enabled || !CeFtbqUiConfig.drawQuestBackground || !CeFtbqUiReflection.panelHasViewedQuest(panel)) {
            return;
        }

        drawQuestBackground(graphics, new CeFtbqUiBounds(x, y, width, height), CeFtbqUiSplitLayout.isSideBySidePanel(panel));
    }

    /**
     * Uses the same gates and texture choice as the background, but checks the drawFrame flag.
     */
    public static void drawQuestFrameFromPanel(Object panel, GuiGraphics graphics, int x, int y, int width, int height) {
        CeFtbqUiConfig.reloadIfNeeded();

        if (!CeFtbqUiConfig.enabled || !CeFtbqUiConfig.drawFrame || !CeFtbqUiReflection.panelHasViewedQuest(panel)) {
            return;
        }

        drawFrame(graphics, new CeFtbqUiBounds(x, y, width, height), CeFtbqUiSplitLayout.isSideBySidePanel(panel));
    }

    /**
     * Runs after the screen has drawn, so the diagnostic overlay sits on top of the quest UI.
     */
    static void onScreenRenderPost(ScreenEvent.Render.Post event) {
        CeFtbqUiConfig.reloadIfNeeded();
        if (!CeFtbqUiConfig.enabled) {
            return;
        }

        Screen screen = event.getScreen();
        Object wrappedGui = CeFtbqUiReflection.unwrapFtbLibraryGui(screen);
        Object questScreen = CeFtbqUiReflection.findQuestScreen(screen, wrappedGui);
        if (questScreen == null) {
            return;
        }

        CeFtbqUiState state = CeFtbqUiState.capture(screen, wrappedGui, questScreen);
        logStructureOnce(state);

        GuiGraphics graphics = event.getGuiGraphics();
        boolean shouldDiagnose = DIAGNOSTIC_BUILD || CeFtbqUiConfig.debug;
        if (shouldDiagnose) {
            drawDiagnosticOverlay(graphics, state);
        }
    }

    /**
     * The key includes both sets of bounds, so resizing the window or opening a quest yields a new
     * key and a new log entry.
     */
    private static void logStructureOnce(CeFtbqUiState state) {
        String key = state.structureKey();
        if (LOGGED_STRUCTURES.add(key)) {
            CeFtbqUiLog.info(state.describe());
        }
    }

    /**
     * When a quest is open, the outline shows the quest panel in green; otherwise it shows the
     * chapter area in red. The z translate of 10000 lifts the overlay above the other layers in
     * this pose stack. The finally block keeps push and pop balanced if drawing throws. An invalid
     * bounds skips only the outline; the label is still drawn at (4,4).
     */
    private static void drawDiagnosticOverlay(GuiGraphics graphics, CeFtbqUiState state) {
        CeFtbqUiBounds bounds = state.viewingQuest() ? state.questPanelBounds() : state.chapterOnlyBounds();
        graphics.pose().pushPose();
        graphics.pose().translate(0.0F, 0.0F, 10000.0F);
        try {
            if (bounds.valid()) {
                graphics.renderOutline(bounds.x(), bounds.y(), bounds.width(), bounds.height(), state.viewingQuest() ? GREEN : RED);
            }
            String label = "CE-FTBQ " + state.debugLabel();
            graphics.drawString(Minecraft.getInstance().font, label, 4, 4, state.viewingQuest() ? GREEN : RED, true);
        } finally {
            graphics.pose().popPose();
        }
    }

    private static void drawQuestBackground(GuiGraphics graphics, CeFtbqUiBounds bounds, boolean rectangle) {
        TextureSpec spec = rectangle ? BACKGROUND_RECTANGLE : BACKGROUND_SQUARE;
        // A missing texture warns once per texture path and draws nothing.
        if (Minecraft.getInstance().getResourceManager().getResource(spec.texture()).isEmpty()) {
            CeFtbqUiLog.warnOnce("missing-background-texture-" + spec.texture(), "Missing quest background texture: " + spec.texture());
            return;
        }

        // Blending lets the texture's transparent pixels show the screen underneath.
        RenderSystem.enableBlend();
        graphics.pose().pushPose();
        try {
            // The full source image (spec.width x spec.height) is stretched to the bounds.
            // Non-matching aspect ratios are distorted rather than cropped.
            graphics.blit(
                spec.texture(),
                bounds.x(),
                bounds.y(),
                bounds.width(),
                bounds.height(),
                0.0F,
                0.0F,
                spec.width(),
                spec.height(),
                spec.width(),
                spec.height()
            );
        } finally {
            graphics.pose().popPose();
        }
    }

    private static void drawFrame(GuiGraphics graphics, CeFtbqUiBounds bounds, boolean rectangle) {
        FrameSpec spec = rectangle ? FRAME_RECTANGLE : FRAME_SQUARE;
        if (Minecraft.getInstance().getResourceManager().getResource(spec.texture()).isEmpty()) {
            CeFtbqUiLog.warnOnce("missing-frame-texture-" + spec.texture(), "Missing frame texture: " + spec.texture());
            return;
        }

        // Margins push the inner rectangle outward from the content bounds. For example, bounds
        // x=100 with marginLeft=8 gives innerLeftScreen=92.
        int innerLeftScreen = bounds.x() - CeFtbqUiConfig.marginLeft;
        int innerTopScreen = bounds.y() - CeFtbqUiConfig.marginTop;
        int innerRightScreen = bounds.right() + CeFtbqUiConfig.marginRight;
        int innerBottomScreen = bounds.bottom() + CeFtbqUiConfig.marginBottom;

        // Each scale maps the texture's inner span to the on-screen inner span. Math.max(1, ...)
        // keeps the scale positive when margins collapse the span to zero or below. Example: a
        // screen inner width of 446 against the rectangle frame's inner width of 4740-277=4463
        // gives scaleX ≈ 0.0999.
        double scaleX = Math.max(1, innerRightScreen - innerLeftScreen) / (double) (spec.innerRight() - spec.innerLeft());
        double scaleY = Math.max(1, innerBottomScreen - innerTopScreen) / (double) (spec.innerBottom() - spec.innerTop());

        // Each outer edge reaches past the inner edge by the texture border size times the scale.
        // Continuing the example: 92 - 277*0.0999 ≈ 64.33, which rounds to drawLeft=64.
        int drawLeft = (int) Math.round(innerLeftScreen - spec.innerLeft() * scaleX);
        int drawTop = (int) Math.round(innerTopScreen - spec.innerTop() * scaleY);
        int drawRight = (int) Math.round(innerRightScreen + (spec.width() - spec.innerRight()) * scaleX);
        int drawBottom = (int) Math.round(innerBottomScreen + (spec.height() - spec.innerBottom()) * scaleY);

        RenderSystem.enableBlend();
        graphics.pose().pushPose();
        try {
            // The config alpha tints every slice. The colour is reset to opaque afterwards so
            // later GUI draws are not faded.
            graphics.setColor(1.0F, 1.0F, 1.0F, CeFtbqUiConfig.alpha);
            drawFrameSlices(graphics, spec, drawLeft, drawTop, drawRight, drawBottom, innerLeftScreen, innerTopScreen, innerRightScreen, innerBottomScreen);
            graphics.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        } finally {
            graphics.pose().popPose();
        }
    }

    // Nine-slice draw of the frame border; the centre slice is skipped so the content stays visible.
    private static void drawFrameSlices(
        GuiGraphics graphics,
        FrameSpec spec,
        int drawLeft,
        int drawTop,
        int drawRight,
        int drawBottom,
        int innerLeftScreen,
        int innerTopScreen,
        int innerRightScreen,
        int innerBottomScreen
    ) {
        // Source slice sizes are in texture pixels. The matching screen sizes below come from the
        // rounded outer edges, so a border can differ by a pixel from its exact scaled size.
        int sourceLeftW = spec.innerLeft();
        int sourceMidW = spec.innerRight() - spec.innerLeft();
        int sourceRightW = spec.width() - spec.innerRight();
        int sourceTopH = spec.innerTop();
        int sourceMidH = spec.innerBottom() - spec.innerTop();
        int sourceBottomH = spec.height() - spec.innerBottom();

        // If margins make the inner right edge lie left of the inner left edge, screenMidW goes
        // negative, and blitSlice drops those slices.
        int screenLeftW = innerLeftScreen - drawLeft;
        int screenMidW = innerRightScreen - innerLeftScreen;
        int screenRightW = drawRight - innerRightScreen;
        int screenTopH = innerTopScreen - drawTop;
        int screenMidH = innerBottomScreen - innerTopScreen;
        int screenBottomH = drawBottom - innerBottomScreen;

        // Top row: left corner, top edge, right corner.
        blitSlice(graphics, spec, drawLeft, drawTop, screenLeftW, screenTopH, 0, 0, sourceLeftW, sourceTopH);
        blitSlice(graphics, spec, innerLeftScreen, drawTop, screenMidW, screenTopH, spec.innerLeft(), 0, sourceMidW, sourceTopH);
        blitSlice(graphics, spec, innerRightScreen, drawTop, screenRightW, screenTopH, spec.innerRight(), 0, sourceRightW, sourceTopH);

        // Middle row: only the left and right edges. Their heights are stretched to the full inner
        // span.
        blitSlice(graphics, spec, drawLeft, innerTopScreen, screenLeftW, screenMidH, 0, spec.innerTop(), sourceLeftW, sourceMidH);
        blitSlice(graphics, spec, innerRightScreen, innerTopScreen, screenRightW, screenMidH, spec.innerRight(), spec.innerTop(), sourceRightW, sourceMidH);

        // Bottom row: the same three slices as the top, taken from below innerBottom.
        blitSlice(graphics, spec, drawLeft, innerBottomScreen, screenLeftW, screenBottomH, 0, spec.innerBottom(), sourceLeftW, sourceBottomH);
        blitSlice(graphics, spec, innerLeftScreen, innerBottomScreen, screenMidW, screenBottomH, spec.innerLeft(), spec.innerBottom(), sourceMidW, sourceBottomH);
        blitSlice(graphics, spec, innerRightScreen, innerBottomScreen, screenRightW, screenBottomH, spec.innerRight(), spec.innerBottom(), sourceRightW, sourceBottomH);
    }

    private static void blitSlice(
        GuiGraphics graphics,
        FrameSpec spec,
        int x,
        int y,
        int width,
        int height,
        int sourceX,
        int sourceY,
        int sourceWidth,
        int sourceHeight
    ) {
        // Empty or inverted slices are skipped, such as a border that rounds to zero width or a
        // collapsed inner span. Passing them to blit would draw nothing useful.
        if (width <= 0 || height <= 0 || sourceWidth <= 0 || sourceHeight <= 0) {
            return;
        }
        // Passing the full texture size makes the source coordinates texture pixels. The source
        // region is stretched to the destination size.
        graphics.blit(spec.texture(), x, y, width, height, sourceX, sourceY, sourceWidth, sourceHeight, spec.width(), spec.height());
    }

    private record TextureSpec(ResourceLocation texture, int width, int height) {
    }

    private record FrameSpec(
        ResourceLocation texture,
        int width,
        int height,
        int innerLeft,
        int innerTop,
        int innerRight,
        int innerBottom
    ) {
    }

    /**
     * Snapshot of one post-render frame's reflection results. It feeds the diagnostic label, the
     * log text and the key used to log each structure only once.
     */
    private record CeFtbqUiState(
        String screenClass,
        String wrappedClass,
        String questScreenClass,
        List<String> hierarchy,
        List<String> fieldLines,
        List<String> widgetLines,
        boolean viewingQuest,
        boolean directViewingQuest,
        boolean viewQuestPanelHasQuest,
        boolean viewQuestPanelModalOpen,
        boolean sideBySideLayout,
        int modalPanelCount,
        CeFtbqUiBounds questPanelBounds,
        CeFtbqUiBounds chapterOnlyBounds
    ) {
        /**
         * Takes the quest view panel from a field named viewQuestPanel or of class ViewQuestPanel.
         * Its absolute bounds are read first because both the viewingQuest fallback and
         * questPanelBounds use them.
         */
        static CeFtbqUiState capture(Screen screen, Object wrappedGui, Object questScreen) {
            Object viewQuestPanel = CeFtbqUiReflection.findFieldValueByNameOrClass(questScreen, "viewQuestPanel", "ViewQuestPanel");
            CeFtbqUiBounds nativeViewQuestBounds = CeFtbqUiReflection.readAbsoluteBounds(viewQuestPanel);
            boolean directViewingQuest = CeFtbqUiReflection.isViewingQuest(questScreen, viewQuestPanel);
            boolean viewQuestPanelHasQuest = CeFtbqUiReflection.panelHasViewedQuest(viewQuestPanel);
            boolean viewQuestPanelModalOpen = CeFtbqUiReflection.modalStackContains(questScreen, viewQuestPanel);
            int modalPanelCount = CeFtbqUiReflection.modalPanelCount(questScreen);
            // A quest counts as open in any of three cases: the direct check says so, the view
            // panel holds a quest and is on the modal stack, or it is on the modal stack with
            // valid bounds.
            boolean viewingQuest = directViewingQuest
                || (viewQuestPanelHasQuest && viewQuestPanelModalOpen)
                || (viewQuestPanelModalOpen && nativeViewQuestBounds.valid());

            // Side-by-side layout is only considered while a quest is open.
            boolean sideBySideLayout = viewingQuest && CeFtbqUiSplitLayout.isSideBySideCandidate(questScreen);

            Object questPanel = CeFtbqUiReflection.findFieldValueByNameOrClass(questScreen, "questPanel", "QuestPanel");
            // questPanelBounds stays invalid in chapter view, so the label and outline fall back
            // to chapterOnlyBounds.
            CeFtbqUiBounds questPanelBounds = viewingQuest ? nativeViewQuestBounds : CeFtbqUiBounds.invalid();

            CeFtbqUiBounds chapterOnlyBounds = CeFtbqUiReflection.readAbsoluteBounds(questPanel);
            // Falls back to the whole screen, so chapter view always has a valid rectangle to
            // outline.
            if (!chapterOnlyBounds.valid()) {
                chapterOnlyBounds = new CeFtbqUiBounds(0, 0, screen.width, screen.height);
            }

            List<String> fieldLines = CeFtbqUiReflection.describeInterestingFields(questScreen, 90);
            List<String> widgetLines = CeFtbqUiReflection.describeWidgets(questScreen, 140);

            return new CeFtbqUiState(
                screen.getClass().getName(),
                wrappedGui == null ? "<none>" : wrappedGui.getClass().getName(),
                questScreen.getClass().getName(),
                CeFtbqUiReflection.hierarchy(questScreen.getClass()),
                fieldLines,
                widgetLines,
                viewingQuest,
                directViewingQuest,
                viewQuestPanelHasQuest,
                viewQuestPanelModalOpen,
                sideBySideLayout,
                modalPanelCount,
                questPanelBounds,
                chapterOnlyBounds
            );
        }

        /**
         * For example, a quest screen class "a.b.QuestScreen" with no quest open gives
         * "QuestScreen chapter-view " followed by the bounds' text form.
         */
        String debugLabel() {
            CeFtbqUiBounds bounds = viewingQuest ? questPanelBounds : chapterOnlyBounds;
            return simpleName(questScreenClass) + (viewingQuest ? " quest-open " : " chapter-view ") + bounds;
        }

        /**
         * The key omits hierarchy, fieldLines and widgetLines. A change in those alone does not
         * cause a new log entry.
         */
        String structureKey() {
            return screenClass
                + "|" + wrappedClass
                + "|" + questScreenClass
                + "|" + viewingQuest
                + "|" + directViewingQuest
                + "|" + viewQuestPanelHasQuest
                + "|" + viewQuestPanelModalOpen
                + "|" + sideBySideLayout
                + "|" + modalPanelCount
                + "|" + questPanelBounds
                + "|" + chapterOnlyBounds;
        }

        /**
         * Builds a multi-line block with one indented line per flag, bounds, field and widget. The
         * 4096 capacity is only a size hint for the builder.
         */
        String describe() {
            StringBuilder builder = new StringBuilder(4096);
            builder.append("Screen structure detected\n");
            builder.append("  screenClass=").append(screenClass).append('\n');
            builder.append("  wrappedGui=").append(wrappedClass).append('\n');
            builder.append("  questScreen=").append(questScreenClass).append('\n');
            builder.append("  hierarchy=").append(String.join(" -> ", hierarchy)).append('\n');
            builder.append("  viewingQuest=").append(viewingQuest).append('\n');
            builder.append("  directViewingQuest=").append(directViewingQuest).append('\n');
            builder.append("  viewQuestPanelHasQuest=").append(viewQuestPanelHasQuest).append('\n');
            builder.append("  viewQuestPanelModalOpen=").append(viewQuestPanelModalOpen).append('\n');
            builder.append("  sideBySideLayout=").append(sideBySideLayout).append('\n');
            builder.append("  modalPanelCount=").append(modalPanelCount).append('\n');
            builder.append("  questPanelCandidate=").append(questPanelBounds).append('\n');
            builder.append("  chapterOnlyBounds=").append(chapterOnlyBounds).append('\n');
            builder.append("  fields:\n");
            for (String line : fieldLines) {
                builder.append("    ").append(line).append('\n');
            }
            builder.append("  widgets/panels:\n");
            for (String line : widgetLines) {
                builder.append("    ").append(line).append('\n');
            }
            return builder.toString();
        }

        /**
         * Keeps the text after the last dot. "a.b.QuestScreen" becomes "QuestScreen", and a name
         * with no dot is returned whole.
         */
        private static String simpleName(String className) {
            int index = className.lastIndexOf('.');
            return index >= 0 ? className.substring(index + 1) : className;
        }
    }
}
