/*
 * Runs one mod outside the game to show what it registers on a chosen side. `start` sets the side
 * and builds a fresh mod bus. It then constructs the mod and registers the mod's annotated
 * subscriber classes on the mod bus or the game bus. After that it posts the registration,
 * client-only and setup events in a fixed order, and keeps the mod bus and the payload event in
 * static fields. `main` calls `start` first, then reads those fields, the registries, the mixin
 * configs and the command tree to print one line per item found.
 */
package example;

import com.obtarel.createechoescore.CreateEchoesCore;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The host's part and no more: picks the side, builds the mod bus, constructs the mod, registers
 * its @EventBusSubscriber classes as NeoForge does, posts the registration and setup events, and
 * prints what the mod registered. Run with "client" or "server".
 */
public final class ModHost {
    private static final String MOD_ID = CreateEchoesCore.MOD_ID;
    /**
     * Vanilla creative tab paths; each is resolved under the minecraft namespace by `creativeTab`,
     * so a tab path missing from this list is never queried.
     */
    private static final List<String> CREATIVE_TABS = List.of("building_blocks", "colored_blocks", "natural_blocks",
            "functional_blocks", "redstone_blocks", "tools_and_utilities", "combat", "food_and_drinks", "ingredients", "spawn_eggs");

    private ModHost() {
    }

    public static void main(String[] args) throws Exception {
        // The host's log shows INFO lines, such as the mod's Loaded line.
        System.setProperty("log4j2.level", "INFO");
        // Only an exact, case-sensitive first argument "server" selects the dedicated server; no
        // argument, "client", "Server" or anything else gives the client.
        Dist dist = args.length > 0 && args[0].equals("server") ? Dist.DEDICATED_SERVER : Dist.CLIENT;
        // Must run before any printing: every loop below reads what registration put into the
        // registries, `lastModBus`, `lastPayloads` and `RELOAD_LISTENERS`.
        start(dist);
        System.out.println("Side: " + dist);
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            printOwn(registry);
        }
        for (String tab : CREATIVE_TABS) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(creativeTab(tab));
            // Posted on the mod bus that `start` built, so only listeners the mod or its MOD-bus
            // subscribers added can fill the tab; a tab with no listener prints nothing.
            lastModBus.post(event);
            event.getEntries().forEach(stack -> System.out.println("Creative tab minecraft:" + tab + ": " + stack.getItem()));
        }
        for (var payload : lastPayloads.registrations()) {
            System.out.println("Payload " + payload.type().id() + " to the " + (payload.toClient() ? "client" : "server")
                    + ", version " + payload.version());
        }
        // The config is read from the classpath root; a config that mods.toml names must therefore
        // be on the classpath, since the stream is read without a null check.
        for (String config : mixinConfigs()) {
            // The mixins the config lists for this side: the common list and the side's own.
            JsonObject json;
            try (var in = ModHost.class.getResourceAsStream("/" + config)) {
                json = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            List<String> mixins = new ArrayList<>();
            for (String list : new String[] {"mixins", dist.isClient() ? "client" : "server"}) {
                // A config lacking a list contributes nothing for it; for example, a server run
                // reads "mixins" and "server" and never "client".
                if (json.has(list)) {
                    json.getAsJsonArray(list).forEach(entry -> mixins.add(entry.getAsString()));
                }
            }
            System.out.println("Mixin config " + config + ": " + String.join(", ", mixins));
        }
        // The server's start: its command dispatcher is built and handed to the game bus.
        CommandDispatcher<CommandSourceStack> commands = NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(new CommandDispatcher<>())).getDispatcher();
        // The null source with restricted set to false lists every usage line without any
        // permission filtering, so commands that require operator rights appear too.
        for (String command : commands.getAllUsage(commands.getRoot(), null, false)) {
            System.out.println("Command /" + command);
        }
        if (dist.isClient()) {
            for (MenuType<?> menu : BuiltInRegistries.MENU) {
                // A menu type has a constructor here only if a listener handled the
                // `RegisterMenuScreensEvent` that `start` posts on the client.
                if (MenuScreens.getConstructor(menu) != null) {
                    System.out.println("Screen for menu " + BuiltInRegistries.MENU.getKey(menu));
                }
            }
            for (BlockEntityType<?> type : BuiltInRegistries.BLOCK_ENTITY_TYPE) {
                if (BlockEntityRenderers.get(type) != null) {
                    System.out.println("Renderer for block entity " + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type));
                }
            }
            System.out.println("Client reload listeners: " + RELOAD_LISTENERS.size());
        }
    }

    /**
     * Both fields are null until `start` runs; each `start` call replaces them, so `main` sees
     * only the latest load.
     */
    private static IEventBus lastModBus;
    private static RegisterPayloadHandlersEvent lastPayloads;

    /**
     * The listeners the host runs when client resources reload.
     */
    private static final List<PreparableReloadListener> RELOAD_LISTENERS = new ArrayList<>();

    /**
     * Loads the mod on the given side and runs registration as the host does; returns the mod bus.
     */
    public static IEventBus start(Dist dist) throws IOException, URISyntaxException {
        // Set before the mod is constructed, so side checks in the constructor and in subscriber
        // registration already see the chosen side.
        FMLEnvironment.dist = dist;
        IEventBus modBus = BusBuilder.builder().build();
        lastModBus = modBus;
        // The constructor runs before any subscriber class is registered, so listeners it adds to
        // `modBus` are in place before the first event is posted.
        new CreateEchoesCore(modBus);
        for (Class<?> subscriber : subscribers()) {
            EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
            // A subscriber whose `value` lacks this side is never registered; MOD-bus subscribers
            // go to the new bus and all others go to the shared game bus.
            if (Arrays.asList(annotation.value()).contains(dist)) {
                (annotation.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(subscriber);
            }
        }
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            // One `RegisterEvent` is posted per registry, in the order
            // `BuiltInRegistries.REGISTRY` iterates.
            modBus.post(new RegisterEvent(registry));
        }
        if (dist.isClient()) {
            modBus.post(new RegisterMenuScreensEvent());
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            modBus.post(new RegisterClientReloadListenersEvent(RELOAD_LISTENERS));
        }
        // The event object is kept, since `main` reads its registrations after setup.
        lastPayloads = modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLLoadCompleteEvent());
        return modBus;
    }

    public static ResourceKey<net.minecraft.world.item.CreativeModeTab> creativeTab(String name) {
        // For example, "combat" gives the key minecraft:combat in the creative tab registry.
        return ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace(name));
    }

    /**
     * The mod's compiled classes that carry @EventBusSubscriber, found as the host finds them.
     */
    private static List<Class<?>> subscribers() throws IOException, URISyntaxException {
        // The mod's code source is treated as a directory of compiled classes, which `Files.walk`
        // then scans.
        Path root = Path.of(CreateEchoesCore.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            // Sorting makes the load and registration order the same on every run.
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                // For example, com/obtarel/a/B.class becomes com.obtarel.a.B; a nested B$C.class
                // becomes com.obtarel.a.B$C, which `Class.forName` accepts.
                String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                if (!name.startsWith("com.obtarel.") && !name.startsWith("com.elsatec.")) {
                    continue;
                }
                try {
                    // Loaded without initialisation, so static initialisers of classes that are
                    // only inspected do not run here.
                    Class<?> type = Class.forName(name, false, ModHost.class.getClassLoader());
                    // Interfaces count as abstract, so they are skipped along with abstract
                    // classes.
                    if (type.isAnnotationPresent(EventBusSubscriber.class) && !Modifier.isAbstract(type.getModifiers())) {
                        found.add(type);
                    }
                } catch (ClassNotFoundException | LinkageError ignored) {
                    // A class whose dependencies are absent is skipped, as the host skips it.
                }
            }
        }
        return found;
    }

    /**
     * The mixin configs that mods.toml declares under [[mixins]], which the host hands to Mixin.
     */
    public static List<String> mixinConfigs() throws IOException {
        List<String> configs = new ArrayList<>();
        try (var in = ModHost.class.getResourceAsStream("/META-INF/neoforge.mods.toml")) {
            // Matches only a [[mixins]] table whose first key is `config`, with nothing but
            // whitespace between them; config = "a.mixins.json" right after the header yields
            // a.mixins.json, while a table that starts with another key is missed.
            Matcher matcher = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"")
                    .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            while (matcher.find()) {
                configs.add(matcher.group(1));
            }
        }
        return configs;
    }

    private static void printOwn(Registry<?> registry) {
        for (ResourceLocation id : registry.keySet()) {
            // Only ids in the mod's own namespace are printed, for example "Registered block"
            // followed by the block's id.
            if (id.getNamespace().equals(MOD_ID)) {
                System.out.println("Registered " + registry.key().location().getPath() + " " + id);
            }
        }
    }
}
