/*
 * Bridges mentor mobs to Easy NPC data so a book interface can use their shops, camp chest,
 * movement orders and dialogue. Mentors that are not Easy NPC entities get a detached Easy NPC
 * rebuilt from their record's stored tag, and persist writes its state back into the record. Open
 * menus are tracked per mob so one viewer at a time uses a mentor, and tick closes menus whose
 * mentor died or whose viewer lost authorization. addDialogue stores, per player, the dialog label
 * and the button ids it showed, and dialogue resolves a clicked index against that stored list
 * before running the button's actions and sending a refreshed page.
 */
package com.obtarel.mentorbook;

import com.obtarel.createechoescore.content.daisy.DaisySettlementHandler;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;

import de.markusbordihn.easynpc.condition.ConditionManager;
import de.markusbordihn.easynpc.data.action.ActionContext;
import de.markusbordihn.easynpc.data.action.ActionDataEntry;
import de.markusbordihn.easynpc.data.action.ActionDataSet;
import de.markusbordihn.easynpc.data.action.ActionDataType;
import de.markusbordihn.easynpc.data.dialog.DialogButtonEntry;
import de.markusbordihn.easynpc.data.dialog.DialogDataEntry;
import de.markusbordihn.easynpc.data.dialog.DialogDataSet;
import de.markusbordihn.easynpc.data.execution.ExecutionId;
import de.markusbordihn.easynpc.data.objective.ObjectiveType;
import de.markusbordihn.easynpc.entity.easynpc.EasyNPC;
import de.markusbordihn.easynpc.entity.easynpc.data.DialogDataCapable;
import de.markusbordihn.easynpc.entity.easynpc.data.ObjectiveDataCapable;
import de.markusbordihn.easynpc.entity.easynpc.data.TradingDataCapable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MerchantMenu;
import net.neoforged.neoforge.network.PacketDistributor;

public final class MentorLegacy {
	// Detached Easy NPC instances rebuilt from stored legacy data for mentors that are not Easy NPC entities.
	private static final Map<MentorRecord, EasyNPC<?>> ADAPTERS = new WeakHashMap<>();
	/**
	 * Last dialog page sent to each player: the mentor identity, the dialog label and the ordered
	 * button ids whose positions the client sends back as indices. tick also prunes players who
	 * have disconnected.
	 */
	private static final Map<ServerPlayer, Session> DIALOGUES = new WeakHashMap<>();
	/**
	 * Menu each mentor currently has open, with its viewer; an entry counts as busy only while
	 * that player still has this exact menu open.
	 */
	private static final Map<Mob, OpenMenu> MENUS = new WeakHashMap<>();

	/**
	 * Drops all adapters, dialogue sessions and menu tracking at once; npc rebuilds an adapter the
	 * next time it is asked for one.
	 */
	public static void clear() {
		ADAPTERS.clear();
		DIALOGUES.clear();
		MENUS.clear();
	}

	/**
	 * True only while the recorded viewer is connected and their current container is the same
	 * menu object recorded at opening; once they close it or open another, the mentor is free even
	 * before tick removes the entry.
	 */
	public static boolean busy(Mob mentor) {
		OpenMenu menu = MENUS.get(mentor);
		return menu != null && !menu.player().hasDisconnected()
				&& menu.player().containerMenu == menu.menu();
	}

	/**
	 * Easy NPC entities are returned as they are. Otherwise the record's legacy tag is given the
	 * mob's UUID and loaded as an entity that is not added to the level, then cached per record.
	 * Each call moves it to the mob's position so position-based checks and actions see the real
	 * mob's location. Returns null when the mob has no record or no stored tag, or when the tag
	 * does not load into an Easy NPC.
	 */
	public static EasyNPC<?> npc(Mob actor) {
		if (actor instanceof EasyNPC<?> easy) return easy;
		MentorRecord record = MentorRegistry.find(actor);
		if (record == null || record.legacy.isEmpty()) return null;
		EasyNPC<?> adapter = ADAPTERS.get(record);
		if (adapter == null) {
			// Works on a copy so the stored tag keeps its own UUID; persist later writes
			// record.source back rather than the mob's UUID.
			CompoundTag taken = record.legacy.copy();
			taken.putUUID("UUID", actor.getUUID());
			Entity ghost = EntityType.loadEntityRecursive(taken, (ServerLevel) actor.level(), loaded -> loaded);
			if (!(ghost instanceof EasyNPC<?> live)) return null;
			adapter = live;
			ADAPTERS.put(record, adapter);
		}
		adapter.getEntity().setPos(actor.position());
		return adapter;
	}

	/**
	 * Saves the detached adapter's current state into the record, replacing the mob's UUID with
	 * record.source when one is set. The record is marked dirty only when the tag actually
	 * changed, so calling this every tick does not force a save each time. Does nothing for real
	 * Easy NPC entities or before an adapter has been built.
	 */
	public static void persist(Mob actor) {
		if (actor instanceof EasyNPC) return;
		MentorRecord record = MentorRegistry.find(actor);
		EasyNPC<?> adapter = record == null ? null : ADAPTERS.get(record);
		if (adapter == null) return;
		CompoundTag state = new CompoundTag();
		adapter.getEntity().save(state);
		if (record.source != null) state.putUUID("UUID", record.source);
		if (!state.equals(record.legacy)) {
			record.legacy = state;
			record.setDirty();
		}
	}

	/**
	 * Per-tick upkeep over loaded mentors, then over tracked menus, then over dialogue sessions. A
	 * mob whose UUID equals record.source goes to migration recovery, and one whose record is
	 * pending is frozen; both skip the rest of the loop body.
	 */
	public static void tick() {
		for (Mob actor : MentorRegistry.loaded()) {
			MentorRecord record = MentorRegistry.find(actor);
			if (actor.getUUID().equals(record.source)) {
				MentorMigration.recoverSource(actor, record);
				continue;
			}
			if (record.pending()) {
				MentorMigration.freeze(actor);
				continue;
			}
			// A follow order (moveMode 1) is cancelled and the mentor sent home when it has no
			// owner or the owner is not online on this server.
			if (record.moveMode == 1 && actor instanceof EasyNPC
					&& (record.moveOwner == null
							|| actor.getServer().getPlayerList().getPlayer(record.moveOwner) == null)) {
				stopFollowing(actor, true);
			}
			if (!(actor instanceof EasyNPC)) persist(actor);
			if (actor instanceof AbstractEntityCitizen colonist) DaisySettlementHandler.bookRegisterCitizen(colonist);
			OpenMenu menu = MENUS.get(actor);
			// Closes a menu held by a player who has lost book authorization for this mentor.
			if (menu != null && busy(actor) && !BookService.authorized(menu.player(), actor.getId()))
				menu.player().closeContainer();
		}
		// Iterates a copy because entries are removed inside the loop. This pass also reaches
		// tracked mobs that are no longer in the loaded list, persisting their adapter state and
		// closing the menu if the mob died or was removed, or if the viewer lost authorization.
		for (var entry : new ArrayList<>(MENUS.entrySet())) {
			Mob actor = entry.getKey();
			OpenMenu menu = entry.getValue();
			persist(actor);
			if (busy(actor) && (!actor.isAlive() || actor.isRemoved()
					|| !BookService.authorized(menu.player(), actor.getId())))
				menu.player().closeContainer();
			// After a close, busy is false, so the entry is dropped in the same tick.
			if (!busy(actor)) MENUS.remove(actor);
		}
		DIALOGUES.keySet().removeIf(ServerPlayer::hasDisconnected);
	}

	/**
	 * Opens the Easy NPC trading screen unless another menu holds the mentor or the trade is
	 * already bound to a different player. The menu is tracked only if the player really ended up
	 * in a MerchantMenu, so a refused open leaves the mentor free.
	 */
	public static void openShop(ServerPlayer summoner, Mob actor) {
		if (busy(actor)) return;
		EasyNPC<?> mentor = npc(actor);
		if (mentor == null) return;
		TradingDataCapable trade = mentor.getEasyNPCTradingData();
		if (trade == null || !trade.hasTradingData()) return;
		if (trade.getTradingPlayer() != null && trade.getTradingPlayer() != summoner) return;
		trade.openTradingScreen(summoner);
		if (summoner.containerMenu instanceof MerchantMenu)
			MENUS.put(actor, new OpenMenu(summoner, summoner.containerMenu));
	}

	/**
	 * Opens a 27-slot chest backed by the record's campInventory, available only while the
	 * record's phase is CAMP and no other menu is open on the mentor.
	 */
	public static void openInventory(ServerPlayer summoner, Mob actor) {
		MentorRecord record = MentorRegistry.find(actor);
		if (record == null || !record.phase.equals("CAMP") || busy(actor)) return;
		SimpleContainer inventory = new SimpleContainer(27) {
			@Override
			public boolean stillValid(Player player) {
				// Checked again while the menu stays open, so losing management or leaving the
				// CAMP phase closes the chest.
				return player == summoner && BookService.manages(summoner, actor)
						&& record.phase.equals("CAMP");
			}

			@Override
			public void setChanged() {
				// Each change rewrites the whole campInventory tag from the container contents and
				// marks the record dirty, so the saved camp items follow the chest as it is
				// edited.
				super.setChanged();
				record.campInventory = new CompoundTag();
				record.campInventory.put("CampItems", createTag(summoner.registryAccess()));
				record.setDirty();
			}
		};
		// Loads a copy of the stored list so the container does not share tag objects with the
		// record.
		inventory.fromTag(record.campInventory.getList("CampItems", Tag.TAG_COMPOUND).copy(), summoner.registryAccess());
		summoner.openMenu(new SimpleMenuProvider(
				(id, inventoryMenu, opener) -> ChestMenu.threeRows(id, inventoryMenu, inventory),
				Component.translatable("echoes.book.camp.supplies")));
		MENUS.put(actor, new OpenMenu(summoner, summoner.containerMenu));
	}

	/**
	 * Movement order from the book: 0 stops following and returns home, and 2 holds position, both
	 * handled directly; 1 (follow) and 3 (return home) run the actions of the matching button in
	 * the mentor's movement dialog. Modes outside 0 to 3 and mobs that are not Easy NPC entities
	 * are ignored.
	 */
	public static void order(ServerPlayer summoner, Mob actor, int mode) {
		if (mode < 0 || mode > 3) return;
		EasyNPC<?> mentor = npc(actor);
		if (mentor == null || !(actor instanceof EasyNPC)) return;
		if (mode == 0) {
			stopFollowing(actor, true);
			BookService.refresh(summoner, actor.getId(), false);
			return;
		}
		if (mode == 2) {
			stopFollowing(actor, false);
			DaisySettlementHandler.markDaisyHoldPosition(actor);
			MentorRecord record = MentorRegistry.find(actor);
			record.moveMode = 2;
			record.moveOwner = summoner.getUUID();
			record.setDirty();
			BookService.refresh(summoner, actor.getId(), false);
			return;
		}
		DialogDataCapable dialogs = mentor.getEasyNPCDialogData();
		if (dialogs == null) return;
		DialogDataEntry movement = dialogs.getDialogDataSet().getDialog("movement");
		if (movement == null) return;
		// Mode 2 has already returned, so only follow_me and return_home are looked up here.
		DialogButtonEntry button = movement.getDialogButton(mode == 1 ? "follow_me"
				: mode == 2 ? "hold_position" : "return_home");
		if (button == null || !permitted(summoner, actor, movement, button)) return;
		// CLOSE_DIALOG actions are dropped because no dialog screen is open for this order.
		ActionDataSet actions = new ActionDataSet();
		for (ActionDataEntry action : button.actionDataSet().getOrderedEntries()) {
			if (action.actionDataType() != ActionDataType.CLOSE_DIALOG) actions.add(action);
		}
		mentor.getEasyNPCActionHandler().executeActions(actions, summoner);
		if (mode == 1) DaisySettlementHandler.markDaisyFollowing(actor);
		else DaisySettlementHandler.markDaisyReturnHome(actor);
		// Recorded after the actions run, so execution-count conditions on the button count this
		// use.
		ConditionManager.recordExecutions(button.conditions(), summoner,
				ExecutionId.dialogButton(actor, movement.getId(), button.id()));
		MentorRecord record = MentorRegistry.find(actor);
		// Here mode is 1 or 3, so moveMode becomes 1 for follow or 0 for return home, and a return
		// home also clears the owner.
		record.moveMode = mode == 1 ? 1 : mode == 2 ? 2 : 0;
		record.moveOwner = record.moveMode == 0 ? null : summoner.getUUID();
		record.setDirty();
	}

	/**
	 * Removes each Easy NPC objective whose type name starts with FOLLOW_, marks the Daisy state
	 * as returning home or as just stopped, and resets moveMode to 0 with no owner.
	 */
	private static void stopFollowing(Mob actor, boolean returnHome) {
		EasyNPC<?> mentor = npc(actor);
		if (mentor == null) return;
		ObjectiveDataCapable objectives = mentor.getEasyNPCObjectiveData();
		if (objectives != null)
			for (ObjectiveType objective : ObjectiveType.values())
				if (objective.name().startsWith("FOLLOW_")) objectives.removeCustomObjective(objective);
		if (returnHome) DaisySettlementHandler.markDaisyReturnHome(actor);
		else DaisySettlementHandler.markDaisyStoppedFollowing(actor);
		MentorRecord record = MentorRegistry.find(actor);
		record.moveMode = 0;
		record.moveOwner = null;
		record.setDirty();
	}

	/**
	 * A button with no conditions is allowed; otherwise every one of its conditions must pass for
	 * this player and button.
	 */
	private static boolean permitted(ServerPlayer summoner, Mob actor, DialogDataEntry dialog,
			DialogButtonEntry button) {
		return !button.hasConditions() || ConditionManager.evaluateAll(button.conditions(), summoner,
				ExecutionId.dialogButton(actor, dialog.getId(), button.id()), actor);
	}

	/**
	 * Uses the player's stored label if their session is for this mentor's identity, otherwise
	 * talk_menu, and falls back to the next available dialog when that label is not found. Returns
	 * null if nothing is found or the dialog cannot be opened for this player.
	 */
	private static DialogDataEntry current(ServerPlayer summoner, Mob actor, EasyNPC<?> mentor) {
		DialogDataCapable dialogs = mentor.getEasyNPCDialogData();
		if (dialogs == null) return null;
		DialogDataSet dialogSet = dialogs.getDialogDataSet();
		Session stored = DIALOGUES.get(summoner);
		DialogDataEntry dialog = dialogSet.getDialog(stored == null
				|| !stored.identity().equals(MentorRegistry.find(actor).identity) ? "talk_menu" : stored.label());
		if (dialog == null) dialog = dialogSet.getNextAvailableDialog(summoner, actor);
		return dialog == null || !dialogSet.canOpenDialog(dialog.getId(), summoner, actor) ? null : dialog;
	}

	/**
	 * Writes the current dialog's texts as Speech and the names of buttons this player may use as
	 * Responses, then stores the button ids in the same order, so index i from the client matches
	 * Responses entry i. For example, if the second of three buttons fails its conditions, index 1
	 * maps to the third button.
	 */
	public static void addDialogue(CompoundTag target, ServerPlayer summoner, Mob actor) {
		EasyNPC<?> mentor = npc(actor);
		if (mentor == null) return;
		DialogDataEntry dialog = current(summoner, actor, mentor);
		if (dialog == null) return;
		ListTag speech = new ListTag();
		for (Tag line : dialog.createTag().getList("Texts", Tag.TAG_COMPOUND)) {
			if (line instanceof CompoundTag textTag) speech.add(StringTag.valueOf(textTag.getString("Text")));
		}
		ListTag responses = new ListTag();
		List<UUID> buttons = new ArrayList<>();
		for (DialogButtonEntry button : dialog.getDialogButtons()) {
			if (!permitted(summoner, actor, dialog, button)) continue;
			responses.add(StringTag.valueOf(button.name()));
			buttons.add(button.id());
		}
		target.put("Speech", speech);
		target.put("Responses", responses);
		DIALOGUES.put(summoner, new Session(MentorRegistry.find(actor).identity, dialog.getLabel(), List.copyOf(buttons)));
	}

	/**
	 * The index must fall inside the button list stored by the last addDialogue for this same
	 * mentor identity. The button is then fetched again by id from the current dialog and its
	 * conditions are checked again, since they may have changed after the page was sent.
	 */
	public static void dialogue(ServerPlayer summoner, Mob actor, int index) {
		Session stored = DIALOGUES.get(summoner);
		MentorRecord record = MentorRegistry.find(actor);
		if (stored == null || !stored.identity().equals(record.identity) || index < 0
				|| index >= stored.buttons().size()) return;
		EasyNPC<?> mentor = npc(actor);
		if (mentor == null) return;
		DialogDataCapable dialogs = mentor.getEasyNPCDialogData();
		DialogDataEntry dialog = current(summoner, actor, mentor);
		if (dialog == null) return;
		DialogButtonEntry button = dialog.getDialogButton(stored.buttons().get(index));
		if (button == null || !permitted(summoner, actor, dialog, button)) return;
		ActionDataSet actions = new ActionDataSet();
		for (ActionDataEntry action : button.actionDataSet().getOrderedEntries()) {
			if (action.actionDataType() == ActionDataType.OPEN_NAMED_DIALOG) {
				// The label default is treated as talk_menu.
				String label = action.command().equals("default") ? "talk_menu" : action.command();
				if (label.equals("movement") || label.equals("research_menu")) {
					// These dialogs are shown as book pages instead of speech.
					CompoundTag bridge = new CompoundTag();
					bridge.putBoolean("Partial", true);
					// Sends Navigate 9 for movement or 6 for research_menu, and the dialog itself
					// is not switched.
					bridge.putInt("Navigate", label.equals("movement") ? 9 : 6);
					PacketDistributor.sendToPlayer(summoner, new BookContextPayload(actor.getId(), false, bridge));
					continue;
				}
				DialogDataEntry target = dialogs.getDialogDataSet().getDialog(label);
				if (target != null && dialogs.getDialogDataSet().canOpenDialog(target.getId(), summoner, actor)) {
					// Switching dialogs changes only the session label; addDialogue at the end of
					// this call replaces the empty button list.
					DIALOGUES.put(summoner, new Session(record.identity, target.getLabel(), List.of()));
					dialogs.getDialogDataSet().recordDialogExecution(target, summoner, actor);
				}
			} else if (action.actionDataType() == ActionDataType.OPEN_TRADING_SCREEN) {
				openShop(summoner, actor);
			} else if (action.actionDataType() != ActionDataType.CLOSE_DIALOG) {
				// A COMMAND action from a player who does not manage the mentor ends the whole
				// click: nothing collected is run and no execution is recorded.
				if (action.actionDataType() == ActionDataType.COMMAND && !BookService.manages(summoner, actor))
					return;
				actions.add(action);
			}
		}
		if (!actions.isEmpty())
			mentor.getEasyNPCActionHandler().executeActions(actions,
					ActionContext.of(summoner));
		ConditionManager.recordExecutions(button.conditions(), summoner,
				ExecutionId.dialogButton(actor, dialog.getId(), button.id()));
		// Action results on a detached adapter are written back to the record before the refreshed
		// page is built.
		persist(actor);
		// Rebuilds Speech and Responses from the session label, which may be new, and sends them
		// as a partial update with Recollection off.
		CompoundTag patch = new CompoundTag();
		patch.putBoolean("Partial", true);
		patch.putBoolean("Recollection", false);
		addDialogue(patch, summoner, actor);
		PacketDistributor.sendToPlayer(summoner, new BookContextPayload(actor.getId(), false, patch));
	}

	/**
	 * For camp, sends one fixed line and only when the record has a settled camp; otherwise sends
	 * the latest line this player heard from this mentor followed by a follow-up line. Nothing is
	 * sent if those conditions fail or no memory exists.
	 */
	public static void recall(ServerPlayer player, Mob actor, boolean forCamp) {
		MentorRecord record = MentorRegistry.find(actor);
		if (record == null) return;
		ListTag speech = new ListTag();
		if (forCamp) {
			if (!record.hasCamp || !record.settled()) return;
			speech.add(StringTag.valueOf("echoes.social.memory"));
		} else {
			ListTag memories = MentorMemories.get(player).forMentor(record);
			if (memories.isEmpty()) return;
			// forMentor keeps the stored order, so the last entry is the most recent.
			speech.add(StringTag.valueOf(memories.getCompound(memories.size() - 1).getString("Text")));
			speech.add(StringTag.valueOf("echoes.social.followup"));
		}
		CompoundTag patch = new CompoundTag();
		patch.putBoolean("Partial", true);
		patch.putBoolean("Recollection", true);
		patch.put("Speech", speech);
		PacketDistributor.sendToPlayer(player, new BookContextPayload(actor.getId(), false, patch));
	}

	private record Session(UUID identity, String label, List<UUID> buttons) {
	}

	private record OpenMenu(ServerPlayer player, AbstractContainerMenu menu) {
	}
}
