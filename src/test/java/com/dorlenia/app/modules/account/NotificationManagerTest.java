/*
 * Exercises NotificationManager and UserManager against the ServerRule server, with three members
 * taking turns through signIn: ann posts a catch, bob likes it, comments on it and follows her,
 * and carl follows her. Signed in as ann again, the test counts each notification list, then
 * answers, reads and deletes notifications by ids that notificationFrom takes from the store, and
 * checks followers and likers. Every Rx call goes through finish, which runs the main looper until
 * the call ends and returns its one value. Last, bob's search screen shows ann as followed, and
 * the Unfollow click reaches the server.
 */
package com.dorlenia.app.modules.account;

import static com.dorlenia.app.modules.catches.CatchesTesting.clickText;
import static com.dorlenia.app.modules.catches.CatchesTesting.findText;
import static com.dorlenia.app.modules.catches.CatchesTesting.saveCatch;
import static com.dorlenia.app.modules.catches.CatchesTesting.signIn;
import static com.dorlenia.app.modules.catches.CatchesTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.dorlenia.R;
import com.dorlenia.ServerRule;
import com.dorlenia.app.modules.account.model.NotificationManager;
import com.dorlenia.app.modules.account.model.api.Notification;
import com.dorlenia.app.modules.feeds.model.FeedItemTypeEnum;
import com.dorlenia.app.modules.feeds.model.FeedManager;
import com.dorlenia.app.modules.search.SearchActivity;
import com.dorlenia.app.modules.user.model.UserManager;
import com.dorlenia.app.modules.user.model.api.beans.User;
import com.dorlenia.stubs.server.Store;
import com.google.gson.JsonObject;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationManagerTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    private final NotificationManager notifications = NotificationManager.getInstance();
    private final UserManager users = new UserManager();

    @Test
    public void listsOthersLikesCommentsAndFollows_anAcceptedFollowIsConnectedInSearch() {
        Store store = serverRule.server.store();
        signIn("ann@example.com");
        // saveCatch answers the catch with its id; the stored JSON under that id holds the feed
        // item id that likes and comments address.
        String annsCatch = store.catches.get(saveCatch("Bluegill", null, 12.0).getId()).get("FeedItemId").getAsString();
        signIn("bob@example.com");
        finish(new FeedManager().likePost(annsCatch));
        finish(new FeedManager().commentFeedItem(annsCatch, "Nice one"));
        // followUser completes without a value, so toSingleDefault turns it into a Single that
        // finish can wait on; the user followed is the first one found for "ann".
        finish(users.followUser(finish(users.findUsers("ann", 10, 0)).get(0)).toSingleDefault(true));
        signIn("carl@example.com");
        finish(users.followUser(finish(users.findUsers("ann", 10, 0)).get(0)).toSingleDefault(true));

        signIn("ann@example.com");
        // Only bob's like is an activity notification, and its feed item type reads back as a
        // catch.
        List<Notification> likes = finish(notifications.listActivityNotifications());
        assertEquals(1, likes.size());
        assertEquals(FeedItemTypeEnum.Catch, notifications.getFeedItemType(likes.get(0)));
        assertEquals(1, finish(notifications.listCommentNotifications()).size());
        // The two requests are the follows from bob and from carl; bob's comment is the one
        // comment notification, and no messages were sent.
        assertEquals(2, finish(notifications.listRequestNotifications()).size());
        assertEquals(0, finish(notifications.listMessageNotifications()).size());

        // Type 0 picks the follow requests: bob's is accepted and carl's dismissed, which together
        // empty the request list checked below.
        finish(notifications.acceptFriendRequest(notificationFrom("bob@example.com", 0)));
        finish(notifications.dismissFriendRequest(notificationFrom("carl@example.com", 0)));
        // Bob's like (type 1) is only marked read, while his comment (type 2) is deleted, which
        // empties the comment list.
        finish(notifications.markNotificationAsRead(notificationFrom("bob@example.com", 1)));
        finish(notifications.deleteNotification(notificationFrom("bob@example.com", 2)));
        assertEquals(0, finish(notifications.listRequestNotifications()).size());
        assertEquals(0, finish(notifications.listCommentNotifications()).size());
        String ann = store.accountByEmail("ann@example.com").id;
        finish(notifications.markAllNotificationsAsRead(ann));
        // After marking all as read, the first stored notification carries IsRead true.
        assertTrue(store.accountByEmail("ann@example.com").notifications.get(0).get("IsRead").getAsBoolean());
        User follower = finish(users.findFollowersForUser(ann, null, 10, 0)).get(0);
        assertEquals("bob", follower.getName());
        // Accepting bob's request shows up as a connected follower.
        assertTrue(follower.isConnected());
        assertEquals("bob", finish(users.findLikers(annsCatch, 10, 0)).get(0).getName());

        signIn("bob@example.com");
        View search = Robolectric.setupActivity(SearchActivity.class).findViewById(android.R.id.content);
        ((EditText) search.findViewById(R.id.top_bar_search_EditText)).setText("ann");
        // findText matches whole texts, so the later wait for "Follow" is not met by the
        // "Unfollow" button; passing the screen makes a time-out list what is shown.
        waitUntil(search, () -> findText(search, "Unfollow") != null);
        clickText(search, "Unfollow");
        waitUntil(search, () -> findText(search, "Follow") != null);
        // A recorded request on ann's unfollow path shows that the click reached the server.
        assertTrue(serverRule.server.lastRequest("user/unfollowuser/" + ann) != null);
    }

    /** The id of ann's notification of the type (0 request, 1 like, 2 comment) from the member. */
    private String notificationFrom(String email, int type) {
        Store store = serverRule.server.store();
        for (JsonObject n : store.accountByEmail("ann@example.com").notifications) {
            // Both the sender's account id and the type must match; the first stored notification
            // that fits is taken, and if none fits the test fails naming the email and type.
            if (n.get("FromUserId").getAsString().equals(store.accountByEmail(email).id) && n.get("Type").getAsInt() == type) {
                return n.get("Id").getAsString();
            }
        }
        throw new AssertionError("no notification of type " + type + " from " + email);
    }

    /**
     * Subscribes with a TestObserver, runs the main looper until the Single ends, fails on an
     * error and answers its value; a Single that never ends fails through waitUntil's 10 s limit.
     */
    private static <T> T finish(Single<T> call) {
        TestObserver<T> observer = call.test();
        waitUntil(observer::isTerminated);
        observer.assertNoErrors();
        return observer.values().get(0);
    }
}
