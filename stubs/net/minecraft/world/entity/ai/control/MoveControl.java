// Stand-in for Minecraft's MoveControl: only what elsatec_core calls.
package net.minecraft.world.entity.ai.control;

/**
 * Keeps the position and speed a mob was last told to walk to; the stand-in moves no mob.
 */
public class MoveControl {
    private double wantedX;
    private double wantedY;
    private double wantedZ;
    private double speedModifier;

    public void setWantedPosition(double x, double y, double z, double speed) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        speedModifier = speed;
    }

    public double getSpeedModifier() {
        return speedModifier;
    }
}
