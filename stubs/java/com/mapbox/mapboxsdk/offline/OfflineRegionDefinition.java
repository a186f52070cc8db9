/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.offline.OfflineRegionDefinition,
 * 9.x API). The SDK is native and cannot load on the JVM; a definition gives the region's bounds and
 * style.
 */
package com.mapbox.mapboxsdk.offline;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public interface OfflineRegionDefinition {

    LatLngBounds getBounds();

    String getStyleURL();
}
