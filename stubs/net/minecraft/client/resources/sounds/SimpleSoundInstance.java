// Stand-in for Minecraft's SimpleSoundInstance: only what elsatec_core calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/**
 * A sound played once where it is heard, with its volume and pitch.
 */
public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    private final SoundSource source;
    private final float volume;
    private final float pitch;
    private final boolean relative;

    private SimpleSoundInstance(ResourceLocation location, SoundSource source, float volume, float pitch, boolean relative) {
        this.location = location;
        this.source = source;
        this.volume = volume;
        this.pitch = pitch;
        this.relative = relative;
    }

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) {
        return forUI(sound, pitch, 0.25F);
    }

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound.location(), SoundSource.MASTER, volume, pitch, true);
    }

    @Override public ResourceLocation getLocation() { return location; }
    /**
     * This is always EMPTY_SOUND here; in Minecraft the sound is chosen by resolve through the
     * sound manager and is null before that.
     */
    @Override public Sound getSound() { return SoundManager.EMPTY_SOUND; }
    @Override public SoundSource getSource() { return source; }
    @Override public boolean isLooping() { return false; }
    @Override public boolean isRelative() { return relative; }
    @Override public float getVolume() { return volume; }
    @Override public float getPitch() { return pitch; }
    @Override public double getX() { return 0; }
    @Override public double getY() { return 0; }
    @Override public double getZ() { return 0; }
    @Override public Attenuation getAttenuation() { return Attenuation.NONE; }
}
