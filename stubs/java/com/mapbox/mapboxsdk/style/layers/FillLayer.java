/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.style.layers.FillLayer, 9.x API).
 * The SDK is native and cannot load on the JVM; this is a "fill" layer of a style, keeping what
 * Layer keeps.
 */
package com.mapbox.mapboxsdk.style.layers;

public class FillLayer extends Layer {

    public FillLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }
}
