// Stand-in for Minecraft's VertexConsumer: only what elsatec_core calls.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
