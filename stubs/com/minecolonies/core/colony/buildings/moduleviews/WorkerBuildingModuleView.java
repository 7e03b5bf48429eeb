// Stand-in for MineColonies's WorkerBuildingModuleView: only what elsatec_core calls.
package com.minecolonies.core.colony.buildings.moduleviews;

import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.api.entity.citizen.Skill;

/**
 * A building's workers of one job and the skills that job trains.
 */
public class WorkerBuildingModuleView {
    private final JobEntry jobEntry;
    private final Skill primarySkill;
    private final Skill secondarySkill;

    public WorkerBuildingModuleView(JobEntry jobEntry, Skill primarySkill, Skill secondarySkill) {
        this.jobEntry = jobEntry;
        this.primarySkill = primarySkill;
        this.secondarySkill = secondarySkill;
    }

    public JobEntry getJobEntry() {
        return jobEntry;
    }

    public Skill getPrimarySkill() {
        return primarySkill;
    }

    public Skill getSecondarySkill() {
        return secondarySkill;
    }
}
