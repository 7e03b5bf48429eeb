/*
 * Plays colony, structure manager and citizen manager in one object, and founds itself through
 * IMinecoloniesAPI at construction. Huts sit in a map kept in build order. A hut that is not a
 * worker building is a house: house places add up to the citizen cap, and they decide the first
 * spare bed in build order. Citizens get ids from 1 in creation order, receive an entity through
 * spawnOrCreateCitizen, and are written into the colony tag by write. Permissions come from the
 * rights map, which holds one set of actions per player UUID.
 */
package com.obtarel.mentorbook;

import com.minecolonies.api.IMinecoloniesAPI;
import com.minecolonies.api.blocks.AbstractBlockHut;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.buildings.IBuildingWorker;
import com.minecolonies.api.colony.buildings.modules.IAssignsCitizen;
import com.minecolonies.api.colony.buildings.registry.BuildingEntry;
import com.minecolonies.api.colony.managers.interfaces.ICitizenManager;
import com.minecolonies.api.colony.managers.interfaces.IRegisteredStructureManager;
import com.minecolonies.api.colony.permissions.Action;
import com.minecolonies.api.colony.permissions.IPermissions;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.inventory.InventoryCitizen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * MineColonies' part, as far as MentorMigration asks it: a colony founded in its level, its huts
 * by position (houses give beds, a workshop gives jobs), its citizens with their inventories and
 * entities, and each player's rights in it.
 */
final class ColonyFixture implements IColony, IRegisteredStructureManager, ICitizenManager {
    private final ServerLevel level;
    /**
     * Build order is kept, and it decides which house getHouseWithSpareBed picks first.
     */
    private final Map<BlockPos, IBuilding> buildings = new LinkedHashMap<>();
    private final List<CitizenData> citizens = new ArrayList<>();
    /**
     * A player missing from this map has no rights at all.
     */
    final Map<UUID, Set<Action>> rights = new HashMap<>();

    ColonyFixture(ServerLevel level, BlockPos centre) {
        this.level = level;
        // The field initialisers and the level have run by this point, so the colony is complete
        // when it registers.
        IMinecoloniesAPI.found(this, centre, 2);
    }

    /**
     * Places the hut's block and registers the built hut with room for places citizens.
     */
    void build(BlockPos pos, Block block, int places, boolean workshop) {
        // The block goes in first because a hut reads its type from the block at its position.
        level.setBlockAndUpdate(pos, block.defaultBlockState());
        buildings.put(pos, workshop ? new Workshop(pos, places) : new Hut(pos, places));
    }

    @Override public Level getWorld() { return level; }
    @Override public int getID() { return 1; }

    @Override
    public IPermissions getPermissions() {
        // An absent UUID gives an empty set, so every action is denied for that player.
        return (player, action) -> rights.getOrDefault(player.getUUID(), Set.of()).contains(action);
    }

    @Override public IRegisteredStructureManager getServerBuildingManager() { return this; }
    @Override public ICitizenManager getCitizenManager() { return this; }
    @Override public void markDirty() { }

    @Override
    public CompoundTag write(CompoundTag tag, HolderLookup.Provider provider) {
        // Only the id and the citizens are written, each citizen through its own serializeNBT.
        ListTag list = new ListTag();
        citizens.forEach(citizen -> list.add(citizen.serializeNBT(provider)));
        tag.putInt("ID", getID());
        tag.put("Citizens", list);
        return tag;
    }

    @Override public Map<BlockPos, IBuilding> getBuildings() { return buildings; }

    private List<Hut> houses() {
        // A house is any hut that is not a worker building; the cast holds because build adds only
        // Hut instances.
        return buildings.values().stream().filter(building -> !(building instanceof IBuildingWorker)).map(Hut.class::cast).toList();
    }

    @Override
    public IBuilding getHouseWithSpareBed() {
        // For example, with a full house of 2 places followed by an empty house of 1 place, the
        // second house is returned; null means every house is full.
        return houses().stream().filter(house -> house.assigned.size() < house.places).findFirst().orElse(null);
    }

    @Override public int getCurrentCitizenCount() { return citizens.size(); }
    /**
     * The cap counts house places only, since workshop places are jobs, not beds.
     */
    @Override public int getMaxCitizens() { return houses().stream().mapToInt(house -> house.places).sum(); }

    @Override
    public ICitizenData createAndRegisterCivilianData() {
        // Ids start at 1 and follow the list size, and nothing here removes a citizen, so ids stay
        // unique.
        CitizenData data = new CitizenData(citizens.size() + 1);
        citizens.add(data);
        return data;
    }

    @Override
    public ICitizenData getCivilian(int citizenId) {
        // A linear search by id, giving null when the id is absent.
        return citizens.stream().filter(citizen -> citizen.id == citizenId).findFirst().orElse(null);
    }

    /**
     * A citizen without a living entity gets one at pos, named as its data.
     */
    @Override
    public void spawnOrCreateCitizen(ICitizenData data, Level level, BlockPos pos) {
        CitizenData citizen = (CitizenData) data;
        // A living entity is kept as it is, so spawning twice never makes a duplicate.
        if (citizen.entity != null && citizen.entity.isAlive()) return;
        citizen.entity = BookFixture.CITIZEN.create(level);
        citizen.entity.data = citizen;
        citizen.entity.setCustomName(Component.literal(citizen.name));
        // The entity is centred on the block horizontally and stands at the block's y.
        citizen.entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        level.addFreshEntity(citizen.entity);
    }

    /**
     * A built hut; its type is its block's building entry.
     */
    private class Hut implements IBuilding, IAssignsCitizen {
        private final BlockPos pos;
        private final int places;
        private final List<ICitizenData> assigned = new ArrayList<>();

        Hut(BlockPos pos, int places) {
            this.pos = pos;
            this.places = places;
        }

        @Override public BlockPos getPosition() { return pos; }
        @Override public IColony getColony() { return ColonyFixture.this; }
        @Override public boolean isBuilt() { return true; }
        @Override public boolean isPendingConstruction() { return false; }
        @Override
        public BuildingEntry getBuildingType() {
            // Null when the block at pos is not a hut block, for example after it has been
            // replaced.
            return level.getBlockState(pos).getBlock() instanceof AbstractBlockHut<?> hut ? hut.getBuildingEntry() : null;
        }

        @Override public List<ICitizenData> getAllAssignedCitizen() { return assigned; }
        /**
         * A hut is its own module: it returns itself for any type it implements, IAssignsCitizen
         * included.
         */
        @Override public <M> M getModule(Class<M> type) { return type.isInstance(this) ? type.cast(this) : null; }

        @Override
        public boolean assignCitizen(ICitizenData citizen) {
            // A full hut refuses: with 1 place and one citizen assigned, the call returns false.
            if (assigned.size() >= places) return false;
            assigned.add(citizen);
            // A workshop sets the citizen's work building and any other hut sets its home; the
            // cast requires citizens made by this fixture.
            if (this instanceof IBuildingWorker) ((CitizenData) citizen).work = this;
            else ((CitizenData) citizen).home = this;
            return true;
        }
    }

    private final class Workshop extends Hut implements IBuildingWorker {
        Workshop(BlockPos pos, int places) {
            super(pos, places);
        }
    }

    private final class CitizenData implements ICitizenData {
        private final int id;
        private String name;
        private boolean female;
        private boolean paused;
        private final InventoryCitizen inventory;
        private IBuilding work;
        private IBuilding home;
        private BookFixture.Citizen entity;

        CitizenData(int id) {
            this.id = id;
            name = "Citizen " + id;
            // The inventory takes the name the citizen has at creation, before any setName.
            inventory = new InventoryCitizen(name, false);
        }

        @Override public IColony getColony() { return ColonyFixture.this; }
        @Override public int getId() { return id; }
        @Override public String getName() { return name; }
        @Override public void setName(String name) { this.name = name; }
        @Override public boolean isFemale() { return female; }
        @Override public void setGender(boolean female) { this.female = female; }
        @Override public boolean isPaused() { return paused; }
        @Override public void setPaused(boolean paused) { this.paused = paused; }
        /**
         * Citizens here are never asleep or idle at their job, and they have no leisure time.
         */
        @Override public boolean isAsleep() { return false; }
        @Override public boolean isIdleAtJob() { return false; }
        @Override public int getLeisureTime() { return 0; }
        @Override public InventoryCitizen getInventory() { return inventory; }
        @Override public IBuilding getWorkBuilding() { return work; }
        @Override public IBuilding getHomeBuilding() { return home; }
        @Override public Optional<AbstractEntityCitizen> getEntity() { return Optional.ofNullable(entity); }
        @Override public void markDirty(int delay) { }

        @Override
        public CompoundTag serializeNBT(HolderLookup.Provider provider) {
            CompoundTag tag = new CompoundTag();
            tag.putInt("id", id);
            tag.putString("name", name);
            tag.putBoolean("female", female);
            // The same tag is handed to the inventory to write into.
            inventory.write(provider, tag);
            return tag;
        }
    }
}
