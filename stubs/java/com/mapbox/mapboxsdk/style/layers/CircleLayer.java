/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.style.layers.CircleLayer, 9.x API).
 * The SDK is native and cannot load on the JVM; this is a "circle" layer of a style, keeping what
 * Layer keeps.
 */
package com.mapbox.mapboxsdk.style.layers;

public class CircleLayer extends Layer {

    public CircleLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }
}
