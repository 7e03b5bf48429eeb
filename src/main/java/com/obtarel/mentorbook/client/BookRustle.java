package com.obtarel.mentorbook.client;

/**
 * Tracks one page-turn sweep and reports the marks it crosses, so each rustle sound plays at most
 * once per sweep.
 */
public final class BookRustle {
    private double previous;
    private boolean reverse;
    private int played;

    public void begin(double progress, boolean reversing) {
        previous = progress;
        reverse = reversing;
        played = 0;
    }

    // Returns the first of seven eased marks crossed since the last poll, or -1; each mark fires once per begin.
    public int poll(double progress) {
        double before = BookMotion.ease(previous);
        double now = BookMotion.ease(progress);
        int wave = -1;
        for (int i = 0; i < 7; i++) {
            // The seven marks run from 0.39 to 0.786 in steps of 0.066, compared on eased
            // progress.
            double mark = 0.39 + i * 0.066;
            // Bit i of played is set once mark i fires, so going back over a mark does not fire it
            // again until begin().
            if ((played & 1 << i) == 0 && (reverse ? before > mark && now <= mark : before < mark && now >= mark)) {
                played |= 1 << i;
                // Going forward the highest crossed index wins, and in reverse the lowest does, so
                // a big jump reports the mark reached last.
                if (wave < 0 || !reverse || i < wave) {
                    wave = i;
                }
            }
        }
        previous = progress;
        return wave;
    }
}
