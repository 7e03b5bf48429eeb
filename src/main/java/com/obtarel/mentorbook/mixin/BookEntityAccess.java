/*
 * Mixin accessor: casting a blockui EntityIcon to this interface reads its entity field and its
 * count field without changing either.
 */
package com.obtarel.mentorbook.mixin;

import com.ldtteam.blockui.controls.EntityIcon;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = EntityIcon.class, remap = false)
public interface BookEntityAccess {
    @Accessor("entity")
    Entity theronBook$entity();

    @Accessor("count")
    int theronBook$count();
}
