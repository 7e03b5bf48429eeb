// Stand-in for BlockUI's EntityIcon: only what elsatec_core calls.
package com.ldtteam.blockui.controls;

import com.ldtteam.blockui.Pane;

import net.minecraft.world.entity.Entity;

public class EntityIcon extends Pane {
    private Entity entity;
    private int count;
}
