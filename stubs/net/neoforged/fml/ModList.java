// Stand-in for NeoForge's ModList: only what elsatec_core calls.
package net.neoforged.fml;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.neoforged.neoforgespi.language.IModInfo;

/**
 * The host names the loaded mods; elsatec_core itself, minecraft and neoforge always are.
 */
public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = ConcurrentHashMap.newKeySet();

    private ModList() {
        loaded.addAll(Set.of("minecraft", "neoforge", "elsatec_core"));
    }

    public static ModList get() {
        return INSTANCE;
    }

    public static void setLoaded(String modId, boolean isLoaded) {
        if (isLoaded) {
            INSTANCE.loaded.add(modId);
        } else {
            INSTANCE.loaded.remove(modId);
        }
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    public List<IModInfo> getMods() {
        return loaded.stream().<IModInfo>map(modId -> () -> modId).toList();
    }
}
