// Stand-in for GeckoLib's BakedGeoModel: only what elsatec_core calls.
package software.bernie.geckolib.cache.object;

public class BakedGeoModel {
}
