/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.offline.OfflineRegionError,
 * 9.x API). The SDK is native and cannot load on the JVM; an error of a region download: a reason
 * such as "REASON_CONNECTION" and a message.
 */
package com.mapbox.mapboxsdk.offline;

public class OfflineRegionError {

    private final String reason;
    private final String message;

    OfflineRegionError(String reason, String message) {
        this.reason = reason;
        this.message = message;
    }

    public String getReason() {
        return reason;
    }

    public String getMessage() {
        return message;
    }
}
