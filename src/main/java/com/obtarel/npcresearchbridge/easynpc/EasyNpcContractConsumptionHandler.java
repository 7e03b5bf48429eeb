/*
 * Uses up one EasyNPC preset contract item only after an NPC has actually appeared. A right-click
 * on a block while holding a contract records a pending entry in a shared static list. That entry
 * stores the clicked position, the contract's model value and name, and how many easy_npc entities
 * were nearby at that moment. After each server tick, every due entry counts the nearby NPCs
 * again. If the count has grown, one matching contract is removed from the player's hand or
 * inventory. If not, the entry is checked again on the next tick until its checks run out.
 */
package com.obtarel.npcresearchbridge.easynpc;

import de.markusbordihn.easynpc.data.preset.PresetData;
import de.markusbordihn.easynpc.item.configuration.EasyNPCPresetItem;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class EasyNpcContractConsumptionHandler {
    /**
     * One check per tick, so a spawn is only noticed within about eight ticks after the click.
     */
    private static final int MAX_CHECKS = 8;
    /**
     * Grows the clicked block's one-block box by 12 on every side, giving a cube 25 blocks wide.
     */
    private static final double CHECK_RADIUS = 12.0D;
    /**
     * Custom model data values from 901001 to 901099, both included, mark a stack as a contract.
     */
    private static final int CONTRACT_MODEL_MIN = 901001;
    private static final int CONTRACT_MODEL_MAX = 901099;

    /**
     * Filled by the click handler and emptied by the tick handler.
     */
    private static final List<PendingContractSpawn> PENDING_SPAWNS = new ArrayList<>();

    private EasyNpcContractConsumptionHandler() {
    }

    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        ContractStack usedContract = contractStack(event.getItemStack());
        if (usedContract == null) {
            return;
        }

        // The NPC count is taken at click time as the baseline. The first check is due on the next
        // game tick.
        PENDING_SPAWNS.add(new PendingContractSpawn(
            player.getUUID(),
            event.getHand(),
            level.dimension(),
            event.getPos(),
            usedContract.modelValue(),
            usedContract.normalizedPresetName(),
            countEasyNpcs(level, event.getPos()),
            level.getGameTime() + 1L,
            MAX_CHECKS
        ));
    }

    public static void onServerTick(ServerTickEvent.Post event) {
        if (PENDING_SPAWNS.isEmpty()) {
            return;
        }

        MinecraftServer server = event.getServer();
        // Entries that are checked again are collected here and added after the loop. Adding to
        // PENDING_SPAWNS while its iterator is running would throw
        // ConcurrentModificationException.
        List<PendingContractSpawn> rescheduled = new ArrayList<>();
        Iterator<PendingContractSpawn> iterator = PENDING_SPAWNS.iterator();

        while (iterator.hasNext()) {
            PendingContractSpawn pending = iterator.next();
            ServerLevel level = server.getLevel(pending.dimension());
            // The dimension is no longer loaded, so the entry is dropped.
            if (level == null) {
                iterator.remove();
                continue;
            }

            // An entry that is not yet due is skipped without using up one of its checks.
            if (level.getGameTime() < pending.dueTick()) {
                continue;
            }

            ServerPlayer player = server.getPlayerList().getPlayer(pending.playerId());
            // A player who is offline loses the pending entry, and nothing is used up.
            if (player == null) {
                iterator.remove();
                continue;
            }

            long currentCount = countEasyNpcs(level, pending.origin());
            // Any rise counts as a spawn, for example a baseline of 3 and a count of 4 now. An
            // easy_npc entity from some other source in range also counts.
            if (currentCount > pending.originalEntityCount()) {
                shrinkMatchingContract(player, pending);
                iterator.remove();
                continue;
            }

            // For example, the first check lowers 8 to 7. The eighth check reaches 0 and drops the
            // entry.
            int checksLeft = pending.checksLeft() - 1;
            if (checksLeft <= 0) {
                iterator.remove();
                continue;
            }

            iterator.remove();
            rescheduled.add(pending.withNextCheck(level.getGameTime() + 1L, checksLeft));
        }

        PENDING_SPAWNS.addAll(rescheduled);
    }

    /**
     * Returns null unless the stack is easy_npc:easy_npc_preset and has model data within the
     * contract range.
     */
    private static ContractStack contractStack(ItemStack stack) {
        if (stack == null || stack.isEmpty() || !isEasyNpcPreset(stack)) {
            return null;
        }

        CustomModelData modelData = stack.get(DataComponents.CUSTOM_MODEL_DATA);
        if (modelData == null || !isPackContractModel(modelData.value())) {
            return null;
        }

        return new ContractStack(modelData.value(), normalize(contractPresetName(stack)));
    }

    private static String contractPresetName(ItemStack stack) {
        if (stack == null || stack.isEmpty() || !isEasyNpcPreset(stack) || !isPackContract(stack)) {
            return "";
        }

        PresetData presetData = PresetData.get(stack);
        if (presetData == null) {
            return "";
        }

        // A custom name on the item is preferred over the preset's own display name.
        String customName = EasyNPCPresetItem.getCustomName(stack);
        if (customName != null && !customName.isBlank()) {
            return customName;
        }

        String displayName = presetData.getDisplayName();
        return displayName == null ? "" : displayName;
    }

    private static boolean sameContract(ItemStack stack, PendingContractSpawn pending) {
        ContractStack contract = contractStack(stack);
        if (contract == null || contract.modelValue() != pending.modelValue()) {
            return false;
        }

        // If either name is blank, any contract with the same model value matches.
        return pending.normalizedPresetName().isBlank()
            || contract.normalizedPresetName().isBlank()
            || contract.normalizedPresetName().equals(pending.normalizedPresetName());
    }

    private static void shrinkMatchingContract(ServerPlayer player, PendingContractSpawn pending) {
        // Players in creative mode keep their contract.
        if (player.isCreative()) {
            return;
        }

        // The hand that was used is tried first. Otherwise the first matching slot in inventory
        // order loses one item.
        ItemStack usedStack = player.getItemInHand(pending.hand());
        if (sameContract(usedStack, pending)) {
            usedStack.shrink(1);
            syncPlayerInventory(player);
            return;
        }

        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack candidate = player.getInventory().getItem(slot);
            if (sameContract(candidate, pending)) {
                candidate.shrink(1);
                syncPlayerInventory(player);
                return;
            }
        }
    }

    /**
     * Marks the inventory as changed and sends the change through both the player's inventory menu
     * and any open container menu.
     */
    private static void syncPlayerInventory(ServerPlayer player) {
        player.getInventory().setChanged();
        player.inventoryMenu.broadcastChanges();
        player.containerMenu.broadcastChanges();
    }

    private static boolean isPackContract(ItemStack stack) {
        CustomModelData modelData = stack.get(DataComponents.CUSTOM_MODEL_DATA);
        if (modelData == null) {
            return false;
        }

        return isPackContractModel(modelData.value());
    }

    private static boolean isPackContractModel(int modelValue) {
        return modelValue >= CONTRACT_MODEL_MIN && modelValue <= CONTRACT_MODEL_MAX;
    }

    private static long countEasyNpcs(ServerLevel level, BlockPos origin) {
        AABB area = new AABB(origin).inflate(CHECK_RADIUS, CHECK_RADIUS, CHECK_RADIUS);
        // Passing null as the entity to exclude means no entity is left out of the count.
        return level.getEntities((Entity) null, area, EasyNpcContractConsumptionHandler::isEasyNpc).size();
    }

    private static boolean isEasyNpcPreset(ItemStack stack) {
        ResourceLocation key = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return key != null && "easy_npc".equals(key.getNamespace())
            && "easy_npc_preset".equals(key.getPath());
    }

    private static boolean isEasyNpc(Entity entity) {
        ResourceLocation key = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        return key != null && "easy_npc".equals(key.getNamespace());
    }

    /**
     * For example, "Mentor Éric-2": NFD splits É into E plus an accent, the accent is removed, the
     * text is lower-cased, and every character that is not a-z or 0-9 is dropped, giving
     * "mentoreric2".
     */
    private static String normalize(String value) {
        if (value == null) {
            return "";
        }

        return Normalizer.normalize(value, Normalizer.Form.NFD)
            .replaceAll("\\p{M}", "")
            .toLowerCase(Locale.ROOT)
            .replaceAll("[^a-z0-9]", "");
    }

    private record PendingContractSpawn(UUID playerId, InteractionHand hand, ResourceKey<Level> dimension,
                                        BlockPos origin, int modelValue, String normalizedPresetName,
                                        long originalEntityCount, long dueTick, int checksLeft) {
        /**
         * Copies every field except the due tick and the remaining checks, so the baseline count
         * stays the one taken at click time.
         */
        PendingContractSpawn withNextCheck(long nextDueTick, int newChecksLeft) {
            return new PendingContractSpawn(playerId, hand, dimension, origin, modelValue,
                normalizedPresetName, originalEntityCount, nextDueTick, newChecksLeft);
        }
    }

    private record ContractStack(int modelValue, String normalizedPresetName) {
    }
}
