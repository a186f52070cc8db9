/*
 * Checks that signing in makes the app register its push token with the server under the signed-in
 * account. The shadow makes Robolectric report Google Play services as available. The test then
 * waits until GcmManager holds a token and looks that token up in the server's store.
 */
package com.dorlenia.app.modules.gcm;

import static com.dorlenia.app.modules.catches.CatchesTesting.EMAIL;
import static com.dorlenia.app.modules.catches.CatchesTesting.signIn;
import static com.dorlenia.app.modules.catches.CatchesTesting.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dorlenia.ServerRule;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GcmManagerTest.DeviceWithPlayServices.class, instrumentedPackages = "com.google.android.gms.common")
public class GcmManagerTest {

    /** This test's device has Google Play services (Robolectric's has none). */
    @Implements(GoogleApiAvailability.class)
    public static class DeviceWithPlayServices {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void signInRegistersPushToken() {
        signIn(EMAIL);
        waitUntil(() -> GcmManager.getInstance().getFirebaseGcmToken() != null);
        String token = GcmManager.getInstance().getFirebaseGcmToken();
        // The store maps each push token to an account id, so a match shows the token was recorded
        // for the account signed in as EMAIL.
        assertEquals(serverRule.server.store().accountByEmail(EMAIL).id, serverRule.server.store().pushTokens.get(token));
    }
}
