/*
 * Maps an item to a Punchy tool kind by testing a fixed sequence of checks, and the first match
 * wins. Block items are rejected first, then spears, then sword-like items, axes, pickaxes or
 * hammers, shovels and hoes, and anything else gets null. Tag keys are built once from id strings,
 * and membership is tested through the item's built-in registry holder. Because of this order, an
 * item that fits several families gets the earliest one.
 */
package com.obtarel.createechoescore.punchy;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;

import punchy.client.renderer.layer.VanillaFirstPersonItemLayer;

/**
 * Static family table mapping items to Punchy's
 * {@link VanillaFirstPersonItemLayer.ToolKind}, by class, item tags and a few
 * explicit item ids.
 */
public final class ToolFamilies {

    /**
     * Each family lists several tag naming conventions; membership in any one of them is enough.
     */
    private static final List<TagKey<Item>> KNIVES = tags(
            "c:tools/knife", "c:tools/knives", "c:knives", "forge:tools/knives",
            "farmersdelight:tools/knives");
    private static final List<TagKey<Item>> SAWS = tags(
            "c:tools/saw", "c:saws");
    private static final List<TagKey<Item>> HAMMERS = tags(
            "c:tools/hammer", "c:hammers");
    private static final List<TagKey<Item>> SPEARS = tags(
            "c:tools/spear", "ytech:spears", "rpg_series:weapon_type/spear",
            "simplyswords:spears");

    /**
     * Compared with the full namespace:path string of the item's registry key; these ids count as
     * spears without needing any tag.
     */
    private static final Set<String> EXTRA_SPEARS = Set.of(
            "armageddon_mod:hellforged_bident", "armageddon_mod:sanguir",
            "armageddon_mod:fork_of_lamentations", "armageddon_mod:lament_of_khyros",
            "armageddon_mod:spear_of_longinus", "simplyswords:magispear",
            "enigmaticlegacyplus:infernal_spear");

    private ToolFamilies() {
    }

    /**
     * ResourceLocation.parse runs during class initialization, so each string must be a valid
     * namespace:path id or loading this class fails.
     */
    private static List<TagKey<Item>> tags(String... ids) {
        return Arrays.stream(ids)
                .map(id -> TagKey.create(
                        Registries.ITEM, ResourceLocation.parse(id)))
                .toList();
    }

    /**
     * Tests the item's built-in registry holder against each tag in turn and stops at the first
     * hit; an empty list gives false.
     */
    private static boolean tagged(Item item, List<TagKey<Item>> tags) {
        var holder = item.builtInRegistryHolder();
        for (TagKey<Item> tag : tags) {
            if (holder.is(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Block items and tridents are never spears, even when tagged or listed; otherwise a PikeGrip
     * pike id, an EXTRA_SPEARS id or a SPEARS tag is enough.
     */
    public static boolean isSpear(Item item) {
        return item != null && !(item instanceof BlockItem)
                && !(item instanceof TridentItem)
                && (PikeGrip.matchesId(BuiltInRegistries.ITEM.getKey(item))
                || EXTRA_SPEARS.contains(BuiltInRegistries.ITEM.getKey(item).toString())
                || tagged(item, SPEARS));
    }

    /** Family for an item, or {@code null} when none. */
    public static VanillaFirstPersonItemLayer.ToolKind classify(Item item) {
        if (item == null || item instanceof BlockItem) {
            return null;
        }

        if (isSpear(item)) {
            // Before the sword/knife checks, so a spear that also carries one of
            // those tags stays a spear.
            return VanillaFirstPersonItemLayer.ToolKind.SPEAR;
        }
        // Knives, saws and one listed dagger id all share the SWORD family with sword items.
        if (item instanceof SwordItem || tagged(item, KNIVES)
                || tagged(item, SAWS)
                || BuiltInRegistries.ITEM.getKey(item).toString()
                .equals("mowziesmobs:naga_fang_dagger")) {
            return VanillaFirstPersonItemLayer.ToolKind.SWORD;
        }
        if (item instanceof AxeItem) {
            return VanillaFirstPersonItemLayer.ToolKind.AXE;
        }
        // Items with a hammer tag share the PICKAXE family with pickaxe items.
        if (item instanceof PickaxeItem || tagged(item, HAMMERS)) {
            return VanillaFirstPersonItemLayer.ToolKind.PICKAXE;
        }
        if (item instanceof ShovelItem) {
            return VanillaFirstPersonItemLayer.ToolKind.SHOVEL;
        }
        if (item instanceof HoeItem) {
            return VanillaFirstPersonItemLayer.ToolKind.HOE;
        }
        // Null for anything else; PunchyGripCompat then treats any item that is not a pike as no
        // candidate.
        return null;
    }
}
