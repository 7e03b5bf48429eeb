// Stand-in for Cosy Critters' Util: only what elsatec_core calls.
package pigcart.cosycritters;

import net.minecraft.world.level.Level;

public final class Util {
    private Util() {
    }

    public static boolean isDay(Level level) {
        return level.getDayTime() % 24000L < 13000L;
    }
}
