// Stand-in for Minecraft's RenderType: only what elsatec_core calls.
package net.minecraft.client.renderer;

public abstract class RenderType {
}
