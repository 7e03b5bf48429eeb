package com.obtarel.mentorbook.mixin;

import com.obtarel.mentorbook.MovementActor;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Gives every MineColonies citizen the book's two movement flags. Manual is set while the book's
 * orders drive the citizen, and its order goal runs only then; social is set while a mentor
 * conversation holds it.
 */
@Mixin(value = AbstractEntityCitizen.class, remap = false)
public abstract class CitizenMovementMixin implements MovementActor {
    @Unique
    private boolean theronBook$social;

    @Unique
    private boolean theronBook$manual;

    @Override
    public void theronBook$social(boolean value) { theronBook$social = value; }

    @Override
    public void theronBook$manual(boolean value) { theronBook$manual = value; }

    @Override
    public boolean theronBook$manual() { return theronBook$manual; }
}
