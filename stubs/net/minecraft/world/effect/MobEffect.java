// Stand-in for Minecraft's MobEffect: only what elsatec_core calls.
package net.minecraft.world.effect;

public class MobEffect {
}
