/*
 * Owns the single plotter driver and the persisted on/off setting for plotter sync. Enabling sync
 * connects on the driver's communication scheduler and, once connected, queues a full sync;
 * disabling it schedules a disconnect on that same scheduler. saveWaypoint and deleteWaypoint push
 * single spot changes to the device on that scheduler, and only while the driver is connected. An
 * authentication failure during connect turns sync off and posts a sticky failure event.
 */
package com.dorlenia.app.modules.mfd.model;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.dorlenia.DorleniaApp;
import com.dorlenia.app.asyncbus.events.MfdConnectionEvent;
import com.dorlenia.app.asyncbus.events.MfdStatusEvent;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.mfd.model.driver.MfdAuthenticationException;
import com.dorlenia.app.modules.mfd.model.driver.MfdConnectionException;
import com.dorlenia.app.modules.mfd.model.driver.MfdDriver;
import com.dorlenia.app.modules.mfd.model.driver.raymarine.RaymarineMfdDriver;
import com.dorlenia.app.modules.spot.model.LocalSpotRepository;
import com.dorlenia.app.services.mfd.MdfSyncIntentService;
import com.dorlenia.hardware.DeviceManager;
import com.dorlenia.persistence.db.spot.LocalSpot;
import com.dorlenia.persistence.preferences.PreferenceBoolean;

import io.reactivex.Completable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Manage connection and communication with mfd device
 */
public class MfdDeviceManager {

    public static final String LOGGER_TAG = "SPOT_SYNC_MFD";
    /**
     * Five minutes expressed in milliseconds, 5 × 60 × 1000 = 300000.
     */
    public static final long MFD_SYNC_TIMEOUT = TimeUnit.MINUTES.toMillis(5);

    /**
     * Persisted flag that defaults to false, so sync stays off until the user enables it.
     */
    private static final PreferenceBoolean IS_SYNC_ENABLED = new PreferenceBoolean("MfdDeviceManager", "is_mfd_sync_enabled", false);

    private static MfdDeviceManager instance = new MfdDeviceManager();
    /**
     * Volatile so the double-checked creation in getCurrentMfdDriver publishes a fully built
     * driver to other threads.
     */
    private volatile MfdDriver currentDriver;

    private MfdDeviceManager() {
    }

    public boolean isMfdSyncPossible() {
        DeviceManager deviceManager = DeviceManager.getInstance();
        // Both the persisted setting and a Wi-Fi network are required before the SSID is checked.
        if (MfdDeviceManager.getInstance().isMfdSyncEnabled() && deviceManager.isWifiNetwork()) {
            //Require a Wi-Fi connection with a non-empty SSID
            WifiManager wifiManager = (WifiManager) DorleniaApp.getCurrentApplicationContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            return connectionInfo != null && !TextUtils.isEmpty(connectionInfo.getSSID());
        }

        return false;
    }

    public static MfdDeviceManager getInstance() {
        return instance;
    }


    /**
     * The value is stored before MfdConnectionEvent is posted, so subscribers read the new
     * setting. Turning sync on connects to the plotter, turning it off disconnects it.
     */
    public void setMfdSyncEnabled(boolean isEnabled) {
        MfdDeviceManager.IS_SYNC_ENABLED.put(isEnabled);
        EventBus.getDefault().post(new MfdConnectionEvent());
        if (isEnabled) {
            setMfdCommunicationBridge();
        } else {
            // On the driver's communication scheduler, after any connection still under way.
            final MfdDriver mfdDriver = getCurrentMfdDriver();
            mfdDriver.getMfdCommunicationScheduler().scheduleDirect(mfdDriver::disconnect);
        }
    }

    public boolean isMfdSyncEnabled() {
        return IS_SYNC_ENABLED.get();
    }

    public MfdDriver getCurrentMfdDriver() {
        if (currentDriver == null) {
            synchronized (this) {
                // Second check inside the lock stops two racing threads from each creating a
                // driver.
                if (currentDriver == null) {
                    MfdDriver driver = new RaymarineMfdDriver();
                    // The callback is attached before the driver is published, so change
                    // notifications can reach handleMfdWaypointUpdates.
                    driver.setMfdChangedCallback(new MfdChangedCallback());
                    currentDriver = driver;
                }
            }
        }
        return currentDriver;
    }

    public void setMfdCommunicationBridge() {
        //Connect to the mfd device and start a sync once connected
        final MfdDriver mfdDriver = MfdDeviceManager.getInstance().getCurrentMfdDriver();
        Completable.create(emitter -> {
            try {
                mfdDriver.connect(true);
            } catch (MfdConnectionException e) {
                AppLogger.getDefault(LOGGER_TAG).warn(e.getMessage());
                emitter.onError(e);
            }

            // The full sync is queued only if the connection actually came up.
            if (mfdDriver.isConnected()) {
                MdfSyncIntentService.enqueueWork(DorleniaApp.getCurrentApplicationContext(), new Intent());
            }
            emitter.onComplete();
        }).subscribeOn(mfdDriver.getMfdCommunicationScheduler()).
                subscribe(() -> {
                }, error -> {
                    AppLogger.getDefault(LOGGER_TAG).error(error);
                    // Only authentication errors disable sync: other errors are logged and leave
                    // the setting on.
                    if(error instanceof MfdAuthenticationException){
                        //disable sync in case of authentication exceptions
                        MfdDeviceManager.getInstance().setMfdSyncEnabled(false);
                        EventBus.getDefault().postSticky(MfdStatusEvent.getAuthenticationFailedEvent());
                    }
                });

    }

    public void saveWaypoint(final LocalSpot spot) {
        final MfdDriver mfdDriver = MfdDeviceManager.getInstance().getCurrentMfdDriver();
        Completable.create(emitter -> {
            // When disconnected the change is dropped here, with nothing queued for later.
            if (mfdDriver.isConnected()) {
                // Refreshing first gives a new spot a waypoint with a generated guid and copies
                // the spot's fields into it before it is sent.
                MfdDeviceSynchronizationManager.getInstance(mfdDriver).refreshMfdWaypoint(spot);
                mfdDriver.updateWaypoint(spot.getApiSpotModel().getMfdWaypoint());
            }
            emitter.onComplete();
        }).subscribeOn(mfdDriver.getMfdCommunicationScheduler()).
                subscribe(() -> {
                }, error -> {
                    AppLogger.getDefault(LOGGER_TAG).error(error);
                });

    }

    public void deleteWaypoint(final LocalSpot spot) {
        final MfdDriver mfdDriver = MfdDeviceManager.getInstance().getCurrentMfdDriver();

        // Checked on the caller's thread: a spot with no waypoint, or a disconnected driver, leads
        // to no device call.
        if (spot.getApiSpotModel().getMfdWaypoint() != null && mfdDriver.isConnected()) {
            Completable.create(emitter -> {
                // The local save happens only when the driver reports the deletion succeeded.
                if (mfdDriver.deleteWaypoint(spot.getApiSpotModel().getMfdWaypoint())) {
                    LocalSpotRepository.getInstance().save(spot, LocalSpotRepository.ActionInitiator.Mfd);
                }

                emitter.onComplete();
            }).subscribeOn(mfdDriver.getMfdCommunicationScheduler()).
                    subscribe(() -> {
                    }, error -> {
                        AppLogger.getDefault(LOGGER_TAG).error(error);
                    });
        }


    }

}
