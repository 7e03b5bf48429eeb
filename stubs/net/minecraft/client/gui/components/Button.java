// Stand-in for Minecraft's Button: only what elsatec_core calls.
package net.minecraft.client.gui.components;

public class Button extends AbstractWidget {
    protected Button(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    public void onPress() {
    }
}
