// Stand-in for Easy NPC's AttributeDataCapable: only what elsatec_core calls.
package de.markusbordihn.easynpc.entity.easynpc.data;

import de.markusbordihn.easynpc.data.attribute.EntityAttributes;

public interface AttributeDataCapable<E> {
    EntityAttributes getEntityAttributes();

    void setEntityAttributes(EntityAttributes entityAttributes);
}
