// Stand-in for Subtle Effects' BiomeEffectsManager: only what elsatec_core calls.
package einstein.subtle_effects.ticking;

public final class BiomeEffectsManager {
}
