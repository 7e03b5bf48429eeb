package com.obtarel.createechoescore.punchy;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.List;
import java.util.Locale;

import net.minecraft.world.item.ItemStack;

import punchy.client.render.ToolTuning;
import punchy.config.PunchyTuningConfig;

/**
 * Tells whether a pike's custom animation data carries a deliberately authored
 * attack.
 *
 * <p>Only an attack entry that differs from the standard
 * {@code {type=attack, var_1=attack_spear}} entry counts as authored.
 */
public final class PikeProfilePolicy {

    private static final Gson JSON = new Gson();
    /** The standard spear attack entry, in its serialized form. */
    private static final JsonElement STANDARD = JSON.toJsonTree(JSON.fromJson(
            "{\"type\":\"attack\",\"var_1\":\"attack_spear\"}",
            PunchyTuningConfig.CustomAnimationEntry.class));

    private PikeProfilePolicy() {
    }

    /** Whether this stack carries an authored attack entry. */
    public static boolean hasAuthoredAttack(ItemStack stack) {
        return hasAuthoredAttack(ToolTuning.getCustomAnimation(stack));
    }

    static boolean hasAuthoredAttack(List<PunchyTuningConfig.CustomAnimationEntry> entries) {
        // A missing list means no authored attack.
        if (entries == null) {
            return false;
        }
        for (PunchyTuningConfig.CustomAnimationEntry entry : entries) {
            if (entry == null || entry.type == null) {
                continue;
            }
            // Spelling is normalised before comparing, so " Att-ack " or "ATTACK" both become
            // "attack".
            String type = entry.type.trim().toLowerCase(Locale.ROOT)
                    .replace("_", "").replace("-", "").replace(" ", "");
            // Entries are compared as JSON trees, field by field. Any attack that differs from
            // STANDARD counts as authored.
            if (type.equals("attack") && !STANDARD.equals(JSON.toJsonTree(entry))) {
                return true;
            }
        }
        return false;
    }
}
