// Stand-in for Minecraft's Sound: only what elsatec_core calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * One sound file of a sound event, with its streaming flag and attenuation distance.
 */
public class Sound {
    private final ResourceLocation location;
    private final boolean stream;
    private final int attenuationDistance;

    public Sound(ResourceLocation location, boolean stream, int attenuationDistance) {
        this.location = location;
        this.stream = stream;
        this.attenuationDistance = attenuationDistance;
    }

    public ResourceLocation getLocation() {
        return location;
    }

    public boolean shouldStream() {
        return stream;
    }

    public int getAttenuationDistance() {
        return attenuationDistance;
    }
}
