package com.dorlenia.app.modules.map.presentation;

import static com.dorlenia.app.modules.catches.CatchesTesting.signIn;
import static com.dorlenia.app.modules.catches.CatchesTesting.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.dorlenia.R;
import com.dorlenia.ServerRule;
import com.dorlenia.app.modules.map.MapTesting;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.Layer;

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
        assertEquals("visible", visibility(activity, "satellite"));
        assertEquals("none", visibility(activity, "street-roads"));
        assertEquals("visible", visibility(activity, "FLIR_AccessPoints_P"));

        activity.findViewById(R.id.map_view_layers_View).performClick();
        waitUntil(() -> activity.findViewById(R.id.map_settings_TopBarView) != null);
        activity.findViewById(R.id.map_settings_basemap_street_ImageView).performClick();
        activity.findViewById(R.id.map_settings_layers_access_points_CheckBox).performClick();
        activity.findViewById(R.id.map_settings_TopBarView).findViewById(R.id.top_bar_left_ViewGroup).performClick();

        waitUntil(() -> activity.findViewById(R.id.map_settings_TopBarView) == null);
        assertEquals("none", visibility(activity, "satellite"));
        assertEquals("visible", visibility(activity, "street-roads"));
        assertEquals("none", visibility(activity, "FLIR_AccessPoints_P"));
    }

    private static String visibility(Activity activity, String layerId) {
        Style style = MapTesting.style(activity);
        for (Layer layer : style.getLayers()) {
            if (layer.getId().equals(layerId))
                return (String) layer.getVisibility().getValue();
        }
        throw new AssertionError("no layer " + layerId);
    }
}
