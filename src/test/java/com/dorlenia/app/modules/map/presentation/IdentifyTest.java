/*
 * Seeds two catches and a spot from another user, signs in as a different user and opens the map.
 * A tap on the lone Walleye catch must show a popup naming its species. A tap where the Pike catch
 * and the spot share a point must offer the list of what was found. From that list the test sees a
 * Spots section, opens Catches, and waits for the Pike entry.
 */
package com.dorlenia.app.modules.map.presentation;

import static com.dorlenia.app.modules.catches.CatchesTesting.clickText;
import static com.dorlenia.app.modules.catches.CatchesTesting.findText;
import static com.dorlenia.app.modules.catches.CatchesTesting.signIn;
import static com.dorlenia.app.modules.catches.CatchesTesting.waitUntil;
import static com.dorlenia.app.modules.map.MapTesting.LAT;
import static com.dorlenia.app.modules.map.MapTesting.LON;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.dorlenia.ServerRule;
import com.dorlenia.app.modules.map.MapTesting;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IdentifyTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    @Test
    public void aTapOnAMarkerShowsItsPopupAndOnSeveralTheListOfWhatWasFound() {
        MapTesting.addAs(serverRule.server, "other@dorlenia.example", "catch/add",
                "{\"Species\":\"Walleye\",\"Latitude\":\"" + (LAT + 0.01) + "\",\"Longitude\":\"" + LON + "\"}");
        MapTesting.addAs(serverRule.server, "other@dorlenia.example", "catch/add",
                "{\"Species\":\"Pike\",\"Latitude\":\"" + LAT + "\",\"Longitude\":\"" + (LON + 0.01) + "\"}");
        MapTesting.addAs(serverRule.server, "other@dorlenia.example", "spot/add",
                "{\"Name\":\"Rock pile\",\"PrivacyType\":0,\"Latitude\":" + LAT + ",\"Longitude\":" + (LON + 0.01) + "}");
        signIn("me@dorlenia.example");
        Activity activity = MapTesting.startMap();
        // Taps can only hit markers once the sources hold them, so the test waits for two catches
        // and one spot before tapping.
        waitUntil(() -> ((GeoJsonSource) MapTesting.style(activity).getSource("id_source_catches")).getFeatures().size() == 2
                && ((GeoJsonSource) MapTesting.style(activity).getSource("id_source_spots")).getFeatures().size() == 1);
        View screen = activity.getWindow().getDecorView();

        MapTesting.map(activity).performMapClick(new LatLng(LAT + 0.01, LON));
        // Runs the main looper for 600 ms so delayed work queued after the tap, such as placing
        // the popup, is done before the screen is searched.
        MapTesting.idleFor(600);
        assertNotNull(findText(screen, "Walleye"));

        MapTesting.map(activity).performMapClick(new LatLng(LAT, LON + 0.01));
        MapTesting.idleFor(600);
        // With two features under the tap, the screen offers a "2 features found." text. Clicking
        // it opens the dialog that latestDialogView returns.
        clickText(screen, "2 features found.");
        assertNotNull(findText(MapTesting.latestDialogView(), "Spots"));
        clickText(MapTesting.latestDialogView(), "Catches");
        // The species appears later than the click on Catches, so the test waits for it instead of
        // asserting at once.
        waitUntil(() -> findText(MapTesting.latestDialogView(), "Pike") != null);
    }
}
