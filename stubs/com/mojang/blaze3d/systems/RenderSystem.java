// Stand-in for Mojang's RenderSystem: only what elsatec_core calls.
package com.mojang.blaze3d.systems;

/**
 * GL state: nothing is drawn here.
 */
public final class RenderSystem {
    private RenderSystem() {
    }

    public static void enableBlend() {
    }
}
