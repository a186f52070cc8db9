/*
 * Saves 21 spots through SpotManager at one point, each dated a minute earlier than the one
 * before, and waits until the stub server holds all 21. It then opens SpotListActivity for the
 * waterway whose id is "lake-gaston" and expects every spot to be listed. Per the comment, the
 * server answers 20 a page, so getting all 21 requires at least two feed/stream requests. The
 * Config qualifiers fix the screen width and height in dp.
 */
package com.dorlenia.app.modules.spot.presentation;

import static com.dorlenia.app.modules.catches.CatchesTesting.signIn;
import static com.dorlenia.app.modules.catches.CatchesTesting.waitUntil;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.DorleniaApp;
import com.dorlenia.R;
import com.dorlenia.ServerRule;
import com.dorlenia.app.modules.spot.model.SpotManager;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.app.modules.waterway.model.api.WaterwayDetails;
import com.dorlenia.persistence.db.spot.LocalSpot;

import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import org.joda.time.DateTime;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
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
            // Subtracting i minutes dates Spot 1 newest and Spot 21 oldest, so every spot has a
            // distinct date and the paging order is defined.
            spot.setDate(DateTime.now().minusMinutes(i));
            spot.setLatitude(36.55);
            spot.setLongitude(-77.9);
            LocalSpot localSpot = new LocalSpot();
            localSpot.setApiSpotModel(spot);
            // The save runs on the io scheduler, and each save must finish without error before
            // the next one starts.
            TestObserver<LocalSpot> save = new SpotManager().saveSpot(localSpot, null).subscribeOn(Schedulers.io()).test();
            waitUntil(save::isTerminated);
            save.assertNoErrors();
        }
        waitUntil(() -> serverRule.server.store().spots.size() == 21);

        // Only the Id is parsed; the launch intent needs nothing else of the waterway here.
        WaterwayDetails waterway = DorleniaApp.getGson().fromJson("{\"Id\":\"lake-gaston\"}", WaterwayDetails.class);
        Activity activity = Robolectric.buildActivity(SpotListActivity.class, SpotListActivity.createLaunchIntent(waterway)).setup().get();
        RecyclerView list = activity.findViewById(R.id.spot_list_RecyclerView);
        // The server answers 20 a page; showing them asks for the page after the oldest one.
        waitUntil(() -> list.getAdapter().getItemCount() == 21);
        // At least two stream requests are required: one for the first 20 spots and one more for
        // the 21st.
        assertTrue(serverRule.server.requests().stream().filter(r -> r.path.contains("feed/stream")).count() >= 2);
        // Only the "Spot " prefix is checked, so the test does not fix which spot comes first.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.spot_item_name_TextView)).getText().toString().startsWith("Spot "));
    }
}
