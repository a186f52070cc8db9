/*
 * Seeds the server with two catches and a spot added by another user, signs in as a different user
 * and opens the map. It checks that the map asked the server for its style file. It also checks
 * that the catch and spot sources hold only the markers near the start point. The nearby catch and
 * spot must carry the server ids returned when they were added, and the spot its name and owner.
 */
package com.dorlenia.app.modules.map;

import static com.dorlenia.app.modules.catches.CatchesTesting.signIn;
import static com.dorlenia.app.modules.catches.CatchesTesting.waitUntil;
import static com.dorlenia.app.modules.map.MapTesting.LAT;
import static com.dorlenia.app.modules.map.MapTesting.LON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.dorlenia.ServerRule;
import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FishingMapActivityTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    @Test
    public void opensWithTheServersStyleAndTheMarkersOfTheVisibleArea() {
        String catchId = MapTesting.addAs(serverRule.server, "other@dorlenia.example", "catch/add",
                "{\"Species\":\"Walleye\",\"Latitude\":\"" + (LAT + 0.01) + "\",\"Longitude\":\"" + LON + "\"}");
        // This catch at 45, -93 lies far from LAT/LON. It falls outside the visible area, so the
        // catch source should stay at one feature.
        MapTesting.addAs(serverRule.server, "other@dorlenia.example", "catch/add",
                "{\"Species\":\"Pike\",\"Latitude\":\"45.0\",\"Longitude\":\"-93.0\"}");
        String spotId = MapTesting.addAs(serverRule.server, "other@dorlenia.example", "spot/add",
                "{\"Name\":\"Rock pile\",\"PrivacyType\":0,\"Latitude\":" + LAT + ",\"Longitude\":" + (LON - 0.01) + "}");
        signIn("me@dorlenia.example");

        Activity activity = MapTesting.startMap();

        assertNotNull(serverRule.server.lastRequest("Mapbox/GetStyleFile"));
        // Markers arrive after the style, so the test waits until each source holds exactly one
        // feature. If the far catch were loaded too, the count would be two and the wait would
        // never succeed.
        waitUntil(() -> markers(activity, "id_source_catches").size() == 1 && markers(activity, "id_source_spots").size() == 1);
        assertEquals(catchId, markers(activity, "id_source_catches").get(0).getStringProperty("serverId"));
        assertEquals("Rock pile", markers(activity, "id_source_spots").get(0).getStringProperty("name"));
        assertEquals("other", markers(activity, "id_source_spots").get(0).getStringProperty("ownerName"));
        assertEquals(spotId, markers(activity, "id_source_spots").get(0).getStringProperty("serverId"));
    }

    /**
     * Reads the current features of the named source in the map's style. The cast assumes the id
     * names a GeoJsonSource.
     */
    private static List<Feature> markers(Activity activity, String sourceId) {
        return ((GeoJsonSource) MapTesting.style(activity).getSource(sourceId)).getFeatures();
    }
}
