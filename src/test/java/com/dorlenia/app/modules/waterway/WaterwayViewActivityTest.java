/*
 * Checks the waterway view screen against data fetched through the same managers the app uses:
 * details from WaterwayTesting.details and the forecast from ForecastManager. The first test saves
 * one catch and compares sunrise, sunset and counts with what those sources report. It then
 * follows and unfollows, checking the requests sent and the followers text. It also reopens the
 * screen with details from WaterwayManager to see that the follow state carries over. The second
 * test checks that the download control shows the premium dialog, and starts no activity, for a
 * user without premium.
 */
package com.dorlenia.app.modules.waterway;

import static com.dorlenia.app.modules.catches.CatchesTesting.findText;
import static com.dorlenia.app.modules.catches.CatchesTesting.pressDialogButton;
import static com.dorlenia.app.modules.catches.CatchesTesting.saveCatch;
import static com.dorlenia.app.modules.catches.CatchesTesting.signIn;
import static com.dorlenia.app.modules.catches.CatchesTesting.waitUntil;
import static com.dorlenia.app.modules.waterway.WaterwayTesting.details;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dorlenia.R;
import com.dorlenia.ServerRule;
import com.dorlenia.app.modules.forecaster.model.ForecastManager;
import com.dorlenia.app.modules.forecaster.model.api.AstronomyForecast;
import com.dorlenia.app.modules.forecaster.model.api.EnvironmentForecast;
import com.dorlenia.app.modules.waterway.model.WaterwayManager;
import com.dorlenia.app.modules.waterway.model.api.WaterwayDetails;
import com.dorlenia.app.workflows.DateTimeUtils;

import io.reactivex.observers.TestObserver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaterwayViewActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void showsWeatherCountsAndRecentCatches_followsAndUnfollows() {
        signIn("ann@example.com");
        // This one saved catch is why the catches count reads "1" and "Walleye" shows among the
        // recent catches.
        saveCatch("Walleye", "chesapeake-bay", 40.0);
        WaterwayDetails bay = details("chesapeake-bay");
        // The forecast is fetched here with offset 0 so the expected times are formatted with the
        // same DateTimeUtils call the screen uses; astronomy entry 0 is the day compared.
        TestObserver<EnvironmentForecast> forecast = new ForecastManager().getEnvironmentForecast(bay, 0).test();
        waitUntil(forecast::isTerminated);
        AstronomyForecast today = forecast.values().get(0).getAstronomyForecast().get(0);

        Activity activity = Robolectric.buildActivity(WaterwayViewActivity.class, WaterwayViewActivity.createLaunchIntent(bay)).setup().get();
        View root = activity.findViewById(android.R.id.content);
        // The weather layout, the recent catch and the "Back Bay" text load separately, so the
        // test waits for all three before reading any field.
        waitUntil(() -> activity.findViewById(R.id.waterway_view_weather_Layout).getVisibility() == View.VISIBLE
                && findText(root, "Walleye") != null && findText(root, "Back Bay") != null);
        assertEquals(DateTimeUtils.formatTime(today.getSunrise()), text(activity, R.id.waterway_view_sunrise_TextView));
        assertEquals(DateTimeUtils.formatTime(today.getSunset()), text(activity, R.id.waterway_view_sunset_TextView));
        assertEquals("1", text(activity, R.id.waterway_view_catches_count_TextView));
        // No spot was saved for this waterway, so its spots count stays 0.
        assertEquals("0", text(activity, R.id.waterway_view_spots_count_TextView));

        TextView follow = activity.findViewById(R.id.waterway_view_follow_CheckedTextView);
        assertEquals("Follow", follow.getText().toString());
        follow.performClick();
        waitUntil(() -> "Unfollow".equals(follow.getText().toString()));
        // Following posts the waterway id as a JSON body to waterway/follow.
        assertEquals("{\"Id\":\"chesapeake-bay\"}", serverRule.server.lastRequest("waterway/follow").body);
        assertEquals("1 followers", text(activity, R.id.waterway_view_followers_count_TextView));

        // Opened again as the map opens it: the details come from the manager (its cache).
        TestObserver<WaterwayDetails> again = new WaterwayManager().getWaterwayDetails("chesapeake-bay").test();
        waitUntil(again::isTerminated);
        // These checks hold only if the details the manager returns already carry the follow made
        // above, both the state and the count.
        Activity reopened = Robolectric.buildActivity(WaterwayViewActivity.class, WaterwayViewActivity.createLaunchIntent(again.values().get(0))).setup().get();
        assertEquals("Unfollow", text(reopened, R.id.waterway_view_follow_CheckedTextView));
        assertEquals("1 followers", text(reopened, R.id.waterway_view_followers_count_TextView));

        follow.performClick();
        // Unfollowing first asks for confirmation; the positive button confirms it.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> "Follow".equals(follow.getText().toString()));
        // Unfollow is sent as a DELETE with the id in the path rather than in a body.
        assertEquals("DELETE", serverRule.server.lastRequest("waterway/unfollow/chesapeake-bay").method);
        assertEquals("0 followers", text(activity, R.id.waterway_view_followers_count_TextView));
    }

    @Test
    public void downloadMapOffersPremiumToAUserWithoutIt() {
        signIn("ann@example.com");
        FragmentActivity activity = Robolectric.buildActivity(WaterwayViewActivity.class, WaterwayViewActivity.createLaunchIntent(details("chesapeake-bay"))).setup().get();

        // The user was signed in without premium, so the download control must not go straight to
        // downloading.
        activity.findViewById(R.id.waterway_view_download_View).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("premium_dialog") != null);
        // A null next activity shows the premium dialog was the only result of the click.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * The cast means the id must name a TextView or a subclass such as the CheckedTextView used
     * for follow.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
