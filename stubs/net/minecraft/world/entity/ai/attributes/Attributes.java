// Stand-in for Minecraft's Attributes: only what elsatec_core calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> ATTACK_SPEED = Holder.direct(new Attribute());
    public static final Holder<Attribute> MOVEMENT_SPEED = Holder.direct(new Attribute());

    private Attributes() {
    }
}
