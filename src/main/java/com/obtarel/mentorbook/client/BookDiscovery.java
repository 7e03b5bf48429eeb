/*
 * Works out how a research entry's discovery state is shown in the journal, each state carrying
 * its display label.
 */
package com.obtarel.mentorbook.client;

import java.util.List;
import java.util.function.Predicate;

/** Discovery state of research shown in the journal. */
public final class BookDiscovery {
    public enum State {
        WAITING("Waiting for progress…"), LOCKED("Research locked"), AVAILABLE("Available"), COMPLETED("Completed");

        public final String label;

        State(String label) { this.label = label; }

        public boolean revealed() { return this == AVAILABLE || this == COMPLETED; }
    }

    private BookDiscovery() {}

    public static State resolve(boolean hasPayload, State state, List<String> requirements,
            Predicate<String> completed) {
        // Without a payload the result is WAITING, and an explicit state wins. Otherwise the entry
        // is AVAILABLE only if every requirement passes completed, so an empty list counts as
        // available.
        if (!hasPayload) return State.WAITING;
        if (state != null) return state;
        boolean ready = requirements.stream().allMatch(completed);
        return ready ? State.AVAILABLE : State.LOCKED;
    }
}
