package com.dorlenia.app.modules.mfd.model.driver.raymarine;

import com.dorlenia.app.modules.mfd.model.driver.MfdDriver;

/**
 * The chart plotter's own side in the native stand-in (stubs/native/mfd_sync.c): what a user does
 * on the plotter's screen. The library is loaded by RaymarineMfdDriver, so a driver must exist
 * first.
 */
public final class MfdPlotter {

    private MfdPlotter() {
    }

    /** A waypoint (JSON object with a rayGuid) added or edited on the plotter. */
    public static native boolean plotterPutWaypoint(String json);

    /** The plotter's waypoints as a JSON array. */
    public static native String plotterWaypoints();

    /** The link to the app drops on the plotter's side; the app is not told. */
    public static void dropLink(MfdDriver driver) {
        ((RaymarineMfdDriver) driver).mfdDisconnect();
    }
}
