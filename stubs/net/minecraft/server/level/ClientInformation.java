// Stand-in for Minecraft's ClientInformation: only what elsatec_core calls.
package net.minecraft.server.level;

/**
 * The options a client tells the server, of which the stand-in keeps the language.
 */
public record ClientInformation(String language) {
    public static ClientInformation createDefault() {
        return new ClientInformation("en_us");
    }
}
