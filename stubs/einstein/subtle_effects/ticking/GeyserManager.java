// Stand-in for Subtle Effects' GeyserManager: only what elsatec_core calls.
package einstein.subtle_effects.ticking;

public final class GeyserManager {
}
