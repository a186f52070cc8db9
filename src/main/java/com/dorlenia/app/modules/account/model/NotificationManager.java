/*
 * Calls the app's notification endpoints through Volley and wraps each call in an RxJava
 * Completable or Single. A request is only built when the returned source is subscribed: it takes
 * its base URL from ServiceApiResolver, gets a tag and goes onto the shared VolleySingleton queue,
 * and Volley errors are passed straight to the emitter. Bodies are parsed with the app's Gson, and
 * in most calls a false success flag becomes an ApiException. pingNotifications stores the fetched
 * counts on the current session, and the mark, accept, dismiss and delete calls reschedule the
 * background notification check once they succeed.
 */
package com.dorlenia.app.modules.account.model;

import android.content.Context;

import com.dorlenia.DorleniaApp;
import com.dorlenia.api.ApiException;
import com.dorlenia.api.EndpointUrlBuilder;
import com.dorlenia.api.ServiceApiResolver;
import com.dorlenia.api.VolleySingleton;
import com.dorlenia.api.volley.GetApiJsonRequest;
import com.dorlenia.api.volley.PostApiJsonRequest;
import com.dorlenia.app.modules.account.model.api.ListNotificationsByTypeResponse;
import com.dorlenia.app.modules.account.model.api.Notification;
import com.dorlenia.app.modules.account.model.api.NotificationUpdateResponse;
import com.dorlenia.app.modules.account.model.api.NotificationsCountResponse;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.feeds.model.FeedItemTypeEnum;
import com.dorlenia.app.services.notifications.NotificationsCheckWorkManager;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.List;

import org.json.JSONObject;

public class NotificationManager {

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static NotificationManager instance =
            new NotificationManager();

    public static NotificationManager getInstance() {
        return instance;
    }

    /**
     * Captured once at construction; listNotifications reads the user id through it, while
     * pingNotifications looks AuthenticationManager up again.
     */
    private AuthenticationManager authenticationManager =
            AuthenticationManager.getInstance();

    private NotificationManager() {}

    /**
     * Delegates to NotificationsCheckWorkManager.rescheduleNotificationCheck; the mark, accept,
     * dismiss and delete calls run it from doOnSuccess, so a failed call leaves the schedule
     * alone.
     */
    public void invalidateCurrentNotification() {
        NotificationsCheckWorkManager.rescheduleNotificationCheck();
    }

    /**
     * Completes once the count body is parsed and stored on the current session; no success flag
     * is checked, so any parsed body counts as done, and each subscription sends a new request.
     */
    public Completable pingNotifications() {
        return Completable.create(emitter -> {
            final EndpointUrlBuilder url =
                    new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                            .withDirectory("notification")
                            .appendSubDirectory("notificationcount");

            GetApiJsonRequest endpointRequest = new GetApiJsonRequest(
                    url.build(),
                    jsonObject -> {
                        NotificationsCountResponse response = DorleniaApp.getGson()
                                .fromJson(jsonObject.toString(), NotificationsCountResponse.class);

                        AuthenticationManager.getInstance().getCurrentSession()
                                .setCurrentNotifications(response);

                        emitter.onComplete();
                    },
                    emitter::onError);

            endpointRequest.addHeader("Content-Type", "application/json");

            // Tags let the Volley queue cancel pending requests by name with cancelAll.
            endpointRequest.setTag("notifications_count");
            VolleySingleton.getInstance(DorleniaApp.getCurrentApplicationContext())
                    .addToRequestQueue(endpointRequest);
        });
    }

    /**
     * The four public list methods differ only in the type number sent: 0 here, 1 for activity, 2
     * for comments and 3 for messages.
     */
    public Single<List<Notification>> listRequestNotifications() {
        return this.listNotifications(0);
    }

    public Single<List<Notification>> listActivityNotifications() {
        return this.listNotifications(1);
    }

    public Single<List<Notification>> listCommentNotifications() {
        return this.listNotifications(2);
    }

    public Single<List<Notification>> listMessageNotifications() {
        return this.listNotifications(3);
    }

    /**
     * Adds the current user id as a path segment and the type as a parameter; the id is read at
     * subscribe time, so it follows whoever is signed in then and is an empty string after
     * invalidateSession.
     */
    private Single<List<Notification>> listNotifications(final int type) {
        return Single.create(emitter -> {
            final EndpointUrlBuilder url =
                    new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                            .withDirectory("Notification")
                            .appendSubDirectory("List")
                            .appendSubDirectory(
                                    this.authenticationManager
                                            .getCurrentSession()
                                            .getCurrentUserId())
                            .addParams("type", type);

            GetApiJsonRequest endpointRequest = new GetApiJsonRequest(
                    url.build(),
                    jsonObject -> {
                        ListNotificationsByTypeResponse response = DorleniaApp.getGson()
                                .fromJson(jsonObject.toString(),
                                        ListNotificationsByTypeResponse.class);

                        // Boolean.TRUE.equals treats a missing (null) success flag as failure, and
                        // the whole JSON body goes into the ApiException.
                        if (Boolean.TRUE.equals(response.isSuccess())) {
                            emitter.onSuccess(response.getNotifications());
                        }
                        else {
                            emitter.onError(new ApiException(jsonObject));
                        }
                    },
                    emitter::onError);

            endpointRequest.addHeader("Content-Type", "application/json");

            // The type is part of the tag, such as notification_list_3 for messages, so each list
            // can be cancelled on its own.
            endpointRequest.setTag("notification_list_" + type);
            VolleySingleton.getInstance(DorleniaApp.getCurrentApplicationContext())
                    .addToRequestQueue(endpointRequest);
        });
    }

    /**
     * Posts {"Id": notificationId}; a JSONException thrown by put inside the create callback is
     * turned by RxJava into onError.
     */
    public Single<NotificationUpdateResponse> markNotificationAsRead(final String notificationId) {
        return Single
                .create((SingleEmitter<NotificationUpdateResponse> emitter) -> {

                    final EndpointUrlBuilder url =
                            new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                                    .withDirectory("Notification")
                                    .appendSubDirectory("MarkNotificationAsRead");

                    final JSONObject jsonObject = new JSONObject();
                    jsonObject.put("Id", notificationId);

                    final PostApiJsonRequest endpointRequest =
                            new PostApiJsonRequest(url.build(), jsonObject, response -> {
                                final NotificationUpdateResponse finalResponse =
                                        DorleniaApp.getGson()
                                                .fromJson(response.toString(),
                                                        NotificationUpdateResponse.class);

                                if (finalResponse.isSuccess()) {
                                    emitter.onSuccess(finalResponse);
                                }
                                else {
                                    emitter.onError(new ApiException(response));
                                }
                            }, emitter::onError);

                    endpointRequest.setTag("notification_mark_as_read");
                    VolleySingleton.getInstance(DorleniaApp.getCurrentApplicationContext())
                            .addToRequestQueue(endpointRequest);
                })
                .doOnSuccess(response -> this.invalidateCurrentNotification());
    }

    /**
     * The user id goes in the path and no body is sent; the (String) cast picks the String-body
     * constructor, because a bare null would match both that one and the JSONObject one used
     * elsewhere.
     */
    public Single<NotificationUpdateResponse> markAllNotificationsAsRead(final String userId) {
        return Single
                .create((SingleEmitter<NotificationUpdateResponse> emitter) -> {

                    final EndpointUrlBuilder url =
                            new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                                    .withDirectory("Notification")
                                    .appendSubDirectory("MarkAllNotificationsAsRead")
                                    .appendSubDirectory(userId);

                    final PostApiJsonRequest request =
                            new PostApiJsonRequest(url.build(), (String) null, response -> {
                                final NotificationUpdateResponse finalResponse =
                                        DorleniaApp.getGson()
                                                .fromJson(response.toString(),
                                                        NotificationUpdateResponse.class);

                                if (finalResponse.isSuccess()) {
                                    emitter.onSuccess(finalResponse);
                                }
                                else {
                                    // This call and dismissFriendRequest put only the parsed
                                    // message into the ApiException, while mark, accept and delete
                                    // pass the whole JSON response.
                                    emitter.onError(
                                            new ApiException(finalResponse.getMessage()));
                                }
                            }, emitter::onError);

                    request.setTag("notifications_mark_all_as_read");
                    VolleySingleton.getInstance(DorleniaApp.getCurrentApplicationContext())
                            .addToRequestQueue(request);
                })
                .doOnSuccess(response -> this.invalidateCurrentNotification());
    }

    /**
     * Same POST flow as markNotificationAsRead, written as an anonymous SingleOnSubscribe; its
     * throws Exception clause lets a JSONException from put reach RxJava, which signals it as
     * onError.
     */
    public Single<NotificationUpdateResponse> acceptFriendRequest(final String notificationId) {
        return Single
                .create(new SingleOnSubscribe<NotificationUpdateResponse>() {

                    @Override
                    public void subscribe(SingleEmitter<NotificationUpdateResponse> emitter)
                            throws Exception {
                        // The context is fetched once and reused for the queue lookup below.
                        final Context context = DorleniaApp.getCurrentApplicationContext();

                        final EndpointUrlBuilder url =
                                new EndpointUrlBuilder(
                                        ServiceApiResolver.getDorleniaApi().getApiUrl())
                                        .withDirectory("notification")
                                        .appendSubDirectory("acceptfriendrequest");

                        final JSONObject jsonObject = new JSONObject();
                        jsonObject.put("Id", notificationId);

                        final PostApiJsonRequest endpointRequest =
                                new PostApiJsonRequest(url.build(), jsonObject, response -> {
                                    final NotificationUpdateResponse finalResponse =
                                            DorleniaApp.getGson()
                                                    .fromJson(response.toString(),
                                                            NotificationUpdateResponse.class);

                                    if (finalResponse.isSuccess()) {
                                        emitter.onSuccess(finalResponse);
                                    }
                                    else {
                                        emitter.onError(new ApiException(response));
                                    }
                                }, emitter::onError);

                        endpointRequest.setTag("notifications_accept_friend_request");
                        VolleySingleton.getInstance(context).addToRequestQueue(endpointRequest);
                    }

                })
                .doOnSuccess(response -> this.invalidateCurrentNotification());
    }

    public Single<NotificationUpdateResponse> dismissFriendRequest(final String notificationId) {
        return Single
                .create((SingleEmitter<NotificationUpdateResponse> emitter) -> {

                    final EndpointUrlBuilder url =
                            new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                                    .withDirectory("Notification")
                                    .appendSubDirectory("DismissFriendRequest");

                    final JSONObject jsonObject = new JSONObject();
                    jsonObject.put("Id", notificationId);

                    final PostApiJsonRequest endpointRequest =
                            new PostApiJsonRequest(url.build(), jsonObject, response -> {
                                final NotificationUpdateResponse finalResponse =
                                        DorleniaApp.getGson()
                                                .fromJson(response.toString(),
                                                        NotificationUpdateResponse.class);

                                if (finalResponse.isSuccess()) {
                                    emitter.onSuccess(finalResponse);
                                }
                                else {
                                    emitter.onError(
                                            new ApiException(finalResponse.getMessage()));
                                }
                            }, emitter::onError);

                    // The tag says ignore while the endpoint is DismissFriendRequest, so
                    // cancelling by tag has to use this name.
                    endpointRequest.setTag("notifications_ignore_friend_request");
                    VolleySingleton.getInstance(DorleniaApp.getCurrentApplicationContext())
                            .addToRequestQueue(endpointRequest);
                })
                .doOnSuccess(response -> this.invalidateCurrentNotification());
    }

    /**
     * Same flow as markNotificationAsRead apart from the endpoint and the tag; a failure passes
     * the whole JSON response into the ApiException.
     */
    public Single<NotificationUpdateResponse> deleteNotification(final String notificationId) {
        return Single
                .create((SingleEmitter<NotificationUpdateResponse> emitter) -> {
                    final EndpointUrlBuilder url =
                            new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                                    .withDirectory("notification")
                                    .appendSubDirectory("deletenotification");

                    final JSONObject jsonObject = new JSONObject();
                    jsonObject.put("Id", notificationId);

                    final PostApiJsonRequest endpointRequest =
                            new PostApiJsonRequest(url.build(), jsonObject, response -> {
                                final NotificationUpdateResponse finalResponse =
                                        DorleniaApp.getGson()
                                                .fromJson(response.toString(),
                                                        NotificationUpdateResponse.class);

                                if (finalResponse.isSuccess()) {
                                    emitter.onSuccess(finalResponse);
                                }
                                else {
                                    emitter.onError(new ApiException(response));
                                }
                            }, emitter::onError);

                    endpointRequest.setTag("notifications_delete_notification");
                    VolleySingleton.getInstance(DorleniaApp.getCurrentApplicationContext())
                            .addToRequestQueue(endpointRequest);
                })
                .doOnSuccess(response -> this.invalidateCurrentNotification());
    }

    /**
     * Maps a notification's numeric feed item type: 0, 2 and 3 give Post, 1 gives Catch and 4
     * gives Spot, while any other value, such as 7, falls to Unspecified.
     */
    public FeedItemTypeEnum getFeedItemType(final Notification notification) {
        switch (notification.getFeedItemType()) {
            case 0:
            case 2:
            case 3:
                return FeedItemTypeEnum.Post;
            case 1:
                return FeedItemTypeEnum.Catch;
            case 4:
                return FeedItemTypeEnum.Spot;
            default:
                return FeedItemTypeEnum.Unspecified;
        }
    }
}
