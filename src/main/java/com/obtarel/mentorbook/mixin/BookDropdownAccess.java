/*
 * Mixin accessor: once a blockui DropDownList is cast to this interface, it returns the object
 * held in its dataProvider field.
 */
package com.obtarel.mentorbook.mixin;

import com.ldtteam.blockui.views.DropDownList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = DropDownList.class, remap = false)
public interface BookDropdownAccess {
    @Accessor("dataProvider")
    DropDownList.DataProvider theronBook$provider();
}
