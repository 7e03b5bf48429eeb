// Stand-in for Minecraft's ResourceManager: only what elsatec_core calls.
package net.minecraft.server.packs.resources;

import java.util.stream.Stream;

import net.minecraft.server.packs.PackResources;

public interface ResourceManager {
    Stream<PackResources> listPacks();
}
