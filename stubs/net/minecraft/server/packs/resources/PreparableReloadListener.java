// Stand-in for Minecraft's PreparableReloadListener: only what elsatec_core calls.
package net.minecraft.server.packs.resources;

/**
 * Something rebuilt from the resources each time they reload.
 */
public interface PreparableReloadListener {
}
