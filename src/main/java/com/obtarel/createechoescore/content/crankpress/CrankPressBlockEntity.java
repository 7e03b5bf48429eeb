/*
 * Runs a two-slot press that turns two iron ingots into one iron plate, looked up in the item
 * registry, and it advances only while CrankPressBlock.hasRunningHorseCrankAbove reports true. The
 * static tick passes to serverTick, which checks canProcess, adds one progress per cranked tick up
 * to MAX_PROGRESS, crafts, and copies the running flag and a press phase into the block state.
 * progress and running reach the open menu through dataAccess, together with a status code worked
 * out from the slots. They are saved and loaded with the items in NBT.
 */
package com.obtarel.createechoescore.content.crankpress;

import com.obtarel.createechoescore.registry.CreateEchoesContent;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class CrankPressBlockEntity extends BlockEntity implements Container, MenuProvider {
    public static final int INPUT_SLOT = 0;
    public static final int OUTPUT_SLOT = 1;
    public static final int SLOT_COUNT = 2;

    /**
     * Indices into dataAccess; DATA_COUNT must cover every case handled in its switch.
     */
    public static final int DATA_PROGRESS = 0;
    public static final int DATA_MAX_PROGRESS = 1;
    public static final int DATA_RUNNING = 2;
    public static final int DATA_STATUS = 3;
    public static final int DATA_COUNT = 4;

    /**
     * Values of DATA_STATUS. getStatus checks them in order: missing ingots, then blocked output,
     * then running or waiting for the crank.
     */
    public static final int STATUS_NEEDS_MATERIAL = 0;
    public static final int STATUS_OUTPUT_BLOCKED = 1;
    public static final int STATUS_NEEDS_CRANK = 2;
    public static final int STATUS_RUNNING = 3;

    /**
     * At one step per cranked tick, a plate takes 80 ticks, and pressLevelFor repeats its four
     * phases every 20.
     */
    public static final int MAX_PROGRESS = 80;

    private static final int IRON_PER_PLATE = 2;
    private static final ResourceLocation IRON_PLATE_ID = ResourceLocation.fromNamespaceAndPath("ytech", "iron_plate");

    private final NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
    private int progress;
    private boolean running;

    /**
     * Menu-facing view. Max progress and status are computed on each get. set accepts only
     * progress and running, writes them raw without setProgress clamping, and ignores the derived
     * indices.
     */
    private final ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case DATA_PROGRESS -> progress;
                case DATA_MAX_PROGRESS -> MAX_PROGRESS;
                case DATA_RUNNING -> running ? 1 : 0;
                case DATA_STATUS -> getStatus();
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            if (index == DATA_PROGRESS) progress = value;
            else if (index == DATA_RUNNING) running = value != 0;
        }

        @Override
        public int getCount() {
            return DATA_COUNT;
        }
    };

    public CrankPressBlockEntity(BlockPos pos, BlockState state) {
        super(CreateEchoesContent.CRANK_PRESS_BLOCK_ENTITY.get(), pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, CrankPressBlockEntity press) {
        press.serverTick(level, pos, state);
    }

    private void serverTick(Level level, BlockPos pos, BlockState state) {
        boolean hasWork = canProcess();
        // The crank is looked up only when there is work to do.
        boolean cranked = hasWork && CrankPressBlock.hasRunningHorseCrankAbove(level, pos);

        // Without work, progress resets to 0 instead of pausing, and the block shows inactive with
        // press level 0.
        if (!hasWork) {
            setProgress(0);
            setRunning(false);
            updateBlockState(level, pos, state, false, 0);
            return;
        }

        if (cranked) {
            setProgress(progress + 1);
            setRunning(true);
            // setProgress clamps at 80, so this fires when progress reaches exactly MAX_PROGRESS.
            // For example, 79 becomes 80, a plate is crafted, and progress restarts at 0.
            if (progress >= MAX_PROGRESS) {
                craftPlate();
                setProgress(0);
            }
        } else {
            // Without a crank, progress is kept, so the press resumes where it stopped.
            setRunning(false);
        }

        updateBlockState(level, pos, state, running, running ? pressLevelFor(progress) : 0);
    }

    private boolean canProcess() {
        ItemStack input = items.get(INPUT_SLOT);
        if (!input.is(Items.IRON_INGOT) || input.getCount() < IRON_PER_PLATE) return false;

        ItemStack output = items.get(OUTPUT_SLOT);
        Item plate = getIronPlateItem();
        // && binds tighter than ||: the output is either empty, or holds plates with room for one
        // more.
        return output.isEmpty() || output.is(plate) && output.getCount() < output.getMaxStackSize();
    }

    private int getStatus() {
        ItemStack input = items.get(INPUT_SLOT);
        if (!input.is(Items.IRON_INGOT) || input.getCount() < IRON_PER_PLATE) return STATUS_NEEDS_MATERIAL;

        ItemStack output = items.get(OUTPUT_SLOT);
        Item plate = getIronPlateItem();
        // Output counts as blocked when it holds anything but plates, or a full plate stack.
        if (!output.isEmpty() && (!output.is(plate) || output.getCount() >= output.getMaxStackSize())) {
            return STATUS_OUTPUT_BLOCKED;
        }

        // Once material and output are fine, the status follows the running flag that serverTick
        // last set.
        return running ? STATUS_RUNNING : STATUS_NEEDS_CRANK;
    }

    private void craftPlate() {
        ItemStack input = items.get(INPUT_SLOT);
        input.shrink(IRON_PER_PLATE);
        // Two ingots are taken; a stack emptied by this is replaced with ItemStack.EMPTY.
        if (input.isEmpty()) items.set(INPUT_SLOT, ItemStack.EMPTY);

        ItemStack output = items.get(OUTPUT_SLOT);
        Item plate = getIronPlateItem();
        // canProcess has already ensured that a non-empty output holds plates with room, so
        // growing by one is enough.
        if (output.isEmpty()) items.set(OUTPUT_SLOT, new ItemStack(plate, 1));
        else output.grow(1);

        setChanged();
    }

    private static Item getIronPlateItem() {
        return BuiltInRegistries.ITEM.get(IRON_PLATE_ID);
    }

    private void setProgress(int value) {
        // Clamps to 0..MAX_PROGRESS and marks the block entity changed only on a real change, so
        // an idle press does not mark it every tick.
        int clamped = Math.max(0, Math.min(value, MAX_PROGRESS));
        if (progress != clamped) {
            progress = clamped;
            setChanged();
        }
    }

    private void setRunning(boolean value) {
        if (running != value) {
            running = value;
            setChanged();
        }
    }

    private static int pressLevelFor(int progress) {
        // Progress 0–4 gives level 1, 5–9 gives 2, 10–14 gives 3 and 15–19 gives 2, and this
        // repeats from 20, so the level runs 1, 2, 3, 2.
        int phase = (progress / 5) % 4;
        return phase == 3 ? 2 : phase + 1;
    }

    private static void updateBlockState(Level level, BlockPos pos, BlockState state, boolean active, int pressLevel) {
        BlockState updated = state
                .setValue(CrankPressBlock.ACTIVE, active)
                .setValue(CrankPressBlock.PRESS_LEVEL, pressLevel);
        // The identity check skips setBlock when neither property changed.
        if (updated != state) level.setBlock(pos, updated, Block.UPDATE_ALL);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.elsatec_core.crank_press");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new CrankPressMenu(containerId, inventory, this, dataAccess);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Slots are emptied first, so a slot absent from the tag ends up empty instead of keeping
        // an earlier stack.
        clearItemsWithoutMarkingChanged();
        ContainerHelper.loadAllItems(tag, items, registries);
        progress = tag.getInt("Progress");
        running = tag.getBoolean("Running");
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items, registries);
        tag.putInt("Progress", progress);
        tag.putBoolean("Running", running);
    }

    @Override
    public int getContainerSize() {
        return SLOT_COUNT;
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) return false;
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack removed = ContainerHelper.removeItem(items, slot, amount);
        // The block entity is marked changed only when something was actually taken.
        if (!removed.isEmpty()) setChanged();
        return removed;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        // Unlike removeItem, this takes the whole stack without calling setChanged.
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        // The stack is stored before trimming; the same object is stored, so the trim still
        // applies to the slot's contents.
        if (stack.getCount() > getMaxStackSize(stack)) stack.setCount(getMaxStackSize(stack));
        // When the new input cannot be processed, progress is zeroed directly, bypassing
        // setProgress.
        if (slot == INPUT_SLOT && !canProcess()) progress = 0;
        setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(this, player);
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Only iron ingots pass, and only into the input; this check refuses every stack for the
        // output slot.
        return slot == INPUT_SLOT && stack.is(Items.IRON_INGOT);
    }

    @Override
    public void clearContent() {
        clearItemsWithoutMarkingChanged();
        setChanged();
    }

    /**
     * Empties every slot without marking the block entity changed; loadAdditional uses it as it
     * is, and clearContent calls setChanged afterwards.
     */
    private void clearItemsWithoutMarkingChanged() {
        for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.EMPTY);
    }
}
