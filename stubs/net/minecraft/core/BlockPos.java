// Stand-in for Minecraft's BlockPos: only what elsatec_core calls.
package net.minecraft.core;

import java.util.Iterator;

import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static BlockPos containing(Vec3 pos) {
        return containing(pos.x, pos.y, pos.z);
    }

    /**
     * Packs x and z in 26 bits each and y in 12, as the host does.
     */
    public long asLong() {
        return (long) (getX() & 0x3FFFFFF) << 38 | (long) (getZ() & 0x3FFFFFF) << 12 | getY() & 0xFFF;
    }

    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    /**
     * Every position in the box, y slowest and x fastest, through one mutable position.
     */
    public static Iterable<BlockPos> betweenClosed(BlockPos from, BlockPos to) {
        int minX = Math.min(from.getX(), to.getX());
        int minY = Math.min(from.getY(), to.getY());
        int minZ = Math.min(from.getZ(), to.getZ());
        int sizeX = Math.abs(to.getX() - from.getX()) + 1;
        int sizeZ = Math.abs(to.getZ() - from.getZ()) + 1;
        long count = (long) sizeX * (Math.abs(to.getY() - from.getY()) + 1) * sizeZ;
        return () -> new Iterator<>() {
            private final MutableBlockPos cursor = new MutableBlockPos();
            private long index;

            @Override
            public boolean hasNext() {
                return index < count;
            }

            @Override
            public BlockPos next() {
                // The index runs x fastest and y slowest, so in a 2×2×2 box index 2 gives (minX,
                // minY, minZ+1). Minecraft runs y second and z slowest, giving (minX, minY+1,
                // minZ) instead.
                long i = index++;
                return cursor.set(minX + (int) (i % sizeX), minY + (int) (i / sizeX / sizeZ), minZ + (int) (i / sizeX % sizeZ));
            }
        };
    }

    public int distManhattan(Vec3i other) {
        return Math.abs(getX() - other.getX()) + Math.abs(getY() - other.getY()) + Math.abs(getZ() - other.getZ());
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(getX() + dx, getY() + dy, getZ() + dz);
    }

    public BlockPos offset(Vec3i by) {
        return offset(by.getX(), by.getY(), by.getZ());
    }

    public BlockPos above() {
        return above(1);
    }

    public BlockPos above(int n) {
        return offset(0, n, 0);
    }

    public BlockPos below() {
        return below(1);
    }

    public BlockPos below(int n) {
        return offset(0, -n, 0);
    }

    public BlockPos relative(Direction direction) {
        return offset(direction.getStepX(), direction.getStepY(), direction.getStepZ());
    }

    public String toShortString() {
        return getX() + ", " + getY() + ", " + getZ();
    }

    /**
     * x and z in 26 bits each, y in the low 12.
     */
    public BlockPos immutable() {
        return this;
    }

    public static class MutableBlockPos extends BlockPos {
        private int x;
        private int y;
        private int z;

        public MutableBlockPos() {
            super(0, 0, 0);
        }

        public MutableBlockPos set(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        @Override
        public int getX() {
            return x;
        }

        @Override
        public int getY() {
            return y;
        }

        @Override
        public int getZ() {
            return z;
        }

        @Override
        public BlockPos immutable() {
            return new BlockPos(x, y, z);
        }
    }
}
