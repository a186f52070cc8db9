/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.style.sources.Source, 9.x API).
 * The SDK is native and cannot load on the JVM; a source here is its id plus what each type keeps.
 */
package com.mapbox.mapboxsdk.style.sources;

public abstract class Source {

    private final String id;

    protected Source(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
