/*
 * Registers this device's Firebase messaging token with the app's backend, subscribes it to two
 * fixed topics, and can undo both. A single shared instance gets the token asynchronously through
 * Play Services. Then, on an I/O thread, it unregisters any stored token that differs, registers
 * the new one with blocking REST calls, stores it in a preference on success, and finally
 * subscribes to the topics. That stored preference is the only state shared by the register and
 * unregister paths, and the code treats a null value as no token on record.
 */
package com.dorlenia.app.modules.gcm;

import com.dorlenia.DorleniaApp;
import com.dorlenia.api.retrofit.RestResponse;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.persistence.preferences.PreferenceString;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

@SuppressWarnings("WeakerAccess")
public class GcmManager {

    private static final String MESSAGE_PREFIX = "GCM_Firebase: ";
    /**
     * Holds the token the server last accepted. It is set only after a successful register call
     * and cleared to null only after a successful unregister call, so a failed call leaves the old
     * value in place to be acted on again later.
     */
    private static final PreferenceString CURRENT_REGISTERED_TOKEN =
            new PreferenceString(GcmManager.class.getSimpleName(), "current_registered_token", null);

    /**
     * Created once in the static block below; with the private constructor, this is the only
     * instance the class makes.
     */
    private static final GcmManager _instance;
    private static final String TOPIC_NEW_RELEASE = "topic_new_release";
    private static final String TOPIC_NEWS = "topic_news";

    static {
        _instance = new GcmManager();
    }

    private GcmManager() {

    }

    public static GcmManager getInstance() {
        return _instance;
    }

    /**
     * Wraps the Play Services token lookup in a Maybe that either succeeds with the token or
     * completes empty when Play Services is unavailable or the lookup does not succeed, so a
     * failed lookup reaches subscribers as an empty completion rather than an error. The complete
     * listener fires for success, failure and cancellation alike, so it alone settles the emitter;
     * the failure listener only adds the exception message to the log.
     */
    private Maybe<String> setupFirebaseGcmToken() {
        return Maybe.create(emitter -> {
            GoogleApiAvailability api = GoogleApiAvailability.getInstance();
            if (api.isGooglePlayServicesAvailable(DorleniaApp.getCurrentApplicationContext()) == ConnectionResult.SUCCESS) {
                Task<InstanceIdResult> instanceIdResultTask =
                        FirebaseInstanceId.getInstance().getInstanceId();

                instanceIdResultTask.addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        emitter.onSuccess(task.getResult().getToken());
                    } else {
                        AppLogger.getDefault().info(MESSAGE_PREFIX + "getInstanceId failed");
                        emitter.onComplete();
                    }
                });
                instanceIdResultTask.addOnFailureListener(e ->
                        AppLogger.getDefault().info(MESSAGE_PREFIX + "getInstanceId failed. " + e.getMessage())
                );
            } else {
                emitter.onComplete();
                AppLogger.getDefault().info(MESSAGE_PREFIX + "This device is not supported for required Google Play Services");
            }
        });
    }

    public String getFirebaseGcmToken() {
        return CURRENT_REGISTERED_TOKEN.get();
    }

    public void registerGcmToken() {
        // Task listeners added without an executor run on the main thread. The observeOn(io) here
        // moves the blocking execute() calls below off that thread, while subscribeOn(io) only
        // affects where the lookup is started.
        setupFirebaseGcmToken()
                .observeOn(Schedulers.io())
                .doOnSuccess(token -> {
                    // A failure to drop the old token is logged and swallowed so the new token is
                    // still registered. Example: with A stored and new token B, A is unregistered,
                    // the preference is cleared on success, then B is registered and stored.
                    try {
                        String registeredToken = CURRENT_REGISTERED_TOKEN.get();
                        // When no token is stored or the token is unchanged, the unregister call
                        // is skipped and only the registration below runs again.
                        if (registeredToken != null && !token.equals(registeredToken)) {
                            Response<RestResponse<Void>> response;
                            response = GcmRestService.getInstance().getGcmRestAPI()
                                    .unregisterGcmToken(registeredToken)
                                    .execute();

                            // The body's success flag must also be true; an HTTP success whose
                            // body reports failure is treated like an error and leaves the stored
                            // token as it was.
                            if (response.isSuccessful() && response.body().success) {
                                AppLogger.getDefault().info(MESSAGE_PREFIX + "Current token unregistered");
                                CURRENT_REGISTERED_TOKEN.put(null);
                            } else {
                                AppLogger.getDefault().info(MESSAGE_PREFIX + "GCM Error: " + response.message());
                            }
                        }
                    } catch (Exception e) {
                        AppLogger.getDefault().error(e);
                    }

                    // This call sits outside the try, so an exception here ends the chain in
                    // onError below and the topic subscription step is skipped.
                    Response<RestResponse<Void>> response;
                    response = GcmRestService.getInstance().getGcmRestAPI()
                            .registerGcmToken(token)
                            .execute();

                    if (response.isSuccessful() && response.body().success) {
                        AppLogger.getDefault().info(MESSAGE_PREFIX + "GCM id registered successfully\nId=" + token);
                        CURRENT_REGISTERED_TOKEN.put(token);
                    } else {
                        AppLogger.getDefault().info(MESSAGE_PREFIX + "GCM Error: " + response.message());
                    }
                })
                .doOnSuccess(token -> subscribeToTopics())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new MaybeObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.getDefault().error(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Topic unsubscription is started first and not awaited; the server unregister then runs on an
     * I/O thread. The stored token is cleared only when the server confirms, so after a failure a
     * later registerGcmToken with a different token will try to unregister it again.
     */
    public void unregisterGcmToken() {
        unsubscribeFromTopics();

        // Completes normally both when no token is stored and after a server error; only an
        // exception thrown by the call reaches the error consumer.
        Completable.create(emitter -> {
            PreferenceString token = CURRENT_REGISTERED_TOKEN;
            if (token.get() != null) {
                Response<RestResponse<Void>> response = GcmRestService.getInstance().getGcmRestAPI()
                        .unregisterGcmToken(token.get())
                        .execute();

                if (response.isSuccessful() && response.body().success) {
                    AppLogger.getDefault().info(MESSAGE_PREFIX + "Token unregistered");
                    token.put(null);
                } else {
                    AppLogger.getDefault().info(MESSAGE_PREFIX + "GCM Error: " + response.message());
                }
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        () -> {

                        },
                        throwable -> AppLogger.getDefault().error(throwable)
                );
    }

    /**
     * Starts two independent Firebase topic subscriptions. Neither waits on the other, their
     * completion order is not fixed, and failures are only logged.
     */
    public void subscribeToTopics() {

        FirebaseMessaging.getInstance().subscribeToTopic(TOPIC_NEW_RELEASE).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                AppLogger.getDefault().info(MESSAGE_PREFIX + " Successfully subscribed to " + TOPIC_NEW_RELEASE + " topic");
            } else {

                AppLogger.getDefault().error(MESSAGE_PREFIX + " Failed to subscribe to " + TOPIC_NEW_RELEASE + " topic\n" + task.getException().getMessage());
            }
        });

        FirebaseMessaging.getInstance().subscribeToTopic(TOPIC_NEWS).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                AppLogger.getDefault().info(MESSAGE_PREFIX + " Successfully subscribed to " + TOPIC_NEWS + " topic");
            } else {

                AppLogger.getDefault().error(MESSAGE_PREFIX + " Failed to subscribe to " + TOPIC_NEWS + " topic\n" + task.getException().getMessage());
            }
        });
    }

    /**
     * Mirrors subscribeToTopics for the same two topics, with the same fire-and-log handling of
     * each result.
     */
    public void unsubscribeFromTopics() {

        FirebaseMessaging.getInstance().unsubscribeFromTopic(TOPIC_NEW_RELEASE).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                AppLogger.getDefault().info(MESSAGE_PREFIX + " Successfully unsubscribed from " + TOPIC_NEW_RELEASE + " topic");
            } else {

                AppLogger.getDefault().error(MESSAGE_PREFIX + " Failed to unsubscribe from " + TOPIC_NEW_RELEASE + " topic\n" + task.getException().getMessage());
            }
        });

        FirebaseMessaging.getInstance().unsubscribeFromTopic(TOPIC_NEWS).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                AppLogger.getDefault().info(MESSAGE_PREFIX + " Successfully unsubscribed from " + TOPIC_NEWS + " topic");
            } else {

                AppLogger.getDefault().error(MESSAGE_PREFIX + " Failed to unsubscribe from " + TOPIC_NEWS + " topic\n" + task.getException().getMessage());
            }
        });
    }
}
