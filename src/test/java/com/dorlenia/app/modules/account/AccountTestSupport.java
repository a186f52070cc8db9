package com.dorlenia.app.modules.account;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.toolbox.Volley;
import com.dorlenia.app.modules.account.model.AccountManager;
import com.dorlenia.wifi.NetworkTestSupport;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the account-area tests: signing in as the app does, and waiting while the main
 * looper delivers answers.
 */
public final class AccountTestSupport {

    public static final String EMAIL = "angler@example.com";

    private AccountTestSupport() {
    }

    /** Goes online and signs in with AccountManager.authenticateSession, as a sign-in screen would. */
    public static void signIn() {
        NetworkTestSupport.goOnline(true);
        AtomicBoolean done = new AtomicBoolean();
        AtomicReference<Throwable> error = new AtomicReference<>();
        new AccountManager().authenticateSession(EMAIL, "secret", Volley.newRequestQueue(RuntimeEnvironment.getApplication()))
                .subscribe(() -> done.set(true), error::set);
        waitUntil(() -> done.get() || error.get() != null);
        if (error.get() != null) {
            throw new AssertionError("sign-in failed", error.get());
        }
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
