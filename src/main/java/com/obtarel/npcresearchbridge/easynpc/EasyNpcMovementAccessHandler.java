/*
 * On the server, gives every EasyNPC entity door, portal, underwater-breathing and floating
 * abilities, switches on door use in its ground navigation, and adds a teleport-to-player button
 * to its existing "movement" dialog. There are two entry points: the join event handles each newly
 * added NPC, and the post-tick handler rescans all loaded levels on a static countdown. Both call
 * enableMovementAccess, which writes attribute or dialog data back only when something is missing,
 * so repeated runs leave finished NPCs unchanged.
 */
package com.obtarel.npcresearchbridge.easynpc;

import de.markusbordihn.easynpc.data.action.ActionDataEntry;
import de.markusbordihn.easynpc.data.action.ActionDataSet;
import de.markusbordihn.easynpc.data.action.ActionDataType;
import de.markusbordihn.easynpc.data.attribute.EntityAttributes;
import de.markusbordihn.easynpc.data.attribute.EnvironmentalAttributes;
import de.markusbordihn.easynpc.data.attribute.MovementAttributes;
import de.markusbordihn.easynpc.data.dialog.DialogButtonEntry;
import de.markusbordihn.easynpc.data.dialog.DialogButtonType;
import de.markusbordihn.easynpc.data.dialog.DialogDataEntry;
import de.markusbordihn.easynpc.data.dialog.DialogDataSet;
import de.markusbordihn.easynpc.entity.easynpc.EasyNPC;
import de.markusbordihn.easynpc.entity.easynpc.data.AttributeDataCapable;
import de.markusbordihn.easynpc.entity.easynpc.data.DialogDataCapable;
import de.markusbordihn.easynpc.entity.easynpc.data.NavigationDataCapable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class EasyNpcMovementAccessHandler {

    private static final int RESCAN_INTERVAL_TICKS = 100;
    private static final String MOVEMENT_DIALOG_LABEL = "movement";
    private static final String TELEPORT_BUTTON_LABEL = "teleport_to_player";
    private static final String TELEPORT_BUTTON_NAME = "npc_research_bridge.button.teleport_to_player";
    private static final String TELEPORT_COMMAND = "/tp @npc-uuid @initiator";
    /**
     * Starting at 0 makes the first tick decrement to -1 and scan at once; after that it is reset
     * to 100, ticks 99 down to 1 return early, and the hundredth tick reaches 0 and scans again.
     */
    private static int ticksUntilRescan = 0;

    private EasyNpcMovementAccessHandler() {
    }

    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Client-side joins are ignored, so attributes and dialogs are changed only by the server.
        if (event.getLevel().isClientSide()) {
            return;
        }
        if (!(event.getEntity() instanceof EasyNPC<?> npc)) {
            return;
        }
        enableMovementAccess(npc);
    }

    // Periodically re-applies the movement settings to every loaded NPC.
    public static void onServerTick(ServerTickEvent.Post event) {
        if (--ticksUntilRescan > 0) {
            return;
        }
        ticksUntilRescan = RESCAN_INTERVAL_TICKS;
        for (ServerLevel world : event.getServer().getAllLevels()) {
            for (Entity entity : world.getAllEntities()) {
                if (entity instanceof EasyNPC<?> npc) {
                    enableMovementAccess(npc);
                }
            }
        }
    }

    /**
     * Each capability interface is checked separately, so an NPC lacking one still gets the other
     * two steps.
     */
    private static void enableMovementAccess(EasyNPC<?> npc) {
        if (npc instanceof AttributeDataCapable<?> attributeData) {
            EntityAttributes entityAttributes = attributeData.getEntityAttributes();
            if (entityAttributes == null) {
                // A fresh attributes object is stored only if one of the checks below marks it
                // changed.
                entityAttributes = new EntityAttributes();
            }
            boolean changed = false;
            MovementAttributes movement = entityAttributes.getMovementAttributes();
            // A single false flag replaces the whole movement object with all four abilities
            // enabled, rather than patching one field.
            if (movement == null
                    || !movement.canOpenDoor()
                    || !movement.canCloseDoor()
                    || !movement.canPassDoor()
                    || !movement.canUseNetherPortal()) {
                entityAttributes.setMovementAttributes(new MovementAttributes(true, true, true, true));
                changed = true;
            }
            EnvironmentalAttributes env = entityAttributes.getEnvironmentalAttributes();
            if (env == null) {
                env = new EnvironmentalAttributes();
            }
            if (!env.canBreatheUnderwater() || !env.canFloat()) {
                // Building from env keeps its other environmental settings and sets only the two
                // flags.
                entityAttributes.setEnvironmentalAttributes(env.withCanBreathUnderwater(true).withCanFloat(true));
                changed = true;
            }
            // Skipping the write when nothing changed means the periodic rescan does not rewrite
            // data on NPCs that are already set up.
            if (changed) {
                attributeData.setEntityAttributes(entityAttributes);
            }
        }
        if (npc instanceof NavigationDataCapable<?> navigationData) {
            // Navigation is refreshed before it is fetched, and recomputePath then rebuilds any
            // current path with door use allowed.
            navigationData.refreshGroundNavigation();
            GroundPathNavigation navigation = navigationData.getGroundPathNavigation();
            if (navigation != null) {
                navigation.setCanOpenDoors(true);
                navigation.setCanPassDoors(true);
                navigation.recomputePath();
            }
        }
        if (npc instanceof DialogDataCapable<?> dialogData) {
            ensureTeleportButton(dialogData);
        }
    }

    private static void ensureTeleportButton(DialogDataCapable<?> dialogData) {
        DialogDataSet dialogSet = dialogData.getDialogDataSet();
        // A missing movement dialog is never created; the button is only added to one that already
        // exists.
        if (dialogSet == null || !dialogSet.hasDialog(MOVEMENT_DIALOG_LABEL)) {
            return;
        }
        DialogDataEntry movementDialog = dialogSet.getDialog(MOVEMENT_DIALOG_LABEL);
        // Checking for the button label stops each rescan from adding a duplicate button.
        if (movementDialog == null || movementDialog.hasDialogButton(TELEPORT_BUTTON_LABEL)) {
            return;
        }
        movementDialog.setDialogButton(createTeleportButton());
        // Setting the dialog set again stores the modified dialog on the NPC.
        dialogData.setDialogDataSet(dialogSet);
    }

    private static DialogButtonEntry createTeleportButton() {
        ActionDataSet actions = new ActionDataSet();
        // The command action comes before the close action, so the teleport is queued before the
        // dialog closes.
        actions.add(new ActionDataEntry(ActionDataType.COMMAND, TELEPORT_COMMAND));
        actions.add(new ActionDataEntry(ActionDataType.CLOSE_DIALOG));
        // The label here is the same identifier that ensureTeleportButton checks, while the name
        // is a translation key.
        return new DialogButtonEntry(TELEPORT_BUTTON_NAME, TELEPORT_BUTTON_LABEL, DialogButtonType.ACTION, actions);
    }
}
