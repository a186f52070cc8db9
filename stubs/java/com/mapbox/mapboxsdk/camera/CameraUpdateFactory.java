/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.camera.CameraUpdateFactory,
 * 9.x API). The SDK is native and cannot load on the JVM; these build the camera updates the app uses.
 */
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return mapboxMap -> cameraPosition;
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, double zoom) {
        return mapboxMap -> new CameraPosition(latLng, zoom);
    }
}
