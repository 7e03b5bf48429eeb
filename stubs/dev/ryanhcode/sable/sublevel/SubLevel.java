// Stand-in for Sable's SubLevel: only what elsatec_core calls.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.math.BoundingBox3dc;

public interface SubLevel {
    BoundingBox3dc boundingBox();
}
