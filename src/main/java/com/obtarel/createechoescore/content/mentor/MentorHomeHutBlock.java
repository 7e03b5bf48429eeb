/*
 * A hut block that takes its hut name and building entry from a MentorTentProfile. Whether placed
 * with the build tool or in the ordinary way, it queues a mentor settlement for that profile on
 * the server. Instances are built only through create, which puts the profile in a thread-local
 * for the duration of the constructor. Lookups the superclass constructor makes before the profile
 * field is set still resolve through it. Each block creates a MentorHomeHutBlockEntity.
 */
package com.obtarel.createechoescore.content.mentor;

import com.obtarel.createechoescore.content.daisy.DaisySettlementHandler;
import com.ldtteam.structurize.api.RotationMirror;
import com.minecolonies.api.blocks.AbstractBlockHut;
import com.minecolonies.api.colony.buildings.registry.BuildingEntry;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class MentorHomeHutBlock extends AbstractBlockHut<MentorHomeHutBlock> {

    /**
     * This holds a profile only while create runs on the current thread.
     */
    private static final ThreadLocal<MentorTentProfile> CONSTRUCTING_PROFILE = new ThreadLocal<>();

    private final MentorTentProfile profile;

    public static MentorHomeHutBlock create(final MentorTentProfile profile) {
        // The profile is set before the constructor runs and removed in finally even if
        // construction throws, so later calls on this thread never see a stale profile.
        CONSTRUCTING_PROFILE.set(profile);
        try {
            return new MentorHomeHutBlock(profile);
        } finally {
            CONSTRUCTING_PROFILE.remove();
        }
    }

    private MentorHomeHutBlock(final MentorTentProfile profile) {
        super(BlockBehaviour.Properties.of()
            .strength(10.0f, Float.POSITIVE_INFINITY)
            .noOcclusion());
        this.profile = profile;
    }

    /**
     * Returns the field directly, which is still null while the superclass constructor runs;
     * activeProfile covers that window.
     */
    public MentorTentProfile profile() {
        return profile;
    }

    @Override
    public String getHutName() {
        return activeProfile().hutBlockId();
    }

    @Override
    public BuildingEntry getBuildingEntry() {
        // The profile's supplier is resolved on each call rather than stored.
        return activeProfile().buildingEntry().get();
    }

    @Override
    public BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
        return new MentorHomeHutBlockEntity(pos, state);
    }

    @Override
    public void onBlockPlacedByBuildTool(final Level world,
                                         final BlockPos pos,
                                         final BlockState state,
                                         final LivingEntity player,
                                         final ItemStack stack,
                                         final RotationMirror mirror,
                                         final String style,
                                         final String hutName) {
        super.onBlockPlacedByBuildTool(world, pos, state, player, stack, mirror, style, hutName);
        queueSettlement(world, pos, player);
    }

    @Override
    public void setPlacedBy(final Level level,
                            final BlockPos pos,
                            final BlockState state,
                            final LivingEntity placer,
                            final ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        queueSettlement(level, pos, placer);
    }

    private void queueSettlement(final Level level, final BlockPos pos, final LivingEntity placer) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        // A placer that is not a server player, including a null one, becomes null. The settlement
        // is queued under this block's own profile.
        final ServerPlayer serverPlayer = placer instanceof ServerPlayer sp ? sp : null;
        DaisySettlementHandler.queueMentorSettlementAt(profile, serverLevel, pos, serverPlayer);
    }

    /**
     * The super constructor may query the hut name or building entry before the
     * profile field is assigned, so fall back to the profile being constructed.
     */
    private MentorTentProfile activeProfile() {
        MentorTentProfile active = profile;
        if (active == null) {
            active = CONSTRUCTING_PROFILE.get();
        }
        // Outside create and before the field is assigned, there is no profile at all, so this
        // throws instead of returning a null name or entry.
        if (active == null) {
            throw new IllegalStateException("Mentor hut profile was requested before construction context was available");
        }
        return active;
    }
}
