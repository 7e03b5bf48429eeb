/*
 * Tells whether a living entity wears a given item in a Curios slot and passes the Enigmatic
 * canUse check. The checks run cheapest first: a null entity, then a missing Curios inventory,
 * then canUse, and only then the search through the slots.
 */
package com.obtarel.echoesoptim.s2;

import auviotre.enigmatic.legacy.handlers.EnigmaticHandler;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/**
 * Test rapide "l'entite porte-t-elle ce curio et peut-elle l'utiliser".
 */
public final class EnigmaticCurioFast {

    /** Instance par defaut de chaque item, passee a {@code canUse}. */
    private static final Map<Item, ItemStack> DEFAULTS = new ConcurrentHashMap<>();

    private EnigmaticCurioFast() {}

    public static boolean hasCurio(LivingEntity entity, ItemLike item) {
        if (entity == null) return false;
        Item artifact = item.asItem();
        Optional<ICuriosItemHandler> inventory = CuriosApi.getCuriosInventory(entity);
        if (inventory.isEmpty()) return false;
        // canUse receives the item's shared default stack, not the stack actually worn; the
        // concurrent map builds that stack once per item.
        if (!EnigmaticHandler.canUse(entity, DEFAULTS.computeIfAbsent(artifact, Item::getDefaultInstance))) return false;
        return inventory.get().findFirstCurio(artifact).isPresent();
    }
}
