/*
 * Handles the signed-in account: sign-in with email or a Facebook token, sign-up, password reset,
 * a throttled session check, profile, email and notification-settings updates, account deletion
 * and sign-out. Network calls are wrapped in RxJava Completable or Single sources that issue
 * Volley or Retrofit requests and turn each response's success flag into completion or an
 * ApiException. Results are written into the current session held by AuthenticationManager, which
 * other calls then read for the user id and token. A static, time-limited cache of the account's
 * UserDetails is shared by all instances, and every profile-changing method clears it. Small
 * settings such as privacy choices and timestamps are kept in preferences.
 */
package com.dorlenia.app.modules.account.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dorlenia.DorleniaApp;
import com.dorlenia.R;
import com.dorlenia.api.ApiException;
import com.dorlenia.api.EndpointUrlBuilder;
import com.dorlenia.api.ServiceApiResolver;
import com.dorlenia.api.VolleySingleton;
import com.dorlenia.api.retrofit.RestResponse;
import com.dorlenia.api.volley.GetApiJsonRequest;
import com.dorlenia.api.volley.PostApiJsonRequest;
import com.dorlenia.app.asyncbus.events.AuthenticationChallengeEvent;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.account.model.api.AccountSettingsRestService;
import com.dorlenia.app.modules.account.model.api.AccountUpdateRequest;
import com.dorlenia.app.modules.account.model.api.AccountUpdateResponse;
import com.dorlenia.app.modules.account.model.api.NotificationSettings;
import com.dorlenia.app.modules.account.model.api.NotificationSettingsUpdateResponse;
import com.dorlenia.app.modules.account.model.api.VerifySessionResult;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.feedback.model.FeedbackFlowManager;
import com.dorlenia.app.modules.gcm.GcmManager;
import com.dorlenia.app.modules.species.model.SpeciesManager;
import com.dorlenia.app.modules.spot.model.LocalSpotRepository;
import com.dorlenia.app.modules.user.model.UserManager;
import com.dorlenia.app.modules.user.model.api.beans.UserDetails;
import com.dorlenia.app.modules.waterway.model.api.Waterway;
import com.dorlenia.app.services.notifications.NotificationsCheckWorkManager;
import com.dorlenia.app.shortcuts.ShortcutUtils;
import com.dorlenia.app.workflows.ImageUploadManager;
import com.dorlenia.app.workflows.V2AnalyticsLogger;
import com.dorlenia.hardware.DeviceManager;
import com.dorlenia.persistence.preferences.PreferenceInt;
import com.dorlenia.persistence.preferences.PreferenceLong;
import com.dorlenia.util.TimedSoftReference;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.json.JSONObject;

import retrofit2.Call;

public class AccountManager {

    /**
     * Cutoff for isGrandfatherUser: accounts created strictly before this instant count as
     * grandfathered.
     */
    private static final DateTime GRANDFATHER_USER_DATE = DateTime.parse("2019-02-01T00:00+00:00");

    /**
     * Static, so every AccountManager shares one cache; it is null after invalidateAccountCache
     * and is refilled with a one-minute lifetime by getAccountUserDetails.
     */
    private static TimedSoftReference<UserDetails> accountUserDetailsCache;

    /**
     * Minimum gap between server session checks in verifyAccount, five minutes in milliseconds.
     */
    private static long DURATION_BETWEEN_SETTINGS_UPDATE = TimeUnit.MINUTES.toMillis(5);

    /**
     * Holds an index into PrivacyType.values(), not the server id; the default PUBLIC.getId() is
     * 0, which is also PUBLIC's ordinal, so the default reads back as PUBLIC.
     */
    private static final PreferenceInt PRIVACY_CATCH = new PreferenceInt("AccountManager", "privacy_catch", PrivacyType.PUBLIC.getId());
    private static final PreferenceInt PRIVACY_SPOT = new PreferenceInt("AccountManager", "privacy_spot", PrivacyType.PUBLIC.getId());
    /**
     * Epoch millis of the last successful sign-in, sign-up or verify; the default 0 makes the
     * first verifyAccount call always run.
     */
    private static PreferenceLong USER_SETTINGS_LAST_UPDATED = new PreferenceLong("AccountManager", "USER_SETTINGS_UPDATED", 0);
    /**
     * Epoch millis of the last photo-update prompt; 0 by default, so the first
     * isTimeToAskAboutPhotoUpdate check returns true.
     */
    private static PreferenceLong LAST_PHOTO_UPDATE_ASK_TIME = new PreferenceLong("AccountManager", "LAST_PHOTO_ASK_TIME", 0);

    private AuthenticationManager authenticationManager;
    private UserManager userManager;

    /**
     * Each instance takes the shared AuthenticationManager but makes its own UserManager.
     */
    public AccountManager() {
        authenticationManager = AuthenticationManager.getInstance();
        userManager = new UserManager();
    }

    /**
     * Fire-and-forget refresh of the session's user settings, subscribed here and not returned to
     * the caller; failures are only logged as warnings.
     */
    public void verifyAccount() {
        // Runs only when more than DURATION_BETWEEN_SETTINGS_UPDATE has passed: last update at t
        // and now t+6 min gives 6 − 5 = 1 min > 0, so it verifies; at t+4 min the result is
        // negative and nothing happens.
        if (System.currentTimeMillis() - USER_SETTINGS_LAST_UPDATED.get() - DURATION_BETWEEN_SETTINGS_UPDATE > 0) {
            // The request is built only after isOnline completes, so when offline it ends in the
            // error branch and no request is queued.
            DeviceManager.getInstance().isOnline()
                    .andThen((CompletableSource) completableObserver -> {
                        EndpointUrlBuilder urlBuilder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                                .withDirectory("account")
                                .appendSubDirectory("verify")
                                .appendSubDirectory(authenticationManager.getCurrentSession().getCurrentUserId());

                        GetApiJsonRequest apiGetRequest =
                                new GetApiJsonRequest(urlBuilder.build(), jsonResponse -> {
                                    VerifySessionResult result = DorleniaApp.getGson().fromJson(jsonResponse.toString(), VerifySessionResult.class);
                                    if (result != null && result.isSuccess()) {
                                        authenticationManager.getCurrentSession().setUserSettings(result);
                                        // The throttle timestamp moves only on a successful
                                        // result, so a failed check is retried on the next call
                                        // without waiting.
                                        USER_SETTINGS_LAST_UPDATED.put(System.currentTimeMillis());
                                        completableObserver.onComplete();
                                    } else {
                                        completableObserver.onError(new ApiException(jsonResponse));
                                    }
                                }, completableObserver::onError);
                        apiGetRequest.addHeader("Content-Type", "application/json");
                        apiGetRequest.setTag("account_verify");

                        // Unlike the sign-in methods, this uses the shared VolleySingleton queue,
                        // not a queue passed in by the caller.
                        VolleySingleton.getInstance(DorleniaApp.getCurrentApplicationContext()).addToRequestQueue(apiGetRequest);
                    })
                    .subscribe(() -> {

                    }, throwable -> {
                        AppLogger.getDefault().warn(throwable.getMessage());
                    });
        }
    }

    /**
     * Authenticate current session.
     */
    public Completable authenticateSession(String email, String password, RequestQueue requestQueue) {
        // The sign-in request goes out only when the returned Completable is subscribed; a
        // JSONException thrown by put reaches the subscriber as an error.
        return Completable.create(emitter -> {

                    JSONObject jsonRequest = new JSONObject();

                    jsonRequest.put("EmailAddress", email);
                    jsonRequest.put("Password", password);

                    EndpointUrlBuilder urlBuilder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl());
                    urlBuilder.withDirectory("account").appendSubDirectory("signIn");

                    JsonObjectRequest apiJsonRequest = new JsonObjectRequest(Request.Method.POST, urlBuilder.build(), jsonRequest, jsonResponse -> {
                        if (jsonResponse.optBoolean("Success")) {
                            // The whole sign-in response is handed to the session together with
                            // the email that was entered.
                            authenticationManager.getCurrentSession().setCurrentSession(jsonResponse, email);
                            USER_SETTINGS_LAST_UPDATED.put(System.currentTimeMillis());

                            emitter.onComplete();
                        } else {
                            emitter.onError(new ApiException(jsonResponse));
                        }
                    }, emitter::onError);
                    apiJsonRequest.setTag(getClass().getSimpleName());

                    requestQueue.add(apiJsonRequest);
                })
                .andThen(SpeciesManager.getInstance().backupSpecies()
                        .andThen(Completable.create(emitter -> {
                                    NotificationsCheckWorkManager.scheduleNotificationCheck(false);
                                    GcmManager.getInstance().registerGcmToken();

                                    emitter.onComplete();
                                })
                        )
                        .subscribeOn(Schedulers.io())
                );
    }

    /**
     * Authenticate Facebook session.
     */
    public Completable authenticateSession(String facebookToken, RequestQueue requestQueue) {
        // Same flow as the email sign-in, but posts the Facebook token to a different endpoint.
        return Completable.create(emitter -> {

                    JSONObject jsonRequest = new JSONObject();

                    jsonRequest.put("Token", facebookToken);

                    EndpointUrlBuilder urlBuilder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl());
                    urlBuilder.withDirectory("facebook").appendSubDirectory("login");

                    JsonObjectRequest apiJsonRequest = new JsonObjectRequest(Request.Method.POST, urlBuilder.build(), jsonRequest, jsonResponse -> {
                        if (jsonResponse.optBoolean("Success")) {
                            // No email is known for a token sign-in, so an empty string is stored
                            // in its place.
                            authenticationManager.getCurrentSession().setCurrentSession(jsonResponse, "");
                            USER_SETTINGS_LAST_UPDATED.put(System.currentTimeMillis());

                            // Clears a pending sticky authentication challenge so subscribers that
                            // register later do not see it again.
                            EventBus.getDefault().removeStickyEvent(AuthenticationChallengeEvent.class);

                            emitter.onComplete();
                        } else {
                            emitter.onError(new ApiException(jsonResponse));
                        }
                    }, emitter::onError);
                    apiJsonRequest.setTag(getClass().getSimpleName());

                    requestQueue.add(apiJsonRequest);
                })
                .andThen(SpeciesManager.getInstance().backupSpecies()
                        .andThen(Completable.create(emitter -> {
                                    NotificationsCheckWorkManager.scheduleNotificationCheck(false);
                                    GcmManager.getInstance().registerGcmToken();

                                    emitter.onComplete();
                                })
                        )
                        .subscribeOn(Schedulers.io())
                );
    }

    /**
     * Drop current session.
     */
    public void invalidateCurrentSession() {
        // Push token, dynamic shortcuts and the feedback check are torn down first; then the
        // session is dropped and the details cache cleared, so the next getAccountUserDetails call
        // cannot return the old user.
        GcmManager.getInstance().unregisterGcmToken();
        ShortcutUtils.removeAllDynamicShortcuts();
        FeedbackFlowManager.getInstance().removeFeedbackFlowCheck();

        authenticationManager.getCurrentSession().invalidateSession();
        invalidateAccountCache();
    }

    public PrivacyType getCatchPrivacy() {
        // Indexes values() by the stored ordinal, so saving PRIVATE writes 2 and reads back
        // values()[2] = PRIVATE, even though PRIVATE's id is 3.
        return PrivacyType.values()[PRIVACY_CATCH.get()];
    }

    public PrivacyType getSpotPrivacy() {
        return PrivacyType.values()[PRIVACY_SPOT.get()];
    }

    public void saveCatchPrivacy(PrivacyType type) {
        // Stores the ordinal, not getId(), so the value matches the values() lookup in the
        // getters.
        PRIVACY_CATCH.put(type.ordinal());
    }

    public void saveSpotPrivacy(PrivacyType type) {
        PRIVACY_SPOT.put(type.ordinal());
    }

    /**
     * Emits the account's details, choosing in this order: the in-memory cache, a fresh fetch when
     * the network is up, then the profile copy saved in the session.
     */
    public Single<UserDetails> getAccountUserDetails() {
        return Single.create(emitter -> {
            // Online path: a cache hit still gets its spot count reset from the local repository,
            // so that number always reflects locally active spots.
            if (DeviceManager.getInstance().isNetworkAvailable()) {
                if (accountUserDetailsCache != null) {
                    UserDetails userDetails = accountUserDetailsCache.get();
                    if (userDetails != null) {
                        userDetails.setSpotCount(LocalSpotRepository.getInstance().countActive());
                        emitter.onSuccess(userDetails);
                        return;
                    }
                }

                userManager.getUser(authenticationManager.getCurrentSession().getCurrentUserId())
                        .map(userDetails -> {
                            userDetails.setSpotCount(LocalSpotRepository.getInstance().countActive());
                            return userDetails;
                        })
                        .subscribe(new SingleObserver<UserDetails>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                            }

                            @Override
                            public void onSuccess(@NonNull UserDetails userDetails) {
                                // A fresh result is cached for one minute and a serialized copy is
                                // saved in the session, which the offline and error paths fall
                                // back to.
                                accountUserDetailsCache = new TimedSoftReference<>(userDetails, TimeUnit.MINUTES.toMillis(1));
                                UserDetails cache = userDetails.cloneObject();
                                setProfileAccount(DorleniaApp.getGson().toJson(cache));
                                emitter.onSuccess(userDetails);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                // When the fetch fails, the saved profile is emitted as stored,
                                // without the local spot count; the error reaches the subscriber
                                // only when no profile was saved.
                                UserDetails userData = authenticationManager.getCurrentSession().getProfileAccount();
                                if (userData != null) {
                                    emitter.onSuccess(userData);
                                } else {
                                    emitter.onError(e);
                                }
                            }
                        });
            } else {
                // Offline path: same cache check as above, then the saved profile, then an
                // IOException carrying the no-connectivity message.
                if (accountUserDetailsCache != null) {
                    UserDetails userDetails = accountUserDetailsCache.get();
                    if (userDetails != null) {
                        userDetails.setSpotCount(LocalSpotRepository.getInstance().countActive());
                        emitter.onSuccess(userDetails);
                        return;
                    }
                }

                UserDetails userData = authenticationManager.getCurrentSession().getProfileAccount();
                if (userData != null) {
                    emitter.onSuccess(userData);
                } else {
                    emitter.onError(new IOException(DorleniaApp.getCurrentApplicationContext().getString(R.string.error_no_nework_connectivity)));
                }
            }
        });
    }

    public Single<RestResponse> deleteAccount() {
        // execute() is a blocking Retrofit call inside Single.create, so the subscriber must
        // choose a background scheduler; only IOException is turned into an error here.
        return Single.create(emitter -> {
            AccountSettingsRestService accountSettingsService = AccountSettingsRestService.getInstance();
            Call<RestResponse> deleteAccountCall = accountSettingsService.getAccountSettingsApi().deleteAccount(AuthenticationManager.getInstance().getCurrentSession().getCurrentUserId(), AuthenticationManager.getInstance().getCurrentSession().getToken());
            try {
                RestResponse result = deleteAccountCall.execute().body();
                // The server's success flag decides the outcome; on failure its message becomes
                // the ApiException text.
                if (result.success) {
                    emitter.onSuccess(result);
                } else {
                    emitter.onError(new ApiException(result.message));
                }
            } catch (IOException e) {
                emitter.onError(e);
            }
        });
    }

    public Single<AccountSettingsRestService.MostRecentStoreResponse> getMostRecentStore(String storeId) {
        // Same blocking Retrofit pattern as deleteAccount, asking for the most recent store for
        // the given store id.
        return Single.create(emitter -> {
            AccountSettingsRestService accountSettingsService = AccountSettingsRestService.getInstance();
            Call<AccountSettingsRestService.MostRecentStoreResponse> getMostRecentStoreCall = accountSettingsService.getAccountSettingsApi().getMostRecentStore(storeId);
            try {
                AccountSettingsRestService.MostRecentStoreResponse result = getMostRecentStoreCall.execute().body();
                if (result.success) {
                    emitter.onSuccess(result);
                } else {
                    emitter.onError(new ApiException(result.message));
                }
            } catch (IOException e) {
                emitter.onError(e);
            }
        });
    }

    public Single<AccountUpdateResponse> updateUserEmail(String newEmail) {
        // The cache is cleared when this method is called, not when the Single is subscribed, so
        // it is cleared even if the request never runs.
        invalidateAccountCache();

        return Single.create(emitter -> {
            EndpointUrlBuilder urlBuilder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                    .withDirectory("account")
                    .appendSubDirectory("UpdateEmail")
                    .addParams("email", newEmail);

            // The new email travels as a query parameter and the POST body is null.
            PostApiJsonRequest apiPostRequest = new PostApiJsonRequest(urlBuilder.build(), (String) null, jsonResponse -> {
                AccountUpdateResponse accountUpdateResponse = DorleniaApp.getGson().fromJson(jsonResponse.toString(), AccountUpdateResponse.class);
                if (accountUpdateResponse.isSuccess()) {
                    emitter.onSuccess(accountUpdateResponse);
                } else {
                    emitter.onError(new ApiException(accountUpdateResponse.getMessage()));
                }
            }, emitter::onError);
            apiPostRequest.setTag("AccountManager");

            VolleySingleton.getInstance(DorleniaApp.getCurrentApplicationContext()).addToRequestQueue(apiPostRequest);
        });
    }

    /**
     * Uploads the new photo first if one is given, then posts the profile with the resulting photo
     * id.
     */
    public Single<AccountUpdateResponse> updateUserAccount(AccountUpdateRequest updateAccountData, Bitmap updatePhoto) {
        invalidateAccountCache();

        Single<String> uploadPhoto = null;
        if (updatePhoto != null) {
            uploadPhoto = ImageUploadManager.uploadImage(updatePhoto);
        }

        // With no bitmap the existing profilePhoto is used, or "" when it is null; the empty
        // string fails the check below, so a null photo stays null in the request.
        return (uploadPhoto == null ? Single.just(updateAccountData.getProfilePhoto() != null ? updateAccountData.getProfilePhoto() : "") : uploadPhoto).flatMap(photoId -> {
            if (!TextUtils.isEmpty(photoId)) {
                // Writes the uploaded media id onto the caller's request object, changing it in
                // place.
                updateAccountData.setProfilePhoto(photoId);
            }

            return doUpdateUserAccount(updateAccountData);
        });
    }

    /**
     * Posts the full profile as Gson JSON; shared by updateUserAccount and updateProfilePhoto.
     */
    private Single<AccountUpdateResponse> doUpdateUserAccount(AccountUpdateRequest updateAccountData) {
        invalidateAccountCache();

        return Single.create(emitter -> {
            EndpointUrlBuilder urlBuilder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                    .withDirectory("account")
                    .appendSubDirectory("UpdateProfile");

            String updateRequest = DorleniaApp.getGson().toJson(updateAccountData);

            PostApiJsonRequest apiPostRequest = new PostApiJsonRequest(urlBuilder.build(), updateRequest, jsonResponse -> {
                AccountUpdateResponse accountUpdateResponse = DorleniaApp.getGson().fromJson(jsonResponse.toString(), AccountUpdateResponse.class);
                if (accountUpdateResponse.isSuccess()) {
                    // On success the session's display name is rebuilt from the request, for
                    // example "Ann" and "Lee" become "Ann Lee", and its photo is taken from the
                    // request as well.
                    authenticationManager.getCurrentSession().setCurrentUser(authenticationManager.getCurrentSession().getCurrentUserId(),
                            updateAccountData.getFirstName() + " " + updateAccountData.getLastName(),
                            updateAccountData.getProfilePhoto());
                    emitter.onSuccess(accountUpdateResponse);
                } else {
                    emitter.onError(new ApiException(accountUpdateResponse.getMessage()));
                }
            }, emitter::onError);
            apiPostRequest.setTag("AccountManager");

            VolleySingleton.getInstance(DorleniaApp.getCurrentApplicationContext()).addToRequestQueue(apiPostRequest);
        });
    }

    /**
     * Any response body is parsed into NotificationSettings; no success flag is checked, so only
     * transport errors reach onError.
     */
    public Single<NotificationSettings> loadNotificationsSettings() {
        return Single.create(emitter -> {
            EndpointUrlBuilder urlBuilder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                    .withDirectory("account")
                    .appendSubDirectory("getnotificationsettings")
                    .addParams("userId", authenticationManager.getCurrentSession().getCurrentUserId());

            Context context = DorleniaApp.getCurrentApplicationContext();

            GetApiJsonRequest apiGetRequest =
                    new GetApiJsonRequest(urlBuilder.build(), jsonResponse -> emitter.onSuccess(DorleniaApp.getGson().fromJson(jsonResponse.toString(), NotificationSettings.class)),
                            emitter::onError);
            apiGetRequest.addHeader("Content-Type", "application/json");
            apiGetRequest.setTag("AccountManager");

            VolleySingleton.getInstance(context).addToRequestQueue(apiGetRequest);
        });
    }

    /**
     * Sends the settings as JSON with the user id in the query string.
     */
    public Single<NotificationSettingsUpdateResponse> updateAccountNotificationsSettings(NotificationSettings accountNotificationSettings) {
        return Single.create(emitter -> {
            EndpointUrlBuilder urlBuilder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                    .withDirectory("account")
                    .appendSubDirectory("UpdateNotificationSettings")
                    .addParams("userId", authenticationManager.getCurrentSession().getCurrentUserId());

            Context context = DorleniaApp.getCurrentApplicationContext();

            String request = DorleniaApp.getGson().toJson(accountNotificationSettings);
            PostApiJsonRequest apiPostRequest = new PostApiJsonRequest(urlBuilder.build(), request, jsonResponse -> {
                NotificationSettingsUpdateResponse accountUpdateResponse = DorleniaApp.getGson().fromJson(jsonResponse.toString(), NotificationSettingsUpdateResponse.class);
                // Boolean.TRUE.equals treats a missing or null success field as failure, not as a
                // null-pointer crash.
                if (Boolean.TRUE.equals(accountUpdateResponse.getSuccess())) {
                    emitter.onSuccess(accountUpdateResponse);
                } else {
                    emitter.onError(new ApiException(accountUpdateResponse.getMessage()));
                }
            }, emitter::onError);
            apiPostRequest.setTag("AccountManager");

            VolleySingleton.getInstance(context).addToRequestQueue(apiPostRequest);
        });
    }

    /**
     * The three setters below only pass values through to the current session.
     */
    public void setPremiumEndDate(String endDate) {
        authenticationManager.getCurrentSession().setPremiumEnd(endDate);
    }

    public void setStyleResponse(String styleResponse) {
        authenticationManager.getCurrentSession().setStyleResponse(styleResponse);
    }

    public void setProfileAccount(String profileAccount) {
        authenticationManager.getCurrentSession().setProfileAccount(profileAccount);
    }

    /**
     * Changes only the photo: the current user is fetched and every profile field is copied into a
     * new update request, with mediaId as the photo; mediaId must already be an uploaded media id,
     * since no upload happens here.
     */
    public Completable updateProfilePhoto(@NonNull String mediaId) {
        invalidateAccountCache();

        // ignoreElement drops the update response, so callers only learn of success or failure.
        return userManager.getUser(authenticationManager.getCurrentSession().getCurrentUserId())
                .flatMap(currentUser -> doUpdateUserAccount(new AccountUpdateRequest(
                        currentUser.getId(),
                        currentUser.getFirstName(),
                        currentUser.getLastName(),
                        currentUser.getBio(),
                        currentUser.getZipcode(),
                        mediaId,
                        currentUser.getFavorites().getSpecies(),
                        currentUser.getFavorites().getLures(),
                        null)))
                .ignoreElement();
    }

    public void setBoundWaterway(Waterway waterway) {
        authenticationManager.getCurrentSession().setCurrentWaterway(waterway);
    }

    /**
     * Register a new account and start its session.
     */
    public Completable registerAccount(String firstName, String lastName, String email, String password, String zipCode, boolean receiveUpdates, RequestQueue requestQueue) {
        // Sign-up posts the form fields; on success it starts a session just as sign-in does, but
        // it does not chain the species backup, notification scheduling or push registration that
        // follow sign-in.
        return Completable.create(emitter -> {

            JSONObject jsonRequest = new JSONObject();

            jsonRequest.put("GET", "POST");
            jsonRequest.put("FirstName", firstName);
            jsonRequest.put("LastName", lastName);
            jsonRequest.put("Email", email);
            jsonRequest.put("Password", password);
            jsonRequest.put("CurrentZipCode", zipCode);
            // The OptIn key is sent only when the user agreed; otherwise it is left out instead of
            // being sent as false.
            if (receiveUpdates) {
                jsonRequest.put("OptIn", receiveUpdates);
            }

            EndpointUrlBuilder urlBuilder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl());
            urlBuilder.withDirectory("account").appendSubDirectory("signup");

            JsonObjectRequest apiJsonRequest = new JsonObjectRequest(Request.Method.POST, urlBuilder.build(), jsonRequest, jsonResponse -> {
                if (jsonResponse.optBoolean("Success")) {
                    // The sign-up analytics event fires before the session is stored, and only on
                    // a successful response.
                    V2AnalyticsLogger.getInstance().sendGAEvent(R.string.ga_event_category_user, R.string.ga_event_action_sign_up, 0);
                    authenticationManager.getCurrentSession().setCurrentSession(jsonResponse, email);
                    USER_SETTINGS_LAST_UPDATED.put(System.currentTimeMillis());

                    emitter.onComplete();
                } else {
                    emitter.onError(new ApiException(jsonResponse));
                }
            }, emitter::onError) {
                // Overriding getHeaders replaces Volley's default (empty) header map with one
                // carrying the AppVersion header.
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("AppVersion", "6.4.1");
                    return params;
                }
            };
            apiJsonRequest.setTag(getClass().getSimpleName());

            requestQueue.add(apiJsonRequest);
        });
    }

    /**
     * Emits the server's message, or the local "request sent" text when the response has no
     * Message field.
     */
    public Single<String> sendRetrievePasswordRequest(String email, RequestQueue requestQueue) {
        return Single.create(emitter -> {

            JSONObject jsonRequest = new JSONObject();

            jsonRequest.put("EmailAddress", email);

            EndpointUrlBuilder urlBuilder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl());
            urlBuilder.withDirectory("account").appendSubDirectory("retrievepassword");

            JsonObjectRequest apiJsonRequest = new JsonObjectRequest(Request.Method.POST, urlBuilder.build(), jsonRequest, jsonResponse -> {
                if (jsonResponse.optBoolean("Success")) {
                    emitter.onSuccess(jsonResponse.optString("Message", DorleniaApp.getCurrentApplicationContext().getString(R.string.request_sent_description)));
                } else {
                    emitter.onError(new ApiException(jsonResponse));
                }
            }, emitter::onError) {
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("AppVersion", "6.4.1");
                    return params;
                }
            };
            apiJsonRequest.setTag(getClass().getSimpleName());

            requestQueue.add(apiJsonRequest);
        });
    }

    /**
     * Clears the soft reference and drops it, so the next getAccountUserDetails call has to fetch
     * or fall back.
     */
    private void invalidateAccountCache() {
        if (accountUserDetailsCache != null) {
            accountUserDetailsCache.clear();
        }
        accountUserDetailsCache = null;
    }

    /**
     * True once more than 30 whole days have passed since the last prompt; 30 days and some hours
     * still counts as 30 and returns false. Joda's Interval requires the stored time to be no
     * later than now.
     */
    public boolean isTimeToAskAboutPhotoUpdate() {
        return new Interval(new DateTime(LAST_PHOTO_UPDATE_ASK_TIME.get()), DateTime.now()).toDuration().getStandardDays() > 30;
    }

    public void updateLastPhotoUpdateAskDate() {
        LAST_PHOTO_UPDATE_ASK_TIME.put(DateTime.now().getMillis());
    }

    /**
     * A strict isBefore check, so an account created exactly at the cutoff does not count.
     */
    public boolean isGrandfatherUser() {
        return AuthenticationManager.getInstance().getCurrentSession().getCreateAccountDate().isBefore(GRANDFATHER_USER_DATE);
    }

    /**
     * id is the server privacy type; PUBLIC and HIDDEN_LOCATION share id 0 and differ only in
     * whether GPS is public.
     */
    public enum PrivacyType {
        PUBLIC(0, true),
        HIDDEN_LOCATION(0, false),
        PRIVATE(3, false);

        private int id;
        private boolean publicGps;

        PrivacyType(int id, boolean publicGps) {
            this.id = id;
            this.publicGps = publicGps;
        }

        public int getId() {
            return id;
        }

        public boolean isPublicGps() {
            return publicGps;
        }

        /**
         * Catches offer all three choices; spots use only PUBLIC and PRIVATE.
         */
        public static List<PrivacyType> getCatchPrivacy() {
            return Arrays.asList(PUBLIC, HIDDEN_LOCATION, PRIVATE);
        }

        public static List<PrivacyType> getSpotPrivacy() {
            return Arrays.asList(PUBLIC, PRIVATE);
        }

        /**
         * Maps a server type and GPS flag back to a value: (0, true) gives PUBLIC, (0, false)
         * gives HIDDEN_LOCATION, and 3 or any unknown type gives PRIVATE.
         */
        public static PrivacyType fromType(int type, boolean gpsPublic) {
            switch (type) {
                case 0:
                    return gpsPublic ? PUBLIC : HIDDEN_LOCATION;
                case 3:
                    return PRIVATE;
                default:
                    return PRIVATE;
            }
        }
    }
}
