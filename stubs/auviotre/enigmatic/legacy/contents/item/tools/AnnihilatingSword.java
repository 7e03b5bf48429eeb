// Stand-in for Enigmatic Legacy's AnnihilatingSword: only what elsatec_core calls.
package auviotre.enigmatic.legacy.contents.item.tools;

public final class AnnihilatingSword {
    public static final class Events {
    }
}
