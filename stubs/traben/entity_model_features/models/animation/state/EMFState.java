// Stand-in for Entity Model Features' EMFState: only what elsatec_core calls.
package traben.entity_model_features.models.animation.state;

import traben.entity_model_features.utils.EMFEntity;

/**
 * The entity whose model is being animated, set by the renderer around each animation.
 */
public final class EMFState {
    private static EMFEntity current;

    private EMFState() {
    }

    public static EMFEntity emfEntity() {
        return current;
    }

    public static void setEmfEntity(EMFEntity entity) {
        current = entity;
    }
}
