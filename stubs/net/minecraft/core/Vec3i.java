// Stand-in for Minecraft's Vec3i: only what elsatec_core calls.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
    private final int x;
    private final int y;
    private final int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public double distSqr(Vec3i other) {
        double dx = getX() - other.getX();
        double dy = getY() - other.getY();
        double dz = getZ() - other.getZ();
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3i other && getX() == other.getX() && getY() == other.getY() && getZ() == other.getZ();
    }

    @Override
    public int hashCode() {
        return (getY() + getZ() * 31) * 31 + getX();
    }

    @Override
    public int compareTo(Vec3i other) {
        return getY() != other.getY() ? Integer.compare(getY(), other.getY())
                : getZ() != other.getZ() ? Integer.compare(getZ(), other.getZ()) : Integer.compare(getX(), other.getX());
    }

    @Override
    public String toString() {
        // Gives [1, 2, 3] here, unlike Minecraft, whose Vec3i prints its class name with x=, y=
        // and z= fields.
        return "[" + getX() + ", " + getY() + ", " + getZ() + "]";
    }
}
