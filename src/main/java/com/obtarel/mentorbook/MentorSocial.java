/*
 * Runs ambient mentor behaviour: deciding when a mentor is free, what it says, and sending speech
 * bubbles. tick walks the loaded mentors and skips unavailable ones. It then needs a nearby player
 * with line of sight, and either voices a pending narrative event, greets the nearest player not
 * recently greeted, or occasionally makes a silent gesture. event stores narrative flags in the
 * mentor's record and is fed by researchCompleted and buildingDone. Four weak maps keep game-tick
 * deadlines or cached values per mob or player, and clear empties them all.
 */
package com.obtarel.mentorbook;

import com.obtarel.createechoescore.content.daisy.DaisySettlementHandler;
import com.obtarel.npcresearchbridge.network.MentorSpeechBubblePayload;
import com.minecolonies.api.IMinecoloniesAPI;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;

public final class MentorSocial {
    /**
     * Tick until which the mob counts as reading; available refuses it before then.
     */
    private static final Map<Mob, Long> BOOKS = new WeakHashMap<>();
    /**
     * Per-player tick before which that player is not greeted again.
     */
    private static final Map<ServerPlayer, Long> GREETED = new WeakHashMap<>();
    /**
     * Per-mob quiet deadline, set by speak and by idle gestures; tick and quietEnough read it.
     */
    private static final Map<Mob, Long> SPOKEN = new WeakHashMap<>();
    /**
     * Cached meetingBias value and the tick it expires.
     */
    private record Place(long until, double bias) {}

    private static final Map<Mob, Place> PLACES = new WeakHashMap<>();

    /**
     * Keeps the mob busy reading for 70 ticks from now.
     */
    public static void reading(Mob mob) { BOOKS.put(mob, mob.level().getGameTime() + 70); }

    public static void clear() {
        BOOKS.clear();
        GREETED.clear();
        SPOKEN.clear();
        PLACES.clear();
    }

    /**
     * A mob with no recorded deadline defaults to 0 and counts as quiet.
     */
    public static boolean quietEnough(Mob mob) {
        return mob.level().getGameTime() >= SPOKEN.getOrDefault(mob, 0L);
    }

    /**
     * Returns 1.0 by default, 0.8 within 8 blocks of camp or workplace, 0.55 beside a lit
     * campfire, and caps at 0.6 near an ironsides or sterling building. Example: near camp and a
     * lit campfire gives 0.8, then 0.55, and a nearby building keeps min(0.55, 0.6) = 0.55.
     */
    public static double meetingBias(ServerLevel level, Mob mob) {
        long now = level.getGameTime();
        Place cached = PLACES.get(mob);
        if (cached != null && now < cached.until()) return cached.bias();
        double bias = 1.0;
        MentorRecord record = MentorRegistry.find(mob);
        if (record != null && (record.hasCamp || record.settled())) {
            // A settled record uses its workplace and otherwise its camp, both stored as packed
            // positions.
            BlockPos place = BlockPos.of(record.settled() ? record.workplace : record.camp);
            if (place.distSqr(mob.blockPosition()) < 64) bias = 0.8;
        }
        // Scans a 7x3x7 box around the mob and skips positions whose chunk is not loaded; a lit
        // campfire overrides any earlier value.
        for (BlockPos pos : BlockPos.betweenClosed(mob.blockPosition().offset(-3, -1, -3),
            mob.blockPosition().offset(3, 1, 3))) {
            if (!level.hasChunkAt(pos)) continue;
            BlockState state = level.getBlockState(pos);
            if (state.getBlock() instanceof CampfireBlock && state.getValue(CampfireBlock.LIT)) {
                bias = 0.55;
                break;
            }
        }
        IColony colony = IMinecoloniesAPI.getInstance().getColonyManager()
            .getColonyByPosFromWorld(level, mob.blockPosition());
        if (colony != null) for (IBuilding building : colony.getServerBuildingManager().getBuildings().values()) {
            // Only built buildings of those two profiles' types within 10 blocks (squared distance
            // under 100) count.
            if (building.isBuilt() && building.getPosition().distSqr(mob.blockPosition()) < 100
                && (building.getBuildingType() == MentorRegistry.profile("ironsides").buildingEntry().get()
                || building.getBuildingType() == MentorRegistry.profile("sterling").buildingEntry().get()))
                bias = Math.min(bias, 0.6);
        }
        // The result is reused for 200 ticks before the area is scanned again.
        PLACES.put(mob, new Place(now + 200, bias));
        return bias;
    }

    public static boolean available(Mob mob) {
        MentorRecord record = MentorRegistry.find(mob);
        // Needs a record in phase CAMP or settled, no move mode, and a mob that is not reading,
        // busy, in danger, fighting, riding or tagged to hold position.
        if (record == null || !(record.phase.equals("CAMP") || record.settled()) ||
            record.moveMode != 0 || mob.isSleeping() || mob.isOnFire() ||
            mob.isInWaterOrBubble() || mob.getTarget() != null || mob.hurtTime > 0 || mob.isPassenger()
            || mob.getTags().contains("elsatec_hold_position")
            || mob.level().getGameTime() < BOOKS.getOrDefault(mob, 0L) || MentorLegacy.busy(mob)) return false;
        // Non-citizens need only these checks; citizens must also have data, be unpaused and
        // awake, and be idle at work or have leisure time.
        if (!(mob instanceof AbstractEntityCitizen citizen)) return true;
        ICitizenData data = citizen.getCitizenData();
        return data != null && !data.isPaused() && !data.isAsleep() && (data.isIdleAtJob() || data.getLeisureTime() > 0);
    }

    public static void pause(Entity entity, boolean paused) {
        // Only entities implementing MovementActor are affected; others are ignored.
        if (entity instanceof MovementActor actor) actor.theronBook$social(paused);
    }

    public static int lineTicks(String line) { return SocialText.duration(line); }

    /**
     * The event flag stays set for good, while Pending and EventTick let tick voice it once,
     * within 24000 ticks.
     */
    public static void event(Mob mob, String event) {
        MentorRecord record = MentorRegistry.find(mob);
        if (record == null) return;
        record.narrative.putBoolean(event, true);
        record.narrative.putString("Pending", event);
        record.narrative.putLong("EventTick", mob.level().getGameTime());
        record.setDirty();
    }

    /**
     * At most one mentor is told: the nearest loaded one in the player's level within 8 blocks
     * whose id equals packId.
     */
    public static void researchCompleted(ServerPlayer player, String packId) {
        MentorRegistry.loaded().stream().filter(mob -> mob.level() == player.level()
                && MentorRegistry.find(mob).npcId.equals(packId)
                && player.distanceToSqr(mob) <= 64.0)
            .min(Comparator.comparingDouble(player::distanceToSqr))
            .ifPresent(mob -> event(mob, "research"));
    }

    /**
     * Every loaded mentor in the level within 64 blocks whose profile matches the finished
     * building gets a workplace event, so several may be told.
     */
    public static void buildingDone(ServerLevel level, IBuilding building) {
        if (!building.isBuilt() || building.isPendingConstruction()) return;
        for (Mob mob : MentorRegistry.loaded()) if (mob.level() == level) {
            MentorRecord record = MentorRegistry.find(mob);
            if (mob.blockPosition().distSqr(building.getPosition()) <= 64 * 64 &&
                MentorMigration.matches(level, building, MentorRegistry.profile(record.npcId)))
                event(mob, "workplace");
        }
    }

    public static void tick() {
        for (Mob mob : MentorRegistry.loaded()) {
            if (!available(mob) || MentorLegacy.busy(mob)
                || DaisySettlementHandler.bookConversing(mob.getUUID())) continue;
            if (!(mob.level() instanceof ServerLevel level)) continue;
            long now = level.getGameTime();
            MentorRecord record = MentorRegistry.find(mob);
            // Even an available mentor waits out the quiet deadline left by speak or a gesture.
            if (now < SPOKEN.getOrDefault(mob, 0L)) continue;
            // Observers are living non-spectators within 6 blocks (36 squared) who can see the
            // mob.
            List<ServerPlayer> observers = level.players().stream()
                .filter(player -> !player.isSpectator() && player.isAlive() &&
                    player.distanceToSqr(mob) <= 36.0 && player.hasLineOfSight(mob)).toList();
            if (observers.isEmpty()) continue;
            String pending = record.narrative.getString("Pending");
            // A pending event older than 24000 ticks is not voiced; it stays in the tag and
            // control falls through to the greeting.
            if (!pending.isBlank() && now - record.narrative.getLong("EventTick") < 24_000) {
                String key = "echoes.social.event." + pending;
                speak(level, mob, key, lineTicks(key));
                // Removing Pending after one line means each event is spoken once.
                record.narrative.remove("Pending");
                record.setDirty();
                continue;
            }
            // A record without GreetAfter reads 0, so its first greeting can happen at once.
            if (now >= record.narrative.getLong("GreetAfter")) {
                ServerPlayer target = observers.stream().filter(player -> now >=
                    GREETED.getOrDefault(player, 0L)).min(Comparator.comparingDouble(mob::distanceToSqr)
                ).orElse(null);
                // If every observer is still on cooldown, this mentor does nothing this tick, not
                // even a gesture.
                if (target == null) continue;
                mob.getLookControl().setLookAt(target, 20f, 20f);
                String key = "echoes.social.greeting." + record.npcId;
                speak(level, mob, key, lineTicks(key));
                // A greeted player waits 2400 ticks, and the mentor waits 6000 ticks before
                // greeting anyone again.
                GREETED.put(target, now + 2400);
                record.narrative.putLong("GreetAfter", now + 6000);
                record.setDirty();
                continue;
            }
            // About one tick in 20 starts a gesture.
            if (level.random.nextInt(20) == 0) {
                // Silent idle gesture: glance at the camp or workplace and swing the held item.
                BlockPos station = BlockPos.of(record.settled() ? record.workplace : record.camp);
                // It glances only when the station exists and lies within 10 blocks.
                if ((record.settled() || record.hasCamp) && station.distSqr(mob.blockPosition()) < 100)
                    mob.getLookControl().setLookAt(station.getX() + .5, station.getY() + 1, station.getZ() + .5, 15f, 15f);
                if (!mob.getMainHandItem().isEmpty()) mob.swing(InteractionHand.MAIN_HAND);
                // A gesture quiets the mentor for 600 ticks, like a short line.
                SPOKEN.put(mob, now + 600);
            }
        }
    }

    public static void speak(ServerLevel level, Mob mob, String line, int ticks) {
        MentorRecord record = MentorRegistry.find(mob);
        if (record == null) return;
        // The quiet deadline is at least 600 ticks, so a 120-tick line still silences the mentor
        // until now + 600; a blank line sets no deadline.
        if (!line.isBlank()) SPOKEN.put(mob, level.getGameTime() + Math.max(ticks, 600));
        // Bubbles reach players within 12 blocks (144 squared) with line of sight, wider than the
        // 6-block observer radius used by tick.
        for (ServerPlayer player : level.players()) if (player.isAlive() && !player.isSpectator() && player.distanceToSqr(mob) <= 144
            && player.hasLineOfSight(mob)) {
            PacketDistributor.sendToPlayer(player, new MentorSpeechBubblePayload(mob.getId(), line, ticks));
            // Only non-blank lines are stored in each hearing player's memories.
            if (!line.isBlank())
                MentorMemories.get(player).heard(record, line, level.getGameTime());
        }
    }
}
