/*
 * Tests spot sync with a chart plotter simulated by MfdPlotter, which exposes its waypoints as
 * JSON, accepts waypoint edits and can drop the driver's link. connectedDriver enables sync and
 * waits for MfdDeviceManager's current driver to connect. synchronizeSpots runs one
 * synchronizeSpot pass, after which new spots should appear as waypoints and plotter edits should
 * reach LocalSpotRepository, looked up by rayGuid. Every test disables sync at its end, and two of
 * them wait for the driver to disconnect. The failure cases expect MfdConnectionException after a
 * dropped link and on a different Wi-Fi network.
 */
package com.dorlenia.app.modules.spot.presentation;

import static com.dorlenia.app.modules.catches.CatchesTesting.inBackground;
import static com.dorlenia.app.modules.catches.CatchesTesting.signIn;
import static com.dorlenia.app.modules.catches.CatchesTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Pair;

import com.dorlenia.ServerRule;
import com.dorlenia.app.asyncbus.events.MfdStatusEvent;
import com.dorlenia.app.modules.mfd.model.MfdDeviceManager;
import com.dorlenia.app.modules.mfd.model.MfdDeviceSynchronizationManager;
import com.dorlenia.app.modules.mfd.model.driver.MfdConnectionException;
import com.dorlenia.app.modules.mfd.model.driver.MfdDriver;
import com.dorlenia.app.modules.mfd.model.driver.raymarine.MfdPlotter;
import com.dorlenia.app.modules.spot.model.LocalSpotRepository;
import com.dorlenia.persistence.db.spot.LocalSpot;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.observers.TestObserver;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class SpotMfdSyncTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    private static JsonObject plotterWaypoint(String name) {
        // Parses the plotter's full list on each call and returns the first waypoint with that
        // name, or null, which is the null the waits test for.
        for (com.google.gson.JsonElement waypoint : JsonParser.parseString(MfdPlotter.plotterWaypoints()).getAsJsonArray()) {
            if (name.equals(waypoint.getAsJsonObject().get("name").getAsString())) {
                return waypoint.getAsJsonObject();
            }
        }
        return null;
    }

    /** Sync switched on and the driver connected to the plotter, as the app does at sign-in. */
    private static MfdDriver connectedDriver() {
        signIn("angler@example.com");
        MfdDeviceManager.getInstance().setMfdSyncEnabled(true);
        // The driver is fetched after sync is enabled, and the caller waits for its connection.
        MfdDriver driver = MfdDeviceManager.getInstance().getCurrentMfdDriver();
        waitUntil(driver::isConnected);
        return driver;
    }

    /** What the sync service runs once connected; it starts listening to the plotter. */
    private static void synchronizeSpots(MfdDriver driver) {
        TestObserver<Void> sync = MfdDeviceSynchronizationManager.getInstance(driver).synchronizeSpot().test();
        waitUntil(sync::isTerminated);
        // A pass must complete without error; the tests after it rely on the plotter being
        // listened to.
        sync.assertComplete();
    }

    /** Renames the waypoint on the plotter and waits until the local spot takes the new name. */
    private static void renameOnPlotterAndWaitForTheSpot(JsonObject waypoint, String name) {
        waypoint.addProperty("name", name);
        // The whole waypoint JSON is sent back with only its name changed, so its rayGuid still
        // identifies it.
        MfdPlotter.plotterPutWaypoint(waypoint.toString());
        String rayGuid = waypoint.get("rayGuid").getAsString();
        // The local spot is found by the waypoint's rayGuid rather than by name, because the name
        // is what changes.
        waitUntil(() -> name.equals(inBackground(() -> LocalSpotRepository.getInstance().getWithRayGuid(rayGuid)).getApiSpotModel().getName()));
    }

    @Test
    public void withSyncOnASavedSpotBecomesAWaypointAndAWaypointChangedOnThePlotterUpdatesIt() {
        MfdDriver driver = connectedDriver();
        synchronizeSpots(driver);

        LocalSpot spot = AddSpotActivityTest.addSpot("Stump hole");
        waitUntil(() -> plotterWaypoint("Stump hole") != null);
        JsonObject waypoint = plotterWaypoint("Stump hole");
        // The waypoint's latitude must equal the spot's to within 1e-9.
        assertEquals(spot.getApiSpotModel().getLatitude(), waypoint.get("lat").getAsDouble(), 1e-9);

        renameOnPlotterAndWaitForTheSpot(waypoint, "Rock pile");

        MfdDeviceManager.getInstance().setMfdSyncEnabled(false);
        waitUntil(() -> !driver.isConnected());
    }

    @Test
    public void afterTheLinkDropsAndTheAppReconnectsAWaypointChangedOnThePlotterStillUpdatesTheSpot() {
        MfdDriver driver = connectedDriver();
        synchronizeSpots(driver);
        AddSpotActivityTest.addSpot("Weed bed");
        waitUntil(() -> plotterWaypoint("Weed bed") != null);

        // The listener thread's name includes the driver's hash code, so this name picks out the
        // thread of this driver only.
        String listener = "MFD Changes Listener Thread " + driver.hashCode();
        MfdPlotter.dropLink(driver);
        // The driver's listener thread ends once it sees the link down.
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> listener.equals(thread.getName())));
        // The next sync reconnects and listens to the plotter again.
        synchronizeSpots(driver);

        renameOnPlotterAndWaitForTheSpot(plotterWaypoint("Weed bed"), "Drop-off");

        MfdDeviceManager.getInstance().setMfdSyncEnabled(false);
        waitUntil(() -> !driver.isConnected());
    }

    @Test
    public void afterTheLinkDropsASyncWithThePlotterFails() {
        MfdDriver driver = connectedDriver();

        MfdPlotter.dropLink(driver);
        // Two empty JSON arrays go straight to the driver, without going through the
        // synchronization manager.
        TestObserver<Pair<String, String>> sync = driver.synchronize("[]", "[]").test();
        waitUntil(sync::isTerminated);
        sync.assertError(MfdConnectionException.class);

        MfdDeviceManager.getInstance().setMfdSyncEnabled(false);
    }

    @Test
    public void aSyncOnAnotherWifiFailsButKeepsSyncOnAndReportsNoSignInFailure() {
        MfdDriver driver = connectedDriver();
        // Makes the Wi-Fi connection report the SSID "Marina" before the sync runs.
        WifiInfo marina = ShadowWifiInfo.newInstance();
        shadowOf(marina).setSSID("Marina");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(marina);

        TestObserver<Void> sync = MfdDeviceSynchronizationManager.getInstance(driver).synchronizeSpot().test();
        waitUntil(sync::isTerminated);
        sync.assertError(MfdConnectionException.class);
        assertTrue(MfdDeviceManager.getInstance().isMfdSyncEnabled());
        // A null sticky MfdStatusEvent means this failure posted no sticky status event.
        assertNull(EventBus.getDefault().getStickyEvent(MfdStatusEvent.class));

        MfdDeviceManager.getInstance().setMfdSyncEnabled(false);
    }
}
