// Stand-in for Foundation's NeoForgeMimicModel: only what elsatec_core calls.
package net.satisfy.foundation.neoforge.client.mimic;

import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.resources.model.BakedModel;

/**
 * Wraps a baked model; everything the mod reads passes through to the wrapped one.
 */
public class NeoForgeMimicModel implements BakedModel {
    private final BakedModel wrapped;

    public NeoForgeMimicModel(BakedModel wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public boolean isGui3d() {
        return wrapped.isGui3d();
    }

    @Override
    public boolean isCustomRenderer() {
        return wrapped.isCustomRenderer();
    }

    @Override
    public ItemTransforms getTransforms() {
        return wrapped.getTransforms();
    }
}
