/*
 * Gives Entity Model Features a predicate that makes it draw the vanilla model for Easy NPC
 * entities in a custom pose or in a named pose other than standing. register hands posed to the
 * API once, and EMF then calls posed with the entities it asks about.
 */
package com.obtarel.createechoescore.compat;

import de.markusbordihn.easynpc.data.model.ModelPose;
import de.markusbordihn.easynpc.entity.easynpc.data.ModelDataCapable;

import net.minecraft.world.entity.Entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import traben.entity_model_features.EMFAnimationApi;
import traben.entity_model_features.utils.EMFEntity;

/**
 * 向 EMF 注册原版模型条件：Easy NPC 处于自定义姿态或非 standing 姿态时，改用原版模型。
 */
final class EasyNpcPoseEmf {
    private static final Logger LOG = LoggerFactory.getLogger("elsatec_core");

    private EasyNpcPoseEmf() {}

    static void register() {
        try {
            EMFAnimationApi.registerVanillaModelCondition(EasyNpcPoseEmf::posed);
            LOG.info("[Echoes] Easy NPC poses use the vanilla model under Entity Model Features");
        } catch (Exception | LinkageError e) {
            LOG.warn("[Echoes] Could not register the Easy NPC pose condition with Entity Model Features", e);
        }
    }

    static Boolean posed(EMFEntity entity) {
        // Entities that are not Easy NPCs get false and keep EMF's model.
        if (!(entity instanceof Entity e) || !(e instanceof ModelDataCapable<?> npc)) return false;
        try {
            if (npc.getModelPose() == ModelPose.CUSTOM) return true;
            String name = npc.getModelPoseName();
            // A name ending in "/standing" gives false and any other non-blank name gives true; a
            // null or blank name counts as no pose.
            return name != null && !name.isBlank() && !name.endsWith("/standing");
        } catch (RuntimeException ignored) {
            return false;
        }
    }
}
