// Stand-in for Minecraft's ComponentContents: only what elsatec_core calls.
package net.minecraft.network.chat;

/**
 * What a component holds of its own: a literal text or a translation.
 */
public interface ComponentContents {
}
