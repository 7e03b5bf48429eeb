// Stand-in for Torchmaster's IBlockingLightManager: only what elsatec_core calls.
package net.xalcon.torchmaster.logic.entityblocking;

public interface IBlockingLightManager {
}
