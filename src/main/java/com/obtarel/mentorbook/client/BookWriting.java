/*
 * Tracks when each text first asked for its reveal count and turns the elapsed time into a number
 * of visible characters; finish shows everything.
 */
package com.obtarel.mentorbook.client;

import java.util.LinkedHashMap;
import java.util.Map;

/** Typing reveal state keyed by text, keeping a bounded number of start times. */
public final class BookWriting {
    private final Map<String, Long> starts = new LinkedHashMap<>();
    private boolean complete;

    public void reset() { starts.clear(); complete = false; }
    public void finish() { complete = true; }

    public int visible(String key, long now) {
        // Once more than 64 keys are held, a new key evicts the earliest inserted one, so the map
        // stays bounded.
        if (starts.size() > 64 && !starts.containsKey(key)) starts.remove(starts.keySet().iterator().next());
        long start = starts.computeIfAbsent(key, ignored -> now);
        // Elapsed time is divided by 8,000,000 and never goes negative.
        return complete ? Integer.MAX_VALUE : (int) Math.min(Integer.MAX_VALUE, Math.max(0, now - start) / 8_000_000L);
    }
}
