/*
 * Makes the top texture of grass, mycelium, podzol, dirt path and both nyliums run down a block's
 * sides toward matching blocks one step lower. When model baking finishes, every state model of
 * those blocks is wrapped in NativeGrassModel, which prebakes strip shapes from the top sprite
 * once. Per position, getModelData inspects neighbours, packs one connection kind per horizontal
 * side into a model-data property, and getQuads unpacks it to add the matching overlay to the base
 * side quads or, for a full connection over an opaque sprite, to replace them.
 */
package com.obtarel.createechoescore.client;

import com.obtarel.createechoescore.CreateEchoesCore;
import com.obtarel.createechoescore.perf.NativeGrassFaceOcclusion;
import com.mojang.blaze3d.platform.NativeImage;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.BlockElementFace;
import net.minecraft.client.renderer.block.model.BlockFaceUV;
import net.minecraft.client.renderer.block.model.FaceBakery;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.client.resources.model.Material;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.BakedModelWrapper;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.client.model.data.ModelProperty;

import org.joml.Vector3f;

@EventBusSubscriber(modid = CreateEchoesCore.MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class NativeBetterGrass {
    /**
     * Connection kinds, one per horizontal side. They span 0..4, so each fits the 3 bits that
     * shift reserves. NONE, or any other value, draws no overlay.
     */
    private static final int NONE = 0;
    private static final int FULL = 1;
    private static final int LEFT = 2;
    private static final int RIGHT = 3;
    private static final int ARCH = 4;

    private static final float EPS = 0.01f;
    private static final FaceBakery BAKERY = new FaceBakery();
    /**
     * Carries the packed kinds from getModelData to getQuads. Snowy states never get it, so they
     * render the base model only.
     */
    private static final ModelProperty<Integer> CONNECTIONS = new ModelProperty<>();

    /**
     * Tint index 0 lets grass take the biome colour. -1 leaves the other tops untinted. The dirt
     * path's top surface is at 15 pixels, so its strips end there.
     */
    private static final Target[] TARGETS = {
            new Target(Blocks.GRASS_BLOCK, "block/grass_block_top", 0),
            new Target(Blocks.MYCELIUM, "block/mycelium_top", -1),
            new Target(Blocks.PODZOL, "block/podzol_top", -1),
            new Target(Blocks.DIRT_PATH, "block/dirt_path_top", -1, 15f),
            new Target(Blocks.CRIMSON_NYLIUM, "block/crimson_nylium", -1),
            new Target(Blocks.WARPED_NYLIUM, "block/warped_nylium", -1)
    };

    private NativeBetterGrass() {
    }

    /**
     * The sprite is looked up once per target and shared by all of its states. computeIfPresent
     * touches only states that already have a model and keeps a model that is already wrapped, so
     * a second event never nests wrappers.
     */
    @SubscribeEvent
    public static void onModifyBakingResult(ModelEvent.ModifyBakingResult event) {
        for (Target target : TARGETS) {
            Material material = new Material(
                    InventoryMenu.BLOCK_ATLAS,
                    ResourceLocation.withDefaultNamespace(target.topTexture()));
            TextureAtlasSprite sprite = event.getTextureGetter().apply(material);
            for (BlockState state : target.block().getStateDefinition().getPossibleStates()) {
                ModelResourceLocation location = BlockModelShaper.stateToModelLocation(state);
                event.getModels().computeIfPresent(location, (ignored, model) -> model instanceof NativeGrassModel
                        ? model
                        : new NativeGrassModel(model, sprite, target.tintIndex(), target.top()));
            }
        }
    }

    /**
     * A null sprite, contents or image, a zero-size image, or any runtime exception while reading
     * counts as not opaque.
     */
    static boolean opaque(TextureAtlasSprite sprite) {
        try {
            if (sprite == null || sprite.contents() == null) {
                return false;
            }
            NativeImage[] levels = sprite.contents().byMipLevel;
            if (levels == null || levels.length == 0 || levels[0] == null) {
                return false;
            }
            NativeImage image = levels[0];
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    // The top 8 bits of the packed pixel are its alpha; the first value below 255
                    // ends the scan.
                    if (image.getPixelRGBA(x, y) >>> 24 != 255) {
                        return false;
                    }
                }
            }
            // Reached without reading any pixel when width or height is 0, so an empty image gives
            // false.
            return image.getWidth() > 0 && image.getHeight() > 0;
        } catch (RuntimeException ex) {
            return false;
        }
    }

    private static boolean isSnowy(BlockState state) {
        return state.hasProperty(BlockStateProperties.SNOWY) && state.getValue(BlockStateProperties.SNOWY);
    }

    /**
     * FULL when the block diagonally below on this side is a connectable copy of the state.
     * Otherwise each neighbouring side counts if the block below it connects, or the block beside
     * on that side connects and itself fully connects toward direction.
     */
    private static int connectionFor(BlockAndTintGetter level, BlockState state, BlockPos pos, Direction direction) {
        if (canFullyConnect(level, state, pos, direction)) {
            return FULL;
        }
        Direction clockwise = direction.getClockWise();
        Direction counterclockwise = direction.getCounterClockWise();
        // && binds tighter than ||, so this reads below-clockwise OR (beside-clockwise AND that
        // block fully connects).
        boolean left = canConnect(level, state, pos.below(), clockwise)
                || canConnect(level, state, pos, clockwise)
                && canFullyConnect(level, state, pos.relative(clockwise), direction);
        boolean right = canConnect(level, state, pos.below(), counterclockwise)
                || canConnect(level, state, pos, counterclockwise)
                && canFullyConnect(level, state, pos.relative(counterclockwise), direction);
        // Both sides give ARCH. A clockwise match alone selects the RIGHT heights, and a
        // counterclockwise match alone selects LEFT.
        if (left && right) {
            return ARCH;
        }
        if (left) {
            return RIGHT;
        }
        if (right) {
            return LEFT;
        }
        return NONE;
    }

    /**
     * Checks one block along direction and one down, where a lower step of the same surface would
     * sit.
     */
    private static boolean canFullyConnect(BlockAndTintGetter level, BlockState state, BlockPos pos, Direction direction) {
        return canConnect(level, state, pos, pos.relative(direction).below());
    }

    private static boolean canConnect(BlockAndTintGetter level, BlockState state, BlockPos pos, Direction direction) {
        return canConnect(level, state, pos, pos.relative(direction));
    }

    /**
     * States are compared by reference. Block states are shared instances, so only the identical
     * state matches, property values included; a snowy neighbour never connects. The neighbour's
     * top must also be open: air, or a block whose down face is not sturdy.
     */
    private static boolean canConnect(BlockAndTintGetter level, BlockState state, BlockPos source, BlockPos neighbor) {
        if (state != level.getBlockState(neighbor)) {
            return false;
        }
        BlockPos top = neighbor.above();
        BlockState topState = level.getBlockState(top);
        return topState.isAir() || !topState.isFaceSturdy(level, top, Direction.DOWN);
    }

    // Each horizontal direction stores its connection kind in 3 bits of the packed value.
    private static int shift(Direction direction) {
        // Example: NORTH FULL and EAST ARCH pack as 1 | 4 << 3 = 33, and reading EAST gives (33 >>
        // 3) & 7 = 4. The shown callers pass only horizontal directions.
        return switch (direction) {
            case NORTH -> 0;
            case EAST -> 3;
            case SOUTH -> 6;
            case WEST -> 9;
            default -> 0;
        };
    }

    /**
     * Sets the overlay 0.08 pixels out from the block face, so it lies in front of the base side
     * face rather than in its plane.
     */
    private static EnumMap<Direction, List<BakedQuad>> buildShape(
            TextureAtlasSprite sprite, int tintIndex, int kind, float top) {
        return buildShape(sprite, tintIndex, kind, top, 0.08f);
    }

    /**
     * Returns one immutable quad list per horizontal side for one kind. bakeRect places the same
     * strip pattern on each side.
     */
    private static EnumMap<Direction, List<BakedQuad>> buildShape(
            TextureAtlasSprite sprite, int tintIndex, int kind, float top, float surfaceOffset) {
        EnumMap<Direction, List<BakedQuad>> result = new EnumMap<>(Direction.class);
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            ArrayList<BakedQuad> quads = new ArrayList<>();
            if (kind == FULL) {
                // Height 16 - top makes bakeRect's bottom 0, so the quad covers the whole side.
                // For the dirt path, top 15 gives height 1, geometry 0..15 and texture rows 1..16.
                quads.add(bakeRect(direction, sprite, tintIndex, 0f, 16f, 16f - top, top, surfaceOffset));
            } else {
                // Each entry is the lower edge, in pixels, of a 2-pixel-wide column, and 16 means
                // no quad. For LEFT, column 0 spans x 0..2 from height 4 up to 16; a lower top
                // moves the column down with it.
                int[] heights = switch (kind) {
                    case LEFT -> new int[] {4, 6, 9, 12, 14, 15, 16, 16};
                    case RIGHT -> new int[] {16, 16, 15, 14, 12, 9, 6, 4};
                    case ARCH -> new int[] {4, 6, 9, 13, 13, 9, 6, 4};
                    // Any other kind gives all 16 and therefore no quads.
                    default -> new int[] {16, 16, 16, 16, 16, 16, 16, 16};
                };
                for (int index = 0; index < heights.length; index++) {
                    if (heights[index] < 16) {
                        float start = index * 2f;
                        quads.add(bakeRect(direction, sprite, tintIndex, start, start + 2f, heights[index], top, surfaceOffset));
                    }
                }
            }
            result.put(direction, List.copyOf(quads));
        }
        return result;
    }

    /**
     * height is the lower edge as if the top were at 16; the quad is moved down by 16 - top, so it
     * ends at the block's top surface.
     */
    private static BakedQuad bakeRect(
            Direction direction, TextureAtlasSprite sprite, int tintIndex, float start, float end, float height, float top, float surfaceOffset) {
        // Worked case: LEFT column 0 on the dirt path gives 4 - (16 - 15) = 3. The geometry runs
        // 3..15, while the UV below keeps rows 4..16.
        float bottom = height - (16f - top);
        Vector3f from;
        Vector3f to;
        // In the axis normal to the face, each quad spans from the face outward by surfaceOffset.
        // start and end run along x for north and south and along z for east and west.
        switch (direction) {
            case NORTH -> {
                from = new Vector3f(start, bottom, -surfaceOffset);
                to = new Vector3f(end, top, 0f);
            }
            case EAST -> {
                from = new Vector3f(16f, bottom, start);
                to = new Vector3f(16f + surfaceOffset, top, end);
            }
            case SOUTH -> {
                from = new Vector3f(start, bottom, 16f);
                to = new Vector3f(end, top, 16f + surfaceOffset);
            }
            case WEST -> {
                from = new Vector3f(-surfaceOffset, bottom, start);
                to = new Vector3f(0f, top, end);
            }
            default -> {
                throw new IllegalArgumentException("Vertical face");
            }
        }
        // The strip samples the texture's rows from height down to 16, its lower part, so a
        // shorter strip shows fewer of the top texture's rows.
        BlockFaceUV uv = new BlockFaceUV(new float[] {start, height, end, 16f}, 0);
        BlockElementFace face = new BlockElementFace(direction, tintIndex, "#echoes_native_grass", uv);
        return BAKERY.bakeQuad(from, to, face, sprite, direction, BlockModelRotation.X0_Y0, null, true);
    }

    /**
     * The shorter constructor sets top to 16, a full-height block.
     */
    private record Target(Block block, String topTexture, int tintIndex, float top) {
        Target(Block block, String topTexture, int tintIndex) {
            this(block, topTexture, tintIndex, 16f);
        }
    }

    /**
     * Wraps one block state's baked model. All overlay tables are baked in the constructor, not
     * per render.
     */
    private static final class NativeGrassModel extends BakedModelWrapper<BakedModel> {
        private final EnumMap<Direction, List<BakedQuad>> full;
        private final EnumMap<Direction, List<BakedQuad>> fullFlush;
        private final EnumMap<Direction, List<BakedQuad>> left;
        private final EnumMap<Direction, List<BakedQuad>> right;
        private final EnumMap<Direction, List<BakedQuad>> arch;
        /**
         * Result of NativeGrassFaceOcclusion.fullSpriteOpaque for the wrapped model and sprite. It
         * is paired with coveredFullFace to decide whether a FULL overlay may replace the base
         * side quads.
         */
        private final boolean fullyOpaqueNativeGrass;
        /**
         * True only when every pixel of the top sprite's first mip level is fully opaque.
         */
        private final boolean opaqueTop;

        NativeGrassModel(BakedModel original, TextureAtlasSprite sprite, int tintIndex, float top) {
            super(original);
            full = buildShape(sprite, tintIndex, FULL, top);
            fullFlush = buildShape(sprite, tintIndex, FULL, top, 0.0f);
            left = buildShape(sprite, tintIndex, LEFT, top);
            right = buildShape(sprite, tintIndex, RIGHT, top);
            arch = buildShape(sprite, tintIndex, ARCH, top);
            fullyOpaqueNativeGrass = NativeGrassFaceOcclusion.fullSpriteOpaque(original, sprite);
            opaqueTop = opaque(sprite);
        }

        /**
         * Runs per position before getQuads. It packs the four sides' kinds into 12 bits. A null
         * or snowy state returns the parent's data without CONNECTIONS.
         */
        @Override
        public ModelData getModelData(BlockAndTintGetter level, BlockPos pos, BlockState state, ModelData data) {
            data = super.getModelData(level, pos, state, data);
            if (state == null || isSnowy(state)) {
                return data;
            }
            int packed = 0;
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                packed |= connectionFor(level, state, pos, direction) << shift(direction);
            }
            return data.derive().with(CONNECTIONS, packed).build();
        }

        @Override
        public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random,
                ModelData data, RenderType renderType) {
            List<BakedQuad> base = super.getQuads(state, side, random, data, renderType);
            // Item rendering with a null state, unculled quads with a null side, top and bottom
            // faces, and snowy states all keep only the base quads.
            if (state == null || side == null || side.getAxis() == Direction.Axis.Y || isSnowy(state)) {
                return base;
            }
            // Missing when getModelData did not run for this position or skipped the state. In
            // that case no overlay is drawn.
            Integer packed = data.get(CONNECTIONS);
            if (packed == null) {
                return base;
            }
            // Example: packed 33 on EAST gives (33 >> 3) & 7 = 4, which is ARCH.
            int connection = (packed >> shift(side)) & 0x7;
            List<BakedQuad> overlay = switch (connection) {
                case FULL -> full.get(side);
                case LEFT -> left.get(side);
                case RIGHT -> right.get(side);
                case ARCH -> arch.get(side);
                default -> null;
            };
            if (overlay == null || overlay.isEmpty()) {
                return base;
            }
            // && binds tighter than ||. Replacement happens on FULL when the top sprite is opaque,
            // or when fullyOpaqueNativeGrass holds and coveredFullFace accepts this base and
            // overlay. The flush quads then stand in for the whole side, copied into a new mutable
            // list.
            if (connection == FULL
                    && (opaqueTop
                    || fullyOpaqueNativeGrass
                    && NativeGrassFaceOcclusion.coveredFullFace(base, overlay, side))) {
                return new ArrayList<>(fullFlush.get(side));
            }
            // Base quads come first, so the overlay, set 0.08 pixels further out, is added after
            // the side it covers.
            ArrayList<BakedQuad> combined = new ArrayList<>(base.size() + overlay.size());
            combined.addAll(base);
            combined.addAll(overlay);
            return combined;
        }
    }
}
