package com.dorlenia.helpers;

import android.location.Location;
import android.text.TextUtils;

import com.dorlenia.app.logger.AppLogger;
import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Extension for Location.
 */
public class LocationExtension {

    /**
     * Construct object of Location using latitude and longitude value.
     */
    public static Location from(double latitude, double longitude) {

        // Uses the class name as the provider name when no source is given.
        return from(latitude, longitude, "LocationExtension");
    }

    /**
     * Construct object of Location using latitude and longitude value.
     * {@param resource} - String representation of data resource.
     */
    public static Location from(double latitude, double longitude, String resource) {

        // Altitude defaults to 0.
        return from(latitude, longitude, 0, resource);
    }

    /**
     * Construct object of Location using latitude, longitude and altitude value.
     */
    public static Location from(double latitude, double longitude, double altitude) {
        return from(latitude, longitude, altitude, "LocationExtension");
    }

    /**
     * Construct object of Location using latitude, longitude, altitude value.
     * {@param resource} - String representation of data resource.
     */
    public static Location from(double latitude, double longitude, double altitude, String resource) {
         // The resource string becomes the provider name of the returned Location.
         Location location = new Location(resource);
         location.setLatitude(latitude);
         location.setLongitude(longitude);
         location.setAltitude(altitude);
         return location;
    }

    /**
     * Returns string value of location which is used for transfer it to another device.
     */
    public static String toTransferableString(Location location) {
        // Produces "latitude:longitude:altitude", for example "1.5:-2.25:0.0". This must stay in
        // step with fromTransferableString, which splits on ':' and needs exactly three parts.
        StringBuilder builder = new StringBuilder();
        builder.append(location.getLatitude());
        builder.append(":");
        builder.append(location.getLongitude());
        builder.append(":");
        builder.append(location.getAltitude());
        return builder.toString();
    }

    /**
     * Construct object of Location from transferable {@param data} string.
     */
    public static Location fromTransferableString(String data) {
        Location location = null;

        // Null or empty input returns null.
        if(!TextUtils.isEmpty(data)) {
            try {
                String[] coordinates = data.split(":");
                // Any other number of parts returns null without logging. A part that is not a
                // number is logged, and null is returned.
                if(coordinates.length == 3) {
                    location = from(Double.parseDouble(coordinates[0]), Double.parseDouble(coordinates[1]), Double.parseDouble(coordinates[2]));
                }
            }catch(NumberFormatException ex) {
                AppLogger.getDefault().warn(ex.getMessage());
            }
        }

        return location;
    }

    /**
     * Construct location object from data of {@param point}.
     */
    public static Location from(LatLng point) {
        // The altitude of the point is carried over, unlike the two-argument overloads, which set
        // 0.
        return from(point.getLatitude(), point.getLongitude(), point.getAltitude());
    }
}
