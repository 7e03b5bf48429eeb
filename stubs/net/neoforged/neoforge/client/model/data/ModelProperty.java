// Stand-in for NeoForge's ModelProperty: only what elsatec_core calls.
package net.neoforged.neoforge.client.model.data;

/**
 * A key into ModelData, compared by identity.
 */
public class ModelProperty<T> {
}
