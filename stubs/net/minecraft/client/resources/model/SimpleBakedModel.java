// Stand-in for Minecraft's SimpleBakedModel: only what elsatec_core calls.
package net.minecraft.client.resources.model;

public class SimpleBakedModel {
    public static class Builder {
    }
}
