// Stand-in for Minecraft's FormattedText: only what elsatec_core calls.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
