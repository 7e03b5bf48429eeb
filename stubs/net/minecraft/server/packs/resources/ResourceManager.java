// Stand-in for Minecraft's ResourceManager: only what elsatec_core calls.
package net.minecraft.server.packs.resources;

import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

public interface ResourceManager {
    Stream<PackResources> listPacks();

    /**
     * The last listed pack that holds the file wins, as in the host's pack order.
     */
    default Optional<Resource> getResource(ResourceLocation location) {
        String path = location.getPath();
        String folder = path.contains("/") ? path.substring(0, path.lastIndexOf('/')) : "";
        Resource[] found = {null};
        listPacks().forEach(pack -> pack.listResources(PackType.CLIENT_RESOURCES, location.getNamespace(), folder,
                (id, supplier) -> {
                    if (id.equals(location)) {
                        found[0] = new Resource(pack, supplier);
                    }
                }));
        return Optional.ofNullable(found[0]);
    }
}
