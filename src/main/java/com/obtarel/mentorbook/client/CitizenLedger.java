/*
 * Builds a snapshot of one citizen's client-side MineColonies data as display rows: skill levels,
 * happiness modifiers, family, and job skills with their XP share. It also collects the open
 * requests of the work building. Everything is read once in the constructor, so a new ledger is
 * needed to see changes. Inventory counts per request are cached by request identity for the
 * ledger's lifetime. fulfill sends an item transfer and an overruled state update to the server.
 */
package com.obtarel.mentorbook.client;

import com.obtarel.mentorbook.BookLocale;
import com.minecolonies.api.colony.ICitizenDataView;
import com.minecolonies.api.colony.buildings.views.IBuildingView;
import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.api.colony.requestsystem.request.RequestState;
import com.minecolonies.api.colony.requestsystem.requestable.IDeliverable;
import com.minecolonies.api.colony.requestsystem.token.IToken;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenHappinessHandler;
import com.minecolonies.api.entity.citizen.happiness.IHappinessModifier;
import com.minecolonies.api.util.Tuple;
import com.minecolonies.core.colony.buildings.moduleviews.WorkerBuildingModuleView;
import com.minecolonies.core.network.messages.server.colony.UpdateRequestStateMessage;
import com.minecolonies.core.network.messages.server.colony.citizen.TransferItemsToCitizenRequestMessage;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Client-only summary of a citizen's MineColonies data for the personal ledger. */
public final class CitizenLedger {
    public final ICitizenDataView citizen;
    public final IBuildingView work;
    public final IBuildingView home;
    /**
     * amount is a numeric companion to value for each row, such as a level, a happiness factor or
     * an XP percentage.
     */
    public record Row(String title, String value, String detail, double amount) {}
    public final List<Row> skills = new ArrayList<>();
    public final List<Row> happiness = new ArrayList<>();
    public final List<Row> family = new ArrayList<>();
    public final List<Row> jobSkills = new ArrayList<>();
    public final List<IRequest<?>> requests = new ArrayList<>();
    /**
     * Keyed by identity, so only the same request object reuses a count.
     */
    private final Map<IRequest<?>, Integer> availableCache = new IdentityHashMap<>();
    public final String activity;

    public CitizenLedger(ICitizenDataView citizen) {
        this.citizen = citizen;
        work = building(citizen.getWorkBuilding());
        home = building(citizen.getHomeBuilding());
        // Falls back to a paused or routine text when no visible status is set, and otherwise uses
        // the status translation.
        activity = citizen.getVisibleStatus() == null
                ? (citizen.isPaused() ? "Work paused" : "Following the colony routine")
                : Component.translatable(citizen.getVisibleStatus().getTranslationKey()).getString();

        for (Skill skill : Skill.values()) {
            skills.add(new Row(skill.name(), Integer.toString(citizen.getCitizenSkillHandler().getLevel(skill)), "",
                    citizen.getCitizenSkillHandler().getLevel(skill)));
        }

        ICitizenHappinessHandler handler = citizen.getHappinessHandler();
        if (handler != null) {
            for (String key : handler.getModifiers()) {
                IHappinessModifier modifier = handler.getModifier(key);
                if (modifier == null) continue;
                double factor = modifier.getFactor(null);
                // A factor above 1 is Positive, exactly 1 is Satisfied, above 0.75 needs
                // attention, and anything else is Unhappy. For example, 0.8 reads Needs attention.
                String state = factor > 1.0 ? "Positive" : factor == 1.0 ? "Satisfied" : factor > 0.75 ? "Needs attention" : "Unhappy";
                happiness.add(new Row(Component.translatable("com.minecolonies.coremod.gui.townhall.happiness." + key).getString(),
                        state, Component.translatable("com.minecolonies.coremod.gui.townhall.happiness.desc." + key).getString(), factor));
            }
        }

        Tuple<String, String> parents = citizen.getParents();
        // A missing tuple or a blank name shows as Unknown.
        family.add(new Row("First parent", parents == null || parents.getA().isBlank() ? "Unknown" : parents.getA(), "", 0));
        family.add(new Row("Second parent", parents == null || parents.getB().isBlank() ? "Unknown" : parents.getB(), "", 0));
        family.add(new Row("Partner", relative(citizen.getPartner()), "", 0));
        for (Integer child : citizen.getChildren()) family.add(new Row("Child", relative(child), "", 0));
        for (Integer sibling : citizen.getSiblings()) family.add(new Row("Sibling", relative(sibling), "", 0));

        if (work != null) {
            // The linked set drops tokens listed under both the citizen and the shared bucket
            // while keeping their order.
            LinkedHashSet<IToken<?>> tokens = new LinkedHashSet<>();
            tokens.addAll(work.getOpenRequestsByCitizen().getOrDefault(citizen.getId(), List.of()));
            // Requests not tied to a specific citizen are stored under -1.
            tokens.addAll(work.getOpenRequestsByCitizen().getOrDefault(-1, List.of()));
            for (IToken<?> token : tokens) {
                IRequest<?> request = citizen.getColony().getRequestManager().getRequestForToken(token);
                // Tokens that no longer resolve to a request are skipped.
                if (request != null) requests.add(request);
            }

            if (citizen.getJobView() != null) {
                // Finds the building's worker module whose job entry is the same object as the
                // citizen's job entry.
                WorkerBuildingModuleView module = work.getModuleViewMatching(WorkerBuildingModuleView.class,
                        candidate -> candidate.getJobEntry() == citizen.getJobView().getEntry());
                if (module != null) {
                    addJobSkill(module.getPrimarySkill(), 100, "Primary skill");
                    addJobSkill(module.getSecondarySkill(), 50, "Secondary skill");
                }
            }
        }
    }

    /**
     * Adds the skill with its XP share, then its complementary skill at plus a tenth and its
     * adverse skill at minus a tenth. For example, the secondary skill at 50 gives +5% and -5%
     * rows with amounts 5.0 and -5.0.
     */
    private void addJobSkill(Skill primary, int primaryXp, String label) {
        if (primary == null) return;
        jobSkills.add(new Row(primary.name(),
                BookLocale.format("Level %s", citizen.getCitizenSkillHandler().getLevel(primary)),
                BookLocale.text(label) + "  /  " + primaryXp + "% XP", primaryXp));
        if (primary.getComplimentary() != null) {
            Skill skill = primary.getComplimentary();
            jobSkills.add(new Row(skill.name(),
                    BookLocale.format("Level %s", citizen.getCitizenSkillHandler().getLevel(skill)),
                    BookLocale.text("Related skill") + "  /  +" + (primaryXp / 10) + "% XP", primaryXp / 10.0));
        }
        if (primary.getAdverse() != null) {
            Skill skill = primary.getAdverse();
            jobSkills.add(new Row(skill.name(),
                    BookLocale.format("Level %s", citizen.getCitizenSkillHandler().getLevel(skill)),
                    BookLocale.text("Opposing skill") + "  /  -" + (primaryXp / 10) + "% XP", -primaryXp / 10.0));
        }
    }

    private IBuildingView building(BlockPos position) {
        return position == null ? null : citizen.getColony().getClientBuildingManager().getBuilding(position);
    }

    private String relative(Integer id) {
        var view = id == null ? null : citizen.getColony().getCitizen(id);
        // A null id or a citizen not present in the colony view shows as None recorded.
        return view == null ? "None recorded" : view.getName();
    }

    public static String buildingName(IBuildingView building) {
        return building == null ? "Unassigned"
                : BookLocale.format("%s  /  Level %s", Component.translatable(building.getBuildingType().getTranslationKey()).getString(), building.getBuildingLevel());
    }

    public static String position(BlockPos position) {
        return position == null ? "No location assigned" : position.toShortString();
    }

    /** Counts matching items in the player's main inventory, cached per request. */
    public int available(IRequest<?> request) {
        // The first call counts and stores the result, and later calls return it even if the
        // inventory has changed.
        return availableCache.computeIfAbsent(request, this::countAvailable);
    }

    private int countAvailable(IRequest<?> request) {
        if (!(request.getRequest() instanceof IDeliverable deliverable)) return 0;
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return 0;
        int available = 0;
        // Slots 0 to 35 are summed, so several matching stacks add up.
        for (int slot = 0; slot < 36; ++slot) {
            ItemStack candidate = player.getInventory().getItem(slot);
            if (deliverable.matches(candidate)) available += candidate.getCount();
        }
        return available;
    }

    /** Asks the server to transfer matching items to the citizen and mark the request as overruled. */
    public void fulfill(IRequest<?> request) {
        if (!(request.getRequest() instanceof IDeliverable deliverable)) return;
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;
        int available = countAvailable(request);
        boolean creative = player.isCreative();
        // Survival players need at least one matching item, while creative players need none.
        if (available == 0 && !creative) return;

        ItemStack matching = ItemStack.EMPTY;
        if (!creative) {
            for (int slot = 0; slot < 36; ++slot) {
                ItemStack candidate = player.getInventory().getItem(slot);
                // The first matching stack is used as the item to send, while quantity below may
                // cover several stacks.
                if (deliverable.matches(candidate)) { matching = candidate; break; }
            }
        } else {
            // Creative players send the request's first display stack.
            matching = request.getDisplayStacks().stream().findFirst().orElse(ItemStack.EMPTY);
        }
        if (matching.isEmpty()) return;

        // Survival sends at most what the inventory holds. For example, 64 requested and 20
        // available sends 20.
        int quantity = creative ? deliverable.getCount() : Math.min(deliverable.getCount(), available);
        // The work building view is updated locally before the server messages go out.
        if (work != null) work.onRequestedRequestComplete(citizen.getColony().getRequestManager(), request);
        new TransferItemsToCitizenRequestMessage(citizen.getColony(), citizen, matching, quantity).sendToServer();
        // Copied so that setCount does not change the player's own inventory stack.
        ItemStack deliveredForUpdate = matching.copy();
        deliveredForUpdate.setCount(quantity);
        new UpdateRequestStateMessage(citizen.getColony(), request.getId(), RequestState.OVERRULED, deliveredForUpdate).sendToServer();
    }
}
