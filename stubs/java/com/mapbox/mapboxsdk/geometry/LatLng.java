/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.geometry.LatLng, 9.x API).
 * The SDK is native and cannot load on the JVM; this plain point keeps latitude, longitude and
 * altitude (the app carries a zoom level in the altitude).
 */
package com.mapbox.mapboxsdk.geometry;

import android.location.Location;

public class LatLng {

    private double latitude;
    private double longitude;
    private double altitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LatLng(Location location) {
        this(location.getLatitude(), location.getLongitude());
        this.altitude = location.getAltitude();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }
}
