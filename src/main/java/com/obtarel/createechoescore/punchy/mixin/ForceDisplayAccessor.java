package com.obtarel.createechoescore.punchy.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Accessor for Punchy's {@code PunchyArmRenderer.setForceVanillaDisplay}, which decides whether
 * Punchy's vanilla first-person display is forced. The target is named by string so this compiles
 * without Punchy, and {@code @Pseudo} keeps it inert when Punchy is absent.
 */
@Mixin(targets = "punchy.client.render.PunchyArmRenderer", remap = false)
@Pseudo
public interface ForceDisplayAccessor {
    @Invoker("setForceVanillaDisplay")
    static void echoes$forceDisplay(boolean force) {
        // The Mixin invoker replaces this body with a call into Punchy, so the throw runs only if
        // the invoker was never applied.
        throw new AssertionError("Punchy accessor was not transformed");
    }
}
