/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.maps.OnMapReadyCallback, 9.x API).
 * The SDK is native and cannot load on the JVM; MapView.getMapAsync calls this on the main looper.
 */
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {

    void onMapReady(MapboxMap mapboxMap);
}
