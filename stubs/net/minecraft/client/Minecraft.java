// Stand-in for Minecraft's Minecraft: only what elsatec_core calls.
package net.minecraft.client;

import java.io.File;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.fml.loading.FMLPaths;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Options options = new Options();
    public LocalPlayer player;
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    public final File gameDirectory = FMLPaths.GAMEDIR.get().toFile();
    public final Font font = new Font();
    private final ItemRenderer itemRenderer = new ItemRenderer(new ItemColors());

    /**
     * The assets on the class path, where the host finds those of the mod's jar; they form no
     * listed resource pack.
     */
    private final ResourceManager resourceManager = new ResourceManager() {
        @Override
        public Stream<PackResources> listPacks() {
            return Stream.empty();
        }

        @Override
        public Optional<Resource> getResource(ResourceLocation location) {
            return Optional.ofNullable(Minecraft.class.getResource("/assets/" + location.getNamespace() + "/" + location.getPath()))
                    .map(url -> new Resource(null, url::openStream));
        }
    };
    private final Thread gameThread = Thread.currentThread();
    public final GameRenderer gameRenderer = new GameRenderer();
    public ClientLevel level;
    public final Gui gui = new Gui();
    public Screen screen;
    private Overlay overlay;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public BlockRenderDispatcher getBlockRenderer() {
        return blockRenderer;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public Overlay getOverlay() {
        return overlay;
    }

    public void setOverlay(Overlay overlay) {
        this.overlay = overlay;
    }

    public boolean isSameThread() {
        return Thread.currentThread() == gameThread;
    }
}
