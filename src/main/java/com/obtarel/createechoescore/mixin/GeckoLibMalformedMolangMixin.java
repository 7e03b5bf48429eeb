/*
 * Rewrites the first String argument of GeckoLib's MathParser.compileMolang before the method body
 * runs, mapping a few non-expression inputs to "0" and replacing standalone nan tokens.
 */
package com.obtarel.createechoescore.mixin;

import java.util.Locale;
import java.util.regex.Pattern;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Pseudo
@Mixin(targets = "software.bernie.geckolib.loading.math.MathParser", remap = false)
public abstract class GeckoLibMalformedMolangMixin {
    /**
     * Matches nan in any case only when no letter, digit or underscore touches it: "NaN" and
     * "-nan" match, "banana" and "nan_x" do not.
     */
    private static final Pattern ELSATEC$NAN = Pattern.compile("(?i)(?<![a-z0-9_])nan(?![a-z0-9_])");

    @ModifyVariable(
            method = "compileMolang",
            at = @At("HEAD"),
            argsOnly = true,
            ordinal = 0,
            require = 0,
            remap = false
    )
    private static String createEchoes$sanitizeMalformedMolang(String molang) {
        if (molang == null) {
            return null;
        }

        String trimmed = molang.trim().toLowerCase(Locale.ROOT);
        // Compared after trimming and lowercasing, so " Linear " or "EaseInOutSine" also become
        // "0".
        if (trimmed.equals("-") || trimmed.equals("linear") || trimmed.equals("easeinoutsine")) {
            return "0";
        }

        // Runs on the untrimmed input, keeping its spacing: "1 + NaN" becomes "1 + 0".
        if (ELSATEC$NAN.matcher(molang).find()) {
            return ELSATEC$NAN.matcher(molang).replaceAll("0");
        }

        return molang;
    }
}
