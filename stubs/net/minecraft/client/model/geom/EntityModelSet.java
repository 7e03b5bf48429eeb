// Stand-in for Minecraft's EntityModelSet: only what elsatec_core calls.
package net.minecraft.client.model.geom;

public class EntityModelSet {
}
