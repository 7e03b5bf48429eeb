/*
 * Tests hasAuthoredAttack both on lists of custom animation entries and on stacks, which are read
 * through the punchy tool profile registered for their item id.
 */
package com.obtarel.createechoescore.punchy;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import punchy.client.render.ToolTuning;
import punchy.config.PunchyTuningConfig.CustomAnimationEntry;

class PikeProfilePolicyTest {
    /**
     * Builds an entry with only type and var_1 set; the other fields keep their defaults.
     */
    private static CustomAnimationEntry entry(String type, String var1) {
        CustomAnimationEntry entry = new CustomAnimationEntry();
        entry.type = type;
        entry.var_1 = var1;
        return entry;
    }

    @Test
    void onlyAnAttackOtherThanTheStandardSpearOneIsAuthored() {
        // The cast picks the list overload; a null list counts as no authored attack.
        assertFalse(PikeProfilePolicy.hasAuthoredAttack((List<CustomAnimationEntry>) null));
        assertFalse(PikeProfilePolicy.hasAuthoredAttack(List.of(entry("attack", "attack_spear"))));
        // Null entries and null types are tolerated, and an attack_pike entry whose type is idle
        // is not an attack.
        assertFalse(PikeProfilePolicy.hasAuthoredAttack(Arrays.asList(null, entry(null, "x"), entry("idle", "attack_pike"))));
        // The type matches regardless of case, and one non-spear attack beside a standard spear
        // one is enough.
        assertTrue(PikeProfilePolicy.hasAuthoredAttack(List.of(entry("attack", "attack_spear"), entry("ATTACK", "attack_pike"))));
    }

    @Test
    void aStackIsReadThroughItsPunchyProfile() {
        Item tuned = ToolFamiliesTest.item("armageddon_mod:golden_pike", new Item(new Item.Properties()));
        Item plain = ToolFamiliesTest.item("armageddon_mod:stone_pike", new Item(new Item.Properties()));
        // Only the tuned item gets a profile, so the plain item's stack reads false.
        ToolTuning.setProfile(BuiltInRegistries.ITEM.getKey(tuned),
                new ToolTuning.Profile(null, List.of(entry("attack", "attack_thrust"))));
        assertTrue(PikeProfilePolicy.hasAuthoredAttack(new ItemStack(tuned)));
        assertFalse(PikeProfilePolicy.hasAuthoredAttack(new ItemStack(plain)));
    }
}
