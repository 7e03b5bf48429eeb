// Stand-in for Subtle Effects' ChestBlockEntityTicker: only what elsatec_core calls.
package einstein.subtle_effects.ticking.tickers;

public final class ChestBlockEntityTicker {
}
