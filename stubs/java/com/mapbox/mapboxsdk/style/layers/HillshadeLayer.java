/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.style.layers.HillshadeLayer, 9.x API).
 * The SDK is native and cannot load on the JVM; this is a "hillshade" layer of a style, keeping what
 * Layer keeps.
 */
package com.mapbox.mapboxsdk.style.layers;

public class HillshadeLayer extends Layer {

    public HillshadeLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }
}
