// Stand-in for Create Fishery Industry's HarpoonSableCompat: only what elsatec_core calls.
package com.adonis.createfisheryindustry.compat.sable;

public final class HarpoonSableCompat {
}
