// Stand-in for Easy NPC's EasyNPC: only what elsatec_core calls.
package de.markusbordihn.easynpc.entity.easynpc;

import de.markusbordihn.easynpc.entity.easynpc.data.DialogDataCapable;
import de.markusbordihn.easynpc.entity.easynpc.data.ObjectiveDataCapable;
import de.markusbordihn.easynpc.entity.easynpc.data.TradingDataCapable;
import de.markusbordihn.easynpc.entity.easynpc.handlers.ActionHandler;
import net.minecraft.world.entity.Mob;

/**
 * An Easy NPC entity; each kind of data it carries is a capability the entity itself implements,
 * null when it has none.
 */
public interface EasyNPC<E extends Mob> {
    @SuppressWarnings("unchecked")
    default E getEntity() {
        return (E) this;
    }

    default DialogDataCapable getEasyNPCDialogData() {
        return this instanceof DialogDataCapable data ? data : null;
    }

    default TradingDataCapable getEasyNPCTradingData() {
        return this instanceof TradingDataCapable data ? data : null;
    }

    default ObjectiveDataCapable getEasyNPCObjectiveData() {
        return this instanceof ObjectiveDataCapable data ? data : null;
    }

    ActionHandler getEasyNPCActionHandler();
}
