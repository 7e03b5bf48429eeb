/*
 * Captures the union of all Sable sub-level bounds of the current client level so that particle
 * boxes can be tested against it. begin computes the union and marks it active, and end clears it.
 * Between the two, missesAll answers true only when a box lies outside the union on the render
 * thread for the same level. Whenever it is unsure, it answers false.
 */
package com.obtarel.echoesoptim.r2;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.BoundingBox3dc;
import dev.ryanhcode.sable.mixinterface.plot.SubLevelContainerHolder;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.Level;

/**
 * Captures the combined bounds of all Sable sub-levels of the client level
 * between begin() and end(), so boxes outside all of them can be recognized
 * cheaply.
 */
public final class SableParticleBounds {
    /**
     * Level the captured bounds belong to; missesAll answers only for this level.
     */
    private static Level level;
    private static boolean active;
    private static boolean empty;
    private static double minX, minY, minZ, maxX, maxY, maxZ;

    private SableParticleBounds() {}

    public static void begin() {
        // Cleared first so that every early return leaves the capture inactive.
        active = false;
        ClientLevel candidate = Minecraft.getInstance().level;

        if (!(candidate instanceof SubLevelContainerHolder holder)) {
            return;
        }

        SubLevelContainer container = holder.sable$getPlotContainer();

        if (container == null) {
            return;
        }

        // Seeded inverted, so the first sub-level's box replaces all six values.
        double nx = Double.POSITIVE_INFINITY;
        double ny = nx;
        double nz = nx;
        double xx = Double.NEGATIVE_INFINITY;
        double xy = xx;
        double xz = xx;

        for (SubLevel sub : container.getAllSubLevels()) {
            BoundingBox3dc bounds = sub.boundingBox();
            double ax = bounds.minX();
            double ay = bounds.minY();
            double az = bounds.minZ();
            double bx = bounds.maxX();
            double by = bounds.maxY();
            double bz = bounds.maxZ();

            // One NaN coordinate makes the sum NaN, and so do +infinity plus -infinity; either way
            // the capture is abandoned with active still false.
            if (Double.isNaN(ax + ay + az + bx + by + bz)) {
                return;
            }

            nx = Math.min(nx, ax);
            ny = Math.min(ny, ay);
            nz = Math.min(nz, az);
            xx = Math.max(xx, bx);
            xy = Math.max(xy, by);
            xz = Math.max(xz, bz);
        }

        minX = nx;
        minY = ny;
        minZ = nz;
        maxX = xx;
        maxY = xy;
        maxZ = xz;
        // No sub-levels leaves the bounds inverted.
        empty = nx > xx;
        level = candidate;
        active = true;
    }

    public static void end() {
        active = false;
        level = null;
    }

    /** True when no known sub-level's bounds touch the box. */
    public static boolean missesAll(final Level target, final BoundingBox3dc box) {
        // False here means that no answer is given, so callers treat the box as possibly touching.
        if (!active || target != level || box == null || !RenderSystem.isOnRenderThread()) {
            return false;
        }

        if (empty) {
            return true;
        }

        // Inclusive overlap test against the union: a union maxX of 10 and a box minX of 10 count
        // as touching. A box lying in a gap between two sub-levels but inside the union is not
        // reported as missing.
        return !(maxX >= box.minX() && maxY >= box.minY() && maxZ >= box.minZ()
                && minX <= box.maxX() && minY <= box.maxY() && minZ <= box.maxZ());
    }
}
