package com.obtarel.mentorbook;

import com.obtarel.createechoescore.TestMod;
import com.obtarel.mentorbook.mixin.CogsworthMobAccess;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * A fresh server with the mod loaded, a player and a camp mentor beside them.
 */
final class BookFixture {
    private static final EntityType<Mentor> MENTOR = EntityType.Builder.<Mentor>of(Mentor::new, MobCategory.CREATURE).build("mentor");
    static final EntityType<Citizen> CITIZEN = EntityType.Builder.<Citizen>of(Citizen::new, MobCategory.CREATURE).build("citizen");
    final ServerLevel level;
    final ServerPlayer player;
    final Mentor mentor;
    final MentorRecord record;

    BookFixture(String npcId) {
        TestMod.modBus();
        level = new ServerLevel();
        // The mod's own clearing, as after a previous server in the same process.
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(level.getServer()));
        player = new ServerPlayer(level);
        player.setPos(0.5, 64, 0.5);
        level.addFreshEntity(player);
        mentor = new Mentor(MENTOR, level);
        mentor.setPos(2.5, 64, 0.5);
        level.addFreshEntity(mentor);
        MentorRegistry.register(mentor, npcId, UUID.randomUUID(), new BlockPos(4, 64, 4).asLong(), true);
        record = MentorRegistry.find(mentor);
    }

    void ticks(int count) {
        for (int i = 0; i < count; i++) {
            level.getServer().tickServer(() -> true);
            mentor.aiStep();
        }
    }

    IPayloadContext context() {
        return context(player);
    }

    /**
     * The network's side of a payload arriving from the player: work runs at once.
     */
    static IPayloadContext context(ServerPlayer player) {
        return new IPayloadContext() {
            @Override
            public Player player() {
                return player;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable work) {
                work.run();
                return CompletableFuture.completedFuture(null);
            }
        };
    }

    /**
     * A mob as the mod's mixin makes every mob: its goal selector reachable.
     */
    static final class Mentor extends Mob implements CogsworthMobAccess {
        Mentor(EntityType<Mentor> type, Level level) {
            super(type, level);
        }

        @Override
        public GoalSelector echoes$goals() {
            return goalSelector;
        }

        /**
         * The host's AI step for the mob.
         */
        void aiStep() {
            goalSelector.tick();
        }
    }

    /**
     * A colony citizen as the mod's mixin makes every citizen: it carries the book's movement flags.
     */
    static final class Citizen extends AbstractEntityCitizen implements MovementActor {
        ICitizenData data;
        private boolean manual;

        Citizen(EntityType<Citizen> type, Level level) {
            super(type, level);
        }

        @Override
        public ICitizenData getCitizenData() {
            return data;
        }

        @Override
        public void theronBook$social(boolean value) {
        }

        @Override
        public void theronBook$manual(boolean value) {
            manual = value;
        }

        @Override
        public boolean theronBook$manual() {
            return manual;
        }
    }
}
