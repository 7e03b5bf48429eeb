package com.obtarel.createechoescore;

import example.ModHost;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;

/**
 * Loads the mod once per test run, on the client side, through the example host, with the
 * other mods of the pack that the tests need present.
 */
public final class TestMod {
    public static final ResourceLocation IRON_PLATE = ResourceLocation.fromNamespaceAndPath("ytech", "iron_plate");
    private static IEventBus modBus;

    private TestMod() {
    }

    public static synchronized IEventBus modBus() {
        if (modBus == null) {
            ModList.setLoaded("fbp", true);
            ModList.setLoaded("entity_model_features", true);
            ModList.setLoaded("easy_npc", true);
            try {
                modBus = ModHost.start(Dist.CLIENT);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            Registry.register(BuiltInRegistries.ITEM, IRON_PLATE, new Item(new Item.Properties()));
        }
        return modBus;
    }
}
