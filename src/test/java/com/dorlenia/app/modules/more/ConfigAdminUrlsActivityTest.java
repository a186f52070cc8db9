/*
 * Opens the admin URL settings and first saves an API address that is not a URL. That save must be
 * refused with a field error, leave the screen open and leave the API address unchanged. The test
 * then points the API and photo addresses at a second server and saves. The app must now send
 * sign-in there. ServerRule supplies the first server, setUp starts the second, and tearDown stops
 * it.
 */
package com.dorlenia.app.modules.more;

import static com.dorlenia.app.modules.catches.CatchesTesting.signIn;
import static com.dorlenia.app.modules.catches.CatchesTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.dorlenia.R;
import com.dorlenia.api.ServiceApiResolver;
import com.dorlenia.app.modules.more.presentation.config.ConfigAdminUrlsActivity;
import com.dorlenia.ServerRule;
import com.dorlenia.stubs.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigAdminUrlsActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    private StubServer server;
    private StubServer other;

    @Before
    public void setUp() {
        server = serverRule.server;
        other = new StubServer();
        other.start();
    }

    @After
    public void tearDown() {
        other.stop();
    }

    @Test
    public void urlOverrideTakesEffectAndInvalidUrlIsRefused() {
        Activity activity = Robolectric.setupActivity(ConfigAdminUrlsActivity.class);
        EditText mainMap = activity.findViewById(R.id.settings_admin_et_main_map);
        // The fields are filled later than setup(), so the test waits for the main map field to
        // hold text before editing.
        waitUntil(() -> mainMap.length() > 0);
        EditText api = activity.findViewById(R.id.settings_admin_et_api);
        api.setText("not a url");
        done(activity);
        assertEquals(activity.getString(R.string.settings_admin_validation_incorrect), api.getError().toString());
        assertFalse(activity.isFinishing());
        // After the refused save, the API resolver still reports the first server's address.
        assertEquals(server.apiUrl(), ServiceApiResolver.getDorleniaApi().getApiUrl());

        api.setText(other.apiUrl());
        ((EditText) activity.findViewById(R.id.settings_admin_et_photo)).setText(other.photoUrl());
        done(activity);
        // A valid save finishes the activity, and the resolver then returns the second server's
        // address. The sign-in afterwards must show up among that server's requests.
        assertTrue(activity.isFinishing());
        assertEquals(other.apiUrl(), ServiceApiResolver.getDorleniaApi().getApiUrl());
        signIn("angler@example.com");
        assertNotNull(other.lastRequest("account/signin"));
    }

    /**
     * Presses the right-hand button of the screen's top bar, which saves the fields.
     */
    private static void done(Activity activity) {
        activity.findViewById(R.id.settings_admin_top_bar).findViewById(R.id.top_bar_right_ViewGroup).performClick();
    }
}
