// Stand-in for NeoForge's IVertexConsumerExtension: only what elsatec_core calls.
package net.neoforged.neoforge.client.extensions;

public interface IVertexConsumerExtension {
}
