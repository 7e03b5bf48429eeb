// Stand-in for Minecraft's RandomSource: only what elsatec_core calls.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    double nextDouble();

    static RandomSource create() {
        Random random = new Random();
        return random::nextDouble;
    }
}
