/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.maps.UiSettings, 9.x API).
 * The SDK is native and cannot load on the JVM; the settings are kept. No gestures are read and
 * logo and attribution are not drawn by the stand-in.
 */
package com.mapbox.mapboxsdk.maps;

public final class UiSettings {

    private boolean rotateGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;
    private boolean scrollGesturesEnabled = true;
    private boolean zoomGesturesEnabled = true;
    private boolean attributionEnabled = true;
    private boolean logoEnabled = true;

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
