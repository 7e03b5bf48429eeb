// Stand-in for GeckoLib's GeoRenderLayer: only what elsatec_core calls.
package software.bernie.geckolib.renderer.layer;

import software.bernie.geckolib.renderer.GeoRenderer;

public abstract class GeoRenderLayer<T> {
    protected final GeoRenderer<T> renderer;

    protected GeoRenderLayer(GeoRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public GeoRenderer<T> getRenderer() {
        return renderer;
    }
}
