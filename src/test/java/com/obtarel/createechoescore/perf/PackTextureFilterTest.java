/*
 * Drives the texture filter as a texture listing would: begin takes a resource manager, then wrap
 * turns a per-texture consumer into one that may drop entries. Pack is a minimal PackResources
 * whose files are text keyed by full resource id, so tests build mod and file packs inline. The
 * first test shows which ids survive from a file pack, and the second shows when wrap hands back
 * the consumer unchanged.
 */
package com.obtarel.createechoescore.perf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.junit.jupiter.api.Test;

class PackTextureFilterTest {
    /** A pack of text files by id. */
    record Pack(String packId, Map<String, String> files) implements PackResources {
        @Override
        public Set<String> getNamespaces(PackType type) {
            return files.keySet().stream().map(id -> ResourceLocation.parse(id).getNamespace()).collect(Collectors.toSet());
        }

        @Override
        public void listResources(PackType type, String namespace, String path, ResourceOutput output) {
            files.forEach((id, text) -> {
                ResourceLocation location = ResourceLocation.parse(id);
                // Appending the slash limits matches to ids inside the asked folder, not paths
                // that merely start with the same letters.
                if (location.getNamespace().equals(namespace) && location.getPath().startsWith(path + "/")) {
                    output.accept(location, () -> new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
                }
            });
        }

        Resource resource() {
            // The resource names this pack as its source, so the filter can tell which pack each
            // texture came from; its content is empty.
            return new Resource(this, () -> new ByteArrayInputStream(new byte[0]));
        }
    }

    @Test
    void aFilePackKeepsTexturesOfLiveAndReferencedNamespacesOnly() {
        Pack mod = new Pack("mod/create", Map.of("create:textures/block/gear.png", ""));
        // The create model points a texture at the rescued namespace, whose model names chained as
        // its parent; nothing refers to ghost.
        Pack file = new Pack("file/retexture.zip", Map.of(
                "create:models/block/gear.json", "{\"textures\":{\"0\":\"rescued:block/gear\"}}",
                "rescued:models/block/gear.json", "{\"parent\":\"chained:block/base\"}",
                "rescued:textures/block/gear.png", "",
                "chained:textures/block/base.png", "",
                "ghost:textures/block/slab.png", ""));
        // The lambda supplies the manager's pack stream: the mod pack, then the file pack.
        ResourceManager manager = () -> Stream.of(mod, file);

        List<ResourceLocation> kept = new ArrayList<>();
        PackTextureFilter.begin(manager);
        BiConsumer<ResourceLocation, Resource> filtered = PackTextureFilter.wrap((id, resource) -> kept.add(id), "block");
        for (String id : List.of("create:block/gear", "rescued:block/gear", "chained:block/base", "ghost:block/slab")) {
            filtered.accept(ResourceLocation.parse(id), file.resource());
        }
        // A null resource carries no pack, and the listing keeps it.
        filtered.accept(ResourceLocation.parse("ghost:block/none"), null);
        // Only ghost:block/slab drops out: create is a mod namespace, rescued is named by a create
        // model, and chained is reached through rescued's parent.
        assertEquals(List.of("create:block/gear", "rescued:block/gear", "chained:block/base", "ghost:block/none"), kept.stream().map(ResourceLocation::toString).toList());
    }

    @Test
    void otherFoldersAndListingsWithoutAManagerPassThrough() {
        BiConsumer<ResourceLocation, Resource> base = (id, resource) -> { };
        // With an empty pack stream, wrap returns the very consumer given, even for the block
        // folder.
        PackTextureFilter.begin(Stream::empty);
        assertSame(base, PackTextureFilter.wrap(base, "particle"));
        assertSame(base, PackTextureFilter.wrap(base, "block"));
    }
}
