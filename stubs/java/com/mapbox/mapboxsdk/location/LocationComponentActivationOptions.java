/*
 * Stand-in for the Mapbox Maps SDK for Android
 * (com.mapbox.mapboxsdk.location.LocationComponentActivationOptions, 9.x API). The SDK is native
 * and cannot load on the JVM; the options keep the context and the loaded style.
 */
package com.mapbox.mapboxsdk.location;

import android.content.Context;

import com.mapbox.mapboxsdk.maps.Style;

public class LocationComponentActivationOptions {

    final Context context;
    final Style style;

    private LocationComponentActivationOptions(Context context, Style style) {
        this.context = context;
        this.style = style;
    }

    public static Builder builder(Context context, Style fullyLoadedMapStyle) {
        return new Builder(context, fullyLoadedMapStyle);
    }

    public static class Builder {

        private final Context context;
        private final Style style;

        private Builder(Context context, Style style) {
            this.context = context;
            this.style = style;
        }

        public LocationComponentActivationOptions build() {
            return new LocationComponentActivationOptions(context, style);
        }
    }
}
