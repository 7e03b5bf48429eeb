// Stand-in for Mojang's TextureUtil: only what elsatec_core calls.
package com.mojang.blaze3d.platform;

/**
 * GL textures do nothing here: ids are counted, storage is not made.
 */
public final class TextureUtil {
    private static int lastId;

    private TextureUtil() {
    }

    public static int generateTextureId() {
        return ++lastId;
    }

    public static void prepareImage(int id, int width, int height) {
    }

    public static void releaseTextureId(int id) {
    }
}
