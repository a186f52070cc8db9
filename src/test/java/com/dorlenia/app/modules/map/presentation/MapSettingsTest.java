/*
 * Drives the map settings screen, opened from the map's layers button, and checks that the map
 * follows its choices. The first test switches the base map to street and turns off access points,
 * then checks layer visibility in the style. The second sets a date filter and expects only the
 * catch dated today to stay on the map. The third, for a premium user, turns on sea temperature
 * after the network drops and comes back, then checks the checkbox and the saved setting. Each
 * test closes settings with the top bar's left button before inspecting the map.
 */
package com.dorlenia.app.modules.map.presentation;

import static com.dorlenia.app.modules.catches.CatchesTesting.clickText;
import static com.dorlenia.app.modules.catches.CatchesTesting.latestDialog;
import static com.dorlenia.app.modules.catches.CatchesTesting.pressDialogButton;
import static com.dorlenia.app.modules.catches.CatchesTesting.signIn;
import static com.dorlenia.app.modules.catches.CatchesTesting.waitUntil;
import static com.dorlenia.app.modules.map.MapTesting.LAT;
import static com.dorlenia.app.modules.map.MapTesting.LON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;

import com.dorlenia.R;
import com.dorlenia.ServerRule;
import com.dorlenia.app.modules.map.MapTesting;
import com.dorlenia.app.modules.map.model.LayerType;
import com.dorlenia.app.modules.map.model.MapSettingsManager;
import com.dorlenia.wifi.NetworkTestSupport;
import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.List;

import org.joda.time.LocalDate;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapSettingsTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    @Test
    public void settingsChangeTheBaseMapAndLayersAndTheMapFollows() {
        signIn("me@dorlenia.example");
        Activity activity = MapTesting.startMap();
        // At start the satellite base map and the access-point layer are shown and the street
        // roads layer is hidden. The asserts after closing settings check that these values
        // flipped.
        assertEquals("visible", visibility(activity, "satellite"));
        assertEquals("none", visibility(activity, "street-roads"));
        assertEquals("visible", visibility(activity, "FLIR_AccessPoints_P"));

        activity.findViewById(R.id.map_view_layers_View).performClick();
        // The settings screen appears later than the click, so the test waits for its top bar
        // before clicking inside it.
        waitUntil(() -> activity.findViewById(R.id.map_settings_TopBarView) != null);
        activity.findViewById(R.id.map_settings_basemap_street_ImageView).performClick();
        activity.findViewById(R.id.map_settings_layers_access_points_CheckBox).performClick();
        activity.findViewById(R.id.map_settings_TopBarView).findViewById(R.id.top_bar_left_ViewGroup).performClick();

        // The map is checked only once the settings top bar is gone, meaning settings have closed.
        waitUntil(() -> activity.findViewById(R.id.map_settings_TopBarView) == null);
        assertEquals("none", visibility(activity, "satellite"));
        assertEquals("visible", visibility(activity, "street-roads"));
        assertEquals("none", visibility(activity, "FLIR_AccessPoints_P"));
    }

    @Test
    public void aDateFilterLeavesOnTheMapOnlyTheCatchesTheFilteredQueryReturns() {
        // Only this catch has a CatchDateTime, set to the start of today; the Pike catch has none.
        // A filter on today should therefore leave just this one, whose server id is kept for the
        // final assert.
        String today = MapTesting.addAs(serverRule.server, "other@dorlenia.example", "catch/add",
                "{\"Species\":\"Walleye\",\"CatchDateTime\":\"" + LocalDate.now().toDateTimeAtStartOfDay()
                        + "\",\"Latitude\":\"" + (LAT + 0.01) + "\",\"Longitude\":\"" + LON + "\"}");
        MapTesting.addAs(serverRule.server, "other@dorlenia.example", "catch/add",
                "{\"Species\":\"Pike\",\"Latitude\":\"" + LAT + "\",\"Longitude\":\"" + (LON + 0.01) + "\"}");
        signIn("me@dorlenia.example");
        Activity activity = MapTesting.startMap();
        waitUntil(() -> catches(activity).size() == 2);

        activity.findViewById(R.id.map_view_layers_View).performClick();
        waitUntil(() -> activity.findViewById(R.id.map_settings_TopBarView) != null);
        activity.findViewById(R.id.map_settings_date_TextView).performClick();
        // Clicks the date picker's cell for today's day of the month, then confirms with the
        // positive button.
        clickText(latestDialog().getWindow().getDecorView(), String.valueOf(LocalDate.now().getDayOfMonth()));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        activity.findViewById(R.id.map_settings_TopBarView).findViewById(R.id.top_bar_left_ViewGroup).performClick();

        // The map reloads its catches after settings close, so the test waits for the count to
        // drop from two to one.
        waitUntil(() -> catches(activity).size() == 1);
        assertEquals(today, catches(activity).get(0).getStringProperty("serverId"));
    }

    @Test
    public void aPremiumUserCanTurnOnTheSeaTemperatureOnceTheNetworkComesBack() {
        signIn("me@dorlenia.example");
        // Sets a premium end date 30 days ahead before the map starts, so the activity sees a
        // premium session from the start.
        MapTesting.makePremium();
        Activity activity = MapTesting.startMap();
        // Settings open while the device is offline. The network comes back before the checkbox is
        // clicked, so the click happens once it is online again.
        NetworkTestSupport.goOffline();
        activity.findViewById(R.id.map_view_layers_View).performClick();
        waitUntil(() -> activity.findViewById(R.id.map_settings_TopBarView) != null);

        NetworkTestSupport.goOnline(true);
        CompoundButton sea = activity.findViewById(R.id.map_settings_layers_sea_CheckBox);
        sea.performClick();

        assertTrue(sea.isChecked());
        assertTrue(new MapSettingsManager().getLayerVisibility(LayerType.Surface_Temp));
    }

    private static List<Feature> catches(Activity activity) {
        return ((GeoJsonSource) MapTesting.style(activity).getSource("id_source_catches")).getFeatures();
    }

    /**
     * Scans the style's layers for the id and returns its visibility value, such as "visible" or
     * "none". A missing layer fails the test with an AssertionError rather than returning null.
     */
    private static String visibility(Activity activity, String layerId) {
        Style style = MapTesting.style(activity);
        for (Layer layer : style.getLayers()) {
            if (layer.getId().equals(layerId))
                return (String) layer.getVisibility().getValue();
        }
        throw new AssertionError("no layer " + layerId);
    }
}
