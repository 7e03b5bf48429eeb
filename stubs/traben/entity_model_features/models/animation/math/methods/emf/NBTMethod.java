// Stand-in for Entity Model Features' NBTMethod: only what elsatec_core calls.
package traben.entity_model_features.models.animation.math.methods.emf;

public class NBTMethod {
}
