/*
 * Mixin accessor: once a blockui ScrollingList is cast to this interface, it returns the object in
 * its dataProvider field.
 */
package com.obtarel.mentorbook.mixin;

import com.ldtteam.blockui.views.ScrollingList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = ScrollingList.class, remap = false)
public interface BookListAccess {
    @Accessor("dataProvider")
    ScrollingList.DataProvider theronBook$provider();
}
