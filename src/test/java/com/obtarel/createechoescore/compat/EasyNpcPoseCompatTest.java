/*
 * Verifies which entities EMFAnimationApi.usesVanillaModel sends to the vanilla model once the mod
 * bus is set up and a client tick has been posted. Npc is a minimal Easy NPC entity returning a
 * fixed ModelPose and pose name. A CUSTOM pose, or a DEFAULT pose named as sitting, gives true; a
 * standing name, a blank name, a pose name that throws, and an EMFEntity without model data all
 * give false.
 */
package com.obtarel.createechoescore.compat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obtarel.createechoescore.TestMod;

import de.markusbordihn.easynpc.data.model.ModelPose;
import de.markusbordihn.easynpc.entity.easynpc.data.ModelDataCapable;

import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

import traben.entity_model_features.EMFAnimationApi;
import traben.entity_model_features.utils.EMFEntity;

class EasyNpcPoseCompatTest {
    @Test
    void posedEasyNpcsUseTheVanillaModelUnderEmf() {
        TestMod.modBus();
        // Posted once, after the mod bus is set up and before any check.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());

        assertTrue(EMFAnimationApi.usesVanillaModel(new Npc(ModelPose.CUSTOM, null)));
        // With the DEFAULT pose, the pose name alone decides: the sitting name counts as posed.
        assertTrue(EMFAnimationApi.usesVanillaModel(new Npc(ModelPose.DEFAULT, "easy_npc:humanoid/sitting")));
        assertFalse(EMFAnimationApi.usesVanillaModel(new Npc(ModelPose.DEFAULT, "easy_npc:humanoid/standing")));
        assertFalse(EMFAnimationApi.usesVanillaModel(new Npc(ModelPose.DEFAULT, " ")));
        // An exception from the pose name lookup yields false instead of reaching the caller.
        assertFalse(EMFAnimationApi.usesVanillaModel(new Npc(null, null) {
            @Override
            public String getModelPoseName() {
                throw new IllegalStateException("no model data yet");
            }
        }));
        // An EMFEntity that is not ModelDataCapable is never treated as posed.
        assertFalse(EMFAnimationApi.usesVanillaModel(new EMFEntity() {
        }));
    }

    /**
     * Implements both interfaces so one object carries the entity type and the pose data.
     */
    private static class Npc extends Entity implements EMFEntity, ModelDataCapable<Npc> {
        private final ModelPose pose;
        private final String poseName;

        Npc(ModelPose pose, String poseName) {
            super(null, null);
            this.pose = pose;
            this.poseName = poseName;
        }

        @Override
        public ModelPose getModelPose() {
            return pose;
        }

        @Override
        public String getModelPoseName() {
            return poseName;
        }
    }
}
