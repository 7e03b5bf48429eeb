// Stand-in for Mowzie's Mobs' EntityElokosaFollower: only what elsatec_core calls.
package com.bobmowzie.mowziesmobs.server.entity.elokosa;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public abstract class EntityElokosaFollower extends Mob {
    protected EntityElokosaFollower(EntityType<? extends EntityElokosaFollower> type, Level level) {
        super(type, level);
    }

    public abstract Optional<UUID> getLeaderUUID();
}
