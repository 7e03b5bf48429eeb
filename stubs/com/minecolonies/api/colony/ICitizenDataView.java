// Stand-in for MineColonies's ICitizenDataView: only what elsatec_core calls.
package com.minecolonies.api.colony;

import com.minecolonies.api.colony.interactionhandling.IInteractionResponseHandler;
import com.minecolonies.api.colony.jobs.IJobView;
import com.minecolonies.api.entity.citizen.VisibleCitizenStatus;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenHappinessHandler;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenSkillHandler;
import com.minecolonies.api.util.Tuple;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.MutableComponent;

/**
 * The client's copy of a citizen's data, as the server last sent it.
 */
public interface ICitizenDataView extends ICitizen {
    @Override
    IColonyView getColony();

    int getColonyId();

    String getName();

    double getHealth();

    double getMaxHealth();

    double getSaturation();

    double getHappiness();

    boolean isPaused();

    BlockPos getWorkBuilding();

    BlockPos getHomeBuilding();

    VisibleCitizenStatus getVisibleStatus();

    MutableComponent getJobComponent();

    IJobView getJobView();

    ICitizenSkillHandler getCitizenSkillHandler();

    ICitizenHappinessHandler getHappinessHandler();

    Tuple<String, String> getParents();

    Integer getPartner();

    List<Integer> getChildren();

    List<Integer> getSiblings();

    List<IInteractionResponseHandler> getOrderedInteractions();
}
