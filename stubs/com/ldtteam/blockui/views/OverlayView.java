// Stand-in for BlockUI's OverlayView: only what elsatec_core calls.
package com.ldtteam.blockui.views;

public class OverlayView extends View {
}
