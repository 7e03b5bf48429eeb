// Stand-in for Minecraft's RenderType: only what elsatec_core calls.
package net.minecraft.client.renderer;

public abstract class RenderType {
    private static final RenderType TEXT_BACKGROUND_SEE_THROUGH = new RenderType() {
    };

    public static RenderType textBackgroundSeeThrough() {
        return TEXT_BACKGROUND_SEE_THROUGH;
    }
}
