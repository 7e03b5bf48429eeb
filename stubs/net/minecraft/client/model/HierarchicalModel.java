// Stand-in for Minecraft's HierarchicalModel: only what elsatec_core calls.
package net.minecraft.client.model;

import java.util.Optional;

import net.minecraft.client.model.geom.ModelPart;

public abstract class HierarchicalModel<E> {
    public abstract ModelPart root();

    public Optional<ModelPart> getAnyDescendantWithName(String name) {
        return root().getAllParts().filter(part -> part.hasChild(name)).findFirst().map(part -> part.getChild(name));
    }
}
