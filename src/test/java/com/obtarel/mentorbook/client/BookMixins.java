/*
 * Rebuilds by reflection what the book's mixins add at run time. font() swaps Minecraft's font
 * field for a Font whose font sets hand out glyphs implementing BookGlyphAccess, and those
 * accessors read BakedGlyph's own private edge fields. The two slot classes expose SlotPosition,
 * which rewrites Slot's x and y in place. Reflection failures in set and get surface as
 * IllegalStateException.
 */
package com.obtarel.mentorbook.client;

import com.obtarel.mentorbook.mixin.BookFontAccess;
import com.obtarel.mentorbook.mixin.BookGlyphAccess;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.font.FontSet;
import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * What the book's mixins add to the host at run time, made by hand since tests run no Mixin: the
 * client's font with its glyph accessors, and slots that SlotPositionMixin makes movable.
 */
final class BookMixins {
    private BookMixins() {
    }

    static void font() {
        // The instanceof check makes repeat calls keep the font already swapped in.
        if (!(Minecraft.getInstance().font instanceof BookFontAccess)) {
            set(Minecraft.class, "font", Minecraft.getInstance(), new MixedFont());
        }
    }

    /**
     * getDeclaredField sees only fields declared on owner itself, so owner must be the declaring
     * class, such as Slot for x and y.
     */
    private static void set(Class<?> owner, String name, Object target, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static float get(BakedGlyph glyph, String name) {
        try {
            Field field = BakedGlyph.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.getFloat(glyph);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class MixedFont extends Font implements BookFontAccess {
        @Override
        public FontSet theronBook$fontSet(ResourceLocation id) {
            return new FontSet() {
                @Override
                public BakedGlyph getGlyph(int codePoint) {
                    // The base glyph comes from the real FontSet; its four edges are copied into a
                    // glyph that also implements the book's accessor.
                    BakedGlyph glyph = super.getGlyph(codePoint);
                    return new MixedGlyph(get(glyph, "left"), get(glyph, "right"), get(glyph, "up"), get(glyph, "down"));
                }
            };
        }
    }

    private static final class MixedGlyph extends BakedGlyph implements BookGlyphAccess {
        MixedGlyph(float left, float right, float up, float down) {
            super(left, right, up, down);
        }

        /**
         * Each accessor reads the edge back from BakedGlyph's field, so it matches what the base
         * glyph holds.
         */
        @Override public float theronBook$left() { return get(this, "left"); }
        @Override public float theronBook$right() { return get(this, "right"); }
        @Override public float theronBook$up() { return get(this, "up"); }
        @Override public float theronBook$down() { return get(this, "down"); }
    }

    static final class MovableSlot extends Slot implements SlotPosition {
        MovableSlot(Container container, int slot) {
            // Created at 0, 0; the screen places the slot later through theronBook$position.
            super(container, slot, 0, 0);
        }

        @Override
        public void theronBook$position(int x, int y) {
            move(this, x, y);
        }
    }

    static final class MovableHandlerSlot extends SlotItemHandler implements SlotPosition {
        MovableHandlerSlot(IItemHandler handler, int slot) {
            super(handler, slot, 0, 0);
        }

        @Override
        public void theronBook$position(int x, int y) {
            move(this, x, y);
        }
    }

    /**
     * Shared by both slot classes: writes Slot's x and y by reflection on the slot itself, so the
     * same slot object shows at the new spot.
     */
    private static void move(Slot slot, int x, int y) {
        set(Slot.class, "x", slot, x);
        set(Slot.class, "y", slot, y);
    }
}
