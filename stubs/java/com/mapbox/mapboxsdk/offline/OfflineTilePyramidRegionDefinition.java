/*
 * Stand-in for the Mapbox Maps SDK for Android
 * (com.mapbox.mapboxsdk.offline.OfflineTilePyramidRegionDefinition, 9.x API). The SDK is native and
 * cannot load on the JVM; the definition keeps style, bounds, zoom range and pixel ratio, which
 * OfflineManager stores with the region.
 */
package com.mapbox.mapboxsdk.offline;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public class OfflineTilePyramidRegionDefinition implements OfflineRegionDefinition {

    final String styleURL;
    final LatLngBounds bounds;
    final double minZoom;
    final double maxZoom;
    final float pixelRatio;

    public OfflineTilePyramidRegionDefinition(String styleURL, LatLngBounds bounds, double minZoom, double maxZoom, float pixelRatio) {
        this.styleURL = styleURL;
        this.bounds = bounds;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.pixelRatio = pixelRatio;
    }

    @Override
    public LatLngBounds getBounds() {
        return bounds;
    }

    @Override
    public String getStyleURL() {
        return styleURL;
    }
}
