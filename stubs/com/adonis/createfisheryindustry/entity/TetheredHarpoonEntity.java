// Stand-in for Create Fishery Industry's TetheredHarpoonEntity: only what elsatec_core calls.
package com.adonis.createfisheryindustry.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class TetheredHarpoonEntity extends Entity {
    public TetheredHarpoonEntity(EntityType<? extends TetheredHarpoonEntity> type, Level level) {
        super(type, level);
    }
}
