/*
 * Bridges the app to a Raymarine MFD through native methods from the mfd_sync library, and wraps
 * them with connection checks, logging and JSON conversion. connect discovers the device, opens
 * the link, authenticates and records the Wi-Fi SSID it used. A later non-forced connect on a
 * different SSID disconnects instead. A background thread polls for changes and hands changed
 * waypoints to the registered callback unless stopChangesListening has paused it. Bulk synchronize
 * runs on a single-thread scheduler, while get, update and delete of one waypoint run on the
 * caller's thread.
 */
package com.dorlenia.app.modules.mfd.model.driver.raymarine;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Pair;

import com.dorlenia.DorleniaApp;
import com.dorlenia.app.asyncbus.events.MfdConnectionEvent;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.mfd.model.MfdChangedCallback;
import com.dorlenia.app.modules.mfd.model.MfdDeviceManager;
import com.dorlenia.app.modules.mfd.model.api.MfdWaypoint;
import com.dorlenia.app.modules.mfd.model.driver.MfdAuthenticationException;
import com.dorlenia.app.modules.mfd.model.driver.MfdConnectionException;
import com.dorlenia.app.modules.mfd.model.driver.MfdDriver;
import com.dorlenia.persistence.preferences.PreferenceString;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * Driver for actions with Raymarine MFD
 */
public class RaymarineMfdDriver implements MfdDriver {

    private static final String MFD_SYNC_TAG = MfdDeviceManager.LOGGER_TAG;

    static {
        // Runs once at class initialization; every native method below needs it, and if the
        // library is missing, class initialization fails.
        System.loadLibrary("mfd_sync");
    }

    /**
     * Persisted SSID of the network where the last successful connect finished; it is emptied by
     * disconnect and compared with the current SSID when connect finds a link already open.
     */
    private static final PreferenceString BOUND_WIFI_NAME =
            new PreferenceString("RaymarineMfdDriver", "bound_network_name", "");

    private MfdChangedCallback mfdChangedCallback;
    private Thread mfdChangeListenerThread;

    /**
     * A single worker thread, so synchronize exchanges run one at a time in subscription order,
     * off the caller's thread.
     */
    private Scheduler syncScheduler = Schedulers.from(Executors.newSingleThreadExecutor());
    /**
     * Written by callers and read by the listener thread, hence volatile; true means change events
     * are consumed but dropped.
     */
    private volatile boolean isSyncInProgress = false;

    @Override
    public void setMfdChangedCallback(MfdChangedCallback mfdChangedCallback) {
        // The callback gets this driver back; it must be set before startChangesListening, because
        // the listener thread calls it without a null check.
        this.mfdChangedCallback = mfdChangedCallback;
        this.mfdChangedCallback.setMfdDriver(this);
    }

    @Override
    public Scheduler getMfdCommunicationScheduler() {
        return syncScheduler;
    }

    @Override
    public String generateMfdWaypointGuid() throws MfdConnectionException {
        if (!mfdIsConnected()) {
            throw new MfdConnectionException("MFD device not connected");
        }

        String rayGuid = mfdGetGeneratedGuid();

        AppLogger.getDefault(MFD_SYNC_TAG).debug(String.format("Generated new RayGuid: %s", rayGuid));
        return rayGuid;
    }

    @Override
    public boolean isConnected() {
        return mfdIsConnected();
    }

    @Override
    public void connect(boolean forceConnect) throws MfdConnectionException, MfdAuthenticationException {
        AppLogger.getDefault(MFD_SYNC_TAG).debug("Establish connection to MFD...");
        WifiManager wifiManager = (WifiManager) DorleniaApp.getCurrentApplicationContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Captured before any attempt, so the SSID stored on success is the network the device was
        // found on.
        String currentNetworkName = wifiInfo.getSSID();

        try {
            // A forced connect redoes the whole handshake even on a live link; otherwise an
            // existing link is kept only while the SSID still matches.
            if (forceConnect || !isConnected()) {
                AppLogger.getDefault(MFD_SYNC_TAG).debug("Discovering service...");
                if (!mfdDiscoveryService()) {
                    throw new MfdConnectionException("Unable to find MFD on this network");
                }
                AppLogger.getDefault(MFD_SYNC_TAG).debug("MFD Service discovered");

                AppLogger.getDefault(MFD_SYNC_TAG).debug("Connecting to MFD...");
                if (!mfdConnect()) {
                    throw new MfdConnectionException(String.format("Failed to connect"));
                }
                AppLogger.getDefault(MFD_SYNC_TAG).debug("MFD connected");

                String userEmail = AuthenticationManager.getInstance().getCurrentSession().getUserEmail();
                AppLogger.getDefault(MFD_SYNC_TAG).debug("Authentication on MFD...");
                // Because of short-circuiting, mfdLoadUserId runs only after mfdAuthenticate
                // succeeds; either failure raises the same authentication exception.
                if (!mfdAuthenticate(userEmail) || !mfdLoadUserId()) {
                    throw new MfdAuthenticationException(String.format("Failed to authenticate with %s", userEmail));
                }
                AppLogger.getDefault(MFD_SYNC_TAG).debug(String.format("Authenticated in MFD with userEmail=%s", userEmail));

                BOUND_WIFI_NAME.put(currentNetworkName);
                AppLogger.getDefault(MFD_SYNC_TAG).debug(String.format("Bound network name is %s", currentNetworkName));
                EventBus.getDefault().post(new MfdConnectionEvent());
            } else {
                // Example: bound to "Boat" but now on "Marina", the link is torn down, which also
                // clears the stored name, before the exception is thrown.
                if (!BOUND_WIFI_NAME.get().equals(currentNetworkName)) {
                    disconnect();
                    throw new MfdConnectionException("Unable to find MFD on this network");
                }
                AppLogger.getDefault(MFD_SYNC_TAG).debug("Already connected.");
            }
        }finally {
            // Posted on every outcome, including thrown exceptions, so subscribers can re-read
            // isConnected.
            EventBus.getDefault().post(new MfdConnectionEvent());
        }
    }

    @Override
    public void startChangesListening() {
        // Clears any earlier pause; if a live listener thread already exists, this reset is the only
        // effect.
        isSyncInProgress = false;
        if(mfdChangeListenerThread != null && mfdChangeListenerThread.isAlive()) {
            return;
        }

        mfdChangeListenerThread = new Thread(() -> {
            AppLogger.getDefault(MFD_SYNC_TAG).debug("Listening for changes on MFD has been started");
            // Exits when the native link drops, when the field no longer points at this thread
            // (disconnect nulls it), or on interrupt; these are checked only between
            // mfdLoadChanges calls.
            while (mfdIsConnected() && Thread.currentThread() == mfdChangeListenerThread && !Thread.currentThread().isInterrupted()) {
                if (mfdLoadChanges()) {
                    // While paused, the event is logged and skipped here rather than queued, and
                    // its waypoints are not fetched.
                    if (!isSyncInProgress) {
                        AppLogger.getDefault(MFD_SYNC_TAG).debug("Processing update event from MFD");
                        String[] changedWaypoints = mfdGetChangedWaypoints();
                        mfdChangedCallback.handleMfdWaypointUpdates(changedWaypoints);
                    } else {
                        AppLogger.getDefault(MFD_SYNC_TAG).debug("Ignoring update event from MFD");
                    }
                }
            }
            AppLogger.getDefault(MFD_SYNC_TAG).debug("MFD changes listener has been stopped");

        }, "MFD Changes Listener Thread " + hashCode());

        mfdChangeListenerThread.start();
    }

    @Override
    public void stopChangesListening() {
        // Only sets the pause flag; the listener thread keeps polling until disconnect or loss of
        // the link.
        isSyncInProgress = true;
    }

    @Override
    public void disconnect() {
        if(mfdChangeListenerThread != null) {
            // Interrupting and nulling the field both make the loop stop at its next check; the
            // native disconnect then ends the link.
            mfdChangeListenerThread.interrupt();
            mfdChangeListenerThread = null;
        }
        BOUND_WIFI_NAME.put("");
        mfdDisconnect();
    }

    @Override
    public Single<Pair<String, String>> synchronize(String activeWaypoints, String recycledWaypoints) {
        // Lazy: nothing is sent until subscription, and subscribeOn moves the whole exchange onto
        // syncScheduler.
        return Single.create((SingleEmitter<Pair<String, String>> emitter) -> {
            AppLogger.getDefault(MFD_SYNC_TAG)
                    .debug("Active waypoints to send TO MFD: " + activeWaypoints);
            AppLogger.getDefault(MFD_SYNC_TAG)
                    .debug("Recycled waypoints to send TO MFD: " + recycledWaypoints);
            // Seconds since the epoch: 1234567 ms becomes 1234, since integer division already
            // drops the remainder before Math.floor.
            int lastSync = (int) Math.floor(System.currentTimeMillis()/1000);
            if (!syncWaypoints(AuthenticationManager.getInstance().getCurrentSession().getUserEmail(),
                    activeWaypoints, recycledWaypoints,lastSync)) {
                emitter.onError(new MfdConnectionException("Failed to sync waypoints with MFD"));
                // Returning after onError keeps the emitter from also receiving a success value.
                return;
            }

            String activeMfdWaypoints = mfdGetAppWaypoints();
            AppLogger.getDefault(MFD_SYNC_TAG)
                    .debug("Active waypoints FROM MFD: " + activeMfdWaypoints);
            String recycledMfdWaypoints = mfdGetRecyclingBin();
            AppLogger.getDefault(MFD_SYNC_TAG)
                    .debug("Recycled waypoints FROM MFD: " + recycledMfdWaypoints);

            // The first element is the active list and the second the recycling bin, both as the
            // native layer returned them after the successful sync.
            emitter.onSuccess(new Pair<>(activeMfdWaypoints, recycledMfdWaypoints));
        }).subscribeOn(syncScheduler);
    }

    @Override
    public MfdWaypoint getWaypoint(String rayGuid) throws MfdConnectionException {
        if (!mfdIsConnected()) {
            throw new MfdConnectionException("MFD device not connected");
        }

        String waypointJson = null;
        int attempts = 0;
        // At most three native reads: attempts goes 0→1, 1→2 and 2→3 with a call each time, then 3
        // < 3 fails; a non-null result stops the loop early.
        while (attempts++ < 3 && waypointJson == null) {
            waypointJson = mfdGetWaypoint(rayGuid);
        }


        MfdWaypoint mfdWaypoint = null;
        if(waypointJson != null) {
            AppLogger.getDefault(MFD_SYNC_TAG).debug(String.format("Got Waypoint from MFD %s", waypointJson));
            mfdWaypoint = DorleniaApp.getGson().fromJson(waypointJson, MfdWaypoint.class);
        }

        // Null, not an exception, when all three reads returned null.
        return mfdWaypoint;
    }

    @Override
    public boolean updateWaypoint(MfdWaypoint mfdWaypoint) throws MfdConnectionException {
        if (!mfdIsConnected()) {
            throw new MfdConnectionException("MFD device not connected");
        }

        // Gson writes each field under its lowerCamel value name, such as rayGuid and lat.
        String waypointJson = DorleniaApp.getGson().toJson(mfdWaypoint);

        AppLogger.getDefault(MFD_SYNC_TAG).debug(String.format("Add/Update json to MFD: %s", waypointJson));
        return mfdAddOrUpdateWaypoint(waypointJson);
    }

    @Override
    public boolean deleteWaypoint(MfdWaypoint mfdWaypoint) {
        // Unlike get and update, no mfdIsConnected check runs first; the native result is returned
        // as is.
        return mfdDeleteWaypoint(mfdWaypoint.getRayGuid());
    }

    /**
     * Implemented in the mfd_sync library loaded above; each call runs on the calling thread until
     * the native side returns.
     */
    protected native String mfdGetWaypoint(String rayGuid);
    protected native boolean mfdAddOrUpdateWaypoint(String json);
    protected native boolean mfdDeleteWaypoint(String rayGuid);

    protected native String mfdGetGeneratedGuid();
    protected native boolean mfdConnect();
    protected native boolean mfdDisconnect();
    protected native boolean mfdDiscoveryService();
    protected native boolean mfdIsConnected();
    protected native int mfdGetError();
    protected native boolean mfdAuthenticate(String userEmail);

    protected native boolean mfdLoadUserId();
    protected native boolean mfdLoadChanges();

    protected native String mfdGetAppWaypoints();
    protected native String mfdGetRecyclingBin();
    protected native String[] mfdGetChangedWaypoints();

    public native boolean syncWaypoints(String userEmail,
                                        String activeWaypoints,
                                        String recycledWaypoints,
                                        long lastSync);
}
