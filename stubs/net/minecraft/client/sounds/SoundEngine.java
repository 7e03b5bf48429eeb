// Stand-in for Minecraft's SoundEngine: only what elsatec_core calls.
package net.minecraft.client.sounds;

public class SoundEngine {
}
