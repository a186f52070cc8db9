/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.Mapbox, 9.x API).
 * The SDK's renderer is native and cannot load on the JVM (Robolectric), so this project carries a
 * plain replacement holding only what the app calls: getInstance keeps the application context.
 */
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {

    private static Mapbox instance;

    private final Context context;

    private Mapbox(Context context) {
        this.context = context;
    }

    /** Keeps the application context; the access token has no use without the Mapbox servers. */
    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new Mapbox(context.getApplicationContext());
        }
        return instance;
    }
}
