// Stand-in for Minecraft's DimensionDataStorage: only what elsatec_core calls.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Saved data by name, kept in memory only: the stand-in has no world on disk to save it to.
 */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, key -> factory.constructor().get());
    }

    public void save() {
    }
}
