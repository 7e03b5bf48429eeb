// Stand-in for Simply Swords' EffectRegistry: only what elsatec_core calls.
package net.sweenus.simplyswords.registry;

public final class EffectRegistry {
}
