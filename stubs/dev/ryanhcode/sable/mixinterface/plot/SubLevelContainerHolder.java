// Stand-in for Sable's SubLevelContainerHolder: only what elsatec_core calls.
package dev.ryanhcode.sable.mixinterface.plot;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;

/**
 * Added to levels by Sable.
 */
public interface SubLevelContainerHolder {
    SubLevelContainer sable$getPlotContainer();
}
