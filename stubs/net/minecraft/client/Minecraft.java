// Stand-in for Minecraft's Minecraft: only what elsatec_core calls.
package net.minecraft.client;

import java.util.Optional;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    public final Font font = new Font();
    /**
     * The resources are the assets/<namespace>/<path> files on the class path.
     */
    private final ResourceManager resourceManager = location -> Optional.ofNullable(Minecraft.class.getResource(
            "/assets/" + location.getNamespace() + "/" + location.getPath())).map(url -> new Resource());

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public BlockRenderDispatcher getBlockRenderer() {
        return blockRenderer;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }
}
