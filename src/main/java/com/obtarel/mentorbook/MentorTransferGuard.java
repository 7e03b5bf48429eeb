/*
 * Compares compound-tag snapshots with a checkpoint and throws IllegalStateException when the live
 * state matches neither, so copying stops on drift.
 */
package com.obtarel.mentorbook;

import net.minecraft.nbt.CompoundTag;

public final class MentorTransferGuard {
    private MentorTransferGuard() {}

    /**
     * Returns false when already copied, true when unchanged since the checkpoint, and throws
     * otherwise.
     */
    public static boolean needsCopy(CompoundTag current, CompoundTag checkpoint, CompoundTag copied) {
        if (current.equals(copied)) return false;
        if (current.equals(checkpoint)) return true;
        throw new IllegalStateException("Citizen inventory changed since the checkpoint");
    }

    public static void requireImage(CompoundTag current, CompoundTag checkpoint, String label) {
        if (!current.equals(checkpoint)) throw new IllegalStateException(label + " changed since the checkpoint");
    }
}
