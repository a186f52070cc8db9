/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.maps.Projection, 9.x API).
 * The SDK is native and cannot load on the JVM. This computes the Web Mercator projection the map
 * uses: at zoom z the world is 512 * 2^z density-independent pixels wide, the camera target sits
 * at the centre of the MapView, and the view's size in pixels (0 before layout) bounds what is
 * visible. The camera is always north-up and flat.
 */
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.geometry.VisibleRegion;

public class Projection {

    static final double MAX_LATITUDE = 85.051128779806;
    private static final double TILE_SIZE = 512;

    private final MapboxMap mapboxMap;
    private final MapView mapView;

    Projection(MapboxMap mapboxMap, MapView mapView) {
        this.mapboxMap = mapboxMap;
        this.mapView = mapView;
    }

    public VisibleRegion getVisibleRegion(boolean ignorePadding) {
        CameraPosition camera = mapboxMap.getCameraPosition();
        double world = worldSize(camera.zoom);
        float density = density();
        double halfWidth = mapView.getWidth() / 2.0 / density;
        double halfHeight = mapView.getHeight() / 2.0 / density;
        double centerX = longitudeToX(camera.target.getLongitude(), world);
        double centerY = latitudeToY(camera.target.getLatitude(), world);
        double west = xToLongitude(centerX - halfWidth, world);
        double east = xToLongitude(centerX + halfWidth, world);
        if (east - west >= 360) {
            west = -180;
            east = 180;
        }
        double north = yToLatitude(Math.max(0, centerY - halfHeight), world);
        double south = yToLatitude(Math.min(world, centerY + halfHeight), world);
        return new VisibleRegion(LatLngBounds.from(north, east, south, west));
    }

    /** The point's place on the MapView in pixels; the nearest copy of the world is used. */
    public PointF toScreenLocation(LatLng location) {
        CameraPosition camera = mapboxMap.getCameraPosition();
        double world = worldSize(camera.zoom);
        float density = density();
        double dx = longitudeToX(location.getLongitude(), world) - longitudeToX(camera.target.getLongitude(), world);
        dx -= world * Math.round(dx / world);
        double dy = latitudeToY(location.getLatitude(), world) - latitudeToY(camera.target.getLatitude(), world);
        return new PointF((float) (mapView.getWidth() / 2.0 + dx * density), (float) (mapView.getHeight() / 2.0 + dy * density));
    }

    private float density() {
        return mapView.getResources().getDisplayMetrics().density;
    }

    private static double worldSize(double zoom) {
        return TILE_SIZE * Math.pow(2, zoom);
    }

    private static double longitudeToX(double longitude, double world) {
        return (longitude + 180) / 360 * world;
    }

    private static double latitudeToY(double latitude, double world) {
        double phi = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return (1 - Math.log(Math.tan(Math.PI / 4 + phi / 2)) / Math.PI) / 2 * world;
    }

    private static double xToLongitude(double x, double world) {
        return x / world * 360 - 180;
    }

    private static double yToLatitude(double y, double world) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
    }
}
