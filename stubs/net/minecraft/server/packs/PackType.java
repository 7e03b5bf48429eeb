// Stand-in for Minecraft's PackType: only what elsatec_core calls.
package net.minecraft.server.packs;

public enum PackType {
    CLIENT_RESOURCES,
    SERVER_DATA
}
