/*
 * Exercises offline map regions from the map screen, through the background download, to the
 * region list, using the server held by ServerRule. Helpers open the area and name pickers, type a
 * name and press Download. Another helper runs the download job's onHandleWork on its own thread,
 * as the scheduler would. After each test every region the shared manager still lists is deleted,
 * since that manager outlives the test. One test covers name checks, scheduling, the list's size
 * and properties, and opening, renewing and deleting a region; the other checks that a region
 * opened from the list shows the markers stored at download time, not ones added later.
 */
package com.dorlenia.app.services.offline.maps;

import static com.dorlenia.app.modules.catches.CatchesTesting.clickText;
import static com.dorlenia.app.modules.catches.CatchesTesting.findText;
import static com.dorlenia.app.modules.catches.CatchesTesting.signIn;
import static com.dorlenia.app.modules.catches.CatchesTesting.waitUntil;
import static com.dorlenia.app.modules.map.MapTesting.LAT;
import static com.dorlenia.app.modules.map.MapTesting.LON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dorlenia.DorleniaApp;
import com.dorlenia.R;
import com.dorlenia.ServerRule;
import com.dorlenia.app.modules.catches.CatchesTesting;
import com.dorlenia.app.modules.map.FishingMapActivity;
import com.dorlenia.app.modules.map.MapTesting;
import com.dorlenia.app.modules.offline.maps.model.MapBoxOfflineMapsManager;
import com.dorlenia.app.modules.offline.maps.presentation.OfflineMapsListActivity;
import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import io.reactivex.observers.TestObserver;

import java.util.List;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The download job goes to the job scheduler of the first test that schedules one (JobIntentService
 * keeps it), so the test that counts scheduled jobs runs first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OfflineMapsTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    /**
     * The app's offline maps manager outlives the test, and with it the regions it made.
     */
    @After
    public void deleteRegions() {
        // Built from the app's MapBox manager, this is the same manager the screens used, so
        // listing it finds the regions made during the test.
        MapBoxOfflineMapsManager manager = MapBoxOfflineMapsManager.getInstance(DorleniaApp.getMapBoxManager());
        // Each listed region is deleted through flatMapCompletable; the observer terminates once
        // all deletions finish or the first one fails.
        TestObserver<Void> delete = manager.listOfflineMaps().flatMapCompletable(manager::deleteOfflineMap).test();
        waitUntil(delete::isTerminated);
    }

    @Test
    public void aPickedAndNamedAreaDownloadsInTheBackgroundAndTheListOpensRenewsAndDeletesIt() throws Exception {
        signIn("me@dorlenia.example");
        MapTesting.makePremium();
        FragmentActivity map = (FragmentActivity) MapTesting.startMap();

        openNamePicker(map);
        // An empty name must be refused with an error on the field, leaving the picker open.
        download(map, "");
        assertNotNull(nameField(map).getError());
        download(map, "Lake Texoma");
        // A valid name closes the picker, which the area picker's top bar leaving the tree marks.
        waitUntil(() -> map.findViewById(R.id.offline_area_picker_TopBarView) == null);
        openNamePicker(map);
        // The same name with surrounding spaces and lower case must still be reported as taken, so
        // the name check has to see past both.
        download(map, " lake texoma ");
        assertNotNull(nameField(map).getError());

        // the download job was scheduled; it runs as the job scheduler would run it
        JobScheduler jobScheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Exactly one pending job: the refused second download scheduled nothing.
        assertEquals(1, jobScheduler.getAllPendingJobs().size());
        runDownloadJob();

        Activity list = Robolectric.buildActivity(OfflineMapsListActivity.class).setup().get();
        View screen = list.getWindow().getDecorView();
        waitUntil(() -> findText(screen, "Lake Texoma") != null
                && ((TextView) list.findViewById(R.id.offline_maps_list_item_size_taken_TextView)).getText().toString().endsWith("MB"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.offline_maps_list_properties_Layout).getVisibility());

        clickText(screen, "Lake Texoma");
        Intent open = shadowOf(list).getNextStartedActivity();
        // Opening a region passes its center as a Location under rq_offline_region_location; the
        // test checks the altitude carried with it to within 0.01.
        Location center = open.getParcelableExtra("rq_offline_region_location");
        assertEquals(12.0, center.getAltitude(), 0.01);

        // Catch-marker requests are counted before Renew so the wait can detect the new fetch that
        // renewal makes.
        int markerRequests = markerRequests();
        clickText(screen, "Renew");
        waitUntil(() -> markerRequests() > markerRequests);

        clickText(screen, "Edit");
        list.findViewById(R.id.offline_maps_list_item_check_ImageView).performClick();
        // In edit mode, after the item is checked, the top bar's right action opens a dialog; the
        // wait for the name to disappear shows that the negative button goes ahead with the
        // deletion.
        list.findViewById(R.id.offline_maps_list_TopBarView).findViewById(R.id.top_bar_right_ViewGroup).performClick();
        ((AlertDialog) CatchesTesting.latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> findText(screen, "Lake Texoma") == null);
    }

    @Test
    public void anOpenedRegionShowsTheMarkersStoredForIt() {
        // Both markers are added by another user near LAT and LON before the download, so the
        // region stores them; the catch's coordinates are sent as strings and the spot's as
        // numbers.
        String catchId = MapTesting.addAs(serverRule.server, "other@dorlenia.example", "catch/add",
                "{\"Species\":\"Walleye\",\"Latitude\":\"" + (LAT + 0.01) + "\",\"Longitude\":\"" + LON + "\"}");
        String spotId = MapTesting.addAs(serverRule.server, "other@dorlenia.example", "spot/add",
                "{\"Name\":\"Rock pile\",\"PrivacyType\":0,\"Latitude\":" + LAT + ",\"Longitude\":" + (LON - 0.01) + "}");
        signIn("me@dorlenia.example");
        MapTesting.makePremium();
        FragmentActivity map = (FragmentActivity) MapTesting.startMap();
        openNamePicker(map);
        download(map, "Lake Texoma");
        waitUntil(() -> map.findViewById(R.id.offline_area_picker_TopBarView) == null);
        runDownloadJob();
        Activity list = Robolectric.buildActivity(OfflineMapsListActivity.class).setup().get();
        waitUntil(() -> findText(list.getWindow().getDecorView(), "Lake Texoma") != null);
        clickText(list.getWindow().getDecorView(), "Lake Texoma");
        // This Pike catch is added after the download, so the opened region must not show it: the
        // wait expects exactly one catch marker.
        MapTesting.addAs(serverRule.server, "other@dorlenia.example", "catch/add",
                "{\"Species\":\"Pike\",\"Latitude\":\"" + LAT + "\",\"Longitude\":\"" + (LON + 0.01) + "\"}");

        // The map is started with the exact intent the list sent when the region was clicked.
        Activity opened = Robolectric.buildActivity(FishingMapActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();

        waitUntil(() -> MapTesting.style(opened) != null
                && markers(opened, "id_source_catches").size() == 1 && markers(opened, "id_source_spots").size() == 1);
        assertEquals(catchId, markers(opened, "id_source_catches").get(0).getStringProperty("serverId"));
        assertEquals(spotId, markers(opened, "id_source_spots").get(0).getStringProperty("serverId"));
        assertEquals("Walleye", markers(opened, "id_source_catches").get(0).getStringProperty("speciesName"));
        assertEquals("Rock pile", markers(opened, "id_source_spots").get(0).getStringProperty("name"));
    }

    /**
     * Runs the scheduled download job as the job scheduler would run it.
     */
    private static void runDownloadJob() {
        OfflineMapsDownloadIntentService service = Robolectric.buildService(OfflineMapsDownloadIntentService.class).create().get();
        // onHandleWork runs on its own thread so the test thread can keep polling with waitUntil
        // while the job works; an empty Intent is enough for the job to start.
        Thread job = new Thread(() -> service.onHandleWork(new Intent()));
        job.start();
        waitUntil(() -> !job.isAlive());
    }

    private static List<Feature> markers(Activity activity, String sourceId) {
        // The cast assumes each marker source in the style is a GeoJsonSource; the style must
        // already be loaded, as the wait in the second test ensures.
        return ((GeoJsonSource) MapTesting.style(activity).getSource(sourceId)).getFeatures();
    }

    /**
     * From the map: download, then Next in the area picker; waits until the name picker knows the
     * names taken.
     */
    private static void openNamePicker(FragmentActivity map) {
        map.findViewById(R.id.map_view_download_View).performClick();
        waitUntil(() -> map.findViewById(R.id.offline_area_picker_TopBarView) != null
                && map.findViewById(R.id.offline_area_picker_TopBarView).findViewById(R.id.top_bar_right_ViewGroup).isEnabled());
        map.findViewById(R.id.offline_area_picker_TopBarView).findViewById(R.id.top_bar_right_ViewGroup).performClick();
        waitUntil(() -> nameField(map) != null);
        // After the name field appears, a fixed 300 ms wall-clock pause gives the picker time
        // before any name is typed.
        long end = System.currentTimeMillis() + 300;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    private static EditText nameField(FragmentActivity map) {
        return map.findViewById(R.id.offline_area_picker_name_EditText);
    }

    /**
     * Types the name and presses Download.
     */
    private static void download(FragmentActivity map, String name) {
        nameField(map).setText(name);
        ((View) nameField(map).getParent()).findViewById(R.id.top_bar_right_ViewGroup).performClick();
        // Idling the main looper runs the work the click posted, so a field error or the picker
        // closing is visible when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int markerRequests() {
        // Counts every request so far whose path contains map/markers/catches; comparing two
        // counts detects a new fetch.
        int count = 0;
        for (com.dorlenia.stubs.server.StubServer.Request request : serverRule.server.requests())
            if (request.path.contains("map/markers/catches"))
                count++;
        return count;
    }
}
