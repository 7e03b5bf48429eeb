/*
 * Checks the static window that SableParticleBounds opens with begin and closes with end. Only
 * while the window is open does missesAll report that a box lies outside every sub-level bounding
 * box of Minecraft's current client level. Outside the window, missesAll answers false, and it
 * also answers false for a different level object, for a level without Sable's plot container, and
 * when a sub-level's bounds hold NaN.
 */
package com.obtarel.echoesoptim.r2;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.BoundingBox3dc;
import dev.ryanhcode.sable.mixinterface.plot.SubLevelContainerHolder;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

import org.junit.jupiter.api.Test;

/**
 * The sub-level bounds window as SableParticleTickBoundsMixin opens it around a particle tick and
 * SableIntersectingFastMissMixin asks it.
 */
class SableParticleBoundsTest {
    /**
     * The record's accessors supply the bounds methods the interface asks for.
     */
    record Box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) implements BoundingBox3dc {
    }

    /** A client level with Sable's plot container, as Sable's own mixin makes it. */
    static final class SableLevel extends ClientLevel implements SubLevelContainerHolder {
        final List<SubLevel> subLevels = new ArrayList<>();

        @Override
        public SubLevelContainer sable$getPlotContainer() {
            // The container is a lambda over the live list, so sub-levels added after construction
            // are seen.
            return () -> subLevels;
        }
    }

    /**
     * This one-block box lies well away from both sub-levels.
     */
    private static final Box FAR = new Box(100, 60, 100, 101, 61, 101);

    @Test
    void boxesOutsideEverySubLevelMissOnlyDuringTheTick() {
        SableLevel level = new SableLevel();
        level.subLevels.add(() -> new Box(0, 60, 0, 10, 70, 10));
        level.subLevels.add(() -> new Box(-20, 60, -20, -10, 70, -10));
        Minecraft.getInstance().level = level;
        // Before begin, missesAll answers false even for a box that is clearly outside.
        assertFalse(SableParticleBounds.missesAll(level, FAR), "before the tick");

        SableParticleBounds.begin();
        assertTrue(SableParticleBounds.missesAll(level, FAR));
        assertTrue(SableParticleBounds.missesAll(level, new Box(-5, 60, 20, -4, 61, 21)), "between them, outside both");
        // The box's min corner (10,70,10) equals the first sub-level's max corner; a shared corner
        // counts as overlapping, so the box does not miss.
        assertFalse(SableParticleBounds.missesAll(level, new Box(10, 70, 10, 11, 71, 11)), "touching counts");
        // A level object other than Minecraft's current one gets false, even inside the window.
        assertFalse(SableParticleBounds.missesAll(new SableLevel(), FAR), "another level");
        SableParticleBounds.end();
        assertFalse(SableParticleBounds.missesAll(level, FAR), "after the tick");
    }

    @Test
    void noSubLevelsMissEverythingAndBadBoundsMissNothing() {
        SableLevel level = new SableLevel();
        Minecraft.getInstance().level = level;
        SableParticleBounds.begin();
        // With no sub-levels at all, any box misses everything.
        assertTrue(SableParticleBounds.missesAll(level, new Box(0, 0, 0, 1, 1, 1)));

        // A NaN max X makes these bounds unusable, and the test expects false rather than a miss.
        level.subLevels.add(() -> new Box(0, 60, 0, Double.NaN, 70, 10));
        SableParticleBounds.begin();
        assertFalse(SableParticleBounds.missesAll(level, FAR));
        Minecraft.getInstance().level = new ClientLevel();
        SableParticleBounds.begin();
        // A plain ClientLevel has no plot container, so nothing can be ruled out.
        assertFalse(SableParticleBounds.missesAll(Minecraft.getInstance().level, FAR), "a level without Sable");
        SableParticleBounds.end();
    }
}
