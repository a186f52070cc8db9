/*
 * Checks the profile editor end to end against the ServerRule server. A signed-in angler with a
 * stored photo id changes first and last name, blanks the e-mail field, picks a favourite bait
 * from a list dialog and saves from the top bar. The assertions read the stored account, the
 * server's recorded requests and the current session, so they cover both what was sent and what
 * the app keeps locally.
 */
package com.dorlenia.app.modules.account;

import static com.dorlenia.app.modules.catches.CatchesTesting.EMAIL;
import static com.dorlenia.app.modules.catches.CatchesTesting.signIn;
import static com.dorlenia.app.modules.catches.CatchesTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlenia.R;
import com.dorlenia.app.modules.account.model.CurrentSession;
import com.dorlenia.app.modules.account.presentation.profile.EditProfileActivity;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.ServerRule;
import com.dorlenia.stubs.server.StubServer;
import com.dorlenia.stubs.server.Store;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    private StubServer server;

    @Before
    public void setUp() {
        // The rule's server is kept so each test can edit its store and inspect its requests, and
        // signing in here gives every test a session.
        server = serverRule.server;
        signIn(EMAIL);
    }

    @Test
    public void savesNameAndFavouriteBaitKeepingEmailAndPhoto() {
        Store.Account account = server.store().accountByEmail(EMAIL);
        account.photoId = "photo-1";
        // Signing in again after the photo id is set makes the session start from an account with
        // a photo, which the last session assertions rely on.
        signIn(EMAIL);

        EditProfileActivity activity = Robolectric.setupActivity(EditProfileActivity.class);
        EditText firstName = activity.findViewById(R.id.edit_profile_first_name_EditText);
        // The form is filled from the loaded profile; waiting until the stored first name "angler"
        // shows means the load has landed and will not replace the names typed next.
        waitUntil(() -> "angler".equals(firstName.getText().toString()));
        firstName.setText("Ada");
        ((EditText) activity.findViewById(R.id.edit_profile_last_name_EditText)).setText("Lovelace");
        ((EditText) activity.findViewById(R.id.edit_profile_email_EditText)).setText("");

        activity.findViewById(R.id.edit_profile_baits_TextView).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The bait to expect is read from the first item of the shown list rather than written in,
        // so the test follows whatever list the dialog offers.
        String bait = String.valueOf(dialog.getListView().getAdapter().getItem(0));
        shadowOf(dialog).clickOnItem(0);
        assertEquals(bait, ((TextView) activity.findViewById(R.id.edit_profile_baits_TextView)).getText().toString());

        // Saving is a click on the top bar's right-hand group, and the screen finishes once the
        // save is done.
        activity.findViewById(R.id.edit_profile_TopBarView).findViewById(R.id.top_bar_right_ViewGroup).performClick();
        waitUntil(activity::isFinishing);

        assertEquals("Ada", account.firstName);
        assertEquals("Lovelace", account.lastName);
        // The chosen bait arrives as the Name of the first entry of the stored favoriteLures
        // array.
        assertEquals(bait, account.favoriteLures.get(0).getAsJsonObject().get("Name").getAsString());
        // The emptied e-mail field changes nothing; saving without a new photo keeps the photo.
        assertNull(server.lastRequest("account/updateemail"));
        assertEquals(EMAIL, account.email);
        CurrentSession session = AuthenticationManager.getInstance().getCurrentSession();
        assertEquals("Ada Lovelace", session.getCurrentUserName());
        assertEquals("photo-1", session.getCurrentUserPhotoId());
        assertEquals("photo-1", account.photoId);
    }
}
