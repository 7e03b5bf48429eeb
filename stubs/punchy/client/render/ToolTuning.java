// Stand-in for Punchy's ToolTuning: only what elsatec_core calls.
package punchy.client.render;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import punchy.config.PunchyTuningConfig;
import punchy.client.renderer.layer.VanillaFirstPersonItemLayer.ToolKind;

/**
 * Punchy's item-specific tuning profiles by item id, as its config loads them: an optional kind
 * override and an optional custom animation.
 */
public final class ToolTuning {
    private static final Map<ResourceLocation, Profile> PROFILES = new ConcurrentHashMap<>();

    private ToolTuning() {
    }

    public record Profile(ToolKind kind, List<PunchyTuningConfig.CustomAnimationEntry> customAnimation) {
    }

    public static void setProfile(ResourceLocation item, Profile profile) {
        PROFILES.put(item, profile);
    }

    private static Profile profile(ItemStack stack) {
        return PROFILES.get(BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }

    public static boolean hasSpecificProfile(ItemStack stack) {
        return profile(stack) != null;
    }

    public static List<PunchyTuningConfig.CustomAnimationEntry> getCustomAnimation(ItemStack stack) {
        return getSpecificCustomAnimation(stack);
    }

    public static List<PunchyTuningConfig.CustomAnimationEntry> getSpecificCustomAnimation(ItemStack stack) {
        Profile profile = profile(stack);
        return profile == null ? null : profile.customAnimation();
    }

    public static ToolKind resolveOverriddenKind(ItemStack stack) {
        return resolveSpecificKind(BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }

    public static ToolKind resolveSpecificKind(ResourceLocation item) {
        Profile profile = PROFILES.get(item);
        return profile == null ? null : profile.kind();
    }
}
