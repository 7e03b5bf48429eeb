// Stand-in for Entity Model Features' EMFAnimationApi: only what elsatec_core calls.
package traben.entity_model_features;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import traben.entity_model_features.utils.EMFEntity;

/**
 * An entity is drawn with its vanilla model while any registered condition holds for it.
 */
public final class EMFAnimationApi {
    private static final List<Function<EMFEntity, Boolean>> VANILLA_MODEL_CONDITIONS = new CopyOnWriteArrayList<>();

    private EMFAnimationApi() {
    }

    public static void registerVanillaModelCondition(Function<EMFEntity, Boolean> condition) {
        VANILLA_MODEL_CONDITIONS.add(condition);
    }

    public static boolean usesVanillaModel(EMFEntity entity) {
        return VANILLA_MODEL_CONDITIONS.stream().anyMatch(condition -> Boolean.TRUE.equals(condition.apply(entity)));
    }
}
