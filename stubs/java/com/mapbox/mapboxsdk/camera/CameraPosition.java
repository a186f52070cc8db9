/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.camera.CameraPosition, 9.x API).
 * The SDK is native and cannot load on the JVM; this keeps the camera's target and zoom (the app
 * keeps the map north-up and flat, so bearing and tilt are not carried).
 */
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class CameraPosition {

    /** Target of the camera; null in a position built without one (the map then keeps its own). */
    public final LatLng target;
    /** Zoom level; negative in a position built without one (the map then keeps its own). */
    public final double zoom;

    CameraPosition(LatLng target, double zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static final class Builder {

        private LatLng target;
        private double zoom = -1;

        public Builder target(LatLng location) {
            this.target = location;
            return this;
        }

        public Builder zoom(double zoom) {
            this.zoom = zoom;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom);
        }
    }
}
