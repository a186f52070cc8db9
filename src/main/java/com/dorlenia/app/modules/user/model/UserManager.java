/*
 * Wraps the app's user-related HTTP calls in RxJava Singles and Completables: profile fetch,
 * follower, liker and user search lists, follow, unfollow and block. It also has photo URL and
 * favourites helpers that only read bean fields. Each network method builds a URL against the API
 * base from ServiceApiResolver. Inside a create block it then makes a JSON request whose success
 * listener parses the reply with DorleniaApp's Gson or org.json, and whose error listener feeds
 * the emitter's onError, and it enqueues that request on VolleySingleton. Because the enqueue
 * happens inside create, nothing is sent until subscription, and each subscription sends a new
 * request. Follow and unfollow share private helpers, and once the server reports success they
 * change a flag on the bean the caller passed in.
 */
package com.dorlenia.app.modules.user.model;

import android.content.Context;
import android.text.TextUtils;

import com.dorlenia.DorleniaApp;
import com.dorlenia.R;
import com.dorlenia.api.ApiException;
import com.dorlenia.api.EndpointUrlBuilder;
import com.dorlenia.api.ServiceApiResolver;
import com.dorlenia.api.VolleySingleton;
import com.dorlenia.api.volley.DeleteApiJsonRequest;
import com.dorlenia.api.volley.GetApiJsonRequest;
import com.dorlenia.api.volley.PostApiJsonRequest;
import com.dorlenia.app.modules.bait.model.api.Bait;
import com.dorlenia.app.modules.species.model.api.Species;
import com.dorlenia.app.modules.user.model.api.beans.GetUserResponse;
import com.dorlenia.app.modules.user.model.api.beans.User;
import com.dorlenia.app.modules.user.model.api.beans.UserDetails;
import com.dorlenia.app.workflows.PhotoSize;
import com.dorlenia.app.workflows.V2AnalyticsLogger;
import com.dorlenia.hardware.DeviceManager;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager {

    public Single<UserDetails> getUser(String userId) {
        // observeOn(Schedulers.io()) at the end moves the success or error notification onto an IO
        // thread. Of the Single methods here only this one does so. Subscribers of the others
        // receive results on whichever thread runs the request listener.
        return Single.<UserDetails>create(singleEmitter -> {
            Context applicationContext = DorleniaApp.getCurrentApplicationContext();

            EndpointUrlBuilder builder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                    .withDirectory("user")
                    .appendSubDirectory("getUserProfile")
                    .addParams("userId", userId);

            GetApiJsonRequest request = new GetApiJsonRequest(builder.build(), response -> {
                GetUserResponse r = DorleniaApp.getGson().fromJson(response.toString(), GetUserResponse.class);

                // Boolean.TRUE.equals treats a missing (null) success flag the same as false, so
                // both become an ApiException carrying the server's message.
                if (Boolean.TRUE.equals(r.getSuccess())) {
                    singleEmitter.onSuccess(r.getUser());
                } else {
                    singleEmitter.onError(new ApiException(r.getMessage()));
                }
            }, singleEmitter::onError);

            request.addHeader("Content-Type", "application/json");
            // This tag is specific to the profile call. The other requests in this class are
            // tagged with the class's simple name, so those share one tag.
            request.setTag("get_user_profile");

            VolleySingleton.getInstance(applicationContext).addToRequestQueue(request);
        }).observeOn(Schedulers.io());
    }

    /**
     * Returns null when the profile has no usable photo id; getProfilePhotoId already maps null,
     * all-zero ids and the text "null" to null. Otherwise the photo API is asked for the id joined
     * to the size identification by an underscore. For example, id "ab12" becomes "ab12_" followed
     * by photoSize.getIdentification().
     */
    public String getUserPhotoUrl(UserDetails user, PhotoSize photoSize) {
        if (user.getProfilePhotoId() == null) {
            return null;
        }

        return ServiceApiResolver.getPhotoApi()
                .getEndpoint(user.getProfilePhotoId() + "_" + photoSize.getIdentification());
    }

    /**
     * Same as the UserDetails overload, but reads User.getPhotoId, which applies the same
     * placeholder check.
     */
    public String getUserPhotoUrl(User user, PhotoSize photoSize) {
        if (user.getPhotoId() == null) {
            return null;
        }

        return ServiceApiResolver.getPhotoApi()
                .getEndpoint(user.getPhotoId() + "_" + photoSize.getIdentification());
    }

    /**
     * Fetches one page of followers (results=countToPull, skip=skipCount). The query is never sent
     * to the server; it only filters that page on the device. The URL is built once when this
     * method is called, so re-subscribing fetches the same page again.
     */
    public Single<List<User>> findFollowersForUser(String userId, String query, int countToPull, int skipCount) {
        EndpointUrlBuilder url = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                .withDirectory("user")
                .appendSubDirectory("getfollowers")
                .addParams("userId", userId)
                .addParams("results", countToPull)
                .addParams("skip", skipCount);

        return Single.<List<User>>create(singleEmitter -> {
            Context applicationContext = DorleniaApp.getCurrentApplicationContext();

            GetApiJsonRequest request = new GetApiJsonRequest(url.build(),
                    response -> {
                        try {
                            // Reads the "Users" array; if that key is missing or not an array,
                            // getJSONArray throws and the Single errors rather than emitting an
                            // empty list.
                            User[] users = DorleniaApp.getGson().fromJson(response.getJSONArray("Users").toString(), User[].class);
                            singleEmitter.onSuccess(Arrays.asList(users));
                        } catch (JSONException e) {
                            singleEmitter.onError(e);
                        }
                    }, singleEmitter::onError);

            request.addHeader("Content-Type", "application/json");
            request.setTag(getClass().getSimpleName());

            VolleySingleton.getInstance(applicationContext).addToRequestQueue(request);
        }).map(users -> {
            // A null or empty query returns the page unchanged. Otherwise matching is a
            // case-insensitive substring test on the name, and users with a null name are dropped:
            // query "Jo" keeps "John" and "Major" but drops "Ann". Only the fetched page is
            // filtered, so the result can hold fewer than countToPull users even when later pages
            // have more matches.
            if (TextUtils.isEmpty(query)) {
                return users;
            }

            String lowerQuery = query.toLowerCase();

            List<User> filtered = new LinkedList<>();

            for (User follower : users) {
                if (follower.getName() != null && follower.getName().toLowerCase().contains(lowerQuery)) {
                    filtered.add(follower);
                }
            }

            return filtered;
        });
    }

    /**
     * Server-side search: the term, page size and offset all go into the query string, and the
     * reply is parsed by doUsersSearch, which expects a different envelope from the follower and
     * liker calls.
     */
    public Single<List<User>> findUsers(String searchTerm, int pullCount, int skipCount) {
        EndpointUrlBuilder urlBuilder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                .withDirectory("user")
                .appendSubDirectory("search")
                .addParams("query", searchTerm)
                .addParams("results", pullCount)
                .addParams("skip", skipCount);

        return doUsersSearch(urlBuilder);
    }

    /**
     * Lists users who liked the post with the given id, paged like the followers call. The reply
     * is read from a "Users" array with no success flag checked and no client-side filtering.
     */
    public Single<List<User>> findLikers(String postId, int pullCount, int skipCount) {
        EndpointUrlBuilder url = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                .withDirectory("feed")
                .appendSubDirectory("likes")
                .addParams("id", postId)
                .addParams("results", pullCount)
                .addParams("skip", skipCount);


        return Single.<List<User>>create(singleEmitter -> {
            Context applicationContext = DorleniaApp.getCurrentApplicationContext();

            GetApiJsonRequest request = new GetApiJsonRequest(url.build(),
                    response -> {
                        try {
                            User[] users = DorleniaApp.getGson().fromJson(response.getJSONArray("Users").toString(), User[].class);
                            singleEmitter.onSuccess(Arrays.asList(users));
                        } catch (JSONException e) {
                            singleEmitter.onError(e);
                        }
                    }, singleEmitter::onError);

            request.addHeader("Content-Type", "application/json");
            request.setTag(getClass().getSimpleName());

            VolleySingleton.getInstance(applicationContext).addToRequestQueue(request);
        });
    }

    /**
     * Expects a "Success" flag and a "Result" array. A false flag becomes an ApiException built
     * from the whole response. A missing flag or array throws JSONException, which is also
     * delivered as an error.
     */
    private Single<List<User>> doUsersSearch(EndpointUrlBuilder urlBuilder) {
        return Single.<List<User>>create(singleEmitter -> {
            Context applicationContext = DorleniaApp.getCurrentApplicationContext();

            GetApiJsonRequest request = new GetApiJsonRequest(urlBuilder.build(), response -> {
                try {
                    if (response.getBoolean("Success")) {
                        User[] users = DorleniaApp.getGson().fromJson(response.getJSONArray("Result").toString(), User[].class);
                        singleEmitter.onSuccess(Arrays.asList(users));
                    } else {
                        singleEmitter.onError(new ApiException(response));
                    }
                } catch (JSONException e) {
                    singleEmitter.onError(e);
                }
            }, singleEmitter::onError);

            request.addHeader("Content-Type", "application/json");
            request.setTag(getClass().getSimpleName());

            VolleySingleton.getInstance(applicationContext).addToRequestQueue(request);
        });
    }

    /**
     * Sends the user's Id as the POST body. A checked JSONException is rethrown unchecked at call
     * time, before any Completable exists. hasPendingRequest on the passed object is set to true
     * only after the server confirms, so a failed call leaves it untouched.
     */
    public Completable followUser(UserDetails observedUser) {
        JSONObject jsonRequestData = new JSONObject();

        try {
            jsonRequestData.put("Id", observedUser.getId());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return doFollowUser(jsonRequestData)
                .doOnComplete(() -> observedUser.setHasPendingRequest(true));
    }

    public Completable followUser(User userToFollow) {
        JSONObject jsonRequestData = new JSONObject();

        try {
            jsonRequestData.put("Id", userToFollow.getId());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return doFollowUser(jsonRequestData)
                .doOnComplete(() -> userToFollow.setHasPendingRequest(true));
    }

    /**
     * The analytics event is sent when this method runs, which is when followUser is called, not
     * on subscription. A Completable that is never subscribed still logs, and one subscribed twice
     * logs once but posts twice. optBoolean yields false for a missing "Success" key, so such
     * replies fail with an ApiException.
     */
    private Completable doFollowUser(JSONObject jsonRequestData) {
        V2AnalyticsLogger.getInstance().sendGAEvent(
                R.string.ga_event_category_user,
                R.string.ga_event_action_follow,
                R.string.ga_event_label_user
        );

        return Completable.create(emitter -> {
            PostApiJsonRequest request = new PostApiJsonRequest(ServiceApiResolver.getDorleniaApi().getEndpoint("/user/followuser"),
                    jsonRequestData, response -> {
                if (response.optBoolean("Success")) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new ApiException(response));
                }
            }, emitter::onError);
            request.setTag(getClass().getSimpleName());
            VolleySingleton.getInstance().addToRequestQueue(request);
        });
    }

    /**
     * The id is appended as a sub-directory after "unfollowuser" rather than sent in a body.
     * isConnected on the passed object is cleared only after the server reports success.
     */
    public Completable unfollowUser(User user) {
        EndpointUrlBuilder urlBuilder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl());
        urlBuilder.withDirectory("user")
                .appendSubDirectory("unfollowuser")
                .appendSubDirectory(user.getId());

        return doUnfollowUser(urlBuilder)
                .doOnComplete(() -> user.setConnected(false));
    }

    public Completable unfollowUser(UserDetails observedUser) {
        EndpointUrlBuilder urlBuilder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl());
        urlBuilder.withDirectory("user")
                .appendSubDirectory("unfollowuser")
                .appendSubDirectory(observedUser.getId());

        return doUnfollowUser(urlBuilder)
                .doOnComplete(() -> observedUser.setConnected(false));
    }

    /**
     * As with follow, the analytics event fires when the Completable is built, not when it runs.
     * The delete request carries an empty JSON object. A false "Success" gives an ApiException,
     * and a reply without that key raises JSONException; both are delivered as errors.
     */
    private Completable doUnfollowUser(EndpointUrlBuilder urlBuilder) {
        V2AnalyticsLogger.getInstance().sendGAEvent(
                R.string.ga_event_category_user,
                R.string.ga_event_action_unfollow,
                R.string.ga_event_label_user
        );

        return Completable.create(emitter -> {
            JSONObject jsonRequestData = new JSONObject();

            DeleteApiJsonRequest request = new DeleteApiJsonRequest(urlBuilder.build(), jsonRequestData, response -> {
                try {
                    if (response.getBoolean("Success")) {
                        emitter.onComplete();
                    } else {
                        emitter.onError(new ApiException(response));
                    }
                } catch (JSONException e) {
                    emitter.onError(e);
                }
            }, emitter::onError);

            request.setTag(getClass().getSimpleName());
            VolleySingleton.getInstance().addToRequestQueue(request);
        });
    }

    /**
     * Reads straight from the bean with no network call. favorites must be non-null or this throws
     * NullPointerException. The list returned is the one UserFavourites holds, so edits to it show
     * through the profile.
     */
    public List<Species> getUserFavouriteSpecies(UserDetails observedUser) {
        return observedUser.getFavorites().getSpecies();
    }

    public List<Bait> getUserFavouriteBaits(UserDetails observedUser) {
        return observedUser.getFavorites().getLures();
    }

    /**
     * Fails at once with the localized network-error string when DeviceManager reports no network,
     * and queues nothing. On a reply, a non-empty "Message" string is the success value. optString
     * returns "" for a missing key, so a reply without a message is an error, as is a null
     * response.
     */
    public Single<String> blockUser(UserDetails user) {
        return Single.create(emitter -> {
            if (!DeviceManager.getInstance().isNetworkAvailable()) {
                emitter.onError(new ApiException(DorleniaApp.getCurrentApplicationContext().getString(R.string.error_network_error)));
                return;
            }

            final String endpoint = ServiceApiResolver.getDorleniaApi().getEndpoint("/user/block/" + user.getId());

            PostApiJsonRequest request = new PostApiJsonRequest(endpoint, new JSONObject(), (response)->{
                if(response !=null) {
                    if (!response.optString("Message").isEmpty()){
                        emitter.onSuccess(response.optString("Message"));
                    } else {
                        emitter.onError(new ApiException(response));
                    }
                } else {
                    emitter.onError(new ApiException(response));
                }
            }, emitter::onError);

            request.setTag(getClass().getSimpleName());
            VolleySingleton.getInstance().addToRequestQueue(request);
        });
    }
}
