// Stand-in for Simply Swords' HivemindSwarmManager: only what elsatec_core calls.
package net.sweenus.simplyswords.world;

public final class HivemindSwarmManager {
}
