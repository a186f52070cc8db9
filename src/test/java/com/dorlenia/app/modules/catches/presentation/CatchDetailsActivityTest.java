package com.dorlenia.app.modules.catches.presentation;

import static com.dorlenia.app.modules.catches.CatchesTesting.clickText;
import static com.dorlenia.app.modules.catches.CatchesTesting.findText;
import static com.dorlenia.app.modules.catches.CatchesTesting.saveCatch;
import static com.dorlenia.app.modules.catches.CatchesTesting.signIn;
import static com.dorlenia.app.modules.catches.CatchesTesting.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.dorlenia.R;
import com.dorlenia.ServerRule;
import com.dorlenia.app.modules.catches.model.CatchManager;
import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.persistence.db.MarkerLocalType;
import com.dorlenia.stubs.server.Store;

import io.reactivex.observers.TestObserver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CatchDetailsActivityTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    @Test
    public void showsAnotherAnglersCatchAndLikesAndCommentsOnIt() {
        signIn("other@example.com");
        String catchId = saveCatch("Walleye", null, null).getId();

        signIn("angler@example.com");
        // The detail screen takes a loaded CatchDetails, so the catch is fetched first with the
        // Detail marker type and the test waits for it.
        TestObserver<CatchDetails> load = new CatchManager().getCatch(catchId, MarkerLocalType.Detail).test();
        waitUntil(load::isTerminated);
        load.assertNoErrors();
        Activity activity = Robolectric.buildActivity(CatchDetailsActivity.class,
                CatchDetailsActivity.createLaunchIntent(RuntimeEnvironment.getApplication(), load.values().get(0), false))
                .setup().get();
        View screen = activity.getWindow().getDecorView();
        // Both the species and the feed info section must show before Like and the comment box are
        // used.
        waitUntil(() -> findText(screen, "Walleye") != null && screen.findViewById(R.id.catch_details_feed_info_Layout).isShown());

        clickText(screen, "Like");
        // The like count is looked for only inside the like button, so a "1" elsewhere on the
        // screen cannot meet the wait.
        waitUntil(() -> findText(screen.findViewById(R.id.catch_details_likeButton), "1") != null);

        ((EditText) screen.findViewById(R.id.catch_details_add_new_comment_text_EditText)).setText("Nice fish!");
        clickText(screen, "Send");
        waitUntil(() -> findText(screen.findViewById(R.id.catch_details_comments_RecyclerView), "Nice fish!") != null);

        // The feed item is keyed by the catch's feed item id; it must hold one like and the
        // comment's Message.
        Store.FeedItem item = serverRule.server.store().feed.get(load.values().get(0).getFeedItemId());
        assertEquals(1, item.likes.size());
        assertEquals("Nice fish!", item.comments.get(0).get("Message").getAsString());
    }
}
