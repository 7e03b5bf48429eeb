/*
 * Decides at load time which of this mod's mixins are applied. onLoad hashes two jars in the mods
 * directory and sets knownSable only if both match their expected SHA-256 digests.
 * shouldApplyMixin and postApply read that flag. The Sable empty-pass mixin needs that flag and no
 * echoes.perf.disable.sable property, and once applied it gets an extra SableEmptyPassPatch pass
 * whose result is logged. The degenerate-quad mixin depends only on
 * echoes.perf.disable.modelCleanup, and every other mixin is applied.
 */
package com.obtarel.createechoescore.perf;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public final class CorePerformanceMixinPlugin implements IMixinConfigPlugin {
    private static final Logger LOG = Logger.getLogger("EchoesCorePerformance");
    /**
     * Compared against HexFormat.of() output, which is lowercase, so both digests must stay
     * lowercase hex.
     */
    private static final String SABLE_SHA256 =
            "9c199157843bf953a47dff625fc5bb41c01a90538d35ad18e6996bbcb8a617c2";
    private static final String SODIUM_SHA256 =
            "575d187b15328d7bddd8a9b1bee64333c22c14735f5780ec49eac0cd5503c08d";
    /**
     * Starts false and is set only in onLoad; the apply hooks read it afterwards.
     */
    private boolean knownSable;

    @Override
    public void onLoad(String mixinPackage) {
        try {
            // The && short-circuits: if the Sable jar is missing or differs, the Sodium jar is
            // never hashed.
            knownSable =
                    hashMatches(Path.of("mods", "sable-neoforge-1.21.1-2.0.6.jar"), SABLE_SHA256)
                    && hashMatches(
                            Path.of("mods", "sodium-neoforge-0.8.13+mc1.21.1.jar"), SODIUM_SHA256);
        } catch (Exception exception) {
            // A failure while hashing leaves knownSable false, so the Sable mixin is skipped; only
            // the exception's class name is logged.
            LOG.warning("Sable performance guard unavailable; keeping original rendering: "
                    + exception.getClass().getSimpleName());
        }
        LOG.info("Echoes Core performance revision 1 loaded; Sable fast path eligible="
                + knownSable);
    }

    /** Returns true only when the jar exists and its SHA-256 matches the expected hex digest. */
    private static boolean hashMatches(Path jar, String expected) throws Exception {
        // A missing path or a directory gives false instead of an exception.
        if (!Files.isRegularFile(jar)) return false;
        var digest = MessageDigest.getInstance("SHA-256");
        try (InputStream input = Files.newInputStream(jar)) {
            // Reads in 65536-byte chunks, so a jar is never held in memory whole.
            byte[] buffer = new byte[1 << 16];
            // The loop ends when read returns -1 at end of stream; a zero-length read adds
            // nothing.
            for (int read; (read = input.read(buffer)) >= 0;) {
                if (read > 0) digest.update(buffer, 0, read);
            }
        }
        // The 32-byte digest becomes 64 hex characters, which must equal the expected string
        // exactly.
        return expected.equals(HexFormat.of().formatHex(digest.digest()));
    }

    @Override public String getRefMapperConfig() { return null; }
    @Override public List<String> getMixins() { return null; }
    @Override public void acceptTargets(Set<String> targetClasses, Set<String> mixinClasses) {}

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        if (mixinClassName.endsWith("SableEmptyPassMarkerMixin")) {
            // Boolean.getBoolean is true only when the property equals "true" ignoring case, so
            // the guard is on by default.
            return knownSable && !Boolean.getBoolean("echoes.perf.disable.sable");
        }
        if (mixinClassName.endsWith("DegenerateQuadBakeMixin")) {
            return !Boolean.getBoolean("echoes.perf.disable.modelCleanup");
        }
        return true;
    }

    @Override public void preApply(String targetClassName, ClassNode node, String mixinClassName,
            IMixinInfo info) {}

    @Override
    public void postApply(String targetClassName, ClassNode node, String mixinClassName,
            IMixinInfo info) {
        // Only the Sable mixin gets the extra bytecode pass; its boolean result is logged, not
        // acted on.
        if (knownSable && mixinClassName.endsWith("SableEmptyPassMarkerMixin")) {
            boolean applied = SableEmptyPassPatch.apply(node);
            LOG.info("Sable empty sublevel pass guard applied=" + applied);
        }
    }
}
