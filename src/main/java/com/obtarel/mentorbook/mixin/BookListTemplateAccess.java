/*
 * Mixin accessor: casting a blockui ScrollingListContainer to this interface returns the
 * PaneParams held in its listNodeParams field.
 */
package com.obtarel.mentorbook.mixin;

import com.ldtteam.blockui.PaneParams;
import com.ldtteam.blockui.views.ScrollingListContainer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = ScrollingListContainer.class, remap = false)
public interface BookListTemplateAccess {
    @Accessor("listNodeParams")
    PaneParams theronBook$template();
}
