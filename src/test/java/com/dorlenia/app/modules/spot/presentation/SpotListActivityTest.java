package com.dorlenia.app.modules.spot.presentation;

import static com.dorlenia.app.modules.catches.CatchesTesting.findText;
import static com.dorlenia.app.modules.catches.CatchesTesting.signIn;
import static com.dorlenia.app.modules.catches.CatchesTesting.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.DorleniaApp;
import com.dorlenia.R;
import com.dorlenia.ServerRule;
import com.dorlenia.app.modules.spot.model.SpotManager;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.app.modules.waterway.model.api.WaterwayDetails;
import com.dorlenia.persistence.db.spot.LocalSpot;

import io.reactivex.observers.TestObserver;

import org.joda.time.DateTime;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpotListActivityTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    @Test
    public void listsAWaterwaysSpotsPageByPage() {
        signIn("angler@example.com");
        // 21 spots on Lake Gaston: one more than a page.
        for (int i = 1; i <= 21; i++) {
            Spot spot = new Spot();
            spot.setName("Spot " + i);
            spot.setDate(DateTime.now().minusMinutes(i));
            spot.setLatitude(36.55);
            spot.setLongitude(-77.9);
            LocalSpot localSpot = new LocalSpot();
            localSpot.setApiSpotModel(spot);
            TestObserver<LocalSpot> save = new SpotManager().saveSpot(localSpot, null).test();
            waitUntil(save::isTerminated);
        }
        waitUntil(() -> serverRule.server.store().spots.size() == 21);

        WaterwayDetails waterway = DorleniaApp.getGson().fromJson("{\"Id\":\"lake-gaston\"}", WaterwayDetails.class);
        Activity activity = Robolectric.buildActivity(SpotListActivity.class, SpotListActivity.createLaunchIntent(waterway)).setup().get();
        RecyclerView list = activity.findViewById(R.id.spot_list_RecyclerView);
        // The first page holds 20; showing them asks for the page after the oldest one.
        waitUntil(() -> list.getAdapter().getItemCount() == 21);
        assertEquals(2, serverRule.server.requests().stream().filter(r -> r.path.endsWith("feed/stream")).count());
        list.scrollToPosition(20);
        View screen = activity.getWindow().getDecorView();
        waitUntil(() -> findText(screen, "Spot 21") != null);
    }
}
