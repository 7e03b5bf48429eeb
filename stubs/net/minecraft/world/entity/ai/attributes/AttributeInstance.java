// Stand-in for Minecraft's AttributeInstance: only what elsatec_core calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * One attribute of an entity with the modifiers on it, by id.
 */
public class AttributeInstance {
    private final Map<ResourceLocation, AttributeModifier> modifiers = new HashMap<>();

    public void addTransientModifier(AttributeModifier modifier) {
        modifiers.put(modifier.id(), modifier);
    }

    public boolean hasModifier(ResourceLocation id) {
        return modifiers.containsKey(id);
    }
}
