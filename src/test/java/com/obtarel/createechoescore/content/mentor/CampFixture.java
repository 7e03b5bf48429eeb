/*
 * Stands in for the other mods the mentor camps need, registering their blocks, items and entity
 * type under those mods' own namespaces when the class is first loaded, and offers helpers that
 * the camp and settlement tests share. A test takes a mentor's kit from the registry and uses it
 * on the ground with useKit, then finds what it made with mentorNear and tentBlocksNear. The zip
 * tent item pitches twelve tent blocks in one column at the clicked spot, and only if all twelve
 * are free. The block three above the floor is the core, which carries a TentBlockEntity.
 */
package com.obtarel.createechoescore.content.mentor;

import com.obtarel.createechoescore.TestMod;
import com.sappyeddie.simplytents.tent.block.TentBlockEntity;

import de.markusbordihn.easynpc.entity.easynpc.EasyNPC;
import de.markusbordihn.easynpc.entity.easynpc.handlers.ActionHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BedItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The pack's other mods as far as the camps need them: a Simply Tents zip tent (a core block with
 * its block entity three above the floor, a door column in front, a roof and a back column),
 * Valhelsia's lime and yellow sleeping bags, and Easy NPC's slim humanoid.
 */
public final class CampFixture {
    /**
     * The tent's open state; the kit tests read it on the door block at z -2 to see that the tent
     * was opened.
     */
    public static final BooleanProperty OPEN = BooleanProperty.create("open");
    /**
     * The field initializers and the static block run in order when CampFixture is first
     * initialized, so a test that touches any member gets every registration.
     */
    public static final Block TENT = register(BuiltInRegistries.BLOCK, "simplytents", "tent", new TentBlock());
    public static final Block TENT_CORE = register(BuiltInRegistries.BLOCK, "simplytents", "tent_core", new TentCore());
    public static final Block LIME_BAG = register(BuiltInRegistries.BLOCK, "valhelsia_structures", "lime_sleeping_bag",
            new BedBlock(BlockBehaviour.Properties.of()));
    public static final Item LIME_BAG_ITEM = register(BuiltInRegistries.ITEM, "valhelsia_structures", "lime_sleeping_bag",
            new BedItem(LIME_BAG, new Item.Properties()));
    /**
     * Using this item pitches a plain tent with no mentor; the tests that set up neighbouring
     * tents use it.
     */
    public static final Item TENT_ITEM = register(BuiltInRegistries.ITEM, "simplytents", "zip_tent", new TentItem());

    static {
        // The yellow bag is registered as a block but kept in no field and given no item.
        register(BuiltInRegistries.BLOCK, "valhelsia_structures", "yellow_sleeping_bag", new BedBlock(BlockBehaviour.Properties.of()));
        // Registered as easy_npc:humanoid_slim only; nothing here registers easy_npc:humanoid, so
        // a preset naming that type has nothing to spawn.
        register(BuiltInRegistries.ENTITY_TYPE, "easy_npc", "humanoid_slim",
                EntityType.Builder.<Npc>of(Npc::new, MobCategory.CREATURE).build("humanoid_slim"));
    }

    private CampFixture() {
    }

    private static <T, V extends T> V register(Registry<T> registry, String namespace, String path, V value) {
        TestMod.modBus();
        // Returns the value with its own type, so the constants above keep their concrete block
        // and item types.
        return Registry.register(registry, ResourceLocation.fromNamespaceAndPath(namespace, path), value);
    }

    public static ItemStack kit(String mentorId) {
        // Looks up elsatec_core:<mentorId>_tent_kit, so "daisy" gives elsatec_core:daisy_tent_kit.
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("elsatec_core", mentorId + "_tent_kit")));
    }

    /**
     * The player uses the kit on the top of the block below floor; the tent stands on floor.
     */
    public static InteractionResult useKit(ServerLevel level, ServerPlayer player, ItemStack kit, BlockPos floor) {
        // The click is on the top of ground, so the clicked face is UP, and the clicked position
        // moved by that face lands back on floor.
        BlockPos ground = floor.below();
        // The hit point is the centre of the ground block's top face, at floor's height.
        return kit.getItem().useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, kit,
                new BlockHitResult(new Vec3(ground.getX() + 0.5, floor.getY(), ground.getZ() + 0.5), Direction.UP, ground, false)));
    }

    public static Mob mentorNear(ServerLevel level, BlockPos pos) {
        // Returns the first mob, in the level's entity order, whose block position is less than 8
        // from pos by Manhattan distance, or null if there is none.
        return level.getAllEntities().stream().filter(Mob.class::isInstance).map(Mob.class::cast)
                .filter(mob -> mob.blockPosition().distManhattan(pos) < 8).findFirst().orElse(null);
    }

    public static long tentBlocksNear(ServerLevel level, BlockPos floor) {
        int count = 0;
        // The box runs 4 blocks each way horizontally and 0 to 4 up from floor, so a whole tent (z
        // -2 to 3, y 0 to 3) fits inside it, while a tent whose floor is 12 blocks off along x
        // lies outside.
        for (BlockPos pos : BlockPos.betweenClosed(floor.offset(-4, 0, -4), floor.offset(4, 4, 4))) {
            // Any block whose registry namespace is simplytents counts, core or plain.
            if (BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()).getNamespace().equals("simplytents")) {
                count++;
            }
        }
        return count;
    }

    private static class TentBlock extends Block {
        TentBlock() {
            super(BlockBehaviour.Properties.of());
            // Tents start closed; the facing is set by whatever places them.
            registerDefaultState(stateDefinition.any().setValue(OPEN, false));
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            builder.add(HorizontalDirectionalBlock.FACING, OPEN);
        }
    }

    /**
     * Only the core carries a block entity, so a test finds the tent's name and owner three above
     * the floor.
     */
    private static final class TentCore extends TentBlock implements EntityBlock {
        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return new TentBlockEntity(pos, state);
        }
    }

    /**
     * Pitches the tent facing north on the block beside the clicked face; fails if any of it is
     * taken.
     */
    private static final class TentItem extends Item {
        TentItem() {
            super(new Item.Properties());
        }

        @Override
        public InteractionResult useOn(UseOnContext context) {
            Level level = context.getLevel();
            // floor is the block beside the clicked face, where the tent stands.
            BlockPos floor = context.getClickedPos().relative(context.getClickedFace());
            List<BlockPos> parts = new ArrayList<>();
            // A front column at z -2 and a back column at z 3, each three high from floor, six
            // blocks in all.
            for (int y = 0; y < 3; y++) {
                parts.add(floor.offset(0, y, -2));
                parts.add(floor.offset(0, y, 3));
            }
            // The roof runs from z -2 to 3 at y 3, six more blocks; the roof block straight above
            // floor becomes the core.
            for (int z = -2; z <= 3; z++) {
                parts.add(floor.offset(0, 3, z));
            }
            // Every position is checked before any is set, so a blocked spot places nothing at
            // all.
            if (parts.stream().anyMatch(pos -> !level.getBlockState(pos).isAir())) {
                return InteractionResult.FAIL;
            }
            for (BlockPos pos : parts) {
                Block block = pos.equals(floor.offset(0, 3, 0)) ? TENT_CORE : TENT;
                level.setBlock(pos, block.defaultBlockState().setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH), 3);
            }
            return InteractionResult.SUCCESS;
        }
    }

    public static final class Npc extends Mob implements EasyNPC<Npc> {
        Npc(EntityType<Npc> type, Level level) {
            super(type, level);
        }

        @Override
        public ActionHandler getEasyNPCActionHandler() {
            // The fake NPC has no action handler; callers get null.
            return null;
        }
    }
}
