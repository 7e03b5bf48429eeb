// Stand-in for Mowzie's Mobs' ElokosaTransformGeoLayer: only what elsatec_core calls.
package com.bobmowzie.mowziesmobs.client.render.entity.layer;

import com.bobmowzie.mowziesmobs.server.entity.elokosa.EntityElokosa;

import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class ElokosaTransformGeoLayer extends GeoRenderLayer<EntityElokosa> {
    public ElokosaTransformGeoLayer(GeoRenderer<EntityElokosa> renderer) {
        super(renderer);
    }
}
