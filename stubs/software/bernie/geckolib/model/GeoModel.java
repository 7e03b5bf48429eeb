// Stand-in for GeckoLib's GeoModel: only what elsatec_core calls.
package software.bernie.geckolib.model;

public abstract class GeoModel<T> {
}
