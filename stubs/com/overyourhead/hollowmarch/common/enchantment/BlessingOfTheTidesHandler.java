// Stand-in for Hollowmarch's BlessingOfTheTidesHandler: only what elsatec_core calls.
package com.overyourhead.hollowmarch.common.enchantment;

public final class BlessingOfTheTidesHandler {
}
