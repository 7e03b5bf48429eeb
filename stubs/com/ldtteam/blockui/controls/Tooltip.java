// Stand-in for BlockUI's Tooltip: only what elsatec_core calls.
package com.ldtteam.blockui.controls;

public class Tooltip extends AbstractTextElement {
}
