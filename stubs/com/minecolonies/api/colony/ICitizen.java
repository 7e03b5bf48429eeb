// Stand-in for MineColonies's ICitizen: only what elsatec_core calls.
package com.minecolonies.api.colony;

public interface ICitizen {
    IColony getColony();

    int getId();
}
