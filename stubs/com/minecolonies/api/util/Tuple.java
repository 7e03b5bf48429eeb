// Stand-in for MineColonies's Tuple: only what elsatec_core calls.
package com.minecolonies.api.util;

public record Tuple<A, B>(A getA, B getB) {
}
