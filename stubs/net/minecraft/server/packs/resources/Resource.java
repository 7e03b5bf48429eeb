// Stand-in for Minecraft's Resource: only what elsatec_core calls.
package net.minecraft.server.packs.resources;

public class Resource {
}
