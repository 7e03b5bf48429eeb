// Stand-in for NeoForge's RenderNameTagEvent: only what elsatec_core calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.EntityEvent;

/**
 * Posted by the host on the game bus before an entity's name tag is drawn; the tag is drawn when
 * canRender is TRUE, hidden when FALSE, and left to the host's own rule when DEFAULT.
 */
public class RenderNameTagEvent extends EntityEvent {
    private final Component content;
    private TriState canRender = TriState.DEFAULT;

    public RenderNameTagEvent(Entity entity, Component content) {
        super(entity);
        this.content = content;
    }

    public Component getContent() {
        return content;
    }

    public void setCanRender(TriState canRender) {
        this.canRender = canRender;
    }

    public TriState canRender() {
        return canRender;
    }
}
