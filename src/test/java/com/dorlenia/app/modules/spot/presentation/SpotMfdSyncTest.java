package com.dorlenia.app.modules.spot.presentation;

import static com.dorlenia.app.modules.catches.CatchesTesting.inBackground;
import static com.dorlenia.app.modules.catches.CatchesTesting.signIn;
import static com.dorlenia.app.modules.catches.CatchesTesting.waitUntil;
import static org.junit.Assert.assertEquals;

import android.util.Pair;

import com.dorlenia.ServerRule;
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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpotMfdSyncTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    private static JsonObject plotterWaypoint(String name) {
        for (com.google.gson.JsonElement waypoint : JsonParser.parseString(MfdPlotter.plotterWaypoints()).getAsJsonArray()) {
            if (name.equals(waypoint.getAsJsonObject().get("name").getAsString())) {
                return waypoint.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void withSyncOnASavedSpotBecomesAWaypointAndAWaypointChangedOnThePlotterUpdatesIt() {
        signIn("angler@example.com");
        MfdDeviceManager.getInstance().setMfdSyncEnabled(true);
        MfdDriver driver = MfdDeviceManager.getInstance().getCurrentMfdDriver();
        waitUntil(driver::isConnected);
        // What the sync service runs once connected; it starts listening to the plotter.
        TestObserver<Void> sync = MfdDeviceSynchronizationManager.getInstance(driver).synchronizeSpot().test();
        waitUntil(sync::isTerminated);
        sync.assertComplete();

        LocalSpot spot = AddSpotActivityTest.addSpot("Stump hole");
        waitUntil(() -> plotterWaypoint("Stump hole") != null);
        JsonObject waypoint = plotterWaypoint("Stump hole");
        assertEquals(spot.getApiSpotModel().getLatitude(), waypoint.get("lat").getAsDouble(), 1e-9);

        waypoint.addProperty("name", "Rock pile");
        MfdPlotter.plotterPutWaypoint(waypoint.toString());
        String rayGuid = waypoint.get("rayGuid").getAsString();
        waitUntil(() -> "Rock pile".equals(inBackground(() -> LocalSpotRepository.getInstance().getWithRayGuid(rayGuid)).getApiSpotModel().getName()));

        MfdDeviceManager.getInstance().setMfdSyncEnabled(false);
        waitUntil(() -> !driver.isConnected());
    }

    @Test
    public void afterTheLinkDropsAndTheAppReconnectsAWaypointChangedOnThePlotterStillUpdatesTheSpot() {
        signIn("angler@example.com");
        MfdDeviceManager.getInstance().setMfdSyncEnabled(true);
        MfdDriver driver = MfdDeviceManager.getInstance().getCurrentMfdDriver();
        waitUntil(driver::isConnected);
        TestObserver<Void> sync = MfdDeviceSynchronizationManager.getInstance(driver).synchronizeSpot().test();
        waitUntil(sync::isTerminated);
        sync.assertComplete();
        AddSpotActivityTest.addSpot("Weed bed");
        waitUntil(() -> plotterWaypoint("Weed bed") != null);

        String listener = "MFD Changes Listener Thread " + driver.hashCode();
        MfdPlotter.dropLink(driver);
        // The driver's listener thread ends once it sees the link down.
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> listener.equals(thread.getName())));
        // The next sync reconnects and listens to the plotter again.
        TestObserver<Void> resync = MfdDeviceSynchronizationManager.getInstance(driver).synchronizeSpot().test();
        waitUntil(resync::isTerminated);
        resync.assertComplete();

        JsonObject waypoint = plotterWaypoint("Weed bed");
        waypoint.addProperty("name", "Drop-off");
        MfdPlotter.plotterPutWaypoint(waypoint.toString());
        String rayGuid = waypoint.get("rayGuid").getAsString();
        waitUntil(() -> "Drop-off".equals(inBackground(() -> LocalSpotRepository.getInstance().getWithRayGuid(rayGuid)).getApiSpotModel().getName()));

        MfdDeviceManager.getInstance().setMfdSyncEnabled(false);
        waitUntil(() -> !driver.isConnected());
    }

    @Test
    public void afterTheLinkDropsASyncWithThePlotterFails() {
        signIn("angler@example.com");
        MfdDeviceManager.getInstance().setMfdSyncEnabled(true);
        MfdDriver driver = MfdDeviceManager.getInstance().getCurrentMfdDriver();
        waitUntil(driver::isConnected);

        MfdPlotter.dropLink(driver);
        TestObserver<Pair<String, String>> sync = driver.synchronize("[]", "[]").test();
        waitUntil(sync::isTerminated);
        sync.assertError(MfdConnectionException.class);

        MfdDeviceManager.getInstance().setMfdSyncEnabled(false);
    }
}
