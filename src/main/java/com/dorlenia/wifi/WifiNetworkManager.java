/*
 * Tracks whether the system has provided a network that has internet capability over cellular or
 * Wi-Fi, and announces each change. subscribe() registers a request with ConnectivityManager. Its
 * callback then flips a shared flag and sends a connected or disconnected broadcast through the
 * application context; on connect it also queues a spot sync. getInstance() lazily creates one
 * shared instance from the application context, and isNetworkAvailable() reads the flag that the
 * callback writes.
 */
package com.dorlenia.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;

import com.dorlenia.DorleniaApp;
import com.dorlenia.app.services.spots.ApiSpotSyncManager;

public class WifiNetworkManager {
    /**
     * Both broadcast actions carry no extras, so receivers learn only that the state changed.
     */
    public static final String ACTION_NETWORK_CONNECTED = "ACTION_NETWORK_CONNECTED";
    public static final String ACTION_NETWORK_DISCONNECTED = "ACTION_NETWORK_DISCONNECTED";
    private static WifiNetworkManager instance;
    private final WifiManager wifiManager;
    private final ConnectivityManager connectivityManager;

    /**
     * Broadcasts use this application context, not the context passed to the constructor.
     */
    private final Context context = DorleniaApp.getCurrentApplicationContext();
    /**
     * Marked volatile so that a write from the callback's thread is seen by threads calling
     * isNetworkAvailable(). It stays false until the first onAvailable.
     */
    private volatile boolean isNetworkAvailable = false;
    private NetworkRequest networkRequest = null;
    private ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            isNetworkAvailable = true;
            Intent intent = new Intent();
            intent.setAction(ACTION_NETWORK_CONNECTED);
            context.sendBroadcast(intent);
            // Spots saved while the server was out of reach are sent now.
            ApiSpotSyncManager.enqueueApiSynchronization();
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            // Reset so that isNetworkAvailable() reports no connection until onAvailable fires
            // again.
            isNetworkAvailable = false;
            Intent intent = new Intent();
            intent.setAction(ACTION_NETWORK_DISCONNECTED);
            context.sendBroadcast(intent);
        }
    };

    public WifiNetworkManager(Context context) {
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    }

    public static WifiNetworkManager getInstance() {
        if (instance == null) {
            instance = new WifiNetworkManager(DorleniaApp.getCurrentApplicationContext());
        }
        return instance;
    }

    public boolean isNetworkAvailable() {
        return isNetworkAvailable;
    }

    public void subscribe() {
        if (this.networkRequest == null) {
            // Built on the first call and reused afterwards. Listing both transport types lets
            // either cellular or Wi-Fi satisfy the request, while internet capability is required
            // in both cases.
            networkRequest = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .build();
        }
        this.connectivityManager.requestNetwork(networkRequest, this.networkCallback);
    }
}
