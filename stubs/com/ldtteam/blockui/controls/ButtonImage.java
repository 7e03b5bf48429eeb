// Stand-in for BlockUI's ButtonImage: only what elsatec_core calls.
package com.ldtteam.blockui.controls;

public class ButtonImage {
}
