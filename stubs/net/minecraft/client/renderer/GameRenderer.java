// Stand-in for Minecraft's GameRenderer: only what elsatec_core calls.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private static final ShaderInstance POSITION_TEX_COLOR_SHADER = new ShaderInstance();
    private final Camera mainCamera = new Camera();

    public Camera getMainCamera() {
        return mainCamera;
    }

    /**
     * Never null here; Minecraft's is null until shaders load.
     */
    public static ShaderInstance getPositionTexColorShader() {
        return POSITION_TEX_COLOR_SHADER;
    }
}
