// Stand-in for Mojang's NativeImage: only what elsatec_core calls.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * An RGBA image held in an int array, zero-filled (transparent) when made.
 */
public final class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private final int[] pixels;

    /**
     * useCalloc is ignored and the pixels always start zeroed, while Minecraft only zero-fills
     * native memory when it is true.
     */
    public NativeImage(int width, int height, boolean useCalloc) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    /**
     * Decodes a PNG; pixels are kept as ABGR, as setPixelRGBA takes them.
     */
    public static NativeImage read(InputStream stream) throws IOException {
        BufferedImage decoded = ImageIO.read(stream);
        if (decoded == null) {
            throw new IOException("Not an image");
        }
        NativeImage image = new NativeImage(decoded.getWidth(), decoded.getHeight(), false);
        int[] argb = decoded.getRGB(0, 0, image.width, image.height, null, 0, image.width);
        for (int i = 0; i < argb.length; i++) {
            image.pixels[i] = argb[i] & 0xFF00FF00 | (argb[i] & 0xFF) << 16 | argb[i] >> 16 & 0xFF;
        }
        return image;
    }

    @Override
    public void close() {
    }

    public Format format() {
        return Format.RGBA;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPixelRGBA(int x, int y) {
        return pixels[index(x, y)];
    }

    public void setPixelRGBA(int x, int y, int abgr) {
        pixels[index(x, y)] = abgr;
    }

    private int index(int x, int y) {
        if (x < 0 || x >= width || y < 0 || y >= height) {
            throw new IllegalArgumentException(String.format("(%s, %s) outside of image bounds (%s, %s)", x, y, width, height));
        }
        return x + y * width;
    }

    public enum Format {
        RGBA
    }
}
