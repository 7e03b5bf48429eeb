// Stand-in for Minecraft's BakedQuad: only what elsatec_core calls.
package net.minecraft.client.renderer.block.model;

public class BakedQuad {
}
