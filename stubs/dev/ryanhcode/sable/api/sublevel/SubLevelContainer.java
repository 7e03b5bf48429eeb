// Stand-in for Sable's SubLevelContainer: only what elsatec_core calls.
package dev.ryanhcode.sable.api.sublevel;

import java.util.List;

import dev.ryanhcode.sable.sublevel.SubLevel;

public interface SubLevelContainer {
    List<? extends SubLevel> getAllSubLevels();
}
