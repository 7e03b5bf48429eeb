// Stand-in for Minecraft's PersistentEntitySectionManager: only what elsatec_core calls.
package net.minecraft.world.level.entity;

public class PersistentEntitySectionManager<T extends EntityAccess> {
    void startTracking(T entity) {
    }

    void stopTracking(T entity) {
    }
}
