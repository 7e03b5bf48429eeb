// Stand-in for Minecraft's SoundInstance: only what elsatec_core calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

/**
 * This interface lacks Minecraft's resolve, which picks the Sound that getSound returns.
 */
public interface SoundInstance {
    ResourceLocation getLocation();

    Sound getSound();

    SoundSource getSource();

    boolean isLooping();

    boolean isRelative();

    default boolean canStartSilent() {
        return false;
    }

    float getVolume();

    float getPitch();

    double getX();

    double getY();

    double getZ();

    Attenuation getAttenuation();

    enum Attenuation {
        NONE,
        LINEAR
    }
}
