// Stand-in for BlockUI's PaneParams: only what elsatec_core calls.
package com.ldtteam.blockui;

public class PaneParams {
}
