package com.obtarel.echoesoptim.clientfeel;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

/**
 * Sound playback gate for {@link net.minecraft.client.sounds.SoundEngine#play}: drops one-shots that are too far from
 * the listener to be heard and collapses identical one-shots started in the same tick. Off-thread and streaming plays
 * pass through untouched.
 */
public final class SoundFilter {
    /**
     * All state here is static and, past the thread check in shouldSkip, only touched on the
     * client thread.
     */
    private SoundFilter() {
    }

    // Upper bound on the tracked listener movement per tick
    private static final double MAX_SPEED = 4.0;

    // Fixed cushion added to the audible range
    private static final double BASE_MARGIN = 8.0;

    // Ticks of listener travel added to the audible range
    private static final double MARGIN_TICKS = 200.0;

    // Keyed by sound identity plus position, so distinct-object but identical one-shots are caught too
    private record Key(ResourceLocation event, ResourceLocation variant, double x, double y, double z, float volume,
        float pitch, SoundSource source) {
    }

    /**
     * Cleared lazily when shouldSkip sees a new engine tick, so it only ever holds keys from one
     * tick.
     */
    private static final Set<Key> STARTED_THIS_TICK = new HashSet<>();

    // Sentinel so the set is cleared on the first tick seen
    private static int keysTick = Integer.MIN_VALUE;

    /**
     * Null until the first initialized camera, so the first tracked tick sets a position without
     * measuring speed.
     */
    private static Vec3 lastEar;
    /**
     * Starts at 0, so before any movement the range is the attenuation distance plus BASE_MARGIN
     * only.
     */
    private static double listenerSpeed;

    /**
     * From the engine's tick. Tracks how far the listener moves per tick; the speed rises instantly and decays slowly,
     * and widens the culling range so a moving listener doesn't lose sounds it is about to reach.
     */
    public static void onSoundTick() {
        Camera camera = Minecraft.getInstance().gameRenderer.getMainCamera();
        if (!camera.isInitialized()) {
            return;
        }
        Vec3 ear = camera.getPosition();
        if (lastEar != null) {
            // The speed takes the larger of this tick's travel and 95% of the previous speed,
            // capped at MAX_SPEED. After stopping it halves in about 14 ticks (0.95^14 ≈ 0.49).
            listenerSpeed = Math.min(MAX_SPEED, Math.max(ear.distanceTo(lastEar), listenerSpeed * 0.95));
        }
        lastEar = ear;
    }

    /**
     * Whether this {@code play} call should be dropped. {@code tick} is the engine's tick counter.
     */
    public static boolean shouldSkip(SoundInstance sound, int tick) {
        Minecraft client = Minecraft.getInstance();
        if (!client.isSameThread() || client.level == null) {
            return false;
        }
        if (!isPlainOneShot(sound)) {
            return false;
        }
        // Empty and streaming sounds keep the vanilla path
        Sound resolved = sound.getSound();
        if (resolved == null || resolved == SoundManager.EMPTY_SOUND || resolved == SoundManager.INTENTIONALLY_EMPTY_SOUND || resolved.shouldStream()) {
            return false;
        }
        if (client.gameRenderer.getMainCamera().isInitialized()) {
            // Audible range grows with volume above 1, plus a margin for listener movement
            double range = Math.max(sound.getVolume(), 1.0F) * resolved.getAttenuationDistance() + BASE_MARGIN + MARGIN_TICKS * listenerSpeed;
            Vec3 ear = client.gameRenderer.getMainCamera().getPosition();
            double dx = sound.getX() - ear.x;
            double dy = sound.getY() - ear.y;
            double dz = sound.getZ() - ear.z;
            // Squared distances avoid a square root. A sound exactly at the range is dropped.
            if (dx * dx + dy * dy + dz * dz >= range * range) {
                return true;
            }
        }
        // Without an initialized camera only the duplicate check applies. Culled sounds return
        // earlier and never enter the set.
        if (tick != keysTick) {
            STARTED_THIS_TICK.clear();
            keysTick = tick;
        }
        // add returns false when an equal key is already present, so only the second and later
        // identical plays this tick are dropped.
        return !STARTED_THIS_TICK.add(new Key(sound.getLocation(), resolved.getLocation(), sound.getX(), sound.getY(), sound.getZ(), sound.getVolume(), sound.getPitch(), sound.getSource()));
    }

    /**
     * One-shots only. Tickable, looping, relative, silent-start and non-linear sounds, master, music, jukebox and voice
     * sounds, and sounds from Ambient Sounds keep the vanilla path.
     */
    private static boolean isPlainOneShot(SoundInstance sound) {
        // Each of these keeps the engine's normal handling.
        if (sound instanceof TickableSoundInstance || sound.isLooping() || sound.isRelative() || sound.canStartSilent()) {
            return false;
        }
        if (sound.getAttenuation() != SoundInstance.Attenuation.LINEAR) {
            return false;
        }
        SoundSource source = sound.getSource();
        if (source == SoundSource.MASTER || source == SoundSource.MUSIC || source == SoundSource.RECORDS || source == SoundSource.VOICE) {
            return false;
        }
        // Ambient Sounds manages its own sounds
        return !"ambientsounds".equals(sound.getLocation().getNamespace()) && !sound.getClass().getName().startsWith("team.creative.ambientsounds");
    }
}
