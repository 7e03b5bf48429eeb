// Stand-in for Minecraft's ImageButton: only what elsatec_core calls.
package net.minecraft.client.gui.components;

public class ImageButton extends Button {
    public ImageButton(int x, int y, int width, int height) {
        super(x, y, width, height);
    }
}
