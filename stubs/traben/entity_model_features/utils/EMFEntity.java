// Stand-in for Entity Model Features' EMFEntity: only what elsatec_core calls.
package traben.entity_model_features.utils;

public interface EMFEntity {
}
