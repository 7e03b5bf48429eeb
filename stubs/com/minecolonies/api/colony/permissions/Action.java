// Stand-in for MineColonies's Action: only what elsatec_core calls.
package com.minecolonies.api.colony.permissions;

public enum Action {
    ACCESS_HUTS,
    MANAGE_HUTS
}
