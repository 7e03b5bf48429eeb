// Stand-in for Structurize's RotationMirror: only what elsatec_core calls.
package com.ldtteam.structurize.api;

public enum RotationMirror {
    NONE
}
