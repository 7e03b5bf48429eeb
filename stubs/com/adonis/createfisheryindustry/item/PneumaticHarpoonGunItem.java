// Stand-in for Create Fishery Industry's PneumaticHarpoonGunItem: only what elsatec_core calls.
package com.adonis.createfisheryindustry.item;

import net.minecraft.world.item.Item;

public class PneumaticHarpoonGunItem extends Item {
    public PneumaticHarpoonGunItem(Item.Properties properties) {
        super(properties);
    }
}
