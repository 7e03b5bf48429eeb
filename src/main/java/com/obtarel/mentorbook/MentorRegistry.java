/*
 * Maps loaded mobs to saved mentor records and decides which mobs count as mentors. attach first
 * reuses the in-memory entry. Otherwise it takes the identity from the mob's persistent tag, then
 * from the colony index for citizens, then from a mentor id recognized in an EasyNPC name, and
 * fetches or creates the record in overworld saved data. register binds a mob to a record with a
 * camp, and converted hands a record to a replacement mob. LOADED is weak-keyed and shared by
 * every method; loaded filters out dead or removed mobs.
 */
package com.obtarel.mentorbook;

import com.obtarel.createechoescore.content.mentor.MentorTentProfile;
import com.obtarel.createechoescore.content.mentor.MentorTentProfiles;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;

import de.markusbordihn.easynpc.entity.easynpc.EasyNPC;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.network.PacketDistributor;

public final class MentorRegistry {
    /**
     * Persistent-data key holding the mentor identity UUID on the mob, written by attach, register
     * and converted.
     */
    public static final String TAG = "EchoesMentorIdentity";
    /**
     * Cache of attached mobs; weak keys let an unloaded mob be collected without an explicit
     * remove.
     */
    private static final Map<Mob, MentorRecord> LOADED = new WeakHashMap<>();

    /**
     * Builds a new list on each call, camp mentors first, then building-only ones.
     */
    public static List<MentorTentProfile> profiles() {
        ArrayList<MentorTentProfile> list = new ArrayList<>(MentorTentProfiles.CAMP_MENTORS);
        list.addAll(MentorTentProfiles.BUILDING_ONLY_MENTORS);
        return list;
    }

    /**
     * Linear search; returns null when no profile has this id.
     */
    public static MentorTentProfile profile(String id) {
        return profiles().stream().filter(profile -> profile.mentorId().equals(id)).findFirst().orElse(null);
    }

    /**
     * Returns a mentor id only when exactly one profile id appears as a whole word in the name;
     * any entity that is not an EasyNPC gets "".
     */
    public static String recognized(Entity entity) {
        if (!(entity instanceof EasyNPC)) return "";
        // NFD splits accented letters into base plus combining mark, and the marks are then
        // removed, so "Sir Cógsworth the 2nd" becomes "sir cogsworth the 2nd" and splits into sir,
        // cogsworth, the, nd.
        String name = Normalizer.normalize(entity.getName().getString(), Normalizer.Form.NFD)
            .replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
        List<String> words = Arrays.asList(name.split("[^a-z]+"));
        List<MentorTentProfile> matches = profiles().stream()
            .filter(profile -> words.contains(profile.mentorId())).toList();
        // A name that contains both "ironsides" and "sterling" matches two profiles, so it is
        // treated as unrecognized.
        return matches.size() == 1 ? matches.getFirst().mentorId() : "";
    }

    public static MentorRecord find(Entity entity) {
        // Only reads the cache; never attaches a mob.
        return entity instanceof Mob mob ? LOADED.get(mob) : null;
    }

    public static MentorRecord attach(Mob mob) {
        // Client-side mobs never get a record.
        if (!(mob.level() instanceof ServerLevel level)) return null;
        MentorRecord memory = LOADED.get(mob);
        // An already attached mob is returned without rechecking dimension or binding.
        if (memory != null) return memory;
        CompoundTag data = mob.getPersistentData();
        UUID identity = data.hasUUID(TAG) ? data.getUUID(TAG) : null;
        // Citizens without a stored tag are looked up in the colony index.
        if (identity == null && mob instanceof AbstractEntityCitizen citizen && citizen.getCitizenData() != null) {
            ICitizenData citizenData = citizen.getCitizenData();
            identity = MentorIndex.get(level).find(level.dimension().location().toString(),
                citizenData.getColony().getID(), citizenData.getId());
        }
        String recognizedId = recognized(mob);
        // With no stored tag, no colony index entry and no recognized name, the mob is not a
        // mentor.
        if (identity == null && recognizedId.isBlank()) return null;
        // A mob recognized by name alone uses its own entity UUID as its identity.
        if (identity == null) identity = mob.getUUID();
        // Records always live in overworld storage, keyed by identity, whatever dimension the mob
        // is in.
        MentorRecord record = level.getServer().overworld().getDataStorage()
            .computeIfAbsent(MentorRecord.FACTORY, "echoes_mentor_" + identity);
        // A newly created record has no identity yet, so it is filled from this mob and the id
        // recognized now.
        if (record.identity == null) {
            record.identity = identity;
            record.entity = mob.getUUID();
            record.npcId = recognizedId;
            record.dimension = level.dimension().location().toString();
            record.setDirty();
        }
        MentorTentProfile savedProfile = profile(record.npcId);
        // The record is rejected if its saved id names no profile or it belongs to another
        // dimension; the mob is then neither cached nor tagged.
        if (savedProfile == null || !record.dimension.equals(level.dimension().location().toString())) return null;
        // A settled record bound to another entity accepts only its source mob, which is frozen,
        // or a citizen whose colony and citizen id match the record, which takes over the binding.
        if (record.settled() && !mob.getUUID().equals(record.entity)) {
            if (mob.getUUID().equals(record.source)) {
                MentorMigration.freeze(mob);
                // The source mob is cached but returns before its tag is written below.
                LOADED.put(mob, record);
                return record;
            }
            if (mob instanceof AbstractEntityCitizen citizen && citizen.getCitizenData() != null
                && record.matches(level.dimension().location().toString(), citizen.getCitizenData().getColony().getID(),
                citizen.getCitizenData().getId())) record.entity = mob.getUUID();
            else return null;
            record.setDirty();
        }
        // Writing the tag lets the next attach find the identity directly.
        data.putUUID(TAG, identity);
        LOADED.put(mob, record);
        return record;
    }

    /**
     * Binds a mob to the record of identity with its current camp (a packed position). A novice,
     * a mob newly made for the record, rewrites the record's identity, id and dimension; otherwise
     * only the entity and camp move.
     */
    public static void register(Mob mob, String npcId, UUID identity, long current, boolean novice) {
        // Uses the same storage key as attach, so both reach the same record.
        if (!(mob.level() instanceof ServerLevel level)) return;
        MentorRecord record = level.getServer().overworld().getDataStorage()
            .computeIfAbsent(MentorRecord.FACTORY, "echoes_mentor_" + identity);
        // A mob that is not a novice keeps the record's existing id and dimension unless the
        // record is new.
        if (novice || record.identity == null) {
            record.identity = identity;
            record.npcId = npcId;
            record.dimension = level.dimension().location().toString();
        }
        record.entity = mob.getUUID(); record.camp = current; record.hasCamp = true;
        record.setDirty();
        mob.getPersistentData().putUUID(TAG, identity);
        LOADED.put(mob, record);
    }

    /**
     * The replacement gets the tag and cache entry; the old mob is dropped so loaded no longer
     * returns it.
     */
    public static void converted(Mob old, Mob replacement, MentorRecord record) {
        replacement.getPersistentData().putUUID(TAG, record.identity);
        LOADED.remove(old);
        LOADED.put(replacement, record);
        if (replacement.level() instanceof ServerLevel level) {
            // Every player in the replacement's level receives the binding, whatever their
            // distance.
            for (ServerPlayer player : level.players())
                PacketDistributor.sendToPlayer(player, BindingPayload.from(record));
        }
    }

    /**
     * Returns a snapshot list, so callers may iterate while the map changes.
     */
    public static List<Mob> loaded() {
        return LOADED.keySet().stream().filter(mob -> mob != null && mob.isAlive() && !mob.isRemoved()).toList();
    }

    public static void clear() { LOADED.clear(); }
}
