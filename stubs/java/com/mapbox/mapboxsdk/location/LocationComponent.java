/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.location.LocationComponent,
 * 9.x API). The SDK is native and cannot load on the JVM; nothing is drawn. The component keeps
 * whether it is activated and enabled and its render mode; once activated, getLastKnownLocation
 * gives the newest last known fix of Android's LocationManager (null when there is none or the
 * permission is missing). As in the SDK, enabling or setting the mode needs activation first.
 */
package com.mapbox.mapboxsdk.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public final class LocationComponent {

    private Context context;
    private boolean enabled;
    private int renderMode;

    public LocationComponent() {
    }

    public void activateLocationComponent(LocationComponentActivationOptions options) {
        if (options.style == null) {
            throw new IllegalStateException("Style is invalid, provide the most recently loaded one.");
        }
        context = options.context.getApplicationContext();
    }

    public void setLocationComponentEnabled(boolean isEnabled) {
        checkActivated();
        enabled = isEnabled;
    }

    public void setRenderMode(int renderMode) {
        checkActivated();
        this.renderMode = renderMode;
    }

    public Location getLastKnownLocation() {
        if (context == null) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : locationManager.getProviders(true)) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException e) {
                return null;
            }
        }
        return newest;
    }

    private void checkActivated() {
        if (context == null) {
            throw new IllegalStateException("The LocationComponent has to be activated first.");
        }
    }
}
