/*
 * Decides, for MixinSquared, whether to cancel one mixin class, FBP_MIXIN, and leaves every other
 * mixin alone. The decision comes from the FbpSolidRenderMixin key in echoes_optim.properties in
 * the config directory. The file is read lazily on the first matching query, and the result is
 * cached in a field.
 */
package com.obtarel.echoesoptim.t3;

import com.bawnorton.mixinsquared.api.MixinCanceller;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Cancels FBP's {@code MixinBlockStateBase}. Controlled by the {@code FbpSolidRenderMixin} key in
 * {@code echoes_optim.properties} ({@code FbpSolidRenderMixin=false} to disable). A missing file means enabled;
 * a file that cannot be read means disabled.
 */
public final class FbpSolidRenderCanceller implements MixinCanceller {
    private static final String FBP_MIXIN = "hantonik.fbp.mixin.MixinBlockStateBase";
    private static final String OUR_FIX = "FbpSolidRenderMixin";

    /**
     * Stays null until the first query for FBP_MIXIN, so the config file is read at most once per
     * instance.
     */
    private Boolean enabled;

    @Override
    public boolean shouldCancel(List<String> targetClasses, String mixinClassName) {
        if (!FBP_MIXIN.equals(mixinClassName)) {
            return false;
        }
        if (enabled == null) {
            enabled = readEnabled();
        }
        return enabled;
    }

    private static boolean readEnabled() {
        try {
            Path config = FMLPaths.CONFIGDIR.get().resolve("echoes_optim.properties");
            if (!Files.isRegularFile(config)) {
                return true;
            }
            Properties properties = new Properties();
            try (Reader reader = Files.newBufferedReader(config)) {
                properties.load(reader);
            }
            // A missing key defaults to "true". Only "false" in any case, with surrounding
            // whitespace trimmed, turns it off; for example " FALSE " returns false.
            return !"false".equalsIgnoreCase(properties.getProperty(OUR_FIX, "true").trim());
        } catch (Throwable ignored) {
            return false;
        }
    }
}
