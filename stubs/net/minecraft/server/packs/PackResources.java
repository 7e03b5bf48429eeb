// Stand-in for Minecraft's PackResources: only what elsatec_core calls.
package net.minecraft.server.packs;

import java.io.InputStream;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

public interface PackResources {
    String packId();

    Set<String> getNamespaces(PackType type);

    /**
     * Hands every resource of the namespace under the path (a folder) to the output.
     */
    void listResources(PackType type, String namespace, String path, ResourceOutput output);

    interface ResourceOutput extends BiConsumer<ResourceLocation, IoSupplier<InputStream>> {
    }
}
