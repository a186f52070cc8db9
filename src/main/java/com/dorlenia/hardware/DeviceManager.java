/*
 * Reports on the device's network connection through one shared instance, asking the system
 * connectivity service afresh on every call. getActiveNetworkInfo is the only place that reads the
 * system. The availability, Wi-Fi and mobile checks all build on its result and need a connected
 * network. isOnline wraps the availability check in an RxJava Completable so that it can be
 * chained ahead of network work.
 */
package com.dorlenia.hardware;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorlenia.DorleniaApp;

import java.io.IOException;

import io.reactivex.Completable;

/**
 * What the device offers right now: its network connection.
 */
public class DeviceManager {
    private static final DeviceManager instance = new DeviceManager();

    private DeviceManager() {
    }

    public static DeviceManager getInstance() {
        return instance;
    }

    /**
     * The service is looked up on every call, so each answer follows the live connection. The
     * result is null when the device has no active network.
     */
    private NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) DorleniaApp.getCurrentApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    public boolean isNetworkAvailable() {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        // A network that exists but is still connecting or has dropped counts as unavailable.
        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean hasNetworkConnection() {
        // This gives the same answer as isNetworkAvailable.
        return isNetworkAvailable();
    }

    public boolean isWifiNetwork() {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        // When the active network is not connected, both this and isMobileNetwork return false.
        // Any other connected type, such as Ethernet, also makes both false.
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isMobileNetwork() {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Completes when the device is connected, and fails with an IOException when it is not.
     */
    public Completable isOnline() {
        // defer runs the check on each subscription rather than when isOnline is called. A
        // Completable that is kept and subscribed later therefore reflects the connection at that
        // later moment.
        return Completable.defer(() -> isNetworkAvailable()
                ? Completable.complete()
                : Completable.error(new IOException("No network connection")));
    }
}
