// Stand-in for MineColonies's JobEntry: only what elsatec_core calls.
package com.minecolonies.api.colony.jobs.registry;

/**
 * A kind of job; one instance per kind.
 */
public class JobEntry {
}
