/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.location.modes.RenderMode,
 * 9.x API). The SDK is native and cannot load on the JVM; the render mode the app uses is kept by
 * LocationComponent (nothing is drawn).
 */
package com.mapbox.mapboxsdk.location.modes;

public final class RenderMode {

    /** The user's location with the compass bearing. */
    public static final int COMPASS = 4;

    private RenderMode() {
    }
}
