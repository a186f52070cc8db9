/*
 * Opens SpotDetailsActivity on a spot that another account created, loaded through SpotManager in
 * detail form, and checks its feed actions. anotherAnglersSpot adds the spot as the other account,
 * waits for the server copy and signs back in; the spot's "FeedItemId" then links to the server
 * feed item where likes and comments are checked. The offline test likes the post through
 * FeedManager first and loads the spot liked. It then goes offline and stops the server, and
 * expects the unlike click to cause no main-thread crash and to leave the button liked with a
 * count of 1.
 */
package com.dorlenia.app.modules.spot.presentation;

import static com.dorlenia.app.modules.catches.CatchesTesting.clickText;
import static com.dorlenia.app.modules.catches.CatchesTesting.findText;
import static com.dorlenia.app.modules.catches.CatchesTesting.mainThreadCrashes;
import static com.dorlenia.app.modules.catches.CatchesTesting.signIn;
import static com.dorlenia.app.modules.catches.CatchesTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorlenia.R;
import com.dorlenia.ServerRule;
import com.dorlenia.app.modules.feeds.model.FeedManager;
import com.dorlenia.app.modules.spot.model.SpotManager;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.persistence.db.MarkerLocalType;
import com.dorlenia.stubs.server.Store;
import com.dorlenia.wifi.NetworkTestSupport;
import com.google.gson.JsonObject;

import io.reactivex.observers.TestObserver;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpotDetailsActivityTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    /** Another angler's spot, as the server stores it; the user is signed in afterwards. */
    private JsonObject anotherAnglersSpot() {
        signIn("other@example.com");
        AddSpotActivityTest.addSpot("Rock pile");
        // The test waits for the server copy while the other account is still signed in; the JSON
        // returned after switching back is that copy.
        waitUntil(() -> AddSpotActivityTest.findServerSpot(serverRule, "Rock pile") != null);
        signIn("angler@example.com");
        return AddSpotActivityTest.findServerSpot(serverRule, "Rock pile");
    }

    private static Spot loadSpot(JsonObject stored) {
        // The spot is fetched by the server id in its detail form, the same MarkerLocalType the
        // screen is opened with.
        TestObserver<Spot> load = new SpotManager().getSpot(stored.get("Id").getAsString(), MarkerLocalType.Detail).test();
        waitUntil(load::isTerminated);
        // A failed load stops the test here rather than at values().get(0) below.
        load.assertNoErrors();
        return load.values().get(0);
    }

    private static Activity open(Spot spot) {
        return Robolectric.buildActivity(SpotDetailsActivity.class,
                SpotDetailsActivity.getViewLaunchIntent(spot, false, MarkerLocalType.Detail)).setup().get();
    }

    @Test
    public void showsAnotherAnglersSpotAndLikesAndCommentsOnIt() {
        JsonObject stored = anotherAnglersSpot();
        Activity activity = open(loadSpot(stored));
        View screen = activity.getWindow().getDecorView();
        // Waiting for the feed info layout as well as the name ensures the feed part has loaded
        // before Like is clicked.
        waitUntil(() -> findText(screen, "Rock pile") != null && screen.findViewById(R.id.spot_details_feed_info_Layout).isShown());

        clickText(screen, "Like");
        waitUntil(() -> findText(screen.findViewById(R.id.spot_details_likeButton), "1") != null);
        ((EditText) screen.findViewById(R.id.spot_details_add_new_comment_text_EditText)).setText("Good spot!");
        clickText(screen, "Send");
        waitUntil(() -> findText(screen.findViewById(R.id.spot_details_comments_RecyclerView), "Good spot!") != null);

        Store.FeedItem item = serverRule.server.store().feed.get(stored.get("FeedItemId").getAsString());
        assertEquals(1, item.likes.size());
        assertEquals("Good spot!", item.comments.get(0).get("Message").getAsString());
    }

    @Test
    public void anUnlikeThatFailsOnASpotOpenedOfflineLeavesItLiked() {
        JsonObject stored = anotherAnglersSpot();
        // The like is made through FeedManager rather than the screen, so the spot loaded next
        // already carries it.
        TestObserver<String> like = new FeedManager().likePost(stored.get("FeedItemId").getAsString()).test();
        waitUntil(like::isTerminated);
        like.assertNoErrors();
        Spot liked = loadSpot(stored);
        // The network is reported offline before the screen opens, while the server is stopped
        // only after the liked count is on screen.
        NetworkTestSupport.goOffline();
        Activity activity = open(liked);
        View likeButton = activity.findViewById(R.id.spot_details_likeButton);
        waitUntil(() -> findText(likeButton, "1") != null);

        serverRule.server.stop();
        assertEquals(Collections.emptyList(), mainThreadCrashes(() -> likeButton.findViewById(R.id.likeButton_layout).performClick()));
        assertTrue(((CheckBox) likeButton.findViewById(R.id.like_CheckBox)).isChecked());
        assertNotNull(findText(likeButton, "1"));
    }
}
