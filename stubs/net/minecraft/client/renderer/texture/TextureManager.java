// Stand-in for Minecraft's TextureManager: only what elsatec_core calls.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * The textures by location; asking for a new one registers it under the next id.
 */
public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();

    public AbstractTexture getTexture(ResourceLocation location) {
        return textures.computeIfAbsent(location, ignored -> new AbstractTexture(textures.size() + 1));
    }
}
