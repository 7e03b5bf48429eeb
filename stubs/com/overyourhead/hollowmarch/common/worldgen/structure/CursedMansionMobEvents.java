// Stand-in for Hollowmarch's CursedMansionMobEvents: only what elsatec_core calls.
package com.overyourhead.hollowmarch.common.worldgen.structure;

public final class CursedMansionMobEvents {
}
