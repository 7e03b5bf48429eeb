/*
 * Checks that the stack cache looks keys up by identity rather than by equality.
 */
package com.obtarel.createechoescore.perf;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class JeiStackCacheTest {
    @Test
    void theSameKeyHitsAndAnEqualButOtherKeyMisses() {
        // Each new String makes a distinct instance with the same text; string literals would be
        // interned into one shared object, so the twin lookup would hit.
        String key = new String("minecraft:iron_ingot");
        String twin = new String("minecraft:iron_ingot");
        ItemStack stack = new ItemStack(Items.IRON_INGOT);
        JeiStackCache.put(key, stack);
        assertSame(stack, JeiStackCache.get(key));
        assertNull(JeiStackCache.get(twin));
    }
}
