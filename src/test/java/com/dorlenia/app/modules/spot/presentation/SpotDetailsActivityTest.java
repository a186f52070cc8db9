package com.dorlenia.app.modules.spot.presentation;

import static com.dorlenia.app.modules.catches.CatchesTesting.clickText;
import static com.dorlenia.app.modules.catches.CatchesTesting.findText;
import static com.dorlenia.app.modules.catches.CatchesTesting.signIn;
import static com.dorlenia.app.modules.catches.CatchesTesting.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.dorlenia.R;
import com.dorlenia.ServerRule;
import com.dorlenia.app.modules.spot.model.SpotManager;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.persistence.db.MarkerLocalType;
import com.dorlenia.stubs.server.Store;
import com.google.gson.JsonObject;

import io.reactivex.observers.TestObserver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpotDetailsActivityTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    @Test
    public void showsAnotherAnglersSpotAndLikesAndCommentsOnIt() {
        signIn("other@example.com");
        AddSpotActivityTest.addSpot("Rock pile");
        waitUntil(() -> AddSpotActivityTest.findServerSpot(serverRule, "Rock pile") != null);
        JsonObject stored = AddSpotActivityTest.findServerSpot(serverRule, "Rock pile");

        signIn("angler@example.com");
        TestObserver<Spot> load = new SpotManager().getSpot(stored.get("Id").getAsString(), MarkerLocalType.Detail).test();
        waitUntil(load::isTerminated);
        load.assertNoErrors();
        Activity activity = Robolectric.buildActivity(SpotDetailsActivity.class,
                SpotDetailsActivity.getViewLaunchIntent(load.values().get(0), false, MarkerLocalType.Detail)).setup().get();
        View screen = activity.getWindow().getDecorView();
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
}
