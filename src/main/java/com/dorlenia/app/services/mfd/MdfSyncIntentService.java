/*
 * Queues a spot synchronization with the current chart plotter driver as background work and runs
 * it to the end on the work thread, logging any failure.
 */
package com.dorlenia.app.services.mfd;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.mfd.model.MfdDeviceManager;
import com.dorlenia.app.modules.mfd.model.MfdDeviceSynchronizationManager;

/**
 * Runs a full two-way sync of the user's spots with the chart plotter in the background.
 */
public class MdfSyncIntentService extends JobIntentService {

    /**
     * JobIntentService expects one fixed job id per service class, so every enqueue reuses this
     * one and the requests join the same queue.
     */
    private static final int JOB_ID = 1207;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, MdfSyncIntentService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        try {
            // onHandleWork already runs off the main thread, so the sync is awaited here; the work
            // counts as finished only once this returns.
            MfdDeviceSynchronizationManager.getInstance(MfdDeviceManager.getInstance().getCurrentMfdDriver())
                    .synchronizeSpot()
                    .blockingAwait();
        } catch (RuntimeException e) {
            // blockingAwait rethrows the sync's error as a RuntimeException; logging it here lets
            // the job end normally.
            AppLogger.getDefault(MfdDeviceManager.LOGGER_TAG).error(e);
        }
    }
}
