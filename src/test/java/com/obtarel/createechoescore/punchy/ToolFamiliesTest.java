/*
 * Tests how ToolFamilies sorts items into punchy tool kinds, using items registered on the fly
 * under chosen ids and tags. The item helper registers into the built-in item registry and binds
 * tags straight onto the holder, so classify and isSpear see ids and tags as in game. The first
 * test covers spears, which outrank the other families, and the second covers swords, axes,
 * pickaxes, shovels, hoes and unmatched items.
 */
package com.obtarel.createechoescore.punchy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static punchy.client.renderer.layer.VanillaFirstPersonItemLayer.ToolKind.AXE;
import static punchy.client.renderer.layer.VanillaFirstPersonItemLayer.ToolKind.HOE;
import static punchy.client.renderer.layer.VanillaFirstPersonItemLayer.ToolKind.PICKAXE;
import static punchy.client.renderer.layer.VanillaFirstPersonItemLayer.ToolKind.SHOVEL;
import static punchy.client.renderer.layer.VanillaFirstPersonItemLayer.ToolKind.SPEAR;
import static punchy.client.renderer.layer.VanillaFirstPersonItemLayer.ToolKind.SWORD;

import java.util.Arrays;

import net.minecraft.core.Registry;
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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.junit.jupiter.api.Test;

class ToolFamiliesTest {
    private static final Item.Properties PROPERTIES = new Item.Properties();

    /**
     * Package-visible and static so PikeProfilePolicyTest can register its own items through it;
     * every call uses a fresh id.
     */
    static <T extends Item> T item(String id, T item, String... tags) {
        Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse(id), item);
        // bindTags sets the holder's tags to exactly this list, so an item given no tags has none.
        item.builtInRegistryHolder().bindTags(Arrays.stream(tags)
                .map(tag -> TagKey.create(Registries.ITEM, ResourceLocation.parse(tag))).toList());
        return item;
    }

    @Test
    void spearsByPikeIdListedIdOrTagWinOverOtherFamilies() {
        // A plain Item becomes a spear from its id alone.
        assertEquals(SPEAR, ToolFamilies.classify(item("armageddon_mod:iron_pike", new Item(PROPERTIES))));
        // A SwordItem with a listed spear id is a spear, not a sword.
        assertEquals(SPEAR, ToolFamilies.classify(item("simplyswords:magispear", new SwordItem(PROPERTIES))));
        // The ytech:spears tag makes this a spear even though it also carries a knife tag.
        assertEquals(SPEAR, ToolFamilies.classify(item("echoes_test:flint_spear", new SwordItem(PROPERTIES),
                "c:tools/knife", "ytech:spears")));
        // Not every pike id qualifies: bronze_pike in the same namespace and iron_pike in another
        // namespace are both refused.
        assertFalse(ToolFamilies.isSpear(item("armageddon_mod:bronze_pike", new Item(PROPERTIES))));
        assertFalse(ToolFamilies.isSpear(item("other_mod:iron_pike", new Item(PROPERTIES))));
        // Tridents and block items never are, whatever they carry.
        assertFalse(ToolFamilies.isSpear(item("echoes_test:trident", new TridentItem(PROPERTIES), "c:tools/spear")));
        // classify gives null for a block item even when it is tagged as a spear, so no family
        // claims it.
        assertNull(ToolFamilies.classify(item("echoes_test:spear_rack",
                new BlockItem(new Block(BlockBehaviour.Properties.of()), PROPERTIES), "c:tools/spear")));
        // A null item is accepted and is not a spear.
        assertFalse(ToolFamilies.isSpear(null));
    }

    @Test
    void otherFamiliesByClassTagOrIdFirstMatchWins() {
        assertEquals(SWORD, ToolFamilies.classify(item("echoes_test:sword", new SwordItem(PROPERTIES))));
        assertEquals(SWORD, ToolFamilies.classify(item("echoes_test:knife", new Item(PROPERTIES), "farmersdelight:tools/knives")));
        // A PickaxeItem tagged c:saws is a sword, so the sword checks run before the pickaxe class
        // check.
        assertEquals(SWORD, ToolFamilies.classify(item("echoes_test:saw", new PickaxeItem(PROPERTIES), "c:saws")));
        // A sword by its id alone, with no class or tag.
        assertEquals(SWORD, ToolFamilies.classify(item("mowziesmobs:naga_fang_dagger", new Item(PROPERTIES))));
        // An AxeItem stays an axe despite the hammer tag, while the untagged-class hammer below is
        // made a pickaxe by its tag.
        assertEquals(AXE, ToolFamilies.classify(item("echoes_test:axe", new AxeItem(PROPERTIES), "c:tools/hammer")));
        assertEquals(PICKAXE, ToolFamilies.classify(item("echoes_test:pickaxe", new PickaxeItem(PROPERTIES))));
        assertEquals(PICKAXE, ToolFamilies.classify(item("echoes_test:hammer", new Item(PROPERTIES), "c:hammers")));
        assertEquals(SHOVEL, ToolFamilies.classify(item("echoes_test:shovel", new ShovelItem(PROPERTIES))));
        assertEquals(HOE, ToolFamilies.classify(item("echoes_test:hoe", new HoeItem(PROPERTIES))));
        // A tag that no family uses leaves the item unclassified.
        assertNull(ToolFamilies.classify(item("echoes_test:stick", new Item(PROPERTIES), "c:rods")));
        assertNull(ToolFamilies.classify(null));
    }
}
