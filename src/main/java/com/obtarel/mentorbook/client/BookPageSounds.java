/*
 * Plays page-turn sounds as a book animation advances. A BookRustle track is polled with the
 * current progress and reports, by ordinal, when a rustle is due. Each sound is kept so stop can
 * silence all of them, and begin calls stop before resetting the track.
 */
package com.obtarel.mentorbook.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundEvents;

public final class BookPageSounds {

    /**
     * Decides when a rustle fires; a negative poll result means no sound for this frame.
     */
    private final BookRustle track = new BookRustle();

    private final List<SimpleSoundInstance> voices = new ArrayList<>(7);

    private boolean closing;

    public void begin(double progress, boolean closing) {
        stop();
        this.closing = closing;
        track.begin(progress, closing);
    }

    public void advance(double progress) {
        int ordinal = track.poll(progress);
        if (ordinal < 0) {
            return;
        }
        // Pitch cycles through three steps and is nudged down while closing. Ordinal 4 while
        // opening gives 1.55 + 0.12 + 0.06 = 1.73.
        float turn = 1.55F + (ordinal % 3) * 0.12F;
        float direction = closing ? -0.06F : 0.06F;
        SimpleSoundInstance page = SimpleSoundInstance.forUI(
                SoundEvents.BOOK_PAGE_TURN,
                turn + direction,
                0.32F);
        // Played voices pile up until stop clears them.
        voices.add(page);
        Minecraft.getInstance().getSoundManager().play(page);
    }

    public void stop() {
        if (voices.isEmpty()) {
            return;
        }
        SoundManager sounds = Minecraft.getInstance().getSoundManager();
        for (SimpleSoundInstance voice : voices) {
            sounds.stop(voice);
        }
        voices.clear();
    }
}
