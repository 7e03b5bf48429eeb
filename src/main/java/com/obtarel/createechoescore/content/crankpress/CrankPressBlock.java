package com.obtarel.createechoescore.content.crankpress;

import com.obtarel.createechoescore.registry.CreateEchoesContent;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.steampn.createhorsepower.blocks.horse_crank.HorseCrankTileEntity;

/**
 * Press block driven by a horse crank standing on top of it. ACTIVE and PRESS_LEVEL are written
 * by the block entity's tick; the renderer reads ACTIVE.
 */
public class CrankPressBlock extends Block implements EntityBlock {
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");
    // 0 while idle, then 1, 2, 3, 2 while pressing.
    public static final IntegerProperty PRESS_LEVEL = IntegerProperty.create("press_level", 0, 3);

    public CrankPressBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(ACTIVE, false).setValue(PRESS_LEVEL, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE, PRESS_LEVEL);
    }

    /**
     * True only for the Create Horse Power crank, the class HorseCrankTileEntityMixin lets sit on
     * the press, while it turns.
     */
    public static boolean hasRunningHorseCrankAbove(Level level, BlockPos pos) {
        return level.getBlockEntity(pos.above()) instanceof HorseCrankTileEntity crank && crank.getSpeed() != 0;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CrankPressBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Pressing is server state; the client only sees the block state and menu data.
        if (level.isClientSide() || type != CreateEchoesContent.CRANK_PRESS_BLOCK_ENTITY.get()) {
            return null;
        }
        return (BlockEntityTicker<T>) (BlockEntityTicker<CrankPressBlockEntity>) CrankPressBlockEntity::tick;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The position goes into the buffer that the menu type's factory receives on the client.
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof CrankPressBlockEntity press) {
            serverPlayer.openMenu(press, pos);
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A state change of the press itself (ACTIVE, PRESS_LEVEL) keeps its contents.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof CrankPressBlockEntity press) {
            Containers.dropContents(level, pos, press);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
