/*
 * Opens the forecaster screen for a waterway and checks what its water tab shows. The waterway's
 * details go into the intent as JSON. For a salt-water bay it expects current rows, visible tide
 * and temperature groups, and no "no data" text. For a lake it expects the "no data" text, with
 * the tides and day navigation hidden. Both screens run against the server that ServerRule gives
 * each test.
 */
package com.dorlenia.app.modules.forecaster;

import static com.dorlenia.app.modules.catches.CatchesTesting.waitUntil;
import static com.dorlenia.app.modules.waterway.WaterwayTesting.details;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlenia.DorleniaApp;
import com.dorlenia.R;
import com.dorlenia.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WaterTabTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Serialises the waterway details with the app's shared Gson under the "rq_waterway" extra,
     * which ForecasterActivity reads. setup() drives the activity through create, start and resume
     * before it is returned.
     */
    private static Activity openWaterTab(String waterwayId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForecasterActivity.class)
                .putExtra("rq_waterway", DorleniaApp.getGson().toJson(details(waterwayId)));
        return Robolectric.buildActivity(ForecasterActivity.class, intent).setup().get();
    }

    @Test
    public void saltWaterShowsTidesTemperatureAndCurrents_otherWaterShowsNoData() {
        Activity salt = openWaterTab("chesapeake-bay");
        LinearLayout currents = salt.findViewById(R.id.water_speed_LinearLayout);
        // Rows appear later than setup(), so the test waits for the first one before counting
        // them. Counting at once would see zero.
        waitUntil(() -> currents.getChildCount() > 0);
        // One row every 4 h, midnight left out: 4, 8, 12, 16, 20.
        assertEquals(5, currents.getChildCount());
        assertEquals(View.VISIBLE, salt.findViewById(R.id.water_tides_Group).getVisibility());
        assertEquals(View.VISIBLE, salt.findViewById(R.id.water_temperature_Group).getVisibility());
        assertEquals(View.GONE, salt.findViewById(R.id.water_no_waterway_data_TextView).getVisibility());

        Activity fresh = openWaterTab("lake-fork");
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.water_no_waterway_data_TextView).getVisibility());
        assertEquals(View.GONE, fresh.findViewById(R.id.water_tides_Group).getVisibility());
        assertEquals(View.GONE, fresh.findViewById(R.id.water_DayNavigationView).getVisibility());
    }
}
