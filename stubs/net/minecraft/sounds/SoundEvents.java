// Stand-in for Minecraft's SoundEvents: only what elsatec_core calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent BOOK_PAGE_TURN = new SoundEvent(ResourceLocation.withDefaultNamespace("item.book.page_turn"));

    private SoundEvents() {
    }
}
