/*
 * Signs in two accounts in turn against the stub server and gives the first one a last name
 * containing the query, so a search from the second account finds it as a member alongside
 * waterways. An empty query must leave both result sections gone and send no waterway search. The
 * query "lake" fills them, and following a waterway row sends that waterway's id to the server and
 * flips the row's label.
 */
package com.dorlenia.app.modules.search;

import static com.dorlenia.app.modules.catches.CatchesTesting.findText;
import static com.dorlenia.app.modules.catches.CatchesTesting.signIn;
import static com.dorlenia.app.modules.catches.CatchesTesting.waitUntil;
import static com.dorlenia.app.modules.map.MapTesting.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.dorlenia.R;
import com.dorlenia.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void findsWaterwaysAndMembersAndFollowsOne_emptyQueryShowsNothing() {
        signIn("larry@example.com");
        // The last name is written straight into the server's account store so that the member
        // matches "lake".
        serverRule.server.store().accountByEmail("larry@example.com").lastName = "Lakeside";
        signIn("ann@example.com");
        Activity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View root = activity.findViewById(android.R.id.content);
        EditText searchText = activity.findViewById(R.id.top_bar_search_EditText);

        searchText.setText("");
        // Gives any delayed search time to fire, so the null request check below proves the empty
        // query sent none.
        idleFor(500);
        assertEquals(View.GONE, activity.findViewById(R.id.search_waterways_Layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.search_members_Layout).getVisibility());
        assertNull(serverRule.server.lastRequest("waterway/search"));

        searchText.setText("lake");
        waitUntil(() -> findText(root, "Lake Gaston") != null && findText(root, "larry Lakeside") != null);
        assertNotNull(findText(root, "Kerr Lake"));

        // Climbs two levels from the name text to the row so the follow button of that row is
        // clicked.
        View gastonRow = (View) findText(root, "Lake Gaston").getParent().getParent();
        gastonRow.findViewById(R.id.waterway_item_follow_CheckedTextView).performClick();
        waitUntil(() -> serverRule.server.lastRequest("waterway/follow") != null);
        // The follow request body must be exactly this JSON, holding only the waterway's id.
        assertEquals("{\"Id\":\"lake-gaston\"}", serverRule.server.lastRequest("waterway/follow").body);
        waitUntil(() -> findText(gastonRow, "Unfollow") != null);
    }
}
