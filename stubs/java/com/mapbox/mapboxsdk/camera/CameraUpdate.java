/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.camera.CameraUpdate, 9.x API).
 * The SDK is native and cannot load on the JVM; an update gives the position the camera goes to.
 */
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {

    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
