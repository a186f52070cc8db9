/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.snapshotter.MapSnapshot, 9.x API).
 * The SDK is native and cannot load on the JVM; a snapshot is the bitmap MapSnapshotter made.
 */
package com.mapbox.mapboxsdk.snapshotter;

import android.graphics.Bitmap;

public class MapSnapshot {

    private final Bitmap bitmap;

    MapSnapshot(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
