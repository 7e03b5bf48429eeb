/*
 * Shows that adding an ItemEntity to the level clears the pickup delay of an item with no thrower
 * but keeps it on one thrown by a player. Both items start with a 40-tick delay and differ only in
 * setThrower, so the thrower alone decides the outcome.
 */
package com.obtarel.createechoescore.compat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obtarel.createechoescore.TestMod;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class FastItemPickupDelayHandlerTest {
    @Test
    void ownerlessItemsLoseTheirDelayOwnedOnesKeepIt() {
        TestMod.modBus();
        ServerLevel level = new ServerLevel();
        ItemEntity loose = new ItemEntity(level, 0, 64, 0, new ItemStack(Items.IRON_INGOT));
        loose.setPickUpDelay(40);
        ItemEntity thrown = new ItemEntity(level, 0, 64, 0, new ItemStack(Items.IRON_INGOT));
        thrown.setPickUpDelay(40);
        thrown.setThrower(new ServerPlayer(level));

        // The delay is checked only after each entity joins the level, where the change takes
        // effect.
        assertTrue(level.addFreshEntity(loose));
        assertTrue(level.addFreshEntity(thrown));
        assertFalse(loose.hasPickUpDelay());
        assertTrue(thrown.hasPickUpDelay());
    }
}
