// Stand-in for Mowzie's Mobs' MowzieGeoModel: only what elsatec_core calls.
package com.bobmowzie.mowziesmobs.client.model.tools.geckolib;

import software.bernie.geckolib.model.GeoModel;

public abstract class MowzieGeoModel<T> extends GeoModel<T> {
    public abstract boolean isInitialized();

    public abstract float getControllerValue(String controllerName);
}
