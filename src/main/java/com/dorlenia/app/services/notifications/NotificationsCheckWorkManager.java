package com.dorlenia.app.services.notifications;

import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.account.model.NotificationManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Keeps the signed-in user's notification count fresh: pings the server now and then in the
 * background (NotificationManager.pingNotifications stores the count on the session).
 */
public class NotificationsCheckWorkManager {

    private static final long CHECK_INTERVAL_MINUTES = 15;

    private static Disposable scheduledCheck;

    /**
     * Replaces any scheduled check. With runNow the first ping goes at once, otherwise after one
     * interval.
     */
    public static synchronized void scheduleNotificationCheck(boolean runNow) {
        if (scheduledCheck != null) {
            scheduledCheck.dispose();
        }

        scheduledCheck = Observable.interval(runNow ? 0 : CHECK_INTERVAL_MINUTES, CHECK_INTERVAL_MINUTES, TimeUnit.MINUTES, Schedulers.io())
                .flatMapCompletable(tick -> NotificationManager.getInstance().pingNotifications()
                        .doOnError(throwable -> AppLogger.getDefault().warn(throwable))
                        .onErrorComplete())
                .subscribe();
    }

    /**
     * After a notification changed on the server: count again now.
     */
    public static void rescheduleNotificationCheck() {
        scheduleNotificationCheck(true);
    }
}
