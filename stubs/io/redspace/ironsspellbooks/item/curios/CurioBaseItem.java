// Stand-in for Iron's Spells 'n Spellbooks' CurioBaseItem: only what elsatec_core calls.
package io.redspace.ironsspellbooks.item.curios;

import net.minecraft.world.item.Item;

public class CurioBaseItem extends Item {
    public CurioBaseItem(Item.Properties properties) {
        super(properties);
    }
}
