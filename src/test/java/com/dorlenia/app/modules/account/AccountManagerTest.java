/*
 * Runs AccountManager against the local server with a real Volley queue. It covers registration, a
 * duplicate email, wrong and right passwords, password reset for known and unknown emails, and
 * token sign-in. Each call returns an Rx stream, and finish waits for it to settle.
 */
package com.dorlenia.app.modules.account;

import static com.dorlenia.app.modules.catches.CatchesTesting.waitUntil;
import static org.junit.Assert.assertEquals;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dorlenia.ServerRule;
import com.dorlenia.app.modules.account.model.AccountManager;
import com.dorlenia.app.modules.account.model.CurrentSession;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.stubs.server.Store;
import com.dorlenia.wifi.NetworkTestSupport;

import io.reactivex.observers.TestObserver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void signsUpThenSignsInWithTheNewAccount_resetsPasswordOfKnownEmailOnly() {
        NetworkTestSupport.goOnline(true);
        AccountManager accounts = new AccountManager();
        RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        CurrentSession session = AuthenticationManager.getInstance().getCurrentSession();

        // The trailing true ends up stored as a Weekly newsletter setting on the new account.
        // Signing up also fills the shared session, whose user name is the first and last names
        // joined.
        finish(accounts.registerAccount("Rita", "Reed", "rita@example.com", "bluegill", "23451", true, queue).test()).assertComplete();
        Store.Account rita = serverRule.server.store().accountByEmail("rita@example.com");
        assertEquals("Rita Reed", session.getCurrentUserName());
        assertEquals("Weekly", rita.notificationSettings.get("NewsLetter").getAsString());
        // The same email again fails, even with another password and false.
        finish(accounts.registerAccount("Rita", "Reed", "rita@example.com", "perch", "23451", false, queue).test())
                .assertErrorMessage("An account with this email already exists.");

        accounts.invalidateCurrentSession();
        // "perch" was never stored because the second sign-up failed, so it is rejected. The
        // session was cleared first, so each sign-in starts with no session.
        finish(accounts.authenticateSession("rita@example.com", "perch", queue).test())
                .assertErrorMessage("The email or password is incorrect.");
        finish(accounts.authenticateSession("rita@example.com", "bluegill", queue).test()).assertComplete();
        assertEquals(rita.id, session.getCurrentUserId());

        // A known email gives the confirmation text as the stream's value; an unknown one ends in
        // an error.
        finish(accounts.sendRetrievePasswordRequest("rita@example.com", queue).test())
                .assertValue("A link to reset your password has been sent to rita@example.com.");
        finish(accounts.sendRetrievePasswordRequest("nobody@example.com", queue).test())
                .assertErrorMessage("No account uses this email.");

        accounts.invalidateCurrentSession();
        // The single-argument overload signs in by token; after it, the session's user name is
        // Facebook Angler.
        finish(accounts.authenticateSession("facebook-token", queue).test()).assertComplete();
        assertEquals("Facebook Angler", session.getCurrentUserName());
    }

    /**
     * Polls with waitUntil until the observer has completed or errored, then returns it so the
     * assertions read a settled result.
     */
    private static <T> TestObserver<T> finish(TestObserver<T> call) {
        waitUntil(call::isTerminated);
        return call;
    }
}
