// Stand-in for Mojang's RenderSystem: only what elsatec_core calls.
package com.mojang.blaze3d.systems;

import net.minecraft.client.Minecraft;

/**
 * GL state does nothing here. The client's game thread is its render thread.
 */
public final class RenderSystem {
    private RenderSystem() {
    }

    public static void enableBlend() {
    }

    public static boolean isOnRenderThread() {
        return Minecraft.getInstance().isSameThread();
    }
}
