// Stand-in for Minecraft's SpriteSource: only what elsatec_core calls.
package net.minecraft.client.renderer.texture.atlas;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

public interface SpriteSource {
    interface Output {
        void add(ResourceLocation id, Resource resource);
    }
}
