/*
 * Memoizes reflective class, field and method lookups, each in its own concurrent map. A lookup
 * reads the map first and calls the wrapped operation only on a miss, then stores the result. Two
 * threads missing at once may both call the operation, and the later put wins. If the operation
 * throws, nothing is stored and the next call retries.
 */
package com.obtarel.echoesoptim.r2;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Memoizes reflective class, field and method lookups, calling the wrapped
 * operation only on the first lookup of each key.
 */
public final class ReflectCache {
    /**
     * hashCode leaves out params, so overloads of one name share a hash and are told apart by
     * equals.
     */
    private record Key(Class<?> owner, String name, Class<?>[] params) {
        @Override
        public boolean equals(Object o) {
            // Owner compared by identity, parameter types by content.
            return o instanceof Key k && k.owner == owner && k.name.equals(name) && Arrays.equals(k.params, params);
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(owner) * 31 + name.hashCode();
        }
    }

    private static final Map<String, Class<?>> CLASSES = new ConcurrentHashMap<>();
    private static final Map<Key, Field> FIELDS = new ConcurrentHashMap<>();
    private static final Map<Key, Method> METHODS = new ConcurrentHashMap<>();
    /**
     * Used for field keys and for a null parameter array, so null and empty parameter lists map to
     * the same key.
     */
    private static final Class<?>[] NO_PARAMS = new Class<?>[0];

    private ReflectCache() {}

    public static Class<?> forName(final String name, final Operation<Class<?>> original) {
        Class<?> cached = CLASSES.get(name);

        if (cached == null) {
            cached = original.call(name);
            CLASSES.put(name, cached);
        }

        return cached;
    }

    public static Field field(final Class<?> owner, final String name, final Operation<Field> original) {
        Key key = new Key(owner, name, NO_PARAMS);
        Field cached = FIELDS.get(key);

        if (cached == null) {
            cached = original.call(owner, name);
            FIELDS.put(key, cached);
        }

        return cached;
    }

    public static Method method(final Class<?> owner, final String name, final Class<?>[] params, final Operation<Method> original) {
        // Cloned so that later changes to the caller's array cannot alter the stored key.
        Key key = new Key(owner, name, params == null ? NO_PARAMS : params.clone());
        Method cached = METHODS.get(key);

        if (cached == null) {
            // The caller's own params, null included, are passed through unchanged.
            cached = original.call(owner, name, params);
            METHODS.put(key, cached);
        }

        return cached;
    }
}
