/*
 * Drives AccountSettingsActivity for a signed-in member against the local server. It checks the
 * shown email and member date, settings sent one click at a time, the screen the premium button
 * opens, and account deletion. Each test waits on what the server received or stores rather than
 * on the UI.
 */
package com.dorlenia.app.modules.account;

import static com.dorlenia.app.modules.catches.CatchesTesting.EMAIL;
import static com.dorlenia.app.modules.catches.CatchesTesting.signIn;
import static com.dorlenia.app.modules.catches.CatchesTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.dorlenia.R;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.premium.presentation.PremiumViewResolver;
import com.dorlenia.ServerRule;
import com.dorlenia.stubs.server.StubServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingsActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    private StubServer server;
    private AccountSettingsActivity activity;

    @Before
    public void setUp() {
        server = serverRule.server;
        // Signed in before the activity starts, since its first requests need the session.
        signIn(EMAIL);
        activity = Robolectric.setupActivity(AccountSettingsActivity.class);
        // Waiting for the settings request means the switches hold the loaded values before any
        // test clicks them.
        waitUntil(() -> server.lastRequest("account/getnotificationsettings") != null);
    }

    @Test
    public void showsMemberInfoAndSendsEachNotificationToggle() {
        assertEquals(EMAIL, ((TextView) activity.findViewById(R.id.account_settings_email_TextView)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.account_settings_member_TextView)).getText().toString().startsWith("Member since"));

        JsonObject settings = server.store().accountByEmail(EMAIL).notificationSettings;
        // Each switch click flips one setting that starts true, and each waitUntil polls the
        // server's stored copy until that setting turns false.
        activity.findViewById(R.id.account_settings_follow_requests_Switch).performClick();
        waitUntil(() -> !settings.get("FriendRequest").getAsBoolean());
        activity.findViewById(R.id.account_settings_new_comments_Switch).performClick();
        waitUntil(() -> !settings.get("Comments").getAsBoolean());
        activity.findViewById(R.id.account_settings_waterway_activity_Switch).performClick();
        waitUntil(() -> !settings.get("WaterwayPost").getAsBoolean());
        // The weekly radio button is sent as the text Weekly.
        activity.findViewById(R.id.account_settings_newsletter_weekly_RadioButton).performClick();
        waitUntil(() -> "Weekly".equals(settings.get("NewsLetter").getAsString()));
        // Each change sent the other settings as they were.
        assertFalse(settings.get("FriendRequest").getAsBoolean());
        assertFalse(settings.get("Comments").getAsBoolean());
    }

    @Test
    public void managePremiumOpensGetPremiumForUnpaidMember() {
        activity.findViewById(R.id.account_settings_manage_premium_Button).performClick();
        // peek leaves the intent in place; getNextStartedActivity then takes it off the queue.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent getPremium = new PremiumViewResolver(PremiumViewResolver.GetPremiumInitiator.GetPremiumUserSettings).buildGetPremiumIntent();
        // Only the components are compared, so any extras on either intent do not affect the
        // result.
        assertEquals(getPremium.getComponent(), started.getComponent());
    }

    @Test
    public void deleteAccountEndsSession() {
        activity.findViewById(R.id.account_settings_delete_account_Button).performClick();
        // The click opens a confirmation dialog, and its positive button performs the deletion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The session token becoming empty marks the sign-out; after that the user id is empty and
        // the server has no account for the email.
        waitUntil(() -> AuthenticationManager.getInstance().getCurrentSession().getToken().isEmpty());
        assertEquals("", AuthenticationManager.getInstance().getCurrentSession().getCurrentUserId());
        assertNull(server.store().accountByEmail(EMAIL));
    }
}
