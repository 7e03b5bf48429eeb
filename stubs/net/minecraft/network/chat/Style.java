// Stand-in for Minecraft's Style: only what elsatec_core calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

/**
 * Colour, font and decorations; what a style leaves unset it takes from the style it is applied to.
 */
public record Style(Integer color, Boolean bold, Boolean underlined, Boolean strikethrough, ResourceLocation font) {
    public static final Style EMPTY = new Style(null, null, null, null, null);

    public Style withColor(int color) {
        return new Style(color, bold, underlined, strikethrough, font);
    }

    public Style withColor(ChatFormatting formatting) {
        return formatting.getColor() == null ? this : withColor(formatting.getColor());
    }

    /**
     * A colour, bold, underline or strikethrough; reset gives the empty style. The stand-in's
     * style has no italic or obfuscated text, which leave it as it is.
     */
    public Style applyFormat(ChatFormatting formatting) {
        return switch (formatting) {
            case BOLD -> withBold(true);
            case UNDERLINE -> withUnderlined(true);
            case STRIKETHROUGH -> withStrikethrough(true);
            case RESET -> EMPTY;
            default -> withColor(formatting);
        };
    }

    public Style withBold(Boolean bold) {
        return new Style(color, bold, underlined, strikethrough, font);
    }

    public Style withUnderlined(Boolean underlined) {
        return new Style(color, bold, underlined, strikethrough, font);
    }

    public Style withStrikethrough(Boolean strikethrough) {
        return new Style(color, bold, underlined, strikethrough, font);
    }

    public Style withFont(ResourceLocation font) {
        return new Style(color, bold, underlined, strikethrough, font);
    }

    public Style applyTo(Style parent) {
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough, font != null ? font : parent.font);
    }
}
