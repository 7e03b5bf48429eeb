/*
 * Writes an item model's baked quads straight to a VertexConsumer with one addVertex call per
 * vertex, applying tint, pose transform, light clamping and baked normals itself. render first
 * checks whether this route may be used. A false return leaves the caller on the vanilla route. It
 * declines BufferBuilders in a fast format, consumer classes whose hierarchy declares the bulk or
 * baked-data hooks (cached per class in PLAIN) and lists containing tint index FUSION_TINT.
 * Accepted lists go quad by quad through quad, which reuses per-thread scratch vectors.
 */
package com.obtarel.createechoescore.perf;

import com.obtarel.createechoescore.perf.client.BufferBuilderAccess;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.RandomAccess;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Vec3i;
import net.minecraft.util.FastColor;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.extensions.IVertexConsumerExtension;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Renders item quad lists directly into plain vertex consumers, vertex by vertex. */
public final class FastItemQuads {
    /**
     * Packed light with both block and sky halves at 0xF0; given to emissive quads.
     */
    private static final int FULL_BRIGHT = 0x00F000F0;
    /**
     * A quad with this tint index makes render decline the whole list.
     */
    private static final int FUSION_TINT = 0x9930;
    /**
     * Looked up without initializing the class; null when it isn't present, which turns the
     * emissive check off.
     */
    private static final Class<?> EMISSIVE =
        find("me.pepperbell.continuity.client.model.bakedmodel.EmissiveBakedQuad");
    /**
     * Evaluated once at class initialization; false if ModList isn't available then.
     */
    private static final boolean SODIUM =
        ModList.get() != null && ModList.get().isLoaded("sodium");
    /**
     * One pair of vectors per thread, so concurrent renders never share mutable scratch state.
     */
    private static final ThreadLocal<Scratch> SCRATCH = ThreadLocal.withInitial(Scratch::new);

    private static final class Scratch {
        final Vector3f normal = new Vector3f();
        final Vector3f pos = new Vector3f();
    }

    /**
     * True only if no class in the consumer's superclass chain other than BufferBuilder declares
     * putBulkData, applyBakedLighting or applyBakedNormals. No interface any of them implements
     * may declare one either, apart from the two base interfaces.
     */
    private static final ClassValue<Boolean> PLAIN = new ClassValue<>() {
        @Override protected Boolean computeValue(Class<?> type) {
            try {
                for (Class<?> current = type; current != null && current != Object.class;
                     current = current.getSuperclass()) {
                    // BufferBuilder itself counts as plain; any other class declaring the hooks does not.
                    if (current != BufferBuilder.class && declares(current)) return false;
                    // Interfaces are checked at every level of the superclass chain, recursively
                    // through iface.
                    for (var iface : current.getInterfaces()) if (iface(iface)) return false;
                }
                return true;
            } catch (Throwable ignored) {
                // Any reflection failure counts as not plain, sending that consumer class to the
                // vanilla route.
                return false;
            }
        }
    };

    private FastItemQuads() {
    }

    private static Class<?> find(String name) {
        try {
            return Class.forName(name, false, FastItemQuads.class.getClassLoader());
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static boolean declares(Class<?> c) {
        // Matches by name with any parameters. getDeclaredMethods sees only methods declared on c
        // itself, which is why callers walk the hierarchy.
        for (var method : c.getDeclaredMethods()) {
            String name = method.getName();
            if (name.equals("putBulkData") || name.equals("applyBakedLighting")
                || name.equals("applyBakedNormals")) return true;
        }
        return false;
    }

    private static boolean iface(Class<?> c) {
        // The base vertex consumer interfaces themselves don't count as overrides.
        if (c == VertexConsumer.class || c == IVertexConsumerExtension.class) return false;
        if (declares(c)) return true;
        // Recurses so an interface that inherits a hook-declaring interface also counts.
        for (var superInterface : c.getInterfaces()) if (iface(superInterface)) return true;
        return false;
    }

    public static boolean render(ItemColors colors, PoseStack stack, VertexConsumer out,
                                 List<BakedQuad> quads, ItemStack item, int packedLight, int overlay) {
        // A null consumer or list reports not handled.
        if (out == null || quads == null) return false;
        // BufferBuilders whose current format has their own fast path keep the vanilla route.
        if (out instanceof BufferBuilder builder
            && ((BufferBuilderAccess) builder).echoesperf$fastFormat()) return false;
        // Consumers that override the bulk or baked-data hooks keep vanilla's default loop.
        if (!PLAIN.get(out.getClass())) return false;

        int count = quads.size();
        // An empty list counts as rendered, with nothing written.
        if (count == 0) return true;
        // Models with a quad using the Fusion tint index keep vanilla behavior.
        if (quads instanceof RandomAccess) {
            // The whole list is scanned before anything is written, so declining never leaves a
            // partly rendered model.
            for (int i = 0; i < count; i++) if (quads.get(i).getTintIndex() == FUSION_TINT) return false;
        } else {
            for (BakedQuad candidate : quads) {
                if (candidate.getTintIndex() == FUSION_TINT) return false;
            }
        }

        Scratch scratch = SCRATCH.get();
        PoseStack.Pose pose = stack.last();
        // Computed once per call; an empty stack skips the tint lookup for every quad.
        boolean hasItem = !item.isEmpty();
        if (quads instanceof RandomAccess) {
            // Avoid a per-quad Iterator allocation.
            for (int i = 0; i < count; i++) quad(colors, pose, out, quads.get(i), item, hasItem, packedLight, overlay, scratch);
        } else {
            for (BakedQuad quad : quads) quad(colors, pose, out, quad, item, hasItem, packedLight, overlay, scratch);
        }
        return true;
    }

    /**
     * Tints, transforms and writes one quad's vertices, using the scratch vectors for position and
     * normal.
     */
    private static void quad(ItemColors colors, PoseStack.Pose pose, VertexConsumer out, BakedQuad quad,
                             ItemStack item, boolean hasItem, int packedLight, int overlay, Scratch scratch) {
        // Untinted quads and empty stacks stay opaque white.
        int tintCache = -1;
        // Only tinted quads on a non-empty stack ask ItemColors; others keep -1, i.e. 0xFFFFFFFF,
        // making every channel factor 1.0.
        if (hasItem && quad.isTinted()) {
            tintCache = colors.getColor(item, quad.getTintIndex());
        }

        // Example: tint 0xFF336699 gives alpha 1.0, red 51/255 = 0.2, green 0.4, blue 0.6.
        final float tintAlpha = FastColor.ARGB32.alpha(tintCache) / 255.0F;
        final float tintRed = FastColor.ARGB32.red(tintCache) / 255.0F;
        final float tintGreen = FastColor.ARGB32.green(tintCache) / 255.0F;
        final float tintBlue = FastColor.ARGB32.blue(tintCache) / 255.0F;
        // Continuity's emissive quads render at full brightness.
        int baseLighting = EMISSIVE != null && EMISSIVE.isInstance(quad) ? FULL_BRIGHT : packedLight;
        int[] vertices = quad.getVertices();
        Vec3i normal = quad.getDirection().getNormal();
        Matrix4f poseMat = pose.pose();
        Matrix3f normalMat = pose.normal();
        // The face normal goes into scratch.normal and is used for vertices whose baked normal is
        // all zero.
        Vector3f transformedNormal =
            pose.transformNormal(normal.getX(), normal.getY(), normal.getZ(), scratch.normal);
        Vector3f pos = scratch.pos;

        // Eight ints per vertex: position at 0 to 2, color at 3, uv at 4 and 5, light at 6, packed
        // normal at 7.
        final int verts = vertices.length / 8;
        // Example: 0x00F000F0 splits into block 0xF0 and sky 0xF0.
        final int lightBlock = baseLighting & 0xFFFF;
        final int lightSky = baseLighting >> 16 & 0xFFFF;
        for (int i = 0; i < verts; ++i) {
            int j = i * 8;
            // Red is read from the low byte, green from bits 8 to 15, blue from 16 to 23, and
            // alpha from the top byte.
            int color = vertices[j + 3];
            // Multiply the baked vertex color by the tint, truncating to integers.
            int tinted = FastColor.ARGB32.color(
                (int)(tintAlpha * (color >>> 24 & 0xFF) / 255.0F * 255.0F),
                (int)((color & 0xFF) * 1.0F * tintRed),
                (int)((color >>> 8 & 0xFF) * 1.0F * tintGreen),
                (int)((color >>> 16 & 0xFF) * 1.0F * tintBlue));

            // Clamp each half of the baked light against the base light.
            int bakedLight = vertices[j + 6];
            // Example: base 0x00F00020 with baked 0x00300080 gives block max(0x20, 0x80) = 0x80
            // and sky max(0xF0, 0x30) = 0xF0, so 0x00F00080.
            int light = Math.max(lightBlock, bakedLight & 0xFFFF)
                | Math.max(lightSky, bakedLight >>> 16) << 16;
            // The result lands in the reused scratch.pos.
            poseMat.transformPosition(
                Float.intBitsToFloat(vertices[j]),
                Float.intBitsToFloat(vertices[j + 1]),
                Float.intBitsToFloat(vertices[j + 2]), pos);

            // All-zero baked normals keep the current normal; otherwise the baked normal is
            // transformed by the pose normal matrix.
            int packed = vertices[j + 7];
            // Each axis is a signed byte; dividing by 127 maps 127 to 1.0 and -127 to -1.0.
            byte normalX = (byte)packed, normalY = (byte)(packed >> 8), normalZ = (byte)(packed >> 16);
            if (normalX != 0 || normalY != 0 || normalZ != 0) {
                // set overwrites scratch.normal, so later zero-normal vertices of this quad keep
                // this value as the current normal.
                transformedNormal.set(normalX / 127.0F, normalY / 127.0F, normalZ / 127.0F);
                transformedNormal.mul(normalMat);
            }

            // Color, overlay and light are passed packed; uv are decoded from their float bits.
            out.addVertex(pos.x(), pos.y(), pos.z(), tinted, Float.intBitsToFloat(vertices[j + 4]),
                Float.intBitsToFloat(vertices[j + 5]), overlay, light,
                transformedNormal.x(), transformedNormal.y(), transformedNormal.z());
        }
        // Mark the sprite as in use for Sodium.
        if (SODIUM && quad.getSprite() != null) SodiumSprites.markActive(quad.getSprite());
    }
}
