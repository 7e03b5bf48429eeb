// Stand-in for Foundation's NeoForgeMimicModel: only what elsatec_core calls.
package net.satisfy.foundation.neoforge.client.mimic;

import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Wraps a baked model; everything the mod reads passes through to the wrapped one.
 */
public class NeoForgeMimicModel implements BakedModel {
    private final BakedModel wrapped;

    public NeoForgeMimicModel(BakedModel wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random) {
        return wrapped.getQuads(state, side, random);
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
