/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.style.sources.GeoJsonOptions,
 * 9.x API). The SDK is native and cannot load on the JVM; the app passes default options only.
 */
package com.mapbox.mapboxsdk.style.sources;

public class GeoJsonOptions {
}
