// Stand-in for Minecraft's ResourceManager: only what elsatec_core calls.
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}
