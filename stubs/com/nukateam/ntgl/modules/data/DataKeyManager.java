// Stand-in for NTGL's DataKeyManager: only what elsatec_core calls.
package com.nukateam.ntgl.modules.data;

public final class DataKeyManager {
}
