// Stand-in for Enigmatic Legacy's DesolationRing: only what elsatec_core calls.
package auviotre.enigmatic.legacy.contents.item.rings;

public final class DesolationRing {
    public static final class Events {
    }
}
