/*
 * Runs offline map downloads as foreground work: enqueue hands the job to JobIntentService on
 * Android O and later or starts the service directly before that, onCreate puts up the ongoing
 * notification, and onHandleWork downloads the first incomplete offline map through the offline
 * maps manager. The worker thread then blocks on handleLock until the download's doFinally step
 * notifies it or the manager's timeout passes, and doFinally also schedules the next download and
 * drops the foreground notification. A finished download is announced as an
 * OfflineMapDownloadEvent on the default EventBus.
 */
package com.dorlenia.app.services.offline.maps;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.dorlenia.DorleniaApp;
import com.dorlenia.R;
import com.dorlenia.app.asyncbus.events.OfflineMapDownloadEvent;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.offline.maps.model.MapBoxOfflineMapsManager;
import com.dorlenia.app.modules.offline.maps.model.OfflineRegionExtension;

import org.greenrobot.eventbus.EventBus;

public class OfflineMapsDownloadIntentService extends JobIntentService {

    /**
     * Monitor shared by the worker thread, which waits on it, and the download's completion
     * callback, which notifies it; wait releases the monitor so the callback can enter its own
     * synchronized block.
     */
    private Object handleLock = new Object();

    /**
     * One notification id serves the foreground notification and its later updates, so each new
     * text replaces the previous one instead of stacking.
     */
    private static final int STATUS_BAR_NOTIFICATIONS_MESSAGE_ID = 555;
    private static final String NOTIFICATION_CHANNEL_ID = "maps_download_notification_channel";
    /**
     Unique job ID for this service.
     */
    private static final int FIXED_JOB_ID = 100;

    public static void enqueue() {
        // From O on, JobIntentService runs through the job scheduler, where FIXED_JOB_ID
        // identifies the work; before O the service is started directly and runs its queued
        // intents itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent jobIntent = new Intent();
            enqueueWork(DorleniaApp.getCurrentApplicationContext(), OfflineMapsDownloadIntentService.class, FIXED_JOB_ID, jobIntent);
        } else {
            Intent foregroundService = new Intent(DorleniaApp.getCurrentApplicationContext(), OfflineMapsDownloadIntentService.class);
            ContextCompat.startForegroundService(DorleniaApp.getCurrentApplicationContext(), foregroundService);
        }
    }

    private void startForeground(String text) {
        // Channels exist only from O, so older versions get an empty id, which their notification
        // builder ignores.
        String channelId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? createNotificationChannel() : "";
        Notification notification =
                new NotificationCompat.Builder(getApplicationContext(), channelId)
                        .setSmallIcon(R.mipmap.ic_status_bar)
                        .setContentTitle(getApplication().getString(R.string.app_name))
                        .setContentText(text)
                        .setOngoing(true).build();
        startForeground(STATUS_BAR_NOTIFICATIONS_MESSAGE_ID, notification);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        startForeground(getApplicationContext().getResources().getString(R.string.offline_notification_downloading));
    }

    @Override
    protected void onHandleWork(Intent intent) {
        AppLogger.getDefault().info("Offline maps downloading work...");
        AppLogger.getDefault().info(String.format("Worker thread name: %s", Thread.currentThread().getName()));

        MapBoxOfflineMapsManager offlineMapsManager = MapBoxOfflineMapsManager.getInstance(DorleniaApp.getMapBoxManager());

        synchronized (handleLock) {
            AppLogger.getDefault().info("Offline maps downloads is being started.");

            // firstOrError takes only the first incomplete map per run and ends in an error when
            // there is none, which still reaches doFinally.
            offlineMapsManager
                    .listIncompleteOfflineMaps()
                    .firstOrError()
                    .flatMap(offlineArea -> offlineMapsManager.exportOfflineMap(offlineArea)
                            .doOnSubscribe(sub -> startForeground(String.format(getApplicationContext().getString(R.string.offline_notification_downloading_map_term), OfflineRegionExtension.getName(offlineArea))))
                            .toSingleDefault(offlineArea))
                    .doFinally(() -> {
                        // Runs after success and error alike, so the next download is scheduled
                        // before the waiting worker is released.
                        OfflineMapsWorkManager.scheduleOfflineMapsDownload();
                        stopForeground(true);
                        synchronized (handleLock) {
                            handleLock.notify();
                        }
                    })
                    .subscribe(
                            offlineArea -> {
                                // publish download finish event to clients
                                EventBus.getDefault().post(new OfflineMapDownloadEvent(offlineArea, OfflineMapDownloadEvent.Status.Completed));
                            },
                            e -> AppLogger.getDefault().error(e));

            // Bounds the wait so the job cannot block forever (the manager's timeout, in ms). The
            // download is not disposed when the wait times out.
            try {
                handleLock.wait(offlineMapsManager.getDownloadTimeout());
            } catch (InterruptedException e) {
                AppLogger.getDefault().warn(e);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes the foreground notification if the service is destroyed without doFinally having
        // done it.
        stopForeground(true);
        super.onDestroy();
    }

    private void showDownloadProgressNotification(String message) {
        NotificationManager manager = (NotificationManager) DorleniaApp.getCurrentApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(STATUS_BAR_NOTIFICATIONS_MESSAGE_ID, createNotification(message));
    }

    private Notification createNotification(String message) {
        Context applicationContext = DorleniaApp.getCurrentApplicationContext();
        // Builds on NOTIFICATION_CHANNEL_ID, which on O and later must already exist, as created
        // by startForeground.
        return new NotificationCompat.Builder(applicationContext, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_status_bar)
                .setContentTitle(applicationContext.getString(R.string.app_name))
                .setContentText(message)
                .setOngoing(true)
                .build();
    }

    private void cancelAllNotifications() {
        NotificationManagerCompat.from(getApplicationContext()).cancel(STATUS_BAR_NOTIFICATIONS_MESSAGE_ID);
    }

    private String createNotificationChannel() {
        NotificationChannel chan = new NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                "Offline Area Download Service",
                NotificationManager.IMPORTANCE_DEFAULT);
        chan.setLightColor(Color.BLUE);
        NotificationManager manager = DorleniaApp.getCurrentApplicationContext().getSystemService(NotificationManager.class);

        // Registering an id that already exists leaves a single channel, so repeated calls from
        // startForeground do not multiply channels.
        manager.createNotificationChannel(chan);
        return NOTIFICATION_CHANNEL_ID;
    }

}
