/*
 * Maps a mentor key to its portrait texture, found at textures/gui/portraits/<key>.png in the
 * echoes_book namespace. Every known key has a size of 1536×1024.
 */
package com.obtarel.mentorbook.client;

import net.minecraft.resources.ResourceLocation;

public final class BookPortraits {

    public record Portrait(String npc, int width, int height) {
        public ResourceLocation texture() {
            // The texture path is built from the stored key, so the key must match a PNG file
            // name.
            return ResourceLocation.fromNamespaceAndPath("echoes_book",
                    "textures/gui/portraits/" + npc + ".png");
        }
    }

    /**
     * Unknown keys return null, so callers must check the result. A null mentor makes the String
     * switch throw NullPointerException.
     */
    public static Portrait get(String mentor) {
        return switch (mentor) {
            case "sterling" -> new Portrait("sterling", 1536, 1024);
            case "finn" -> new Portrait("finn", 1536, 1024);
            case "ebene" -> new Portrait("ebene", 1536, 1024);
            case "vex" -> new Portrait("vex", 1536, 1024);
            case "cepages" -> new Portrait("cepages", 1536, 1024);
            case "hollyhock" -> new Portrait("hollyhock", 1536, 1024);
            case "theron" -> new Portrait("theron", 1536, 1024);
            case "daisy" -> new Portrait("daisy", 1536, 1024);
            case "oryn" -> new Portrait("oryn", 1536, 1024);
            case "levain" -> new Portrait("levain", 1536, 1024);
            case "ironsides" -> new Portrait("ironsides", 1536, 1024);
            case "nyx" -> new Portrait("nyx", 1536, 1024);
            case "gustave" -> new Portrait("gustave", 1536, 1024);
            case "rosalind" -> new Portrait("rosalind", 1536, 1024);
            case "barnacle" -> new Portrait("barnacle", 1536, 1024);
            case "binary" -> new Portrait("binary", 1536, 1024);
            case "cogsworth" -> new Portrait("cogsworth", 1536, 1024);
            default -> null;
        };
    }
}
