/*
 * Per-player saved data holding up to 128 recent mentor lines the player heard, kept in the
 * overworld's data storage under a name built from the player's UUID. It is queried by mentor
 * identity for recollection.
 */
package com.obtarel.mentorbook;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

public final class MentorMemories extends SavedData {
	private static final Factory<MentorMemories> FACTORY = new Factory<>(MentorMemories::new, MentorMemories::load, null);
	private ListTag lines = new ListTag();

	public static MentorMemories get(ServerPlayer player) {
		return player.server.overworld().getDataStorage()
				.computeIfAbsent(FACTORY, "echoes_heard_" + player.getUUID());
	}

	private static MentorMemories load(CompoundTag tag, HolderLookup.Provider registries) {
		MentorMemories memories = new MentorMemories();
		memories.lines = tag.getList("Heard", Tag.TAG_COMPOUND).copy();
		while (memories.lines.size() > 128) memories.lines.removeFirst();
		return memories;
	}

	/**
	 * Blank text or a null record is ignored, and a line with the same text and tick as the last
	 * entry is skipped, so repeated reports within one tick are stored once.
	 */
	public void heard(MentorRecord record, String text, long tick) {
		if (text.isBlank() || record == null) return;
		if (!lines.isEmpty()) {
			CompoundTag last = lines.getCompound(lines.size() - 1);
			if (last.getString("Text").equals(text) && last.getLong("Tick") == tick) return;
		}
		CompoundTag line = new CompoundTag();
		line.putUUID("Identity", record.identity);
		line.putString("Npc", record.npcId);
		line.putString("Text", text);
		line.putLong("Tick", tick);
		lines.add(line);
		while (lines.size() > 128) lines.removeFirst();
		setDirty();
	}

	public ListTag forMentor(MentorRecord record) {
		ListTag found = new ListTag();
		for (Tag tag : lines) {
			CompoundTag line = (CompoundTag) tag;
			// Returns copies, so changes made by callers do not reach the stored lines.
			if (line.hasUUID("Identity") && line.getUUID("Identity").equals(record.identity)) found.add(line.copy());
		}
		return found;
	}

	@Override
	public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
		tag.put("Heard", lines.copy());
		return tag;
	}
}
