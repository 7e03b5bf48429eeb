// Stand-in for BlockUI's EntityIcon: only what elsatec_core calls.
package com.ldtteam.blockui.controls;

public class EntityIcon {
}
