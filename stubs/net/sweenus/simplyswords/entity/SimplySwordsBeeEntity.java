// Stand-in for Simply Swords' SimplySwordsBeeEntity: only what elsatec_core calls.
package net.sweenus.simplyswords.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class SimplySwordsBeeEntity extends Mob {
    public SimplySwordsBeeEntity(EntityType<? extends SimplySwordsBeeEntity> type, Level level) {
        super(type, level);
    }
}
