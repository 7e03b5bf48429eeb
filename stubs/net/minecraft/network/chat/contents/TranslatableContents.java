// Stand-in for Minecraft's TranslatableContents: only what elsatec_core calls.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public class TranslatableContents implements ComponentContents {
    private final String key;
    private final String fallback;
    private final Object[] args;

    /**
     * Fallback and arguments are stored but never read in this stub, unlike Minecraft, which
     * formats with them.
     */
    public TranslatableContents(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public String getKey() {
        return key;
    }
}
