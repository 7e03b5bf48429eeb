// Stand-in for Minecraft's AbstractTexture: only what elsatec_core calls.
package net.minecraft.client.renderer.texture;

/**
 * A texture's GL id and filter settings.
 */
public class AbstractTexture {
    private final int id;
    private boolean blur;
    private boolean mipmap;

    public AbstractTexture(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setFilter(boolean blur, boolean mipmap) {
        this.blur = blur;
        this.mipmap = mipmap;
    }
}
