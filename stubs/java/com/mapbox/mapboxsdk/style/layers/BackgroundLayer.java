/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.style.layers.BackgroundLayer,
 * 9.x API). The SDK is native and cannot load on the JVM; this is a style's "background" layer
 * (it has no source), so that Style.getLayers lists every layer of the style file.
 */
package com.mapbox.mapboxsdk.style.layers;

public class BackgroundLayer extends Layer {

    public BackgroundLayer(String layerId) {
        super(layerId, null);
    }
}
