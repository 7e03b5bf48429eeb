// Stand-in for Minecraft's KeyframeAnimations: only what elsatec_core calls.
package net.minecraft.client.animation;

public final class KeyframeAnimations {
}
