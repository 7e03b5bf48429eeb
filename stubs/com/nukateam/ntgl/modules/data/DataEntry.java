// Stand-in for NTGL's DataEntry: only what elsatec_core calls.
package com.nukateam.ntgl.modules.data;

public final class DataEntry {
}
