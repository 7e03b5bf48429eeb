// Stand-in for Minecraft's DirectoryLister: only what elsatec_core calls.
package net.minecraft.client.renderer.texture.atlas.sources;

import net.minecraft.client.renderer.texture.atlas.SpriteSource;

/**
 * Lists the textures under one folder (sourcePath) into an atlas.
 */
public class DirectoryLister implements SpriteSource {
    private final String sourcePath;

    public DirectoryLister(String sourcePath) {
        this.sourcePath = sourcePath;
    }
}
