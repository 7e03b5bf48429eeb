package com.obtarel.echoesoptim.clientfeel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/**
 * The sound gate as SoundPlayFilterMixin drives it (engine ticks, then plays), and the step-up
 * smoothing as SmoothStepDetectMixin feeds it.
 */
class ClientFeelTest {
    private record Play(ResourceLocation getLocation, Sound getSound, SoundSource getSource, boolean isLooping, double getX,
            double getY, double getZ) implements SoundInstance {
        public boolean isRelative() {
            return false;
        }

        public float getVolume() {
            return 1.0F;
        }

        public float getPitch() {
            return 1.0F;
        }

        public Attenuation getAttenuation() {
            return Attenuation.LINEAR;
        }
    }

    private static final Sound STEP = new Sound(ResourceLocation.withDefaultNamespace("step/stone1"), false, 16);

    private static Play play(SoundSource source, boolean looping, Sound sound, double x) {
        return new Play(ResourceLocation.withDefaultNamespace("block.stone.step"), sound, source, looping, x, 64, 0);
    }

    @Test
    void soundEngineDropsFarAndSameTickDuplicateOneShots() {
        Minecraft client = Minecraft.getInstance();
        client.level = new ClientLevel();
        Camera camera = client.gameRenderer.getMainCamera();
        camera.setPosition(new Vec3(0, 64, 0));
        SoundFilter.onSoundTick();
        SoundFilter.onSoundTick();

        assertFalse(SoundFilter.shouldSkip(play(SoundSource.BLOCKS, false, STEP, 10), 1));
        assertTrue(SoundFilter.shouldSkip(play(SoundSource.BLOCKS, false, STEP, 10), 1), "same play, same tick");
        assertFalse(SoundFilter.shouldSkip(play(SoundSource.BLOCKS, false, STEP, 10), 2), "next tick");
        // At rest the range is 16 + 8 blocks, and a sound exactly at it is dropped.
        assertTrue(SoundFilter.shouldSkip(play(SoundSource.BLOCKS, false, STEP, 24), 2));
        assertFalse(SoundFilter.shouldSkip(play(SoundSource.BLOCKS, false, STEP, 23.9), 2));
        // Music, loops and streams keep the vanilla path however far they are.
        assertFalse(SoundFilter.shouldSkip(play(SoundSource.MUSIC, false, STEP, 500), 2));
        assertFalse(SoundFilter.shouldSkip(play(SoundSource.BLOCKS, true, STEP, 500), 2));
        assertFalse(SoundFilter.shouldSkip(play(SoundSource.BLOCKS, false, new Sound(STEP.getLocation(), true, 16), 500), 2));

        // A listener moving 0.1 block a tick widens the range by 200 ticks of travel: 24 + 20.
        camera.setPosition(new Vec3(0.1, 64, 0));
        SoundFilter.onSoundTick();
        assertFalse(SoundFilter.shouldSkip(play(SoundSource.BLOCKS, false, STEP, 40), 3));
        assertTrue(SoundFilter.shouldSkip(play(SoundSource.BLOCKS, false, STEP, 45), 3));
    }

    @Test
    void stepUpEasesTheCameraWhileOtherRisesSnap() {
        Minecraft client = Minecraft.getInstance();
        client.level = new ClientLevel();
        LocalPlayer player = new LocalPlayer(client.level);
        client.player = player;
        Camera camera = client.gameRenderer.getMainCamera();
        player.setPos(0, 64, 0);
        player.yo = 64;
        assertEquals(65.62, StepSmoothing.cameraY(camera, player, false, 1.0F, 65.62));

        // A rise without a step-up follows at once.
        player.setPos(0, 64.5, 0);
        assertEquals(66.12, StepSmoothing.cameraY(camera, player, false, 1.0F, 66.12));

        // After a step-up the eye starts below its true height and closes the gap.
        player.setPos(0, 65, 0);
        StepSmoothing.onStepUp(player);
        double eased = StepSmoothing.cameraY(camera, player, false, 1.0F, 66.62);
        assertTrue(eased < 66.62 && eased >= 66.12, "eased " + eased);

        // A rise of more than a block is no step: the camera snaps.
        player.setPos(0, 67, 0);
        StepSmoothing.onStepUp(player);
        assertEquals(68.62, StepSmoothing.cameraY(camera, player, false, 1.0F, 68.62));
        // A detached camera is never smoothed.
        player.setPos(0, 67.5, 0);
        StepSmoothing.onStepUp(player);
        assertEquals(69.12, StepSmoothing.cameraY(camera, player, true, 1.0F, 69.12));
    }
}
