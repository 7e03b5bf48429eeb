// Stand-in for Hollowmarch's RaidCampRaidersEvents: only what elsatec_core calls.
package com.overyourhead.hollowmarch.common.worldgen.structure;

public final class RaidCampRaidersEvents {
}
