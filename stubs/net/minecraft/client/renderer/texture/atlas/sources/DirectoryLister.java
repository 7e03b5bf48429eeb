// Stand-in for Minecraft's DirectoryLister: only what elsatec_core calls.
package net.minecraft.client.renderer.texture.atlas.sources;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.texture.atlas.SpriteSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Lists the textures under one folder (sourcePath) into an atlas.
 */
public class DirectoryLister implements SpriteSource {
    private final String sourcePath;

    public DirectoryLister(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    /**
     * Every pack's files under textures/sourcePath, a later pack's copy of a file winning, handed
     * to the output through Map.forEach.
     */
    public void run(ResourceManager resourceManager, SpriteSource.Output output) {
        Map<ResourceLocation, Resource> textures = new LinkedHashMap<>();
        resourceManager.listPacks().forEach(pack -> pack.getNamespaces(PackType.CLIENT_RESOURCES).forEach(namespace ->
                pack.listResources(PackType.CLIENT_RESOURCES, namespace, "textures/" + sourcePath,
                        (id, supplier) -> textures.put(id, new Resource(pack, supplier)))));
        textures.forEach(output::add);
    }
}
