/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.style.layers.HeatmapLayer, 9.x API).
 * The SDK is native and cannot load on the JVM; this is a "heatmap" layer of a style, keeping what
 * Layer keeps.
 */
package com.mapbox.mapboxsdk.style.layers;

public class HeatmapLayer extends Layer {

    public HeatmapLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }
}
