package com.obtarel.echoesoptim.u4;

import it.unimi.dsi.fastutil.objects.Reference2IntOpenHashMap;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Set;

import net.minecraft.CrashReport;
import net.minecraft.ReportedException;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import noobanidus.mods.lootr.common.block.LootrBarrelBlock;
import noobanidus.mods.lootr.common.block.LootrBrushableBlock;
import noobanidus.mods.lootr.common.block.LootrDecoratedPotBlock;
import noobanidus.mods.lootr.common.block.entity.LootrBarrelBlockEntity;
import noobanidus.mods.lootr.common.block.entity.LootrBrushableBlockEntity;
import noobanidus.mods.lootr.common.block.entity.LootrChestBlockEntity;
import noobanidus.mods.lootr.common.block.entity.LootrDecoratedPotBlockEntity;
import noobanidus.mods.lootr.common.block.entity.LootrInventoryBlockEntity;
import noobanidus.mods.lootr.common.block.entity.LootrShulkerBlockEntity;
import noobanidus.mods.lootr.common.block.entity.LootrTrappedChestBlockEntity;

/**
 * Client-side ticking of registered Lootr block entities. Only entries near the camera are ticked; dead entries
 * are dropped when reached, and far dead entries are dropped in a periodic sweep.
 */
public final class LootrClientTickers {
    /** Barrel, decorated pot and brushable block entities. */
    private static final Set<Class<?>> PARTICLE_ONLY = Set.of(
            LootrBarrelBlockEntity.class, LootrDecoratedPotBlockEntity.class, LootrBrushableBlockEntity.class);
    /** The block classes matching {@link #PARTICLE_ONLY} — particle-only only when both block and BE agree. */
    private static final Set<Class<?>> PARTICLE_ONLY_BLOCKS = Set.of(
            LootrBarrelBlock.class, LootrDecoratedPotBlock.class, LootrBrushableBlock.class);
    /** Every Lootr block-entity class. */
    private static final Set<Class<?>> ALL_LOOTR = Set.of(
            LootrBarrelBlockEntity.class, LootrDecoratedPotBlockEntity.class, LootrBrushableBlockEntity.class,
            LootrChestBlockEntity.class, LootrTrappedChestBlockEntity.class, LootrInventoryBlockEntity.class,
            LootrShulkerBlockEntity.class);

    /**
     * Parallel arrays, one slot per tracked Lootr BE, with its ticker and cached position. {@link #register}
     * appends; {@link #unregister} and {@link #tick} compact by moving the last slot into the freed one.
     */
    private static ClientLevel level;
    private static BlockEntity[] bes = new BlockEntity[256];
    private static BlockEntityTicker<?>[] tickers = new BlockEntityTicker[256];
    private static int[] xs = new int[256];
    private static int[] ys = new int[256];
    private static int[] zs = new int[256];
    /**
     * Number of live slots. Entries at or past size in bes and tickers are null, so dropped BEs
     * are not kept reachable.
     */
    private static int size;
    /**
     * Only the low 7 bits are read. Overflow cannot break the cycle, because 2^32 is a multiple of
     * 128.
     */
    private static int sweep;
    /** Identity index (a BE instance maps to exactly one slot) for O(1) add/upsert/remove. */
    private static final Reference2IntOpenHashMap<BlockEntity> INDEX = new Reference2IntOpenHashMap<>();

    static { INDEX.defaultReturnValue(-1); }

    // Tri-state driver check: -1 = not yet probed, 0/1 = cached result.
    private static int driver = -1;

    private LootrClientTickers() {}

    /** True if this BE is any Lootr block entity. */
    public static boolean isLootrBlockEntity(BlockEntity be) {
        // Exact class match, so subclasses of these Lootr classes are not recognised.
        return ALL_LOOTR.contains(be.getClass());
    }

    /** True for Lootr barrels, decorated pots and brushable blocks (by BE class AND block class) while the particle driver is present. */
    public static boolean particleOnly(BlockEntity be, BlockState state) {
        // The block class is checked as well, so a Lootr BE that sits on some other block is
        // ticked normally.
        return PARTICLE_ONLY.contains(be.getClass())
                && PARTICLE_ONLY_BLOCKS.contains(state.getBlock().getClass())
                && driverPresent();
    }

    /** True when {@link ClientLevel} declares a method ending in {@code echoes$tickLootrParticles}; probed once by reflection. */
    private static boolean driverPresent() {
        // The result is cached after the first call and never probed again.
        if (driver < 0) {
            driver = 0;
            for (Method m : ClientLevel.class.getDeclaredMethods()) {
                if (m.getName().endsWith("echoes$tickLootrParticles")) {
                    driver = 1;
                    break;
                }
            }
        }
        return driver == 1;
    }

    /** Track this BE with its ticker. Re-registering the same instance replaces its ticker; a new level clears the list first. */
    public static void register(ClientLevel level, BlockEntity be, BlockEntityTicker<?> ticker) {
        // Compared by identity. Entries from an earlier level are discarded before the first entry
        // for the new one is added.
        if (level != LootrClientTickers.level) {
            clear();
            LootrClientTickers.level = level;
        }
        int existing = INDEX.getInt(be);
        // Re-registering keeps the slot and the position cached at first registration; only the
        // ticker changes.
        if (existing >= 0) {
            tickers[existing] = ticker;
            return;
        }
        // Capacity doubles, 256 to 512 to 1024, and never shrinks.
        if (size == bes.length) {
            int n = size * 2;
            bes = Arrays.copyOf(bes, n);
            tickers = Arrays.copyOf(tickers, n);
            xs = Arrays.copyOf(xs, n);
            ys = Arrays.copyOf(ys, n);
            zs = Arrays.copyOf(zs, n);
        }
        BlockPos p = be.getBlockPos();
        bes[size] = be;
        tickers[size] = ticker;
        xs[size] = p.getX();
        ys[size] = p.getY();
        zs[size] = p.getZ();
        INDEX.put(be, size++);
    }

    /** Stop tracking a BE. Free when the hot loop is empty. */
    public static void unregister(BlockEntity be) {
        // Skips the map lookup while nothing is tracked.
        if (size == 0) return;
        // Returns -1, the default return value, for an untracked BE, so unknown BEs are ignored.
        int idx = INDEX.removeInt(be);
        if (idx >= 0) removeAt(idx, false);
    }

    private static void removeAt(int idx, boolean unindex) {
        // unregister has already removed the key and passes false; tick passes true.
        if (unindex) INDEX.removeInt(bes[idx]);
        int last = --size;
        if (idx != last) {
            bes[idx] = bes[last];
            tickers[idx] = tickers[last];
            xs[idx] = xs[last];
            ys[idx] = ys[last];
            zs[idx] = zs[last];
            // The moved BE's index entry must follow it to its new slot. Otherwise a later removal
            // would clear the wrong slot.
            INDEX.put(bes[idx], idx);
        }
        // Clears the vacated tail slot so neither the removed BE nor a duplicate reference to the
        // moved one lingers.
        bes[last] = null;
        tickers[last] = null;
    }

    /** Reset the hot loop and forget the level. */
    public static void clear() {
        // Only the used prefix is nulled; capacity is kept for reuse.
        Arrays.fill(bes, 0, size, null);
        Arrays.fill(tickers, 0, size, null);
        size = 0;
        INDEX.clear();
        level = null;
    }

    /** True if the BE was removed, has no level, or belongs to another level. */
    private static boolean unloadedChunk(BlockEntity be, ClientLevel level) {
        return be.isRemoved() || !be.hasLevel() || be.getLevel() != level;
    }

    /** Tick every tracked BE near the camera that is inside the world border and valid for its current block state. */
    public static void tick(ClientLevel level) {
        if (size == 0) return;
        // A tick for any other level discards everything without ticking. The next register sets
        // the new level.
        if (level != LootrClientTickers.level) { // level changed
            clear();
            return;
        }
        // skip while the tick rate is frozen
        if (!level.tickRateManager().runsNormally()) return;
        Vec3 cam = LootrParticleRange.camera();
        // every 128 ticks, also drop dead entries that are far from the camera
        boolean sweepTick = (++sweep & 127) == 0;
        for (int i = 0; i < size; i++) {
            BlockEntity be = bes[i];
            // Uses the cached coordinates, so the distance test avoids reading the BE's position.
            if (!LootrParticleRange.near(level, cam, xs[i], ys[i], zs[i])) {
                // removeAt moves the last entry into slot i, so i-- makes the loop visit that
                // entry next.
                if (sweepTick && unloadedChunk(be, level)) { removeAt(i, true); i--; }
                continue;
            }
            if (unloadedChunk(be, level)) {
                removeAt(i, true);
                i--;
                continue;
            }
            BlockPos pos = be.getBlockPos();
            // Out-of-border or mismatched-state entries are skipped this tick but stay tracked.
            if (!level.getWorldBorder().isWithinBounds(pos)) continue;
            BlockState state = level.getBlockState(pos);
            if (!be.getType().isValid(state)) continue;
            try {
                @SuppressWarnings({"unchecked", "rawtypes"})
                BlockEntityTicker<BlockEntity> bt = (BlockEntityTicker) tickers[i];
                bt.tick(level, pos, state, be);
            } catch (Throwable throwable) {
                // Any failure from a ticker ends the tick by throwing a crash report that carries
                // the BE's details.
                CrashReport crashreport = CrashReport.forThrowable(throwable, "Ticking block entity");
                be.fillCrashReportCategory(crashreport.addCategory("Block entity being ticked"));
                throw new ReportedException(crashreport);
            }
        }
    }
}
