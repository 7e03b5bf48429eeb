package com.obtarel.echoesoptim.rendu;

import com.obtarel.echoesoptim.EchoesOptim;

import einstein.subtle_effects.ticking.tickers.geyser.GeyserType;

import it.unimi.dsi.fastutil.objects.ReferenceOpenHashSet;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;

import net.minecraft.Util;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Pre-filtre : un bloc ne peut lancer un geyser que s'il figure dans les blocs configures de Subtle Effects.
 * La config est relue par reflexion au plus une fois par seconde.
 */
public final class GeyserBlockFilter {

    private static final GeyserType[] TYPES = GeyserType.values();

    private static ReferenceOpenHashSet<Block> blocks;
    private static long readAt;
    /** Apres un echec de lecture, le filtre laisse tout passer. */
    private static boolean broken;

    private GeyserBlockFilter() {
    }

    public static boolean mayStartGeyser(BlockState state) {
        if (broken) return true;
        long now = Util.getMillis();
        // The set is reread when missing or older than 1000 ms, so config changes show up within
        // about a second.
        if (blocks == null || now - readAt > 1000L) {
            try {
                // The field is found by name and its holder's get() is called reflectively;
                // entries that are not a Block are ignored.
                Field field = GeyserType.class.getField("spawnableBlocks");
                Method get = field.getType().getMethod("get");
                ReferenceOpenHashSet<Block> read = new ReferenceOpenHashSet<>();
                for (GeyserType type : TYPES) {
                    for (Object spawnable : (Collection<?>) get.invoke(field.get(type))) {
                        if (spawnable instanceof Block block) read.add(block);
                    }
                }
                // A fresh set is built and swapped in whole, so the check never sees a partly
                // filled one.
                blocks = read;
                readAt = now;
            } catch (ReflectiveOperationException | RuntimeException e) {
                // broken is never reset, so after one failure every call returns true with no
                // retry.
                broken = true;
                EchoesOptim.LOG.warn("Subtle Effects geyser config unreadable, MixinGeyserManager stays inactive", e);
                return true;
            }
        }
        // A state matches if its own block or the legacy block of its fluid state is listed.
        return blocks.contains(state.getBlock()) || blocks.contains(state.getFluidState().createLegacyBlock().getBlock());
    }
}
