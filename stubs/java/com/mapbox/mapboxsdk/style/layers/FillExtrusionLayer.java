/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.style.layers.FillExtrusionLayer, 9.x API).
 * The SDK is native and cannot load on the JVM; this is a "fill-extrusion" layer of a style, keeping what
 * Layer keeps.
 */
package com.mapbox.mapboxsdk.style.layers;

public class FillExtrusionLayer extends Layer {

    public FillExtrusionLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }
}
