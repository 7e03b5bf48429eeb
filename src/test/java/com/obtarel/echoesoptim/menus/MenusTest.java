/*
 * Checks three memo caches through their static entry points, with each test driving shared static
 * state in a fixed order. EmfNbtTickMemo hands out one map per query for the current gui tick and
 * client level, and gives nothing when there is no level or when called from another thread.
 * FancyMenuIdCache runs the resolver on every call until it is hooked; after that it keeps the
 * first answer for each key until invalidate. EquipMemo matches only the same entity on the same
 * tick, less than 50 ms later.
 */
package com.obtarel.echoesoptim.menus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/**
 * The menu caches as their patches use them: FancyMenu's identifier look-ups, EMF's per-tick NBT
 * memo and the curio equip memo.
 */
class MenusTest {
    @Test
    void emfNbtMemoLastsOneGuiTickOnOneLevel() throws Exception {
        Minecraft client = Minecraft.getInstance();
        // The shared Minecraft instance keeps whatever an earlier test left, so the level is
        // cleared first; a null level must yield no memo.
        client.level = null;
        assertNull(EmfNbtTickMemo.forQuery("uuid", "nbt"), "no level");
        client.level = new ClientLevel();
        // The same query key returns the same map until the tick or the level changes, while a
        // different nbt string gets a map of its own.
        Map<Object, Boolean> memo = EmfNbtTickMemo.forQuery("uuid", "nbt");
        Object entity = new Object();
        memo.put(entity, true);
        assertSame(memo, EmfNbtTickMemo.forQuery("uuid", "nbt"));
        assertNotSame(memo, EmfNbtTickMemo.forQuery("uuid", "other"));
        // Run on a common-pool thread, the same query gets null, so only the thread running the
        // test receives memos.
        assertNull(CompletableFuture.supplyAsync(() -> EmfNbtTickMemo.forQuery("uuid", "nbt")).get(), "off the render thread");

        // One gui tick must start fresh maps, so the true stored for entity is gone afterwards.
        client.gui.tick(false);
        assertNull(EmfNbtTickMemo.forQuery("uuid", "nbt").get(entity), "a new gui tick forgets");
        EmfNbtTickMemo.forQuery("uuid", "nbt").put(entity, false);
        // Replacing the level object without any gui tick also drops the false just stored.
        client.level = new ClientLevel();
        assertNull(EmfNbtTickMemo.forQuery("uuid", "nbt").get(entity), "a new level forgets");
    }

    @Test
    void fancyMenuIdCacheStoresOnlyWhileHookedAndUnchanged() {
        AtomicInteger resolves = new AtomicInteger();
        // While unhooked the cache stores nothing, so both resolvers run and the counter reaches
        // 2.
        FancyMenuIdCache.hooked = false;
        FancyMenuIdCache.best("title_screen", () -> "title" + resolves.incrementAndGet());
        FancyMenuIdCache.best("title_screen", () -> "title" + resolves.incrementAndGet());
        assertEquals(2, resolves.get(), "unhooked: every look-up resolves");

        FancyMenuIdCache.hooked = true;
        // Once hooked, the first resolve runs and the counter reaches 3; the second call returns
        // the stored title3 without running its resolver.
        assertEquals("title3", FancyMenuIdCache.best("title_screen", () -> "title" + resolves.incrementAndGet()));
        assertEquals("title3", FancyMenuIdCache.best("title_screen", () -> "title" + resolves.incrementAndGet()));
        // A null answer is stored too, so the next universal call for pause returns null without
        // running and the counter stays at 4.
        assertNull(FancyMenuIdCache.universal("pause", () -> {
            resolves.incrementAndGet();
            return null;
        }));
        assertNull(FancyMenuIdCache.universal("pause", () -> "x" + resolves.incrementAndGet()), "a null answer is kept");
        // A null key is accepted and resolved; this lifts the counter to 5 and answers false.
        assertFalse(FancyMenuIdCache.blacklisted(null, () -> resolves.incrementAndGet() < 0), "null keys resolve");
        // The five resolves are the two unhooked calls, title3, the null for pause and the null
        // key.
        assertEquals(5, resolves.get());

        // Invalidating empties every stored answer, so title_screen resolves again and yields
        // title6.
        FancyMenuIdCache.invalidate();
        assertEquals("title6", FancyMenuIdCache.best("title_screen", () -> "title" + resolves.incrementAndGet()));
        // An invalidation during a resolve keeps its answer out of the cache.
        assertTrue(FancyMenuIdCache.valid("menu", () -> {
            FancyMenuIdCache.invalidate();
            return true;
        }));
        assertFalse(FancyMenuIdCache.valid("menu", () -> false));
        // Static state is reset so that later tests see an unhooked, empty cache.
        FancyMenuIdCache.hooked = false;
        FancyMenuIdCache.invalidate();
    }

    @Test
    void equipMemoHoldsForTheSameEntityAndTickWithin50ms() {
        ServerLevel level = new ServerLevel();
        ServerPlayer player = new ServerPlayer(level);
        // The memo is for player at tick 100, taken at 1,000,000,000 ns.
        EquipMemo memo = new EquipMemo(new WeakReference<>(player), 100, 1_000_000_000L, true);
        // 49 ms later (1,049,000,000 ns) still matches, but at exactly 50 ms it does not, so the
        // window is strictly under 50 ms.
        assertTrue(memo.matches(player, 100, 1_049_000_000L));
        assertFalse(memo.matches(player, 100, 1_050_000_000L), "50 ms later");
        assertFalse(memo.matches(player, 101, 1_000_000_000L), "next tick");
        assertFalse(memo.matches(new ServerPlayer(level), 100, 1_000_000_000L), "other entity");
        // A memo whose weak reference holds null matches no player.
        assertFalse(new EquipMemo(new WeakReference<>(null), 100, 1_000_000_000L, true).matches(player, 100, 1_000_000_000L));
    }
}
