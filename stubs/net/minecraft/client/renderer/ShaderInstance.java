// Stand-in for Minecraft's ShaderInstance: only what elsatec_core calls.
package net.minecraft.client.renderer;

public class ShaderInstance {
}
