// Stand-in for Minecraft's ResourceManager: only what elsatec_core calls.
package net.minecraft.server.packs.resources;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/**
 * Resources are the assets on the class path, where the host finds those of the mod's jar.
 */
public class ResourceManager {
    public Optional<Resource> getResource(ResourceLocation location) {
        return Optional.ofNullable(ResourceManager.class.getResource("/assets/" + location.getNamespace() + "/" + location.getPath()))
                .map(Resource::new);
    }
}
