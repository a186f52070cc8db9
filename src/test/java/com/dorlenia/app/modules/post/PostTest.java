/*
 * Drives the post screens under Robolectric against the stub server that ServerRule holds, with
 * one account signed in before each test. addPost creates a post through AddPostActivity and
 * returns the Intent that the editor started, and each test then hands that Intent to
 * PostViewActivity. The first test checks likes and comments in the server's Store as well as on
 * screen. openWithoutTheFreshItem stops the server before the view opens and waits for a toast, so
 * the screen has only the FeedItem carried in the Intent; the edit test restarts the server on the
 * same port afterwards.
 */
package com.dorlenia.app.modules.post;

import static com.dorlenia.app.modules.catches.CatchesTesting.clickText;
import static com.dorlenia.app.modules.catches.CatchesTesting.mainThreadCrashes;
import static com.dorlenia.app.modules.catches.CatchesTesting.signIn;
import static com.dorlenia.app.modules.catches.CatchesTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlenia.R;
import com.dorlenia.app.modules.feeds.model.api.FeedItem;
import com.dorlenia.app.modules.post.model.api.Post;
import com.dorlenia.app.modules.post.presentation.AddPostActivity;
import com.dorlenia.app.modules.post.presentation.PostViewActivity;
import com.dorlenia.ServerRule;
import com.dorlenia.stubs.server.StubServer;
import com.dorlenia.stubs.server.Store;

import java.net.URI;
import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PostTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    private StubServer server;

    @Before
    public void setUp() {
        // Read from the rule in each setUp so the tests and the helper that stops the server act
        // on the instance the rule holds.
        server = serverRule.server;
        signIn("angler@example.com");
    }

    /** Posts the message and returns the Intent that opens the new post. */
    private static Intent addPost(String message) {
        AddPostActivity add = Robolectric.setupActivity(AddPostActivity.class);
        ((EditText) add.findViewById(R.id.add_post_message_EditText)).setText(message);
        add.findViewById(R.id.add_post_save_Button).performClick();
        waitUntil(add::isFinishing);
        // Waiting for isFinishing first means the save has finished and the editor has queued its
        // next activity; the tests expect that Intent to carry PostViewActivity.EXTRA_FEED_ITEM.
        return shadowOf(add).getNextStartedActivity();
    }

    @Test
    public void addsPostThenOpensLikesAndCommentsIt() {
        Intent opened = addPost("Bass are biting");
        FeedItem feedItem = (FeedItem) opened.getSerializableExtra(PostViewActivity.EXTRA_FEED_ITEM);
        // The server's copy is looked up by the id the app received, so its likes and comments
        // lists show what later requests did.
        Store.FeedItem stored = server.store().feed.get(feedItem.getId());
        PostViewActivity view = Robolectric.buildActivity(PostViewActivity.class, opened).setup().get();
        TextView message = view.findViewById(R.id.post_details_message_TextView);
        // The message only appears once the view has bound the post, so the like click below acts
        // on a loaded screen.
        waitUntil(() -> "Bass are biting".equals(message.getText().toString()));

        view.findViewById(R.id.likeButton_layout).performClick();
        waitUntil(() -> stored.likes.size() == 1);

        ((EditText) view.findViewById(R.id.post_details_add_new_comment_text_EditText)).setText("Nice one");
        view.findViewById(R.id.post_details_add_new_comment_send_TextView).performClick();
        TextView comments = view.findViewById(R.id.post_details_comments_count_TextView);
        // The singular wording "1 comment" is expected for a count of one.
        waitUntil(() -> "1 comment".equals(comments.getText().toString()));
        assertEquals("Nice one", stored.comments.get(0).get("Message").getAsString());
        assertEquals("1", ((TextView) view.findViewById(R.id.likes_count_TextView)).getText().toString());
    }

    /** Opens the post while the server is out of reach, so that its fresh item cannot load. */
    private PostViewActivity openWithoutTheFreshItem(Intent opened) {
        server.stop();
        // The count is taken before the activity is built, so waiting for a higher count catches
        // the toast from this failed load and ignores toasts shown earlier.
        int toasts = ShadowToast.shownToastCount();
        PostViewActivity view = Robolectric.buildActivity(PostViewActivity.class, opened).setup().get();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        return view;
    }

    @Test
    public void editOnOwnPostOpensTheEditorWhileTheFreshItemIsNotLoaded() {
        Intent opened = addPost("Bass are biting");
        FeedItem feedItem = (FeedItem) opened.getSerializableExtra(PostViewActivity.EXTRA_FEED_ITEM);

        // The port is read while the server runs so that server.start(port) brings it back at the
        // base URL the app already uses.
        int port = URI.create(server.baseUrl()).getPort();
        PostViewActivity view = openWithoutTheFreshItem(opened);
        // The restart comes only after the failed load has been reported, so the view keeps
        // working from the Intent's item alone.
        server.start(port);

        clickText(view.getWindow().getDecorView(), "Edit");
        waitUntil(() -> shadowOf(view).peekNextStartedActivity() != null);
        Intent edit = shadowOf(view).getNextStartedActivity();
        assertEquals(AddPostActivity.class.getName(), edit.getComponent().getClassName());
        // The editor must receive a Post whose id equals the feed item's id.
        assertEquals(feedItem.getId(), ((Post) edit.getSerializableExtra(AddPostActivity.EXTRA_POST)).getId());
    }

    @Test
    public void aLikeThatFailsWhileTheFreshItemIsNotLoadedLeavesThePostUnliked() {
        PostViewActivity view = openWithoutTheFreshItem(addPost("Bass are biting"));

        // An empty list from mainThreadCrashes is required for the like click made while the
        // server is down.
        assertEquals(Collections.emptyList(), mainThreadCrashes(() -> view.findViewById(R.id.likeButton_layout).performClick()));
        assertFalse(((CheckBox) view.findViewById(R.id.like_CheckBox)).isChecked());
    }
}
