// Stand-in for Minecraft's EntityType: only what elsatec_core calls.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final EntityType<ItemEntity> ITEM = new EntityType<>();
    public static final EntityType<Player> PLAYER = new EntityType<>();

    private final EntityFactory<T> factory;

    private EntityType() {
        this(null);
    }

    private EntityType(EntityFactory<T> factory) {
        this.factory = factory;
    }

    /**
     * Every stand-in type keeps the builder's default size, 0.6 by 1.8 blocks.
     */
    public float getWidth() {
        return 0.6F;
    }

    public float getHeight() {
        return 1.8F;
    }

    public T create(Level level) {
        // ITEM and PLAYER have no factory here, so create gives null for both, unlike Minecraft,
        // which can create item entities.
        return factory == null ? null : factory.create(this, level);
    }

    public Component getDescription() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return Component.translatable(id == null ? "entity.unregistered" : "entity." + id.getNamespace() + "." + id.getPath());
    }

    /**
     * Makes the entity that the tag's id names and loads the tag into it; null for an unknown id.
     */
    public static Entity loadEntityRecursive(CompoundTag tag, Level level, Function<Entity, Entity> onLoaded) {
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
        Entity entity = Optional.ofNullable(id).filter(BuiltInRegistries.ENTITY_TYPE::containsKey)
                .map(BuiltInRegistries.ENTITY_TYPE::get).map(type -> (Entity) type.create(level)).orElse(null);
        if (entity == null) {
            return null;
        }
        // Passengers in the tag are not loaded, unlike Minecraft's recursive load.
        entity.load(tag);
        return onLoaded.apply(entity);
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static final class Builder<T extends Entity> {
        private final EntityFactory<T> factory;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            // Drops the category, and the built type keeps no size or other builder setting.
            return new Builder<>(factory);
        }

        public EntityType<T> build(String id) {
            return new EntityType<>(factory);
        }
    }
}
