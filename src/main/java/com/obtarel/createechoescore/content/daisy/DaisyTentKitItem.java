/*
 * A mentor tent kit item fixed to the DAISY profile; all of its behaviour comes from
 * MentorTentKitItem.
 */
package com.obtarel.createechoescore.content.daisy;

import com.obtarel.createechoescore.content.mentor.MentorTentKitItem;
import com.obtarel.createechoescore.content.mentor.MentorTentProfiles;

import net.minecraft.world.item.Item;

public class DaisyTentKitItem extends MentorTentKitItem {

    public DaisyTentKitItem(final Item.Properties properties) {
        super(MentorTentProfiles.DAISY, properties);
    }
}
