// Stand-in for TFMG's TFMGCommonEvents: only what elsatec_core calls.
package com.drmangotea.tfmg.base.events;

public final class TFMGCommonEvents {
}
