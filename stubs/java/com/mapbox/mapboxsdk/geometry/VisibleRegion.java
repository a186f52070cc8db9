/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.geometry.VisibleRegion, 9.x API).
 * The SDK is native and cannot load on the JVM; this keeps the box the Projection computes from
 * the camera and the view size.
 */
package com.mapbox.mapboxsdk.geometry;

public class VisibleRegion {

    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
