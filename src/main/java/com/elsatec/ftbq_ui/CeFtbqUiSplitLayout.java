/*
 * Rearranges an open quest view panel, reached through CeFtbqUiReflection, so that its description
 * text fields and image widgets sit in two side-by-side columns, with any other content widgets
 * stacked below them. apply first checks that a quest is shown and the panel is on the screen's
 * modal stack, then may narrow the panel, then lays out the text column, the image column and the
 * trailing widgets, and finally sizes the panel and its containers to fit and centres the panel.
 * isSideBySideCandidate and isSideBySidePanel run a similar check without changing anything.
 * Config values come from CeFtbqUiConfig on every call.
 */
package com.elsatec.ftbq_ui;

import java.util.ArrayList;
import java.util.List;

final class CeFtbqUiSplitLayout {
    private static final String VIEW_QUEST_PANEL = "dev.ftb.mods.ftbquests.client.gui.quests.ViewQuestPanel";
    private static final String TEXT_FIELD = "dev.ftb.mods.ftblibrary.ui.TextField";
    private static final String IMAGE_WIDGET = "dev.ftb.mods.ftbquests.client.gui.ImageComponentWidget";
    private static final String VERTICAL_SPACE = "dev.ftb.mods.ftblibrary.ui.VerticalSpaceWidget";
    private static final int ROW_SPACING = 4;
    private static final int BOTTOM_PADDING = 4;
    private static final int HEADER_HEIGHT = 17;
    private static final int TASK_REWARD_PANEL_Y = 16;
    private static final int RECT_FRAME_WIDTH = 5016;
    private static final int RECT_FRAME_HEIGHT = 2823;
    private static final int RECT_FRAME_INNER_WIDTH = 4463;
    private static final int RECT_FRAME_INNER_HEIGHT = 2018;

    private CeFtbqUiSplitLayout() {
    }

    /**
     * Returns false and changes nothing when the panel is missing, shows no quest, is not on the
     * modal stack, or lacks at least one text field and one image. The width check runs only after
     * constrainPanelWidth, so it sees the narrowed width.
     */
    static boolean apply(Object screen) {
        Object panel = CeFtbqUiReflection.findFieldValueByNameOrClass(screen, "viewQuestPanel", "ViewQuestPanel");
        if (!CeFtbqUiReflection.classHierarchyContains(panel, VIEW_QUEST_PANEL)) {
            return false;
        }
        if (!CeFtbqUiReflection.panelHasViewedQuest(panel) || !CeFtbqUiReflection.modalStackContains(screen, panel)) {
            return false;
        }

        Object text = CeFtbqUiReflection.findFieldValueByExactName(panel, "panelText");
        Object content = CeFtbqUiReflection.findFieldValueByExactName(panel, "panelContent");
        // The widgets are grouped from the text panel's children before any resizing. The reflow
        // and repositioning below act on these same objects.
        LayoutWidgets widgets = collectLayoutWidgets(text);
        if (!widgets.hasSplitContent()) {
            return false;
        }
        constrainPanelWidth(panel, content, text);

        CeFtbqUiBounds textBounds = CeFtbqUiReflection.readBounds(text);
        if (!textBounds.valid() || textBounds.width() < CeFtbqUiConfig.splitMinPanelWidth) {
            return false;
        }

        int textPanelWidth = textBounds.width();
        // The gap is capped at a quarter of the width so it cannot swallow a narrow panel. For
        // example, with a width of 300, splitGap 12 and splitTextPercent 55: gap = min(12, 75) =
        // 12, contentWidth = 288, textWidth = clamp(158, 80, 208) = 158, and imageWidth = 130.
        int gap = Math.min(CeFtbqUiConfig.splitGap, Math.max(0, textPanelWidth / 4));
        int contentWidth = Math.max(1, textPanelWidth - gap);
        // The clamp keeps both columns at least 80 wide when there is room. When contentWidth is
        // below 160, the upper bound rises to 80 and imageWidth is still forced to 80, so the
        // columns together can exceed contentWidth.
        int textWidth = clamp(contentWidth * CeFtbqUiConfig.splitTextPercent / 100, 80, Math.max(80, contentWidth - 80));
        int imageWidth = Math.max(80, contentWidth - textWidth);
        int textX;
        int imageX;
        // Any value other than "right" puts the text on the left.
        if (CeFtbqUiConfig.splitTextSide.equals("right")) {
            textX = imageWidth + gap;
            imageX = 0;
        } else {
            textX = 0;
            imageX = textWidth + gap;
        }

        int topY = CeFtbqUiConfig.splitTopPadding;
        int textBottom = layoutTextColumn(widgets.textWidgets(), textX, topY, textWidth);
        int imageBottom = layoutImageColumn(widgets.imageWidgets(), imageX, topY, imageWidth);
        // Trailing widgets start below whichever column ends lower, so they never overlap either
        // column.
        int rowBottom = Math.max(textBottom, imageBottom);

        // The spacing below the columns is a third of the gap, but never less than 3.
        int trailingStartY = rowBottom + Math.max(3, gap / 3);
        int trailingBottom =
                layoutTrailingWidgets(widgets.trailingWidgets(), textPanelWidth, trailingStartY);

        int desiredHeight = trailingBottom + BOTTOM_PADDING;
        resizeContainers(panel, content, text, desiredHeight);
        return true;
    }

    /**
     * Unlike apply, this checks the config switch and tests the text width before any narrowing,
     * so it can disagree with the result apply would give.
     */
    static boolean isSideBySideCandidate(Object screen) {
        if (!CeFtbqUiConfig.splitLayout) {
            return false;
        }
        Object panel = CeFtbqUiReflection.findFieldValueByNameOrClass(screen, "viewQuestPanel", "ViewQuestPanel");
        if (!CeFtbqUiReflection.classHierarchyContains(panel, VIEW_QUEST_PANEL)
                || !CeFtbqUiReflection.panelHasViewedQuest(panel)
                || !CeFtbqUiReflection.modalStackContains(screen, panel)) {
            return false;
        }
        Object text = CeFtbqUiReflection.findFieldValueByExactName(panel, "panelText");
        CeFtbqUiBounds textBounds = CeFtbqUiReflection.readBounds(text);
        return textBounds.valid()
                && textBounds.width() >= CeFtbqUiConfig.splitMinPanelWidth
                && collectLayoutWidgets(text).hasSplitContent();
    }

    /**
     * Same test as isSideBySideCandidate but without the modal stack check, so it can be asked
     * about a panel alone.
     */
    static boolean isSideBySidePanel(Object panel) {
        if (!CeFtbqUiConfig.splitLayout
                || !CeFtbqUiReflection.classHierarchyContains(panel, VIEW_QUEST_PANEL)
                || !CeFtbqUiReflection.panelHasViewedQuest(panel)) {
            return false;
        }
        Object text = CeFtbqUiReflection.findFieldValueByExactName(panel, "panelText");
        CeFtbqUiBounds textBounds = CeFtbqUiReflection.readBounds(text);
        return textBounds.valid()
                && textBounds.width() >= CeFtbqUiConfig.splitMinPanelWidth
                && collectLayoutWidgets(text).hasSplitContent();
    }

    /**
     * Image widgets are tested first, so a widget matching both the image and text-field classes
     * goes to the image column. Vertical spacers are dropped entirely and keep their old
     * positions.
     */
    private static LayoutWidgets collectLayoutWidgets(Object text) {
        List<Object> textWidgets = new ArrayList<>();
        List<Object> imageWidgets = new ArrayList<>();
        List<Object> trailingWidgets = new ArrayList<>();
        for (Object widget : CeFtbqUiReflection.widgets(text)) {
            if (CeFtbqUiReflection.classHierarchyContains(widget, IMAGE_WIDGET)) {
                imageWidgets.add(widget);
            } else if (CeFtbqUiReflection.classHierarchyContains(widget, TEXT_FIELD)) {
                textWidgets.add(widget);
            } else if (!CeFtbqUiReflection.classHierarchyContains(widget, VERTICAL_SPACE)) {
                trailingWidgets.add(widget);
            }
        }
        return new LayoutWidgets(textWidgets, imageWidgets, trailingWidgets);
    }

    /**
     * Each field is given the column width as both its minimum and maximum text width, then
     * reflowed, so the height read afterwards is the wrapped height. If the bounds are unreadable,
     * a height of 12 is assumed.
     */
    private static int layoutTextColumn(List<Object> widgets, int x, int y, int width) {
        int cursorY = y;
        for (Object textWidget : widgets) {
            CeFtbqUiReflection.setTextMinWidth(textWidget, width);
            CeFtbqUiReflection.setTextMaxWidth(textWidget, width);
            CeFtbqUiReflection.setWidth(textWidget, width);
            CeFtbqUiReflection.reflowText(textWidget);

            CeFtbqUiBounds bounds = CeFtbqUiReflection.readBounds(textWidget);
            int height = bounds.valid() ? Math.max(1, bounds.height()) : 12;
            CeFtbqUiReflection.setPos(textWidget, x, cursorY);
            CeFtbqUiReflection.setSize(textWidget, width, height);
            cursorY += height + ROW_SPACING;
        }
        // The last ROW_SPACING is removed; an empty list returns y unchanged.
        return Math.max(y, cursorY - ROW_SPACING);
    }

    /**
     * Images are only ever scaled down, keeping their aspect ratio, and are centred in the column.
     * For example, a 200x100 image in a 130-wide column gets scale 0.65 and becomes 130x65, placed
     * at x + 0. Images with unreadable bounds are skipped and keep their old position.
     */
    private static int layoutImageColumn(List<Object> widgets, int x, int y, int width) {
        int cursorY = y;
        for (Object image : widgets) {
            CeFtbqUiBounds bounds = CeFtbqUiReflection.readBounds(image);
            if (!bounds.valid()) {
                continue;
            }

            int imageWidth = bounds.width();
            int imageHeight = bounds.height();
            if (imageWidth > width) {
                double scale = (double) width / Math.max(1, imageWidth);
                imageWidth = Math.max(1, (int) Math.round(imageWidth * scale));
                imageHeight = Math.max(1, (int) Math.round(imageHeight * scale));
                CeFtbqUiReflection.setSize(image, imageWidth, imageHeight);
            }

            int imageX = x + Math.max(0, (width - imageWidth) / 2);
            CeFtbqUiReflection.setPos(image, imageX, cursorY);
            cursorY += imageHeight + ROW_SPACING;
        }
        return Math.max(y, cursorY - ROW_SPACING);
    }

    /**
     * Each widget keeps its own height and is centred at no more than the full width. A
     * non-positive width is widened to the full width, and any class named with "BlankPanel" is
     * forced to span the whole width from x 0.
     */
    private static int layoutTrailingWidgets(List<Object> widgets, int contentWidth, int y) {
        int cursorY = y;
        for (Object widget : widgets) {
            CeFtbqUiBounds bounds = CeFtbqUiReflection.readBounds(widget);
            if (!bounds.valid()) {
                continue;
            }

            int width = Math.min(bounds.width(), contentWidth);
            if (width <= 0) {
                width = contentWidth;
            }
            int x = Math.max(0, (contentWidth - width) / 2);
            if (CeFtbqUiReflection.classNameContains(widget, "BlankPanel")) {
                x = 0;
                width = contentWidth;
            }
            CeFtbqUiReflection.setPos(widget, x, cursorY);
            CeFtbqUiReflection.setSize(widget, width, bounds.height());
            cursorY += bounds.height() + ROW_SPACING;
        }
        return Math.max(y, cursorY - ROW_SPACING);
    }

    /**
     * Panels already narrower than the minimum plus 6 are left alone. The 6 matches the 3-pixel
     * inset on each side that resizeHorizontal gives the text panel, so the text keeps at least
     * splitMinPanelWidth.
     */
    private static void constrainPanelWidth(Object panel, Object content, Object text) {
        CeFtbqUiBounds panelBounds = CeFtbqUiReflection.readBounds(panel);
        if (!panelBounds.valid() || panelBounds.width() < CeFtbqUiConfig.splitMinPanelWidth + 6) {
            return;
        }

        CeFtbqUiBounds screenBounds = CeFtbqUiReflection.readBounds(CeFtbqUiReflection.parent(panel).orElse(null));
        int targetWidth = constrainedPanelWidth(panelBounds.width(), screenBounds);
        if (targetWidth <= 0 || targetWidth == panelBounds.width()) {
            return;
        }

        resizeHorizontal(panel, content, text, panelBounds, targetWidth);
    }

    /**
     * Widths go outward-in: first the panel and content, then the text panel inset by 3 on each
     * side, and then the title. The title is placed at x 27 with 54 taken off its width, leaving
     * 27 on each side for the header buttons.
     */
    private static void resizeHorizontal(
            Object panel,
            Object content,
            Object text,
            CeFtbqUiBounds panelBounds,
            int targetWidth) {
        CeFtbqUiReflection.setWidth(panel, targetWidth);
        CeFtbqUiReflection.setWidth(content, targetWidth);

        CeFtbqUiBounds textBounds = CeFtbqUiReflection.readBounds(text);
        if (textBounds.valid()) {
            CeFtbqUiReflection.setPos(text, 3, textBounds.y());
            CeFtbqUiReflection.setSize(text, Math.max(1, targetWidth - 6), textBounds.height());
        }

        Object titleWidget = CeFtbqUiReflection.findFieldValueByExactName(panel, "titleField");
        CeFtbqUiBounds titleBounds = CeFtbqUiReflection.readBounds(titleWidget);
        if (titleBounds.valid()) {
            int titleWidth = Math.max(1, targetWidth - 54);
            CeFtbqUiReflection.setTextMinWidth(titleWidget, titleWidth);
            CeFtbqUiReflection.setTextMaxWidth(titleWidget, titleWidth);
            CeFtbqUiReflection.setPos(titleWidget, 27, titleBounds.y());
            CeFtbqUiReflection.setSize(titleWidget, titleWidth, titleBounds.height());
            CeFtbqUiReflection.reflowText(titleWidget);
        }

        // The old panelBounds are passed on so header widgets can be sorted by their position
        // within the old width.
        resizeTopButtons(panel, panelBounds, targetWidth);
        resizeContentHeader(panel, content, text, panelBounds.width(), targetWidth);
    }

    /**
     * The known buttons are right-aligned in a row using their own width. For example, with
     * 16-wide buttons and a target width of 300, close goes to 282, pin to 264 and links to 246.
     * Any other widget no larger than 16x16 that sat in the right half of the old width is pushed
     * flush to the right edge.
     */
    private static void resizeTopButtons(Object panel, CeFtbqUiBounds panelBounds, int targetWidth) {
        for (Object widget : CeFtbqUiReflection.widgets(panel)) {
            CeFtbqUiBounds bounds = CeFtbqUiReflection.readBounds(widget);
            if (!bounds.valid()) {
                continue;
            }
            if (CeFtbqUiReflection.classNameContains(widget, "CloseViewQuestButton")) {
                CeFtbqUiReflection.setPos(widget, Math.max(0, targetWidth - bounds.width() - 2), bounds.y());
            } else if (CeFtbqUiReflection.classNameContains(widget, "PinViewQuestButton")) {
                CeFtbqUiReflection.setPos(widget, Math.max(0, targetWidth - bounds.width() * 2 - 4), bounds.y());
            } else if (CeFtbqUiReflection.classNameContains(widget, "ViewQuestLinksButton")) {
                CeFtbqUiReflection.setPos(widget, Math.max(0, targetWidth - bounds.width() * 3 - 6), bounds.y());
            } else if (bounds.width() <= 16 && bounds.height() <= 16 && bounds.x() > panelBounds.width() / 2) {
                CeFtbqUiReflection.setPos(widget, Math.max(0, targetWidth - bounds.width()), bounds.y());
            }
        }
    }

    private static void resizeContentHeader(
            Object panel,
            Object content,
            Object text,
            int oldWidth,
            int targetWidth) {
        CeFtbqUiBounds textBounds = CeFtbqUiReflection.readBounds(text);
        // If the text panel is unreadable, 60 is used as the limit for divider detection.
        int textTop = textBounds.valid() ? textBounds.y() : 60;

        // The header is halved. With a target width of 300, tasks go at x 2 with width 147 and
        // rewards at x 152 with width 147.
        int splitX = Math.max(1, targetWidth / 2);
        int leftWidth = Math.max(1, splitX - 3);
        int rightX = splitX;
        int rightWidth = Math.max(1, targetWidth - splitX - 3);

        Object taskPanel = CeFtbqUiReflection.findFieldValueByExactName(panel, "panelTasks");
        Object rewardPanel = CeFtbqUiReflection.findFieldValueByExactName(panel, "panelRewards");
        setHeaderPanel(taskPanel, 2, TASK_REWARD_PANEL_Y, leftWidth);
        setHeaderPanel(rewardPanel, rightX + 2, TASK_REWARD_PANEL_Y, rightWidth);

        for (Object widget : CeFtbqUiReflection.widgets(content)) {
            // The text panel and the two panels already placed are skipped so they are not moved a
            // second time.
            if (widget == text || widget == taskPanel || widget == rewardPanel) {
                continue;
            }
            CeFtbqUiBounds bounds = CeFtbqUiReflection.readBounds(widget);
            if (bounds.equals(CeFtbqUiBounds.invalid())) {
                continue;
            }

            // Header labels stay on the side they were on, judged against the midpoint of the old
            // width, and are rewrapped to the new half width.
            if (CeFtbqUiReflection.classHierarchyContains(widget, TEXT_FIELD) && bounds.y() < HEADER_HEIGHT) {
                int newX = bounds.x() < oldWidth / 2 ? 2 : rightX + 2;
                int newWidth = bounds.x() < oldWidth / 2 ? leftWidth : rightWidth;
                CeFtbqUiReflection.setTextMinWidth(widget, newWidth);
                CeFtbqUiReflection.setTextMaxWidth(widget, newWidth);
                CeFtbqUiReflection.setPos(widget, newX, bounds.y());
                CeFtbqUiReflection.setSize(widget, newWidth, bounds.height());
                CeFtbqUiReflection.reflowText(widget);
            } else if (bounds.height() <= 1 && bounds.y() <= textTop) {
                CeFtbqUiReflection.setPos(widget, 1, bounds.y());
                CeFtbqUiReflection.setSize(widget, Math.max(1, targetWidth - 2), bounds.height());
            } else if (bounds.width() <= 1 && bounds.y() <= textTop) {
                CeFtbqUiReflection.setPos(widget, splitX, bounds.y());
                CeFtbqUiReflection.setSize(widget, bounds.width(), bounds.height());
            }
        }
    }

    private static void setHeaderPanel(Object panel, int x, int y, int width) {
        CeFtbqUiBounds bounds = CeFtbqUiReflection.readBounds(panel);
        if (!bounds.valid()) {
            return;
        }
        CeFtbqUiReflection.setPos(panel, x, y);
        CeFtbqUiReflection.setSize(panel, width, bounds.height());
    }

    /**
     * The result is never below splitMinPanelWidth + 6. For example, with a screen usable width of
     * 400 after padding, fitting to the frame gives 400 * 4463 / 5016 = 355 using integer
     * division.
     */
    private static int constrainedPanelWidth(int oldWidth, CeFtbqUiBounds screenBounds) {
        int minimum = CeFtbqUiConfig.splitMinPanelWidth + 6;
        int constrained = oldWidth;
        if (CeFtbqUiConfig.splitMaxPanelWidth > 0) {
            constrained = Math.min(constrained, Math.max(minimum, CeFtbqUiConfig.splitMaxPanelWidth));
        }
        if (CeFtbqUiConfig.fitFrameToScreen && screenBounds.valid()) {
            int availableWidth = Math.max(minimum, screenBounds.width() - CeFtbqUiConfig.frameScreenPadding * 2);
            int assetScaledWidth = Math.max(minimum, availableWidth * RECT_FRAME_INNER_WIDTH / RECT_FRAME_WIDTH);
            constrained = Math.min(constrained, assetScaledWidth);
        }
        return Math.max(minimum, constrained);
    }

    /**
     * When splitResizePanel is off, the text is only allowed to grow and the content is made at
     * least the panel height minus the header. When it is on, the panel height follows the
     * content: text y + text height + 4 + 17. That height is capped by the config, by the frame
     * ratio and by the screen height minus 10, and the panel is then recentred.
     */
    private static void resizeContainers(
            Object panel,
            Object content,
            Object text,
            int requestedHeight) {
        CeFtbqUiBounds textBounds = CeFtbqUiReflection.readBounds(text);
        CeFtbqUiBounds contentBounds = CeFtbqUiReflection.readBounds(content);
        CeFtbqUiBounds panelBounds = CeFtbqUiReflection.readBounds(panel);
        if (!textBounds.valid() || !contentBounds.valid() || !panelBounds.valid()) {
            return;
        }

        int desiredTextHeight = CeFtbqUiConfig.splitResizePanel
                ? Math.max(1, requestedHeight)
                : Math.max(textBounds.height(), requestedHeight);
        CeFtbqUiReflection.setHeight(text, desiredTextHeight);
        if (!CeFtbqUiConfig.splitResizePanel) {
            CeFtbqUiReflection.setHeight(content, Math.max(contentBounds.height(), panelBounds.height() - HEADER_HEIGHT));
            return;
        }

        int desiredContentHeight = textBounds.y() + desiredTextHeight + BOTTOM_PADDING;
        int desiredPanelHeight = desiredContentHeight + HEADER_HEIGHT;
        CeFtbqUiBounds screenBounds = CeFtbqUiReflection.readBounds(CeFtbqUiReflection.parent(panel).orElse(null));
        desiredPanelHeight = constrainedPanelHeight(desiredPanelHeight, screenBounds);
        if (screenBounds.valid()) {
            desiredPanelHeight = Math.min(desiredPanelHeight, Math.max(1, screenBounds.height() - 10));
        }
        CeFtbqUiReflection.setHeight(panel, desiredPanelHeight);
        CeFtbqUiReflection.setHeight(content, Math.max(1, desiredPanelHeight - HEADER_HEIGHT));

        if (screenBounds.valid()) {
            // This centres using the width read before resizing; this method does not change the
            // width.
            int centeredX = Math.max(0, (screenBounds.width() - panelBounds.width()) / 2);
            int centeredY = Math.max(0, (screenBounds.height() - desiredPanelHeight) / 2);
            CeFtbqUiReflection.setPos(panel, centeredX, centeredY);
        }
    }

    /**
     * A splitMaxPanelHeight of 0 or less means no configured cap. The result is at least 1.
     */
    private static int constrainedPanelHeight(int requestedHeight, CeFtbqUiBounds screenBounds) {
        int constrained = requestedHeight;
        if (CeFtbqUiConfig.splitMaxPanelHeight > 0) {
            constrained = Math.min(constrained, CeFtbqUiConfig.splitMaxPanelHeight);
        }
        if (CeFtbqUiConfig.fitFrameToScreen && screenBounds.valid()) {
            int screenHeight = Math.max(1, screenBounds.height() - CeFtbqUiConfig.frameScreenPadding * 2);
            int assetScaledHeight = Math.max(1, screenHeight * RECT_FRAME_INNER_HEIGHT / RECT_FRAME_HEIGHT);
            constrained = Math.min(constrained, assetScaledHeight);
        }
        return Math.max(1, constrained);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Split layout needs at least one text field and one image; trailing widgets are optional.
     */
    private record LayoutWidgets(List<Object> textWidgets, List<Object> imageWidgets, List<Object> trailingWidgets) {
        boolean hasSplitContent() {
            return !textWidgets.isEmpty() && !imageWidgets.isEmpty();
        }
    }
}
