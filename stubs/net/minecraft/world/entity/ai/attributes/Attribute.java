// Stand-in for Minecraft's Attribute: only what elsatec_core calls.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
}
