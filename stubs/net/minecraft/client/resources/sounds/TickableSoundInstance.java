// Stand-in for Minecraft's TickableSoundInstance: only what elsatec_core calls.
package net.minecraft.client.resources.sounds;

public interface TickableSoundInstance extends SoundInstance {
}
