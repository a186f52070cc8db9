/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.style.sources.UnknownSource,
 * 9.x API). The SDK is native and cannot load on the JVM; a style file's source of a type the
 * stand-in holds no data for (raster, raster-dem, image, video) is kept as this, by id only.
 */
package com.mapbox.mapboxsdk.style.sources;

public class UnknownSource extends Source {

    public UnknownSource(String id) {
        super(id);
    }
}
