// Stand-in for MineColonies's IJobView: only what elsatec_core calls.
package com.minecolonies.api.colony.jobs;

import com.minecolonies.api.colony.jobs.registry.JobEntry;

public interface IJobView {
    JobEntry getEntry();
}
