// Stand-in for Minecraft's ResourceManager: only what elsatec_core calls.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

/**
 * Server data: the location ns:path is the class-path resource data/ns/path.
 */
public class ResourceManager {
    public Optional<Resource> getResource(ResourceLocation location) {
        String path = "data/" + location.getNamespace() + "/" + location.getPath();
        URL url = ResourceManager.class.getClassLoader().getResource(path);
        return Optional.ofNullable(url).map(Resource::new);
    }
}
