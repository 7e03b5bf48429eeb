/*
 * Shows a research dossier from an OpenResearchScreenPayload in a framed, centred panel and lets
 * the player send a SubmitResearchPayload back to the server. init lays out the Submit and Close
 * buttons. render rebuilds the whole layout each frame: it draws the panel and header, places an
 * optional quest image on the left, and then draws the clipped, scrolled text column. render also
 * records the content height, which mouseScrolled uses to clamp scrollOffset. Quest image pixel
 * sizes are read from the resource once per id and cached in a static map that all instances
 * share.
 */
package com.obtarel.npcresearchbridge.client;

import com.obtarel.npcresearchbridge.network.MaterialLine;
import com.obtarel.npcresearchbridge.network.OpenResearchScreenPayload;
import com.obtarel.npcresearchbridge.network.SubmitResearchPayload;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ResearchDossierScreen extends Screen {
    private static final ResourceLocation PANEL_BACKGROUND = ResourceLocation.fromNamespaceAndPath("npc_research_bridge", "textures/gui/quest_window_inner_background.png");
    private static final ResourceLocation PANEL_FRAME = ResourceLocation.fromNamespaceAndPath("npc_research_bridge", "textures/gui/text_reading_panel_frame_only.png");
    private static final ResourceLocation DEFAULT_COGSWORTH_QUEST_IMAGE = ResourceLocation.fromNamespaceAndPath("kubejs", "textures/quest/cogsworth_neutral.png");
    /**
     * These dimensions are passed to blit as both the source region and the texture size, so the
     * whole background texture is stretched over the panel.
     */
    private static final TextureSpec BACKGROUND = new TextureSpec(1672, 941);
    /**
     * Used as the texture size when an image id is null, its resource is missing or it cannot be
     * decoded.
     */
    private static final TextureSpec FALLBACK_QUEST_IMAGE = new TextureSpec(5056, 3364);
    /**
     * Static, so every instance shares one cache of image id to pixel size; textureSpec fills it
     * through computeIfAbsent.
     */
    private static final Map<ResourceLocation, TextureSpec> QUEST_IMAGE_SIZES = new ConcurrentHashMap<>();
    /**
     * Holds the full frame texture size followed by the left, top, right and bottom edges of its
     * inner rectangle; drawFrameSlices derives the source slice sizes from these.
     */
    private static final FrameSpec FRAME = new FrameSpec(5016, 2823, 277, 525, 4740, 2543);
    /**
     * Largest on-screen size for the quest image; questImageSize only ever scales it down from
     * here.
     */
    private static final int QUEST_IMAGE_SCREEN_WIDTH = 400;
    private static final int QUEST_IMAGE_SCREEN_HEIGHT = 280;
    private static final int PANEL_COLOR = 0xCF17120E;
    private static final int TEXT = 0xFFE8DFD0;
    private static final int MUTED = 0xFFB7AA98;
    private static final int GOOD = 0xFF8BD17C;
    private static final int WARN = 0xFFE7B75F;
    private static final int BAD = 0xFFE36F5E;

    private final OpenResearchScreenPayload payload;
    /**
     * Pixels by which the content column is shifted up; mouseScrolled keeps it between 0 and
     * contentHeight minus the visible height.
     */
    private int scrollOffset;
    /**
     * Measured by the previous render, so it stays 0 until the first frame and any scroll before
     * then is clamped to 0.
     */
    private int contentHeight;
    /**
     * Kept on the instance so that a later init, for example after a resize, still builds the
     * Submit button disabled.
     */
    private boolean submitted;

    public ResearchDossierScreen(OpenResearchScreenPayload payload) {
        super(Component.translatable("screen.npc_research_bridge.dossier"));
        this.payload = payload;
    }

    @Override
    protected void init() {
        int panelWidth = panelWidth();
        int panelLeft = (this.width - panelWidth) / 2;
        // panelBottom uses the same centring as render, so the buttons sit 54 pixels above the
        // panel's bottom edge.
        int buttonY = panelBottom() - 54;
        int closeWidth = 84;
        // Close is right-aligned with a 42-pixel inset, matching the content column's right margin
        // in render.
        int closeLeft = panelLeft + panelWidth - 42 - closeWidth;
        int submitLeft = panelLeft + 42;
        // Submit fills the gap to Close, less 12 pixels, clamped to 96..168; at panel width 820
        // the gap is 820-126-42-12=640, which clamps to 168; at width 290 it is 110.
        int submitWidth = Math.max(96, Math.min(168, closeLeft - submitLeft - 12));
        Button submit = Button.builder(Component.translatable("gui.npc_research_bridge.submit"), button -> {
            // The button disables itself right away so repeated clicks send one request; it is not
            // re-enabled on this screen, not even when init runs again on a resize.
            button.active = false;
            this.submitted = true;
            PacketDistributor.sendToServer(new SubmitResearchPayload(this.payload.npcId(), this.payload.researchId(), this.payload.questId()));
        }).bounds(submitLeft, buttonY, submitWidth, 20).build();
        // The button starts disabled when the server says submission is not possible or when this
        // screen has already sent a request.
        submit.active = this.payload.canSubmit() && !this.submitted;
        addRenderableWidget(submit);
        addRenderableWidget(Button.builder(Component.translatable("gui.npc_research_bridge.close"), button -> onClose())
            .bounds(closeLeft, buttonY, closeWidth, 20)
            .build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int panelWidth = panelWidth();
        int panelHeight = panelHeight();
        int left = (this.width - panelWidth) / 2;
        int top = (this.height - panelHeight) / 2;
        int right = left + panelWidth;
        int bottom = top + panelHeight;
        // The image location is resolved every frame, and questImageExists looks the resource up
        // again here so that a missing texture just hides the image.
        ResourceLocation questImage = questImageLocation();
        // The height test uses the whole panel height, not the content area, so an image needs a
        // panel at least 500 wide and 310 tall.
        boolean showQuestImage = showQuestImage(panelWidth, panelHeight) && questImageExists(questImage);

        drawPanel(graphics, left, top, panelWidth, panelHeight);
        drawCenteredTrimmed(graphics, payload.mentorName() + " - " + Component.translatable("screen.npc_research_bridge.dossier").getString(), left + panelWidth / 2, top + 55, panelWidth - 112, TEXT);
        drawCenteredTrimmed(graphics, payload.domain(), left + panelWidth / 2, top + 68, panelWidth - 126, MUTED);

        int contentTop = top + 90;
        // The content area is panelHeight-154 tall, which contentVisibleHeight repeats so that
        // scroll limits match what is shown.
        int contentBottom = bottom - 64;
        int contentLeft = left + 42;
        if (showQuestImage) {
            ImageSize imageSize = questImageSize(panelWidth, contentBottom - contentTop - 8);
            drawQuestImage(graphics, questImage, contentLeft, contentTop + 5, imageSize.width(), imageSize.height());
            // The text column starts 22 pixels right of the image, so a 400-wide image pushes it
            // 422 pixels right.
            contentLeft += imageSize.width() + 22;
        }
        int contentWidth = right - contentLeft - 42;

        // The clip starts 5 pixels left of the text so nothing is cut at the left edge, and it
        // ends at the right and bottom margins so scrolled lines vanish outside the area.
        graphics.enableScissor(contentLeft - 5, contentTop, right - 42, contentBottom);
        int end = drawContent(graphics, contentLeft, contentTop + 2 - this.scrollOffset, contentWidth);
        graphics.disableScissor();

        // drawContent returns an absolute y, so subtracting the shifted start gives the content
        // height regardless of the current scroll.
        this.contentHeight = Math.max(0, end - (contentTop + 2 - this.scrollOffset));
        // The superclass call comes last, so the buttons are drawn over the panel.
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int visibleHeight = contentVisibleHeight();
        int maxScroll = Math.max(0, this.contentHeight - visibleHeight);
        // Each wheel notch moves 14 pixels; with contentHeight 400 and visible height 306,
        // maxScroll is 94, so offsets stay within 0..94.
        this.scrollOffset = Math.max(0, Math.min(maxScroll, this.scrollOffset - (int) (scrollY * 14)));
        return true;
    }

    /**
     * Lays out title, state, message, description paragraphs, materials and rewards from top to
     * bottom, each step taking the y returned by the previous one; returns the bottom plus 12
     * pixels of padding.
     */
    private int drawContent(GuiGraphics graphics, int left, int y, int width) {
        y = drawWrapped(graphics, legacyFormatted(payload.title(), ChatFormatting.WHITE), left, y, width, TEXT) + 2;
        graphics.drawString(this.font, Component.translatable("gui.npc_research_bridge.state", localState()).withStyle(stateStyle()), left, y, stateColor(), false);
        y += 14;

        if (!payload.message().isBlank()) {
            y = drawWrapped(graphics, legacyFormatted(payload.message(), ChatFormatting.GOLD), left, y, width, WARN) + 5;
        }

        if (!payload.description().isBlank()) {
            // Splits on any line-break sequence and skips blank paragraphs, so blank lines in the
            // description add no extra vertical space.
            for (String paragraph : payload.description().split("\\R")) {
                if (!paragraph.isBlank()) {
                    y = drawWrapped(graphics, legacyFormatted(paragraph, ChatFormatting.GRAY), left, y, width, MUTED) + 3;
                }
            }
            y += 3;
        }

        graphics.drawString(this.font, Component.translatable("gui.npc_research_bridge.materials"), left, y, TEXT, false);
        y += 12;
        if (payload.materials().isEmpty()) {
            graphics.drawString(this.font, Component.translatable("gui.npc_research_bridge.no_materials"), left + 8, y, MUTED, false);
            y += 12;
        } else {
            for (MaterialLine material : payload.materials()) {
                // Items already handed in and items the player carries are added together; with
                // progress 3, available 5 and required 6 the line reads "[x] 6/6".
                long effective = material.progress() + material.available();
                // An unsupported task never counts as complete, even when the amount is met, so it
                // is drawn in BAD with an empty box.
                boolean complete = material.supported() && effective >= material.required();
                String mark = complete ? "[x] " : "[ ] ";
                // The shown amount is capped at the required count, so a surplus never prints as
                // 8/6.
                String amount = Math.min(effective, material.required()) + "/" + material.required();
                Component line = Component.literal(mark + amount + " " + materialName(material));
                y = drawWrapped(graphics, line, left + 8, y, width - 8, complete ? GOOD : BAD) + 2;
                if (!material.supported()) {
                    y = drawWrapped(graphics, Component.translatable("gui.npc_research_bridge.unsupported_task"), left + 18, y, width - 18, BAD) + 2;
                }
            }
        }

        if (!payload.rewards().isEmpty()) {
            y += 6;
            graphics.drawString(this.font, Component.translatable("gui.npc_research_bridge.rewards"), left, y, TEXT, false);
            y += 12;
            for (String reward : payload.rewards()) {
                y = drawWrapped(graphics, Component.literal("- " + reward), left + 8, y, width - 8, MUTED) + 2;
            }
        }

        return y + 12;
    }

    // Converts '&' / '§' colour and format codes into styled component segments.
    private static Component legacyFormatted(String text, ChatFormatting fallbackFormatting) {
        if (text == null || text.isBlank()) {
            return Component.empty();
        }

        MutableComponent result = Component.empty();
        Style style = fallbackStyle(fallbackFormatting);
        StringBuilder segment = new StringBuilder();
        // Scans one character at a time, collecting plain text until a recognised code flushes the
        // segment under the style that was active so far.
        for (int i = 0; i < text.length(); i++) {
            char current = text.charAt(i);
            // A trailing '&' and a pair such as "&z" whose code ChatFormatting does not know are
            // both kept as literal text.
            if ((current == '&' || current == '§') && i + 1 < text.length()) {
                ChatFormatting formatting = ChatFormatting.getByCode(Character.toLowerCase(text.charAt(i + 1)));
                if (formatting != null) {
                    appendSegment(result, segment, style);
                    // Skips the code character so it is not appended; "&aHi &lthere" yields "Hi "
                    // in green and "there" in green bold.
                    style = applyLegacyFormat(style, formatting, fallbackFormatting);
                    i++;
                    continue;
                }
            }
            segment.append(current);
        }
        appendSegment(result, segment, style);
        return result;
    }

    /**
     * A colour code starts a fresh style, dropping earlier bold or italic; reset returns to the
     * fallback colour; other format codes stack onto the current style.
     */
    private static Style applyLegacyFormat(Style current, ChatFormatting formatting, ChatFormatting fallbackFormatting) {
        if (formatting == ChatFormatting.RESET) {
            return fallbackStyle(fallbackFormatting);
        }
        if (formatting.isColor()) {
            return Style.EMPTY.withColor(formatting);
        }
        return current.applyFormat(formatting);
    }

    private static Style fallbackStyle(ChatFormatting fallbackFormatting) {
        return fallbackFormatting == null ? Style.EMPTY : Style.EMPTY.withColor(fallbackFormatting);
    }

    private static void appendSegment(MutableComponent result, StringBuilder segment, Style style) {
        if (segment.isEmpty()) {
            return;
        }
        // The builder is cleared after appending so the next segment starts empty.
        result.append(Component.literal(segment.toString()).withStyle(style));
        segment.setLength(0);
    }

    /**
     * Wraps to the pixel width and advances 10 pixels per line, returning the y just below the
     * last line.
     */
    private int drawWrapped(GuiGraphics graphics, Component text, int left, int y, int width, int color) {
        List<FormattedCharSequence> lines = this.font.split(text, width);
        for (FormattedCharSequence line : lines) {
            graphics.drawString(this.font, line, left, y, color, false);
            y += 10;
        }
        return y;
    }

    private void drawPanel(GuiGraphics graphics, int left, int top, int width, int height) {
        // The flat fill is drawn first, behind the background texture and the frame.
        graphics.fill(left + 20, top + 28, left + width - 20, top + height - 24, PANEL_COLOR);
        RenderSystem.enableBlend();
        graphics.blit(PANEL_BACKGROUND, left + 16, top + 22, width - 32, height - 40, 0, 0, BACKGROUND.width(), BACKGROUND.height(), BACKGROUND.width(), BACKGROUND.height());
        drawFrameSlices(graphics, left, top, width, height);
    }

    // Draws the frame texture as a nine-slice border without the centre piece.
    private void drawFrameSlices(GuiGraphics graphics, int left, int top, int width, int height) {
        // Border sizes scale with the panel but stay clamped; at 820x460 the sides are 32, the top
        // 42 and the bottom 32.
        int leftWidth = Math.max(18, Math.min(32, width / 8));
        int rightWidth = leftWidth;
        int topHeight = Math.max(26, Math.min(42, height / 7));
        int bottomHeight = Math.max(20, Math.min(32, height / 8));

        // From FRAME the source slices are 277, 4463 and 276 wide, and 525, 2018 and 280 tall.
        int leftSrcWidth = FRAME.innerLeft();
        int innerSrcWidth = FRAME.innerRight() - FRAME.innerLeft();
        int rightSrcWidth = FRAME.width() - FRAME.innerRight();
        int topSrcHeight = FRAME.innerTop();
        int middleSrcHeight = FRAME.innerBottom() - FRAME.innerTop();
        int bottomSrcHeight = FRAME.height() - FRAME.innerBottom();

        // The top row is drawn first, then the left and right sides, then the bottom row, and the
        // inner region is never drawn, leaving the background visible.
        blitSlice(graphics, left, top, leftWidth, topHeight, 0, 0, leftSrcWidth, topSrcHeight);
        blitSlice(graphics, left + leftWidth, top, width - leftWidth - rightWidth, topHeight, FRAME.innerLeft(), 0, innerSrcWidth, topSrcHeight);
        blitSlice(graphics, left + width - rightWidth, top, rightWidth, topHeight, FRAME.innerRight(), 0, rightSrcWidth, topSrcHeight);

        blitSlice(graphics, left, top + topHeight, leftWidth, height - topHeight - bottomHeight, 0, FRAME.innerTop(), leftSrcWidth, middleSrcHeight);
        blitSlice(graphics, left + width - rightWidth, top + topHeight, rightWidth, height - topHeight - bottomHeight, FRAME.innerRight(), FRAME.innerTop(), rightSrcWidth, middleSrcHeight);

        blitSlice(graphics, left, top + height - bottomHeight, leftWidth, bottomHeight, 0, FRAME.innerBottom(), leftSrcWidth, bottomSrcHeight);
        blitSlice(graphics, left + leftWidth, top + height - bottomHeight, width - leftWidth - rightWidth, bottomHeight, FRAME.innerLeft(), FRAME.innerBottom(), innerSrcWidth, bottomSrcHeight);
        blitSlice(graphics, left + width - rightWidth, top + height - bottomHeight, rightWidth, bottomHeight, FRAME.innerRight(), FRAME.innerBottom(), rightSrcWidth, bottomSrcHeight);
    }

    private void blitSlice(GuiGraphics graphics, int x, int y, int width, int height, int u, int v, int uWidth, int vHeight) {
        // Skips degenerate slices, such as a middle strip on a panel too small to have one.
        if (width <= 0 || height <= 0 || uWidth <= 0 || vHeight <= 0) {
            return;
        }
        graphics.blit(PANEL_FRAME, x, y, width, height, u, v, uWidth, vHeight, FRAME.width(), FRAME.height());
    }

    private void drawQuestImage(GuiGraphics graphics, ResourceLocation imageId, int x, int y, int width, int height) {
        // Rechecked here because the caller's image may come from a lookup that found no resource.
        if (imageId == null || !questImageExists(imageId)) {
            return;
        }
        // The image's real pixel size is used for the source region, so the whole texture is
        // scaled into the target rectangle.
        TextureSpec imageSize = textureSpec(imageId);
        RenderSystem.enableBlend();
        graphics.blit(imageId, x, y, width, height, 0, 0, imageSize.width(), imageSize.height(), imageSize.width(), imageSize.height());
    }

    private void drawCenteredTrimmed(GuiGraphics graphics, String text, int centerX, int y, int width, int color) {
        String trimmed = trimToWidth(text, width);
        graphics.drawString(this.font, trimmed, centerX - this.font.width(trimmed) / 2, y, color, false);
    }

    /**
     * Text that fits comes back unchanged; otherwise it is cut to fit the width minus "...", and
     * the ellipsis is added.
     */
    private String trimToWidth(String text, int width) {
        if (this.font.width(text) <= width) {
            return text;
        }
        String ellipsis = "...";
        return this.font.plainSubstrByWidth(text, Math.max(0, width - this.font.width(ellipsis))) + ellipsis;
    }

    private String materialName(MaterialLine material) {
        ResourceLocation id = ResourceLocation.tryParse(material.itemId());
        // The smart filter item always shows the server-provided name, since its registry name
        // would not describe the filter.
        if (id != null && isSmartFilter(id)) {
            return translatedOrLiteral(material.displayName());
        }
        // An id the client has not registered would name the air item, so the server's name stands.
        if (id != null && BuiltInRegistries.ITEM.containsKey(id)) {
            String itemName = BuiltInRegistries.ITEM.get(id).getDescription().getString();
            if (!itemName.isBlank()) {
                return itemName;
            }
        }
        return translatedOrLiteral(material.displayName());
    }

    private static boolean isSmartFilter(ResourceLocation id) {
        return "ftbfiltersystem".equals(id.getNamespace()) && "smart_filter".equals(id.getPath());
    }

    private static String translatedOrLiteral(String key) {
        if (key == null || key.isBlank()) {
            return "";
        }
        String translated = Component.translatable(key).getString();
        // If translatable finds no entry it gives back the key, so "Copper Gear" is shown as it
        // is, while a known key shows its translation.
        return translated.isBlank() || translated.equals(key) ? key : translated;
    }

    private String localState() {
        // Any state string other than the five listed, including an unexpected one, shows the
        // error label.
        return switch (this.payload.state()) {
            case "READY" -> Component.translatable("state.npc_research_bridge.ready").getString();
            case "AVAILABLE" -> Component.translatable("state.npc_research_bridge.available").getString();
            case "LOCKED" -> Component.translatable("state.npc_research_bridge.locked").getString();
            case "COMPLETED" -> Component.translatable("state.npc_research_bridge.completed").getString();
            case "UNSUPPORTED" -> Component.translatable("state.npc_research_bridge.unsupported").getString();
            default -> Component.translatable("state.npc_research_bridge.error").getString();
        };
    }

    private ChatFormatting stateStyle() {
        return switch (this.payload.state()) {
            case "READY", "COMPLETED" -> ChatFormatting.GREEN;
            case "AVAILABLE" -> ChatFormatting.GOLD;
            case "LOCKED" -> ChatFormatting.GRAY;
            default -> ChatFormatting.RED;
        };
    }

    private int stateColor() {
        return switch (this.payload.state()) {
            case "READY", "COMPLETED" -> GOOD;
            case "AVAILABLE", "LOCKED" -> WARN;
            default -> BAD;
        };
    }

    private int panelWidth() {
        // The panel follows the screen with a 10-pixel margin each side, kept within 290..820; a
        // 300-wide screen still gets 290, wider than the screen.
        return Math.max(290, Math.min(820, this.width - 20));
    }

    private int panelHeight() {
        return Math.max(220, Math.min(460, this.height - 20));
    }

    private int panelBottom() {
        // Same vertical centring as render, so init and render agree on the bottom edge.
        return (this.height + panelHeight()) / 2;
    }

    private boolean showQuestImage(int panelWidth, int availableHeight) {
        return panelWidth >= 500 && availableHeight >= 310;
    }

    /**
     * Resolution order: a blank setting uses the default image only for the one NPC id that has
     * one, two fixed paths map to their neutral variants, an existing configured path wins, then
     * the NPC's default path, and otherwise the parsed value, which may be null or missing.
     */
    private ResourceLocation questImageLocation() {
        String configured = this.payload.imageId();
        if (configured == null || configured.isBlank()) {
            return "cogsworth".equalsIgnoreCase(this.payload.npcId()) ? DEFAULT_COGSWORTH_QUEST_IMAGE : null;
        }
        if ("kubejs:textures/quest/cogsworth.png".equals(configured)) {
            return DEFAULT_COGSWORTH_QUEST_IMAGE;
        }
        if ("kubejs:textures/quest/finn.png".equals(configured)) {
            return ResourceLocation.fromNamespaceAndPath("kubejs", "textures/quest/finn_neutral.png");
        }
        ResourceLocation parsed = ResourceLocation.tryParse(configured);
        if (parsed != null && questImageExists(parsed)) {
            return parsed;
        }
        ResourceLocation defaultLocation = defaultQuestImageLocation();
        if (questImageExists(defaultLocation)) {
            return defaultLocation;
        }
        return parsed;
    }

    private boolean questImageExists(ResourceLocation imageId) {
        return imageId != null && Minecraft.getInstance().getResourceManager().getResource(imageId).isPresent();
    }

    private TextureSpec textureSpec(ResourceLocation imageId) {
        if (imageId == null) {
            return FALLBACK_QUEST_IMAGE;
        }
        // computeIfAbsent stores whatever readTextureSpec returns, fallback included, so each id
        // is read at most once per game session.
        return QUEST_IMAGE_SIZES.computeIfAbsent(imageId, this::readTextureSpec);
    }

    private TextureSpec readTextureSpec(ResourceLocation imageId) {
        Optional<Resource> resource = Minecraft.getInstance().getResourceManager().getResource(imageId);
        if (resource.isEmpty()) {
            return FALLBACK_QUEST_IMAGE;
        }
        // Both the stream and the decoded image are closed by try-with-resources; only the width
        // and height are kept.
        try (InputStream stream = resource.get().open(); NativeImage image = NativeImage.read(stream)) {
            return new TextureSpec(image.getWidth(), image.getHeight());
        } catch (IOException ignored) {
            return FALLBACK_QUEST_IMAGE;
        }
    }

    private ResourceLocation defaultQuestImageLocation() {
        // The id is trimmed, lowercased and stripped of any character outside a-z, 0-9, _, / and
        // -, so " Iron Golem " becomes "irongolem".
        String npcId = this.payload.npcId() == null ? "" : this.payload.npcId().trim().toLowerCase(Locale.ROOT);
        npcId = npcId.replaceAll("[^a-z0-9_/-]", "");
        if (npcId.isBlank()) {
            return null;
        }
        if ("cogsworth".equals(npcId)) {
            return DEFAULT_COGSWORTH_QUEST_IMAGE;
        }
        if ("finn".equals(npcId)) {
            return ResourceLocation.fromNamespaceAndPath("kubejs", "textures/quest/finn_neutral.png");
        }
        // Other NPCs map to a texture named after the cleaned id, such as
        // textures/quest/irongolem.png.
        return ResourceLocation.fromNamespaceAndPath("kubejs", "textures/quest/" + npcId + ".png");
    }

    private ImageSize questImageSize(int panelWidth, int availableHeight) {
        int maxWidth = QUEST_IMAGE_SCREEN_WIDTH;
        int maxHeight = QUEST_IMAGE_SCREEN_HEIGHT;
        // Scale fits the image both beside a 306-pixel text minimum and into the content height,
        // never above 1; at panel width 600 and height 168 it is min(294/400, 168/280)=0.6.
        double scale = Math.min(1.0, Math.min((double) Math.max(80, panelWidth - 306) / maxWidth, (double) availableHeight / maxHeight));
        // Floors 400 and 280 at that scale, giving 240x168, with 80x56 as the smallest size.
        int width = Math.max(80, (int) Math.floor(maxWidth * scale));
        int height = Math.max(56, (int) Math.floor(maxHeight * scale));
        return new ImageSize(width, height);
    }

    private int contentVisibleHeight() {
        // Matches the content height in render, with a floor of 60 so scrolling still has a bound
        // on very small panels.
        return Math.max(60, panelHeight() - 154);
    }

    /**
     * Pixel dimensions of a whole texture, passed to blit as the texture size.
     */
    private record TextureSpec(int width, int height) {
    }

    /**
     * On-screen size of the quest image after scaling.
     */
    private record ImageSize(int width, int height) {
    }

    private record FrameSpec(int width, int height, int innerLeft, int innerTop, int innerRight, int innerBottom) {
    }
}
