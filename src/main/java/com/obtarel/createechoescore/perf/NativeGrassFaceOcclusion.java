/*
 * Decides whether a model's horizontal side face is fully opaque and fully covered, for models
 * whose single overlay quad sits just outside the block. fullSpriteOpaque requires alpha 255 on
 * every pixel of every mip level. coveredFullFace requires the offset result quad and every source
 * quad to span the whole face with matching shade and ambient-occlusion flags. Anything whose
 * runtime class is not exactly the expected vanilla type is rejected.
 */
package com.obtarel.createechoescore.perf;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.core.Direction;

public final class NativeGrassFaceOcclusion {

	/**
	 * Read once at class load; setting the system property to true makes both public checks return
	 * false.
	 */
	private static final boolean ENABLED = !Boolean.getBoolean("echoes.perf.disable.nativeGrass");
	/**
	 * Overlay plane coordinate is expected at 1.000625 on a positive face and -0.000625 on a
	 * negative one.
	 */
	private static final float NATIVE_OFFSET = 0.000625f;
	private static final float POSITION_TOLERANCE = 1.0e-7f;

	private NativeGrassFaceOcclusion() {}

	// REM: opacity of sprite = opacity of every pixel at every mip level.
	public static boolean fullSpriteOpaque(BakedModel model, TextureAtlasSprite sprite) {
		if (!ENABLED || model == null || model.getClass() != SimpleBakedModel.class || sprite == null
			|| sprite.getClass() != TextureAtlasSprite.class) {
			return false;
		}
		SpriteContents contents = sprite.contents();
		if (contents == null || contents.getClass() != SpriteContents.class) {
			return false;
		}
		NativeImage[] images = contents.byMipLevel;
		if (images == null || images.length == 0) {
			return false;
		}
		try {
			for (NativeImage image : images) {
				if (image == null || image.getClass() != NativeImage.class
					|| image.format() != NativeImage.Format.RGBA || image.getWidth() <= 0
					|| image.getHeight() <= 0) {
					return false;
				}
				// For RGBA images getPixelRGBA keeps alpha in the top byte, so the unsigned shift
				// isolates it; one pixel below 255 rejects the sprite.
				for (int y = 0; y < image.getHeight(); y++)
					for (int x = 0; x < image.getWidth(); x++)
						if ((image.getPixelRGBA(x, y) >>> 24) != 255)
							return false;
			}
			return true;
		} catch (IllegalStateException | IllegalArgumentException unreleased) {
			return false;
		}
	}

	// REM: the single result quad (offset outward) and every source quad must cover the same full side face.
	public static boolean coveredFullFace(List<BakedQuad> source, List<BakedQuad> result, Direction dir) {
		// Up and down faces are rejected outright, and the result must be exactly one quad.
		if (!ENABLED || source == null || source.isEmpty() || result == null || result.size() != 1 || dir == null
			|| dir.getAxis() == Direction.Axis.Y)
			return false;
		BakedQuad added = result.getFirst();
		if (!fullCubeFace(added, dir, true))
			return false;
		// Source quads are checked at the unshifted plane.
		for (BakedQuad quad : source)
			if (!fullCubeFace(quad, dir, false) || quad.isShade() != added.isShade()
				|| quad.hasAmbientOcclusion() != added.hasAmbientOcclusion())
				return false;
		return true;
	}

	private static boolean fullCubeFace(BakedQuad quad, Direction dir, boolean faceOverlay) {
		if (quad == null || quad.getClass() != BakedQuad.class || quad.getDirection() != dir)
			return false;
		int[] v = quad.getVertices();
		// Four vertices of eight ints each: position at offsets 0 to 2, packed color at 3, packed
		// normal at 7.
		if (v == null || v.length != 32)
			return false;
		// plane is the x or z index fixed by the face, u the other horizontal index, w the
		// vertical index.
		int plane = dir.getAxis() == Direction.Axis.X ? 0 : 2, u = plane == 0 ? 2 : 0, w = 1;
		boolean positive = dir.getAxisDirection() == Direction.AxisDirection.POSITIVE;
		// REM: overlay quads sit NATIVE_OFFSET outside the block face.
		float nominal = positive ? 1.0f : 0.0f;
		float fixed = faceOverlay ? nominal + (positive ? NATIVE_OFFSET : -NATIVE_OFFSET) : nominal;
		int normal = components(dir), mask = 0, first = -1, previous = -1;
		for (int i = 0; i < 4; i++) {
			int o = i * 8;
			float fp = coordinate(v, o + plane), fu = coordinate(v, o + u), fw = coordinate(v, o + w);
			// Each vertex must sit within tolerance of the plane, have color alpha 255 and carry
			// exactly the face normal in its low three bytes.
			if (!Float.isFinite(fp) || Math.abs(fp - fixed) > POSITION_TOLERANCE || (v[o + 3] >>> 24) != 255
				|| (v[o + 7] & 0x00ffffff) != normal)
				return false;
			int bu = endpoint(fu), bw = endpoint(fw);
			if (bu < 0 || bw < 0)
				return false;
			// In-face coordinates must be exactly 0 or 1, so cell numbers the corners 0 to 3; u=1,
			// w=1 gives 3.
			int cell = bu + bw * 2;
			if (first < 0)
				first = cell;
			// REM: quad corners must follow ring, or bow-tie spreads over diagonals, fill square.
			if (previous >= 0 && Integer.bitCount(previous ^ cell) != 1)
				return false;
			previous = cell;
			int bit = 1 << cell;
			if ((mask & bit) != 0)
				return false;
			mask |= bit;
		}
		// The closing edge must be adjacent too: ring 0,1,3,2 passes since 2^0 has one bit, while
		// 0,1,2,3 already failed at 1^2=3.
		if (mask != 15 || Integer.bitCount(previous ^ first) != 1)
			return false;
		float ax = coordinate(v, 8) - coordinate(v, 0), ay = coordinate(v, 9) - coordinate(v, 1),
			az = coordinate(v, 10) - coordinate(v, 2);
		float bx = coordinate(v, 16) - coordinate(v, 0), by = coordinate(v, 17) - coordinate(v, 1),
			bz = coordinate(v, 18) - coordinate(v, 2);
		// Face-normal part of the cross product of edges v1-v0 and v2-v0; a unit square gives
		// magnitude 1, and the sign flip makes outward winding +1 while reversed winding gives -1
		// and fails.
		float nx = plane == 0 ? ay * bz - az * by : ax * by - ay * bx;
		float signedArea = nx * (positive ? 1 : -1);
		return signedArea > 0.99999f;
	}

	private static float coordinate(int[] v, int index) {
		return Float.intBitsToFloat(v[index]);
	}

	private static int endpoint(float value) {
		return value == 0.0f ? 0 : value == 1.0f ? 1 : -1;
	}

	private static int components(Direction dir) {
		// Each step times 127 masked to a byte, x lowest: -1 becomes 0x81, so NORTH (0,0,-1)
		// yields 0x810000 and EAST yields 0x7f.
		int n = dir.getStepX() * 127 & 0xff, t = dir.getStepY() * 127 & 0xff, b = dir.getStepZ() * 127 & 0xff;
		return n | t << 8 | b << 16;
	}
}
