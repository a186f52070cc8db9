/*
 * Keeps local spots in step when the plotter reports changed waypoints. An empty id array is
 * handled as a multi-update and queues a full sync through the intent service. A non-empty array
 * is walked on the driver's communication scheduler: each waypoint the driver still returns is
 * handed to the synchronization manager on the io scheduler, and each one it no longer returns
 * marks the matching local spot recycled. setMfdDriver must be called before any update arrives,
 * and the stored subscription lets dispose() cancel the latest batch.
 */
package com.dorlenia.app.modules.mfd.model;

import android.content.Intent;

import com.dorlenia.DorleniaApp;
import com.dorlenia.app.asyncbus.events.LocalSpotChangeEvent;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.mfd.model.api.MfdWaypoint;
import com.dorlenia.app.modules.mfd.model.driver.MfdDriver;
import com.dorlenia.app.modules.spot.model.LocalSpotRepository;
import com.dorlenia.app.services.mfd.MdfSyncIntentService;
import com.dorlenia.persistence.db.spot.LocalSpot;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Trigger action on Received MfdChangedCallback
 */
public class MfdChangedCallback {

    /**
     * Set through setMfdDriver; handleMfdWaypointUpdates dereferences it without a null check.
     */
    private MfdDriver mfdDriver;
    /**
     * Overwritten by every non-empty update, so dispose() cancels only the most recent batch.
     */
    private Disposable disposable;
    private LocalSpotRepository localSpotRepository = LocalSpotRepository.getInstance();

    public void setMfdDriver(MfdDriver mfdDriver) {
        this.mfdDriver = mfdDriver;
    }


    /**
     * rayGuids must be non-null: an empty array starts a full sync instead of per-waypoint
     * lookups.
     */
    public void handleMfdWaypointUpdates(final String[] rayGuids) {

        if(rayGuids.length == 0) {
            AppLogger.getDefault(MfdDeviceManager.LOGGER_TAG).debug("Multi-update has occurred. Initiate sync.");

            MdfSyncIntentService.enqueueWork(DorleniaApp.getCurrentApplicationContext(), new Intent());
        } else {
            // Runs on the driver's communication scheduler, so device reads are serialized with
            // the other driver calls.
            Observable.create((ObservableOnSubscribe<MfdWaypoint>) emitter -> {
                AppLogger.getDefault(MfdDeviceManager.LOGGER_TAG).debug(String.format("%d waypoints changed on MFD", rayGuids.length));

                for (int i = 0; i < rayGuids.length; i++) {
                    AppLogger.getDefault(MfdDeviceManager.LOGGER_TAG).debug(String.format("%d: changed waypoint RayGuid is %s", i+1, rayGuids[i]));
                    String rayGuid = rayGuids[i];
                    MfdWaypoint mfdWaypoint = mfdDriver.getWaypoint(rayGuid);
                    if (mfdWaypoint != null) {
                        emitter.onNext(mfdWaypoint);
                    } else {
                        LocalSpot localSpot = localSpotRepository.getWithRayGuid(rayGuid);
                        if (localSpot != null) {
                            localSpot.setRecycled(true);
                            localSpotRepository.save(localSpot, LocalSpotRepository.ActionInitiator.Mfd);
                        }
                    }
                }
                emitter.onComplete();
            }).subscribeOn(mfdDriver.getMfdCommunicationScheduler())
                    .observeOn(Schedulers.io())
                    .subscribeWith(new Observer<MfdWaypoint>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            MfdChangedCallback.this.disposable = d;
                        }

                        @Override
                        public void onNext(MfdWaypoint mfdWaypoint) {
                            // Skips refreshing once dispose() has run, even for items already in
                            // flight to the io scheduler.
                            if (!disposable.isDisposed()) {
                                MfdDeviceSynchronizationManager.getInstance(mfdDriver).refreshLocalSpot(mfdWaypoint);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            AppLogger.getDefault(MfdDeviceManager.LOGGER_TAG).error(e);
                        }

                        @Override
                        public void onComplete() {
                            // Posted only on normal completion: an error is logged and no change
                            // event goes out.
                            EventBus.getDefault().post(LocalSpotChangeEvent.getMultipleUpdateEvent());
                        }
                    });
        }
    }

    void dispose(){
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
