// Stand-in for Enigmatic Legacy's NightScroll: only what elsatec_core calls.
package auviotre.enigmatic.legacy.contents.item.scrolls;

public final class NightScroll {
    public static final class Events {
    }
}
