/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.geometry.LatLngBounds, 9.x API).
 * The SDK is native and cannot load on the JVM; this plain box keeps its four edges.
 */
package com.mapbox.mapboxsdk.geometry;

public class LatLngBounds {

    private final double latitudeNorth;
    private final double longitudeEast;
    private final double latitudeSouth;
    private final double longitudeWest;

    private LatLngBounds(double north, double east, double south, double west) {
        this.latitudeNorth = north;
        this.longitudeEast = east;
        this.latitudeSouth = south;
        this.longitudeWest = west;
    }

    /** Builds the box from its edges (the stand-in's projection and offline store use it). */
    public static LatLngBounds from(double latNorth, double lonEast, double latSouth, double lonWest) {
        return new LatLngBounds(latNorth, lonEast, latSouth, lonWest);
    }

    /** The middle of both spans, as a new point. */
    public LatLng getCenter() {
        return new LatLng((latitudeNorth + latitudeSouth) / 2, (longitudeEast + longitudeWest) / 2);
    }

    public double getLatNorth() {
        return latitudeNorth;
    }

    public double getLatSouth() {
        return latitudeSouth;
    }

    public double getLonEast() {
        return longitudeEast;
    }

    public double getLonWest() {
        return longitudeWest;
    }
}
