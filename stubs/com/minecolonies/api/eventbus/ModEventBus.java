// Stand-in for MineColonies's ModEventBus: only what elsatec_core calls.
package com.minecolonies.api.eventbus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * MineColonies' own event bus: handlers by event class, called in order when MineColonies posts.
 */
public final class ModEventBus {
    private final Map<Class<?>, List<Consumer<Object>>> handlers = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> void subscribe(Class<T> type, Consumer<T> handler) {
        handlers.computeIfAbsent(type, key -> new CopyOnWriteArrayList<>()).add((Consumer<Object>) handler);
    }

    public void post(Object event) {
        handlers.getOrDefault(event.getClass(), List.of()).forEach(handler -> handler.accept(event));
    }
}
