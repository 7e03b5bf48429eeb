// Stand-in for Easy NPC's NavigationDataCapable: only what elsatec_core calls.
package de.markusbordihn.easynpc.entity.easynpc.data;

import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;

public interface NavigationDataCapable<E> {
    void refreshGroundNavigation();

    GroundPathNavigation getGroundPathNavigation();
}
