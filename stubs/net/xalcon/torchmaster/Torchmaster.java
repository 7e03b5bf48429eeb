// Stand-in for Torchmaster's Torchmaster: only what elsatec_core calls.
package net.xalcon.torchmaster;

public final class Torchmaster {
}
