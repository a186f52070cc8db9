/*
 * Gives the device's most recent stored position through one shared instance, after checking that
 * the fine and the coarse location permissions are both granted. getLastKnownLocation asks every
 * enabled provider for its cached fix and keeps the one with the latest timestamp. It reports its
 * two failures, a missing permission and no fix at all, as separate checked exceptions, so a
 * caller can tell whether to ask for permission or try again later.
 */
package com.dorlenia.hardware;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.dorlenia.DorleniaApp;

/**
 * The device's last known position, from whichever location provider has the newest fix.
 */
public class LocationDataProvider {
    private static final LocationDataProvider instance = new LocationDataProvider();

    private LocationDataProvider() {
    }

    public static LocationDataProvider getInstance() {
        return instance;
    }

    public static String[] getRequiredLocationPermissions() {
        // A new array is built on each call, so a caller may change it freely. The same list
        // drives hasRequiredPermissions, so adding an entry here also makes it required there.
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    public boolean hasRequiredPermissions() {
        Context context = DorleniaApp.getCurrentApplicationContext();
        for (String permission : getRequiredLocationPermissions()) {
            // Every listed permission must be granted. The first one that is missing returns false
            // at once.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public Location getLastKnownLocation() throws LocationPermissionNotGrantedException, LocationNotAvailableException {
        if (!hasRequiredPermissions()) {
            throw new LocationPermissionNotGrantedException();
        }
        LocationManager locationManager = (LocationManager) DorleniaApp.getCurrentApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        // getProviders(true) lists only enabled providers. No new fix is requested, so only
        // positions the system already holds can be returned.
        for (String provider : locationManager.getProviders(true)) {
            @SuppressWarnings("MissingPermission")
            Location location = locationManager.getLastKnownLocation(provider);
            // Only a strictly newer time replaces the current pick, so a tie keeps the provider
            // seen first. For example, a fix at 1000 ms followed by one at 1500 ms gives the 1500
            // ms fix.
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        // This is also reached when no provider is enabled at all.
        if (newest == null) {
            throw new LocationNotAvailableException();
        }
        return newest;
    }

    public static class LocationPermissionNotGrantedException extends Exception {
        public LocationPermissionNotGrantedException() {
            super("Location permission is not granted");
        }
    }

    public static class LocationNotAvailableException extends Exception {
        public LocationNotAvailableException() {
            super("No location is known yet");
        }
    }
}
