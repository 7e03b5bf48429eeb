// Stand-in for Subtle Effects' FireflyManager: only what elsatec_core calls.
package einstein.subtle_effects.ticking;

public final class FireflyManager {
}
