// Stand-in for Minecraft's SoundManager: only what elsatec_core calls.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;

/**
 * Plays nothing.
 */
public class SoundManager {
    public static final Sound EMPTY_SOUND = new Sound(ResourceLocation.withDefaultNamespace("empty"), false, 16);
    public static final Sound INTENTIONALLY_EMPTY_SOUND = new Sound(ResourceLocation.withDefaultNamespace("intentionally_empty"), false, 16);

    /**
     * This is empty here; Minecraft's manager hands the sound to its sound engine.
     */
    public void play(SoundInstance sound) {
    }

    public void stop(SoundInstance sound) {
    }
}
