// Stand-in for MineColonies's RequestState: only what elsatec_core calls.
package com.minecolonies.api.colony.requestsystem.request;

public enum RequestState {
    CREATED,
    ASSIGNED,
    IN_PROGRESS,
    COMPLETED,
    OVERRULED,
    CANCELLED
}
