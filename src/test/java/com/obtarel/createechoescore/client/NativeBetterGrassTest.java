/*
 * Checks how the mod wraps block models. Plain one-quad-per-side cubes are registered for grass,
 * mycelium and dirt path, a ModifyBakingResult event is posted, and quads are then read from the
 * wrapped models with model data taken from a small level. counts, quads and model all read the
 * same models map that the event changed in place. Sprites are either fully clear or fully solid,
 * so the cases with a transparent top and with an opaque top can be told apart.
 */
package com.obtarel.createechoescore.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.mojang.blaze3d.platform.NativeImage;
import com.obtarel.createechoescore.TestMod;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.BlockElementFace;
import net.minecraft.client.renderer.block.model.BlockFaceUV;
import net.minecraft.client.renderer.block.model.FaceBakery;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.client.resources.model.Material;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.BakedModelWrapper;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class NativeBetterGrassTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);
    /**
     * The block one step north of POS and one lower: the lower continuation that strips depend on.
     */
    private static final BlockPos LOWER_NORTH = POS.relative(Direction.NORTH).below();
    private final TextureAtlasSprite clear = sprite(0);
    private final TextureAtlasSprite solid = sprite(0xFF000000);
    private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();

    @Test
    void grassSidesGainStripsWhereTheSameGrassContinuesOneLower() {
        Function<Material, TextureAtlasSprite> textures = material ->
                material.texture().getPath().equals("block/grass_block_top") ? clear : solid;
        // Every state, snowy ones included, gets a cube, so each variant is wrapped.
        for (Block block : List.of(Blocks.GRASS_BLOCK, Blocks.MYCELIUM)) {
            for (BlockState state : block.getStateDefinition().getPossibleStates()) {
                models.put(BlockModelShaper.stateToModelLocation(state), cube());
            }
        }
        TestMod.modBus().post(new ModelEvent.ModifyBakingResult(models, textures));
        BlockState grass = Blocks.GRASS_BLOCK.defaultBlockState();
        BakedModel model = model(grass);
        assertInstanceOf(BakedModelWrapper.class, model);
        // Posting the event a second time must leave the same wrapper in place, not wrap it again.
        TestMod.modBus().post(new ModelEvent.ModifyBakingResult(models, textures));
        assertSame(model, model(grass));

        ServerLevel level = new ServerLevel();
        level.setBlock(POS, grass, 3);
        level.setBlock(LOWER_NORTH, grass, 3);
        // North: the full strip over the side; west and east: the stepped corner strips.
        assertEquals(List.of(2, 7, 1, 7, 1), counts(level, grass));
        BlockState snowy = grass.setValue(BlockStateProperties.SNOWY, true);
        level.setBlock(POS, snowy, 3);
        level.setBlock(LOWER_NORTH, snowy, 3);
        // Snowy grass on both blocks gets no strips on any side.
        assertEquals(List.of(1, 1, 1, 1, 1), counts(level, snowy));
        // This fills the block directly north of POS, at POS's height, with stone.
        level.setBlock(LOWER_NORTH.above(), Blocks.STONE.defaultBlockState(), 3);
        assertEquals(List.of(1, 1, 1, 1, 1), counts(level, grass));

        // An opaque top replaces a fully joined side with the flush strip.
        BlockState mycelium = Blocks.MYCELIUM.defaultBlockState();
        ServerLevel other = new ServerLevel();
        other.setBlock(POS, mycelium, 3);
        other.setBlock(LOWER_NORTH, mycelium, 3);
        List<BakedQuad> north = quads(other, mycelium, Direction.NORTH);
        assertEquals(1, north.size());
        // The single north quad is not the cube's own north quad, so the side was replaced, not
        // overlaid.
        assertFalse(north.contains(model(mycelium).getQuads(mycelium, Direction.NORTH, null).getFirst()));
    }

    @Test
    void pathStripsEndAtThePathsTopOnePixelLower() {
        BlockState path = Blocks.DIRT_PATH.defaultBlockState();
        models.put(BlockModelShaper.stateToModelLocation(path), cube());
        // Every material maps to the solid sprite, so the path's top counts as opaque.
        TestMod.modBus().post(new ModelEvent.ModifyBakingResult(models, material -> solid));
        ServerLevel level = new ServerLevel();
        level.setBlock(POS, path, 3);
        level.setBlock(LOWER_NORTH, path, 3);
        // North: the flush strip in place of the side; west: the stepped strips beside the side.
        for (Direction side : List.of(Direction.NORTH, Direction.WEST)) {
            List<BakedQuad> overlay = new ArrayList<>(quads(level, path, side));
            // Removes the cube's own quads for that side, leaving only the strips; on north, where
            // the side was replaced, nothing is removed.
            overlay.removeAll(model(path).getQuads(path, side, null));
            // top starts at 0, so a side without strips fails the 15/16 check instead of passing.
            float top = 0;
            for (BakedQuad quad : overlay) {
                for (int vertex = 0; vertex < 4; vertex++) {
                    // Vertices are 8 ints apart and the y coordinate is the second int, stored as
                    // float bits.
                    top = Math.max(top, Float.intBitsToFloat(quad.getVertices()[vertex * 8 + 1]));
                }
            }
            assertEquals(15f / 16f, top, 1e-6f, side.toString());
        }
    }

    /**
     * Quads on the north, west, south and east sides and on top of the block at POS.
     */
    private List<Integer> counts(ServerLevel level, BlockState state) {
        return List.of(Direction.NORTH, Direction.WEST, Direction.SOUTH, Direction.EAST, Direction.UP).stream()
                .map(side -> quads(level, state, side).size()).toList();
    }

    private List<BakedQuad> quads(ServerLevel level, BlockState state, Direction side) {
        BakedModel model = model(state);
        // The wrapped model reads the level around POS through getModelData; the random source and
        // the render type are passed as null.
        return model.getQuads(state, side, null, model.getModelData(level, POS, state, ModelData.EMPTY), null);
    }

    private BakedModel model(BlockState state) {
        return models.get(BlockModelShaper.stateToModelLocation(state));
    }

    private SimpleBakedModel cube() {
        Map<Direction, List<BakedQuad>> faces = new EnumMap<>(Direction.class);
        for (Direction side : Direction.values()) {
            // Each face uses the full 0 to 16 UV range and has no tint (-1); the sprite is always
            // clear.
            BlockElementFace face = new BlockElementFace(side, -1, "#side", new BlockFaceUV(new float[] {0, 0, 16, 16}, 0));
            faces.put(side, List.of(new FaceBakery().bakeQuad(new Vector3f(0, 0, 0), new Vector3f(16, 16, 16), face, clear, side,
                    BlockModelRotation.X0_Y0, null, true)));
        }
        // With no general quads, each side's list starts with exactly one quad, which is what the
        // count of 1 per side relies on.
        return new SimpleBakedModel(List.of(), faces);
    }

    private static TextureAtlasSprite sprite(int pixel) {
        // A 16x16 image in which every pixel gets the same value.
        NativeImage image = new NativeImage(16, 16, true);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                image.setPixelRGBA(x, y, pixel);
            }
        }
        return new TextureAtlasSprite(new SpriteContents(image));
    }
}
