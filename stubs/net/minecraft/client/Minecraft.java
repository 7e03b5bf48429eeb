// Stand-in for Minecraft's Minecraft: only what elsatec_core calls.
package net.minecraft.client;

import java.io.File;
import java.util.Optional;
import java.util.stream.Stream;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    public static final boolean ON_OSX = System.getProperty("os.name").startsWith("Mac");
    private static final Minecraft INSTANCE = new Minecraft();
    public final Options options = new Options();
    public LocalPlayer player;
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    public final File gameDirectory = FMLPaths.GAMEDIR.get().toFile();
    public final Font font = new Font();
    /**
     * Its item colours start empty, so every item tints -1 until one is registered; Minecraft's
     * start with its own tints, such as dyed leather and potions.
     */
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
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(gameRenderer.getMainCamera());
    public ClientLevel level;
    public final Gui gui = new Gui();
    public Screen screen;
    private Overlay overlay;
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final RenderTarget mainRenderTarget = new TextureTarget(window.getWidth(), window.getHeight(), true, ON_OSX);

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public BlockRenderDispatcher getBlockRenderer() {
        return blockRenderer;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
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

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    private void updateLevelInEngines(ClientLevel level) {
        // The host hands the level to its level renderer, particle engine and block entity
        // renderers, which draw nothing here.
    }

    public ClientPacketListener getConnection() {
        return player == null ? null : player.connection;
    }

    /**
     * Shows the screen (null for none) as the host does: listeners of ScreenEvent.Opening may
     * cancel it or put another in its place; the old screen is removed and the new one laid out
     * for the window's GUI size.
     */
    public void setScreen(Screen next) {
        // A null screen stays null here; Minecraft puts the title screen in its place when no
        // level is loaded, or the death screen when the player is dead.
        Screen old = screen;
        if (next != null) {
            ScreenEvent.Opening event = NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(old, next));
            if (event.isCanceled()) {
                return;
            }
            next = event.getNewScreen();
        }
        if (old != null && next != old) {
            old.removed();
        }
        screen = next;
        if (next != null) {
            next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }
}
