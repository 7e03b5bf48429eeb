/*
 * Builds a test world for the mentor book. It sets up the mod bus, creates a ServerLevel and posts
 * ServerStoppedEvent so the mod clears state left by an earlier fixture. It then adds a player and
 * a Mentor two blocks east, registers the mentor with MentorRegistry and keeps the record that the
 * registry returns. ticks advances the server and the mentor's goals together, and context builds
 * a payload context that runs work at once on the caller's thread. Npc and Citizen are test
 * entities that carry the interfaces the mod's code casts Easy NPC mobs and colony citizens to.
 */
package com.obtarel.mentorbook;

import com.obtarel.createechoescore.TestMod;
import com.obtarel.mentorbook.mixin.CogsworthMobAccess;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;

import de.markusbordihn.easynpc.data.action.ActionContext;
import de.markusbordihn.easynpc.data.action.ActionDataSet;
import de.markusbordihn.easynpc.data.dialog.DialogButtonEntry;
import de.markusbordihn.easynpc.data.dialog.DialogButtonType;
import de.markusbordihn.easynpc.data.dialog.DialogDataEntry;
import de.markusbordihn.easynpc.data.dialog.DialogDataSet;
import de.markusbordihn.easynpc.entity.easynpc.EasyNPC;
import de.markusbordihn.easynpc.entity.easynpc.data.DialogDataCapable;
import de.markusbordihn.easynpc.entity.easynpc.handlers.ActionHandler;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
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
    /**
     * NPC and CITIZEN are package-visible, and ColonyFixture creates its citizen entities from
     * CITIZEN.
     */
    static final EntityType<Npc> NPC = EntityType.Builder.<Npc>of(Npc::new, MobCategory.CREATURE).build("humanoid_slim");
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
        // The home position is passed packed by BlockPos.asLong, and the record is read back from
        // the registry afterwards.
        MentorRegistry.register(mentor, npcId, UUID.randomUUID(), new BlockPos(4, 64, 4).asLong(), true);
        record = MentorRegistry.find(mentor);
    }

    void ticks(int count) {
        for (int i = 0; i < count; i++) {
            // Each step runs one server tick, with the supplier always reporting time left, and
            // then ticks the mentor's goal selector once.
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
        // Only player and enqueueWork are implemented. Work runs synchronously and the returned
        // future is already complete, so a handler's effects are visible as soon as the handling
        // call returns.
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
            // This exposes the protected goalSelector through CogsworthMobAccess.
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
     * An Easy NPC whose "movement" dialog has the follow and return-home buttons, with no actions, and keeps the
     * buttons set on it.
     */
    static final class Npc extends Mob implements EasyNPC<Npc>, DialogDataCapable<Npc> {
        /**
         * Buttons are keyed by label in a mutable map, so setDialogButton can replace them.
         */
        private final Map<String, DialogButtonEntry> buttons = new HashMap<>(Map.of(
                "follow_me", new DialogButtonEntry("Follow me", "follow_me", DialogButtonType.ACTION, new ActionDataSet()),
                "return_home", new DialogButtonEntry("Go home", "return_home", DialogButtonType.ACTION, new ActionDataSet())));
        /**
         * This random id is returned as the movement dialog's id.
         */
        private final UUID movement = UUID.randomUUID();

        Npc(EntityType<Npc> type, Level level) {
            super(type, level);
        }

        @Override
        public DialogDataSet getDialogDataSet() {
            // Default methods run their own body. getId answers the movement id, setDialogButton
            // stores the button under its label, and every other call looks up a button by its
            // first argument.
            DialogDataEntry dialog = (DialogDataEntry) Proxy.newProxyInstance(DialogDataEntry.class.getClassLoader(), new Class<?>[] {DialogDataEntry.class},
                    (self, method, args) -> method.isDefault() ? InvocationHandler.invokeDefault(self, method, args) : switch (method.getName()) {
                        case "getId" -> movement;
                        case "setDialogButton" -> buttons.put(((DialogButtonEntry) args[0]).label(), (DialogButtonEntry) args[0]);
                        default -> buttons.get(args[0]);
                    });
            // A new pair of proxies is built on each call, but both read the same buttons map, so
            // buttons that are set persist. The data set returns the dialog only when the first
            // argument is movement, and null otherwise.
            return (DialogDataSet) Proxy.newProxyInstance(DialogDataSet.class.getClassLoader(), new Class<?>[] {DialogDataSet.class},
                    (self, method, args) -> method.isDefault() ? InvocationHandler.invokeDefault(self, method, args)
                            : "movement".equals(args[0]) ? dialog : null);
        }

        @Override
        public void setDialogDataSet(DialogDataSet dialogDataSet) {
        }

        @Override
        public ActionHandler getEasyNPCActionHandler() {
            // The action handler runs nothing, so pressing a button has no effect beyond the
            // book's own code.
            return new ActionHandler() {
                @Override
                public void executeActions(ActionDataSet actions, ServerPlayer player) {
                }

                @Override
                public void executeActions(ActionDataSet actions, ActionContext context) {
                }
            };
        }
    }

    /**
     * A colony citizen as the mod's mixin makes every citizen: it carries the book's movement flags.
     */
    static final class Citizen extends AbstractEntityCitizen implements MovementActor {
        /**
         * ColonyFixture sets this when it spawns the citizen.
         */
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
