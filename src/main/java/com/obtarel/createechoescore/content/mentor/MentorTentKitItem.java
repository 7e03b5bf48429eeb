/*
 * Turns one kit item into a staffed camp on the server: it places a tent from another mod,
 * restyles it, puts a bed inside, opens the door and spawns the profile's mentor, and removes the
 * tent and bed again if a later step fails. useOn drives every step. findTentPlacement is called
 * once before placement and once after, sharing one set of known tent positions, so the second
 * call can only return a new tent. The resulting TentPlacement, a core position and facing, is the
 * shared state: rotate turns fixed local offsets into world positions for styling, the bed, the
 * entrance and the door.
 */
package com.obtarel.createechoescore.content.mentor;

import com.obtarel.createechoescore.content.daisy.DaisySettlementHandler;
import com.sappyeddie.simplytents.tent.block.TentBlockEntity;

import java.util.Collection;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

public class MentorTentKitItem extends Item {
    /**
     * The item registry falls back to air for an unregistered id, so a tentItem whose mod is
     * absent resolves to this key.
     */
    private static final ResourceLocation AIR_ITEM = ResourceLocation.fromNamespaceAndPath("minecraft", "air");
    /**
     * Used only as the horizontal reach of findTentPlacement, not by stylePlacedTent, whose box is
     * fixed.
     */
    private static final int TENT_STYLE_RADIUS = 8;
    public static final int CONNECTED_TENT_BLOCK_LIMIT = 512;

    private final MentorTentProfile profile;

    public MentorTentKitItem(MentorTentProfile profile, Properties properties) {
        super(properties);
        this.profile = profile;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // On the client nothing happens and SUCCESS is returned; only a server level with a server
        // player goes further.
        if (!(context.getLevel() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        if (!(context.getPlayer() instanceof ServerPlayer player)) return InteractionResult.SUCCESS;

        Item tentItem = BuiltInRegistries.ITEM.get(profile.tentItem());
        if (BuiltInRegistries.ITEM.getKey(tentItem).equals(AIR_ITEM)) {
            player.displayClientMessage(Component.translatable("message.elsatec_core.mentor_tent.missing_tent"), true);
            return InteractionResult.FAIL;
        }

        // The spot is the cell beside the clicked block on the clicked face; it is the centre for
        // the mentor check and for both tent searches.
        BlockPos attemptedPos = context.getClickedPos().relative(context.getClickedFace());
        if (DaisySettlementHandler.hasNearbyMentor(profile, level, attemptedPos, 16.0)) {
            player.displayClientMessage(
                    Component.translatable("message.elsatec_core.mentor_tent.already_present", profile.displayName()),
                    true);
            return InteractionResult.FAIL;
        }

        // Tent block entities already standing around the spot are noted first, so the search
        // after placement passes over them.
        Set<BlockPos> knownTents = new HashSet<>();
        // The returned Optional is ignored; this call is made only to fill knownTents.
        findTentPlacement(level, attemptedPos, knownTents);
        ItemStack tentStack = createTentStack(tentItem);
        // A fresh stack carrying the profile colour is handed to the tent item's own placement, so
        // the kit stack itself is never passed to it; the hit result repeats the player's original
        // click.
        InteractionResult placeResult = tentItem.useOn(new UseOnContext(level, player, context.getHand(), tentStack,
                new BlockHitResult(context.getClickLocation(), context.getClickedFace(), context.getClickedPos(),
                        context.isInside())));
        // Any other result, such as SUCCESS or CONSUME, counts as a placed tent.
        if (placeResult == InteractionResult.FAIL || placeResult == InteractionResult.PASS) {
            player.displayClientMessage(Component.translatable("message.elsatec_core.mentor_tent.blocked"), true);
            return InteractionResult.FAIL;
        }

        // The placed tent is located afterwards by scanning for the nearest new tent block
        // entity, since useOn does not return its position.
        Optional<TentPlacement> placementOpt = findTentPlacement(level, attemptedPos, knownTents);
        if (placementOpt.isEmpty()) {
            player.displayClientMessage(Component.translatable("message.elsatec_core.mentor_tent.blocked"), true);
            return InteractionResult.FAIL;
        }
        TentPlacement placement = placementOpt.get();
        stylePlacedTent(level, placement, player);

        // Bed placement must succeed before the door is opened or the mentor spawned.
        BlockPos camp = placeCampBed(level, placement).orElse(null);
        if (camp == null) {
            // camp is null here, so clearCampBed returns at once and only the tent blocks around
            // the core are cleared.
            rollbackCampPlacement(level, placement, camp);
            player.displayClientMessage(Component.translatable("message.elsatec_core.mentor_tent.blocked"), true);
            return InteractionResult.FAIL;
        }
        BlockPos entrance = findEntrancePos(placement);
        BlockPos marker = placement.corePos();
        openTentDoor(level, placement);
        // The mentor gets three positions: the tent core as marker, the cell at the door's foot as
        // entrance, and the bed's foot as camp.
        boolean spawned = DaisySettlementHandler.spawnMentorAtCamp(profile, level, marker, entrance, camp, player);
        if (!spawned) {
            rollbackCampPlacement(level, placement, camp);
            player.displayClientMessage(
                    Component.translatable("message.elsatec_core.mentor_tent.spawn_failed", profile.displayName()),
                    true);
            return InteractionResult.FAIL;
        }
        // The kit is used up only after every step has succeeded, and never in creative mode.
        if (!player.isCreative()) {
            context.getItemInHand().shrink(1);
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Passes the profile colour to the tent item as custom data under the key TentColor.
     */
    private ItemStack createTentStack(Item tentItem) {
        ItemStack stack = new ItemStack(tentItem);
        CompoundTag tag = new CompoundTag();
        tag.putInt("TentColor", profile.tentColor());
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return stack;
    }

    /**
     * Walks a local box of x -3..3, y -4..2, z -4..5 around the core, 7 x 7 x 10 = 490 cells
     * turned by the tent's facing; each cell that holds a simplytents block with a TentBlockEntity
     * and passes canStyleTent gets the profile colour, the player as owner and the profile's tent
     * name.
     */
    private void stylePlacedTent(ServerLevel level, TentPlacement placement, ServerPlayer player) {
        for (int x = -3; x <= 3; x++) {
            for (int y = -4; y <= 2; y++) {
                for (int z = -4; z <= 5; z++) {
                    BlockPos pos = rotate(placement.corePos(), new BlockPos(x, y, z), placement.facing());
                    if (!isSimplyTentState(level.getBlockState(pos))) continue;
                    if (!(level.getBlockEntity(pos) instanceof TentBlockEntity tent)) continue;
                    if (!canStyleTent(tent, player.getUUID())) continue;
                    tent.setColor(profile.tentColor());
                    tent.setOwnerUUID(player.getUUID());
                    tent.setCustomName(Component.literal(profile.tentName()));
                }
            }
        }
    }

    /**
     * A tent block whose name differs from the profile's tentName, or whose owner is another
     * player, is left as it is; unnamed and unowned blocks pass, and so do blocks already styled
     * for this player and profile.
     */
    private boolean canStyleTent(TentBlockEntity tent, UUID playerId) {
        Component customName = tent.getCustomName();
        if (customName != null && !profile.tentName().equals(customName.getString())) return false;
        UUID ownerId = tent.getOwnerUUID();
        return ownerId == null || ownerId.equals(playerId);
    }

    private static Optional<TentPlacement> findTentPlacement(ServerLevel level, BlockPos center, Set<BlockPos> known) {
        TentPlacement best = null;
        double bestDistance = Double.MAX_VALUE;
        // Scans a 17 x 8 x 17 box, y from -2 to +5 around the centre, and keeps the closest tent
        // block entity not yet in known, adding each one it finds to known; on ties the first one
        // found wins.
        for (BlockPos cursor : BlockPos.betweenClosed(center.offset(-TENT_STYLE_RADIUS, -2, -TENT_STYLE_RADIUS),
                center.offset(TENT_STYLE_RADIUS, 5, TENT_STYLE_RADIUS))) {
            BlockPos pos = cursor.immutable();
            // known.add is false for a position recorded earlier, which skips it; the add also
            // records every tent met in this call, so a later call passes over them too.
            if (!(level.getBlockEntity(pos) instanceof TentBlockEntity) || !known.add(pos)) continue;
            double distance = pos.distSqr(center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = new TentPlacement(pos, getTentFacing(level.getBlockState(pos)));
            }
        }
        return Optional.ofNullable(best);
    }

    /**
     * The facing property is found by its name instead of a fixed property object, so any block
     * with a Direction-valued property called facing works; without one NORTH is returned, which
     * rotate treats as no turn.
     */
    private static Direction getTentFacing(BlockState state) {
        for (Property<?> property : state.getProperties()) {
            if (!"facing".equals(property.getName())) continue;
            if (state.getValue(property) instanceof Direction direction) return direction;
        }
        return Direction.NORTH;
    }

    /**
     * Tries nine foot cells three below the core in order: the middle row z 1 first (centre, then
     * x -1, then x 1), then row z 0, then row z 2; each head lies one step opposite the facing.
     * Facing NORTH, the first foot is core + (0, -3, 1) and its head core + (0, -3, 2). The first
     * pair with both cells free becomes the bed, and its foot is returned.
     */
    private Optional<BlockPos> placeCampBed(ServerLevel level, TentPlacement placement) {
        Direction facing = placement.facing();
        Direction walkEdge = facing.getOpposite();
        BlockPos[] bedCandidates = {
                rotate(placement.corePos(), new BlockPos(0, -3, 1), facing),
                rotate(placement.corePos(), new BlockPos(-1, -3, 1), facing),
                rotate(placement.corePos(), new BlockPos(1, -3, 1), facing),
                rotate(placement.corePos(), new BlockPos(0, -3, 0), facing),
                rotate(placement.corePos(), new BlockPos(-1, -3, 0), facing),
                rotate(placement.corePos(), new BlockPos(1, -3, 0), facing),
                rotate(placement.corePos(), new BlockPos(0, -3, 2), facing),
                rotate(placement.corePos(), new BlockPos(-1, -3, 2), facing),
                rotate(placement.corePos(), new BlockPos(1, -3, 2), facing)
        };
        for (BlockPos foot : bedCandidates) {
            BlockPos head = foot.relative(walkEdge);
            if (!canPlaceBedPart(level, foot) || !canPlaceBedPart(level, head)) continue;
            BlockState footState = profile.bedBlock().get().defaultBlockState()
                    .setValue(HorizontalDirectionalBlock.FACING, walkEdge)
                    .setValue(BedBlock.PART, BedPart.FOOT);
            BlockState headState = profile.bedBlock().get().defaultBlockState()
                    .setValue(HorizontalDirectionalBlock.FACING, walkEdge)
                    .setValue(BedBlock.PART, BedPart.HEAD);
            // UPDATE_CLIENTS does not notify neighbours, so that is done only once both halves
            // stand.
            boolean footPlaced = level.setBlock(foot, footState, Block.UPDATE_CLIENTS);
            boolean headPlaced = level.setBlock(head, headState, Block.UPDATE_CLIENTS);
            // Both halves are checked to still be beds before their neighbours are updated.
            if (footPlaced && headPlaced && isBedPart(level, foot) && isBedPart(level, head)) {
                level.updateNeighborsAt(foot, footState.getBlock());
                level.updateNeighborsAt(head, headState.getBlock());
                return Optional.of(foot.immutable());
            }
            // After a partial or failed attempt both cells are cleared; clearCampBed removes only
            // beds, so a block that was never replaced stays.
            clearCampBed(level, foot);
            clearCampBed(level, head);
        }
        return Optional.empty();
    }

    private void rollbackCampPlacement(ServerLevel level, TentPlacement placement, BlockPos camp) {
        clearCampBed(level, camp);
        DaisySettlementHandler.clearSimplyTentsAround(level, placement.corePos());
    }

    /**
     * Works from either half: a bed's FACING points from foot to head, so a FOOT facing SOUTH at z
     * 5 has its head at z 6, and a HEAD is followed back the other way. The partner is removed
     * only if it is still a bed.
     */
    private static void clearCampBed(ServerLevel level, BlockPos foot) {
        if (foot == null) return;
        BlockState state = level.getBlockState(foot);
        if (!(state.getBlock() instanceof BedBlock)) return;
        Direction facing = state.getValue(HorizontalDirectionalBlock.FACING);
        BlockPos head = state.getValue(BedBlock.PART) == BedPart.FOOT ? foot.relative(facing)
                : foot.relative(facing.getOpposite());
        level.removeBlock(foot, false);
        if (level.getBlockState(head).getBlock() instanceof BedBlock) {
            level.removeBlock(head, false);
        }
    }

    private static boolean isBedPart(ServerLevel level, BlockPos pos) {
        return level.getBlockState(pos).getBlock() instanceof BedBlock;
    }

    /**
     * Same cell as the lowest of the three door cells opened by openTentDoor, on the bed's level.
     */
    private static BlockPos findEntrancePos(TentPlacement placement) {
        return rotate(placement.corePos(), new BlockPos(0, -3, -2), placement.facing());
    }

    /**
     * Opens the core block and a column of three cells at local x 0, z -2, from y -3 up to y -1.
     */
    private static void openTentDoor(ServerLevel level, TentPlacement placement) {
        setOpenProperty(level, placement.corePos());
        for (BlockPos offset : new BlockPos[] {new BlockPos(0, -3, -2),
                new BlockPos(0, -2, -2), new BlockPos(0, -1, -2)}) {
            setOpenProperty(level, rotate(placement.corePos(), offset, placement.facing()));
        }
    }

    /**
     * Only simplytents blocks change, and only the first boolean property named open; UPDATE_ALL
     * notifies neighbours as well as clients.
     */
    private static void setOpenProperty(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!isSimplyTentState(state)) return;
        for (Property<?> property : state.getProperties()) {
            if (!(property instanceof BooleanProperty booleanProperty)) continue;
            if (!"open".equals(property.getName())) continue;
            level.setBlock(pos, state.setValue(booleanProperty, true), Block.UPDATE_ALL);
            return;
        }
    }

    private static boolean isSimplyTentState(BlockState state) {
        ResourceLocation key = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        return key != null && "simplytents".equals(key.getNamespace());
    }

    /**
     * Air or a replaceable block, such as tall grass, may be overwritten by a bed half.
     */
    private static boolean canPlaceBedPart(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.isAir() || state.canBeReplaced();
    }

    /**
     * Local offsets are written for a tent facing NORTH; other facings turn them about the
     * vertical axis. Local (1, -3, 2) becomes (-1, -3, -2) for SOUTH, (-2, -3, 1) for EAST and (2,
     * -3, -1) for WEST; UP, DOWN and NORTH leave it unchanged.
     */
    private static BlockPos rotate(BlockPos origin, BlockPos local, Direction facing) {
        int x = local.getX();
        int y = local.getY();
        int z = local.getZ();
        return switch (facing) {
            case SOUTH -> origin.offset(-x, y, -z);
            case EAST -> origin.offset(-z, y, x);
            case WEST -> origin.offset(z, y, -x);
            default -> origin.offset(x, y, z);
        };
    }

    /**
     * corePos is the tent block entity nearest the target spot; facing is read from that block's
     * state.
     */
    private record TentPlacement(BlockPos corePos, Direction facing) {
    }
}
