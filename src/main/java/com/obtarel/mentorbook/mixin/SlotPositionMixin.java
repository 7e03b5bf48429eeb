package com.obtarel.mentorbook.mixin;

import com.obtarel.mentorbook.client.SlotPosition;

import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Lets the book's screens move a slot. Slot's x and y are final, so they are shadowed as mutable.
 */
@Mixin(Slot.class)
public abstract class SlotPositionMixin implements SlotPosition {
    @Shadow @Final @Mutable public int x;
    @Shadow @Final @Mutable public int y;

    @Override
    public void theronBook$position(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
