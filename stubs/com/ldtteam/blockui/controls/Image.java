// Stand-in for BlockUI's Image: only what elsatec_core calls.
package com.ldtteam.blockui.controls;

import com.ldtteam.blockui.Pane;

public class Image extends Pane {
}
