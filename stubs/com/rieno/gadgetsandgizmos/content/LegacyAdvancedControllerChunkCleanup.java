// Stand-in for Gadgets and Gizmos' LegacyAdvancedControllerChunkCleanup: only what elsatec_core calls.
package com.rieno.gadgetsandgizmos.content;

public final class LegacyAdvancedControllerChunkCleanup {
}
