/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.style.layers.RasterLayer, 9.x API).
 * The SDK is native and cannot load on the JVM; this is a "raster" layer of a style, keeping what
 * Layer keeps.
 */
package com.mapbox.mapboxsdk.style.layers;

public class RasterLayer extends Layer {

    public RasterLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }
}
