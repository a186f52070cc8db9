package com.dorlenia.wifi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * For tests: Robolectric starts with no connected network, so the app thinks it is offline. This
 * connects the device (Wi-Fi or mobile), or takes it offline, the way Android reports it: the active
 * network, and the callback WifiNetworkManager registered in DorleniaApp.onCreate.
 */
public final class NetworkTestSupport {

    private NetworkTestSupport() {
    }

    public static void goOnline(boolean wifi) {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE,
                0, true, NetworkInfo.State.CONNECTED));
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivityManager).getNetworkCallbacks()) {
            callback.onAvailable(connectivityManager.getActiveNetwork());
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * The network is lost, as Android reports it to the callback WifiNetworkManager registered.
     */
    public static void goOffline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivityManager.getActiveNetwork();
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivityManager).getNetworkCallbacks()) {
            callback.onLost(network);
        }
        ShadowLooper.idleMainLooper();
    }
}
