/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.maps.UiSettings, 9.x API).
 * The SDK is native and cannot load on the JVM; the settings are kept, and MapboxMap's gesture test
 * hooks honour the scroll and zoom ones. Logo and attribution are not drawn by the stand-in.
 */
package com.mapbox.mapboxsdk.maps;

public final class UiSettings {

    boolean rotateGesturesEnabled = true;
    boolean tiltGesturesEnabled = true;
    boolean scrollGesturesEnabled = true;
    boolean zoomGesturesEnabled = true;
    boolean attributionEnabled = true;
    boolean logoEnabled = true;

    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean rotateGesturesEnabled) {
        this.rotateGesturesEnabled = rotateGesturesEnabled;
    }

    public void setTiltGesturesEnabled(boolean tiltGesturesEnabled) {
        this.tiltGesturesEnabled = tiltGesturesEnabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
        tiltGesturesEnabled = enabled;
        scrollGesturesEnabled = enabled;
        zoomGesturesEnabled = enabled;
    }

    public void setAttributionEnabled(boolean enabled) {
        this.attributionEnabled = enabled;
    }

    public void setLogoEnabled(boolean enabled) {
        this.logoEnabled = enabled;
    }
}
