/*
 * Drives the quest screen override through a QuestScreen built by hand, with no game window. setUp
 * resets the properties file and lays out a quest panel that holds a text, an image and a trailing
 * widget. Each test then either posts NeoForge screen render events or calls
 * CeFtbqUiSplitLayout.apply directly, and checks the bounds the widgets end up with. The config
 * file is deleted before every reload, so each test starts from what loadOrCreate produces when no
 * file exists.
 */
package com.elsatec.ftbq_ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obtarel.createechoescore.TestMod;

import dev.ftb.mods.ftblibrary.ui.Panel;
import dev.ftb.mods.ftblibrary.ui.TextField;
import dev.ftb.mods.ftblibrary.ui.Widget;
import dev.ftb.mods.ftbquests.client.gui.ImageComponentWidget;
import dev.ftb.mods.ftbquests.client.gui.quests.QuestScreen;
import dev.ftb.mods.ftbquests.client.gui.quests.ViewQuestPanel;
import dev.ftb.mods.ftbquests.quest.Chapter;
import dev.ftb.mods.ftbquests.quest.Quest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CreateEchoesFtbqUiTest {
    /**
     * The file sits in the game directory's config folder; setUp and the first test both delete it
     * to make it be created again.
     */
    private static final Path CONFIG = Minecraft.getInstance().gameDirectory.toPath()
            .resolve("config").resolve("elsatec_ftbq_ui_override.properties");

    private QuestScreen quests;
    private ViewQuestPanel view;
    private TextField text;
    private ImageComponentWidget image;
    private Widget trailing;

    /**
     * Default config, and a 1000x600 quest screen showing a 900x400 quest with a 600 px text, a
     * 600x300 image and a 200x20 widget below.
     */
    @BeforeEach
    void setUp() throws IOException {
        // Loads the mod before anything else reads its config; TestMod caches the bus, so the mod
        // starts only once however many tests run.
        TestMod.modBus();
        // deleteIfExists is used because the first run may have no file yet.
        Files.deleteIfExists(CONFIG);
        CeFtbqUiConfig.loadOrCreate();
        quests = new QuestScreen();
        quests.setSize(1000, 600);
        view = quests.viewQuestPanel;
        view.quest = new Quest(new Chapter(), false);
        quests.modalPanels.add(view);
        view.setPos(50, 40);
        view.setSize(900, 400);
        view.titleField.setText(Component.literal("Title"));
        view.titleField.setSize(800, 12);
        view.panelContent.setPos(0, 17);
        view.panelContent.setSize(900, 383);
        // panelText keeps a 3 px inset on each side of the 900 px panel (3 + 894 + 3); the split
        // test expects the same inset at 847 - 6.
        view.panelText.setPos(3, 20);
        view.panelText.setSize(894, 300);
        text = new TextField(view.panelText).setText(Component.literal("x".repeat(100)));
        image = new ImageComponentWidget(view.panelText);
        image.setSize(600, 300);
        trailing = new Widget(view.panelText);
        trailing.setSize(200, 20);
        // The widgets are added in the order text, image, trailing, which is the order the split
        // test's expected positions follow.
        view.panelText.getWidgets().addAll(List.of(text, image, trailing));
    }

    @Test
    void initFromClientStartRecreatesConfigAndRendersQuestScreens() throws IOException {
        // Files.delete, unlike deleteIfExists, throws if setUp left no file, so the later exists
        // check shows that the render handler wrote it again.
        Files.delete(CONFIG);
        // The posted screen is not a QuestScreen; its only link to the quest screen is the field
        // gui of this anonymous subclass.
        Screen screen = new Screen(Component.literal("Quests")) {
            final QuestScreen gui = quests;
        };
        NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(screen, new GuiGraphics()));
        assertTrue(Files.exists(CONFIG));
        // 847 is the narrowed width the split test expects, so the Pre render event alone has
        // applied the layout.
        assertEquals(847, view.width);

        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Output printed during the Post event is captured in log; the finally block restores
        // System.out even if posting throws, so later output is not swallowed.
        System.setOut(new PrintStream(log, true));
        try {
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, new GuiGraphics()));
        } finally {
            System.setOut(out);
        }
        // The log::toString supplier builds the message only on failure and then shows everything
        // that was printed.
        assertTrue(log.toString().contains("Screen structure detected"), log::toString);
    }

    @Test
    void configKeepsBadValuesAtDefaultAndClampsTheRest() throws IOException {
        // Each key exercises one rule: values that don't parse stay at their default, numbers
        // outside their range are clamped, and the side name is lowercased.
        Files.writeString(CONFIG, """
                enabled=maybe
                debug=yes
                splitMinPanelWidth=wide
                splitTextPercent=90
                splitGap=-5
                alpha=2.5
                frameScreenPadding=500
                splitTextSide=RIGHT
                """);
        CeFtbqUiConfig.loadOrCreate();
        assertTrue(CeFtbqUiConfig.enabled);
        assertTrue(CeFtbqUiConfig.debug);
        // "wide" is not a number, so the width stays at 420.
        assertEquals(420, CeFtbqUiConfig.splitMinPanelWidth);
        // Clamping examples: 90 becomes 65, -5 becomes 0, 2.5 becomes 1.0 and 500 becomes 200.
        assertEquals(65, CeFtbqUiConfig.splitTextPercent);
        assertEquals(0, CeFtbqUiConfig.splitGap);
        assertEquals(1.0F, CeFtbqUiConfig.alpha);
        assertEquals(200, CeFtbqUiConfig.frameScreenPadding);
        assertEquals("right", CeFtbqUiConfig.splitTextSide);
    }

    /**
     * The panel narrows to the frame's opening on the screen (847), the text takes 52% of it less
     * the gap, the image is scaled into the other column, the rest goes below, and the panel is
     * fitted to its content and centred. The title keeps its row between the header buttons; the
     * tasks and rewards share the width at y 16, the 1-px rule is stretched across and the divider
     * moves to the centre line, each keeping its own y (local, as the parents sit off the origin).
     */
    @Test
    void splitLayoutPutsTextAndImagesSideBySide() {
        // The title starts at x 30 so that the test can show x is recomputed (to 27) while y 4 is
        // kept.
        view.titleField.setPos(30, 4);
        view.panelTasks.setSize(448, 20);
        view.panelRewards.setPos(452, 0);
        view.panelRewards.setSize(446, 20);
        Widget rule = new Widget(view.panelContent);
        rule.setPos(1, 14);
        rule.setSize(898, 1);
        Widget divider = new Widget(view.panelContent);
        divider.setPos(450, 2);
        divider.setSize(1, 12);
        view.panelContent.getWidgets().addAll(List.of(rule, divider));

        // apply returns true only when it rearranged the panel, and false when there was nothing
        // to split (see the next test).
        assertTrue(CeFtbqUiSplitLayout.apply(quests));
        assertBounds(text, 0, 4, 427, 18);
        // 396x198 keeps the image's 2:1 ratio of 600x300, and 445 + 396 = 841 reaches the right
        // edge of panelText.
        assertBounds(image, 445, 4, 396, 198);
        // Trailing is centred under the columns: (841 - 200) / 2 = 320 after rounding down, and y
        // 208 lies below the image's bottom at 4 + 198 = 202.
        assertBounds(trailing, 320, 208, 200, 20);
        // Centred on the 1000x600 screen: (1000 - 847) / 2 = 76 and (600 - 273) / 2 = 163, both
        // rounded down.
        assertBounds(view, 76, 163, 847, 273);
        assertBounds(view.panelText, 3, 20, 847 - 6, 232);
        assertBounds(view.titleField, 27, 4, 847 - 54, 9);
        // 847 / 2 = 423, so tasks cover x 2 to 421 (width 420) and rewards start at 425 with width
        // 421.
        int split = 847 / 2;
        assertBounds(view.panelTasks, 2, 16, split - 3, 20);
        assertBounds(view.panelRewards, split + 2, 16, 847 - split - 3, 20);
        assertBounds(rule, 1, 14, 847 - 2, 1);
        assertBounds(divider, split, 2, 1, 12);
    }

    @Test
    void splitLayoutLeavesPanelsWithoutImagesAlone() {
        view.panelText.getWidgets().remove(image);
        assertFalse(CeFtbqUiSplitLayout.apply(quests));
        // setUp never positions trailing, so 0, 0 shows it was left where it started.
        assertBounds(trailing, 0, 0, 200, 20);
        assertBounds(view, 50, 40, 900, 400);
        assertBounds(view.panelText, 3, 20, 894, 300);
    }

    /**
     * Comparing lists reports all four values in one failure message, not only the first that
     * differs.
     */
    private static void assertBounds(Widget widget, int x, int y, int width, int height) {
        assertEquals(List.of(x, y, width, height), List.of(widget.posX, widget.posY, widget.width, widget.height));
    }
}
