/*
 * Wraps the app's waterway web service calls in RxJava types so that each network request is
 * queued on Volley only when its result is subscribed to, or at the first step of
 * getNearestWaterway. Most methods build an endpoint from the service API base URL, attach a
 * success callback that checks the response's Success flag, and route network errors straight to
 * the emitter. The three search methods share doWaterwaysSearch, which turns a Result array into a
 * list of Waterway. Waterway details are kept in a static cache shared by all instances. The
 * follow and unfollow methods that take WaterwayDetails update that cache after the server reports
 * success.
 */
package com.dorlenia.app.modules.waterway.model;

import android.content.Context;
import android.location.Location;

import com.dorlenia.DorleniaApp;
import com.dorlenia.R;
import com.dorlenia.api.ApiException;
import com.dorlenia.api.EndpointUrlBuilder;
import com.dorlenia.api.ServiceApiResolver;
import com.dorlenia.api.VolleySingleton;
import com.dorlenia.api.volley.DeleteApiJsonRequest;
import com.dorlenia.api.volley.GetApiJsonRequest;
import com.dorlenia.api.volley.PostApiJsonRequest;
import com.dorlenia.app.modules.user.model.api.beans.GetUserWaterwaysResponse;
import com.dorlenia.app.modules.waterway.model.api.SubmitWaterway;
import com.dorlenia.app.modules.waterway.model.api.Waterway;
import com.dorlenia.app.modules.waterway.model.api.WaterwayDetails;
import com.dorlenia.app.modules.waterway.model.api.WaterwayTipsTechniques;
import com.dorlenia.app.workflows.V2AnalyticsLogger;
import com.dorlenia.hardware.LocationDataProvider;
import com.dorlenia.util.TimedCache;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class WaterwayManager {

    /**
     * Shared static cache of details keyed by waterway id, filled by getWaterwayDetails and edited
     * in place by setFollowing. The second argument is five minutes expressed in milliseconds
     * (300000).
     */
    public static TimedCache<String, WaterwayDetails> waterwayDetailsCache = new TimedCache<>(10, TimeUnit.MINUTES.toMillis(5));

    /**
     * Looks up the cache when this method is called, not when the result is subscribed to. A hit
     * returns the cached object itself, so later edits to it are visible to every holder.
     */
    public Single<WaterwayDetails> getWaterwayDetails(String waterwayId) {
        Context context = DorleniaApp.getCurrentApplicationContext();
        WaterwayDetails waterwayDetails = waterwayDetailsCache.get(waterwayId);
        if (waterwayDetails != null) {
            return Single.just(waterwayDetails);
        } else {
            // On a cache miss, the request is only queued when something subscribes. Two calls for
            // the same id made before the first response arrives both go to the network.
            return Single.create(new SingleOnSubscribe<WaterwayDetails>() {
                @Override
                public void subscribe(SingleEmitter<WaterwayDetails> emitter) {
                    EndpointUrlBuilder builder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl());
                    builder.withDirectory("waterway").appendSubDirectory("detail").appendSubDirectory(waterwayId);
                    GetApiJsonRequest request = new GetApiJsonRequest(builder.build(),
                            response -> {
                                try {
                                    // A missing Success or Result field throws JSONException,
                                    // which is turned into an ApiException built from the
                                    // response, the same as when Success is false.
                                    if (response.getBoolean("Success")) {
                                        emitter.onSuccess(DorleniaApp.getGson().fromJson(response.getJSONObject("Result").toString(), WaterwayDetails.class));
                                    } else {
                                        emitter.onError(new ApiException(response));
                                    }
                                } catch (JSONException e) {
                                    emitter.onError(new ApiException(response));
                                }
                            }, emitter::onError);
                    request.addHeader("Content-Type", "application/json");
                    // WaterwayManager.this is needed because plain this here is the anonymous
                    // SingleOnSubscribe. The tag is then the same class name that the lambda-based
                    // methods use.
                    request.setTag(WaterwayManager.this.getClass().getSimpleName());
                    VolleySingleton.getInstance(context).addToRequestQueue(request);
                }
            }).doOnSuccess(waterwayDetailList -> waterwayDetailsCache.put(waterwayId, waterwayDetailList));
        }
    }

    public Maybe<Waterway> getNearestWaterway(Location location) {
        // The URL is built inside create, so the location is read at subscription time. A null
        // location throws there and reaches the subscriber as an error.
        return Maybe.<EndpointUrlBuilder>create(emitter -> {
            EndpointUrlBuilder builder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl());
            builder.withDirectory("waterway").appendSubDirectory("searchbycoordinates")
                    .appendSubDirectory(Double.toString(location.getLatitude()))
                    .appendSubDirectory(Double.toString(location.getLongitude()))
                    .appendSubDirectory("200")
                    .appendSubDirectory("1")
                    .appendSubDirectory("0");
            emitter.onSuccess(builder);
        }).flatMap(endpointUrlBuilder -> doWaterwaysSearch(endpointUrlBuilder).toMaybe())
          .flatMap(waterways -> waterways.isEmpty() ? Maybe.empty() : Maybe.just(waterways.get(0)));
    }

    public Single<List<Waterway>> listWaterwaysFollowedByCurrentUser() {
        Context context = DorleniaApp.getCurrentApplicationContext();
        // The URL is built at call time, while the request is only queued when something
        // subscribes.
        EndpointUrlBuilder url = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                .withDirectory("waterway")
                .appendSubDirectory("list");
        return Single.create(emitter -> {
            GetApiJsonRequest request = new GetApiJsonRequest(
                    url.build(),
                    response -> {
                        // Parses the whole response with Gson rather than reading fields by hand.
                        // A Success value that is missing or false both end in an ApiException.
                        GetUserWaterwaysResponse getUserWaterwaysResponse = DorleniaApp.getGson().fromJson(response.toString(), GetUserWaterwaysResponse.class);
                        if (Boolean.TRUE.equals(getUserWaterwaysResponse.getSuccess())) {
                            List<Waterway> waterways = new ArrayList<>();
                            // A missing Waterways list yields an empty, modifiable list rather
                            // than an error.
                            if (getUserWaterwaysResponse.getWaterways() != null) {
                                waterways.addAll(getUserWaterwaysResponse.getWaterways());
                            }
                            emitter.onSuccess(waterways);
                        } else {
                            emitter.onError(new ApiException(response));
                        }
                    },
                    emitter::onError
            );
            request.addHeader("Content-Type", "application/json");
            request.setTag(this.getClass().getSimpleName());
            VolleySingleton.getInstance(context).addToRequestQueue(request);
        });
    }

    /**
     * Paging is done by the caller. For example, a second page of 20 uses waterwaysCountToPull 20
     * and waterwaysCountToSkip 20.
     */
    public Single<List<Waterway>> findWaterways(String searchQuery, int waterwaysCountToPull, int waterwaysCountToSkip) {
        return doWaterwaysSearch(new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                .withDirectory("waterway")
                .appendSubDirectory("search")
                .addParams("query", searchQuery)
                .addParams("maxResults", waterwaysCountToPull)
                .addParams("skip", waterwaysCountToSkip)
        );
    }

    /**
     * @param gpsLocation - gps location
     * @return - waterway info JSON object
     */
    public Maybe<JSONObject> getWaterwayInfoFromLocation(Location gpsLocation) {
        // Latitude and longitude go in as query parameters. A null gpsLocation throws right here,
        // at call time, before any Maybe exists.
        EndpointUrlBuilder endpointUrlBuilder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                .withDirectory("waterway").appendSubDirectory("SearchByLocation")
                .addParams("lat", gpsLocation.getLatitude()).addParams("lon", gpsLocation.getLongitude());

        return Maybe.create(emitter -> {
            GetApiJsonRequest request = new GetApiJsonRequest(
                    endpointUrlBuilder.build(),
                    response -> {
                        // The whole response object is emitted, not just its Waterway field. Both
                        // a missing field and a JSON null count as no waterway and complete the
                        // Maybe empty. The Success flag is not checked.
                        if (response.has("Waterway") && !response.isNull("Waterway")) {
                            // got waterway
                            emitter.onSuccess(response);
                        } else {
                            // no waterway!
                            emitter.onComplete();
                        }
                    },
                    emitter::onError
            );

            request.addHeader("Content-Type", "application/json");
            request.setTag(getClass().getSimpleName());
            VolleySingleton.getInstance(DorleniaApp.getCurrentApplicationContext()).addToRequestQueue(request);
        });
    }

    public Single<List<Waterway>> listNearbyWaterways(Location location, int waterwaysCountToPull, int waterwaysCountToSkip) {
        if (location == null) {
            // If no location is provided, try fetching it from the device's GPS receiver
            try {
                // Reassigns the parameter, so the search below always has a non-null location.
                location = LocationDataProvider.getInstance().getLastKnownLocation();
            } catch (LocationDataProvider.LocationPermissionNotGrantedException | LocationDataProvider.LocationNotAvailableException ignore) {
                // If location can't be found, pre-populate with a default location
                location = new Location(getClass().getSimpleName());
                // Fallback coordinates used when permission is missing or no fix is available. The
                // float literals are widened to double by the setters.
                location.setLatitude(37.0f);
                location.setLongitude(-76.0f);
            }
        }

        // Unlike getNearestWaterway, which puts its values in path segments, this endpoint takes
        // them as named query parameters.
        return doWaterwaysSearch(new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                .withDirectory("waterway")
                .appendSubDirectory("searchbycoordinates")
                .addParams("lat", location.getLatitude())
                .addParams("lon", location.getLongitude())
                .addParams("radius", 200)
                .addParams("maxResults", waterwaysCountToPull)
                .addParams("skip", waterwaysCountToSkip)
        );
    }

    /**
     * Shared by findWaterways, listNearbyWaterways and getNearestWaterway. The context is fetched
     * at subscription time rather than when the builder is passed in.
     */
    private Single<List<Waterway>> doWaterwaysSearch(EndpointUrlBuilder endpointUrlBuilder) {
        return Single.create(emitter -> {
            Context context = DorleniaApp.getCurrentApplicationContext();
            GetApiJsonRequest request = new GetApiJsonRequest(
                    endpointUrlBuilder.build(),
                    response -> {
                        try {
                            if (response.getBoolean("Success")) {
                                // Arrays.asList returns a fixed-size list, so callers can replace
                                // elements but not add or remove them.
                                emitter.onSuccess(Arrays.asList(DorleniaApp.getGson().fromJson(response.getJSONArray("Result").toString(), Waterway[].class)));
                            } else {
                                emitter.onError(new ApiException(response));
                            }
                        } catch (JSONException e) {
                            // A missing Success or Result field is passed on as the raw
                            // JSONException, not wrapped in an ApiException as in
                            // getWaterwayDetails.
                            emitter.onError(e);
                        }
                    },
                    emitter::onError
            );
            request.addHeader("Content-Type", "application/json");
            request.setTag(getClass().getSimpleName());
            VolleySingleton.getInstance(context).addToRequestQueue(request);
        });
    }

    /**
     * Only the id is copied into a temporary Waterway. The details object, and the cached details
     * of the same waterway, are marked as following only after the server reports success.
     */
    public Completable followWaterway(WaterwayDetails waterwayDetails) {

        Waterway waterway = new Waterway();

        waterway.setId(waterwayDetails.getId());

        // The temporary Waterway gets its following flag set by the inner call. The caller's
        // details object only changes through setFollowing once the Completable completes.
        return followWaterway(waterway)
                .doOnComplete(() -> setFollowing(waterwayDetails, true));

    }

    /**
     * A screen may hold a copy of the cached details: both are marked, and each member count
     * moves with its follow state.
     */
    private static void setFollowing(WaterwayDetails waterwayDetails, boolean following) {
        // Visits the given object and the cached entry with the same id. When the cache holds that
        // same instance, the second pass finds the state already matching and skips it, so the
        // count moves only once.
        for (WaterwayDetails details : new WaterwayDetails[]{waterwayDetails, waterwayDetailsCache.get(waterwayDetails.getId())}) {
            // Skips null (id not cached) and objects already in the target state. For example,
            // memberCount 12 and not following becomes 13 on follow, while a repeated follow
            // leaves it at 13.
            if (details != null && details.isFollowing() != following) {
                details.setFollowing(following);
                details.setMemberCount(details.getMemberCount() + (following ? 1 : -1));
            }
        }
    }

    public Completable followWaterway(Waterway waterway) {
        // The analytics event is sent when this method is called, even if the Completable is never
        // subscribed to or the request later fails.
        V2AnalyticsLogger
                .getInstance()
                .sendGAEvent(
                        R.string.ga_event_category_user,
                        R.string.ga_event_action_follow,
                        R.string.ga_event_label_waterway);

        return Completable.create(c -> {
            String url = ServiceApiResolver.getDorleniaApi().getEndpoint("/waterway/follow");

            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("Id", waterway.getId());
            } catch (JSONException e) {
                // A JSONException here is rethrown inside create, and RxJava delivers it to the
                // subscriber as an error instead of crashing the caller.
                throw new RuntimeException(e);
            }

            PostApiJsonRequest request = new PostApiJsonRequest(
                    url,
                    jsonBody,

                    response -> {
                        try {
                            if (response.getBoolean("Success")) {
                                // Mutates the caller's Waterway only after the server confirms the
                                // follow.
                                waterway.setFollowing(true);
                                // Refreshed after each successful follow or unfollow.
                                V2AnalyticsLogger.getInstance().setUserSessionProperties();
                                c.onComplete();
                            } else {
                                c.onError(new ApiException(response));
                            }
                        } catch (JSONException e) {
                            c.onError(e);
                        }
                    }, c::onError);

            // Unlike the GET requests, no Content-Type header is added here. This overload of
            // getInstance also takes no context.
            request.setTag(getClass().getSimpleName());
            VolleySingleton.getInstance().addToRequestQueue(request);
        });
    }

    /**
     * Only the id is copied into a temporary Waterway. The details object, and the cached details
     * of the same waterway, are marked as not following only after the server reports success.
     */
    public Completable unfollowWaterway(WaterwayDetails waterwayDetails) {

        Waterway waterway = new Waterway();

        waterway.setId(waterwayDetails.getId());

        return unfollowWaterway(waterway)
                .doOnComplete(() -> setFollowing(waterwayDetails, false));

    }

    public Completable unfollowWaterway(Waterway waterway) {
        V2AnalyticsLogger
                .getInstance()
                .sendGAEvent(
                        R.string.ga_event_category_user,
                        R.string.ga_event_action_unfollow,
                        R.string.ga_event_label_waterway);

        return Completable.create(c -> {
            // The id goes in the URL path of a DELETE request instead of in a JSON body as for
            // follow.
            String url = ServiceApiResolver.getDorleniaApi().getEndpoint("/waterway/unfollow/" + waterway.getId());
            DeleteApiJsonRequest request = new DeleteApiJsonRequest(
                    url,
                    response -> {
                        try {
                            if (response.getBoolean("Success")) {
                                waterway.setFollowing(false);
                                V2AnalyticsLogger.getInstance().setUserSessionProperties();
                                c.onComplete();
                            } else {
                                // error unfollowing the waterway
                                c.onError(new ApiException(response));
                            }
                        } catch (JSONException e) {
                            c.onError(e);
                        }
                    },
                    c::onError);
            request.addHeader("Content-Type", "application/json");
            request.setTag(getClass().getSimpleName());
            VolleySingleton.getInstance().addToRequestQueue(request);
        });
    }

    public Single<String> submitAddWaterwayForm(SubmitWaterway submitWaterway) {
        return Single.create(emitter -> {
            Context context = DorleniaApp.getCurrentApplicationContext();
            EndpointUrlBuilder endpointUrlBuilder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl());
            endpointUrlBuilder.withDirectory("wiki").appendSubDirectory("newwaterway");
            // The form object is serialised by Gson into the request body as a JSON string.
            PostApiJsonRequest request = new PostApiJsonRequest(endpointUrlBuilder.build(), DorleniaApp.getGson().toJson(submitWaterway),
                    response -> {
                        try {
                            if (response.getBoolean("Success")) {
                                // When the response has no Message, optString falls back to an
                                // empty string rather than failing.
                                emitter.onSuccess(response.optString("Message", ""));
                            } else {
                                emitter.onError(new ApiException(response));
                            }
                        } catch (JSONException e) {
                            emitter.onError(e);
                        }
                    },
                    emitter::onError);
            request.setTag(getClass().getSimpleName());
            VolleySingleton.getInstance(context).addToRequestQueue(request);
        });
    }

    public Single<List<String>> getWaterwayTipsAndTechniques(String waterwayId) {
        return Single.create(emitter -> {
            Context context = DorleniaApp.getCurrentApplicationContext();
            EndpointUrlBuilder builder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                    .withDirectory("waterway")
                    .appendSubDirectory("GetTipsTechniques")
                    .addParams("waterwayId", waterwayId);
            GetApiJsonRequest request = new GetApiJsonRequest(builder.build(),
                    response -> {
                        // Parsed with Gson like listWaterwaysFollowedByCurrentUser. A Success
                        // value that is missing or false both become an ApiException, and the tips
                        // list is passed on as parsed.
                        WaterwayTipsTechniques waterwayTipsTechniques = DorleniaApp.getGson().fromJson(response.toString(), WaterwayTipsTechniques.class);
                        if (Boolean.TRUE.equals(waterwayTipsTechniques.getSuccess())) {
                            emitter.onSuccess(waterwayTipsTechniques.getTips());
                        } else {
                            emitter.onError(new ApiException(response));
                        }
                    },
                    emitter::onError);
            request.addHeader("Content-Type", "application/json");
            // A fixed literal that matches the class-name tag used by the other methods.
            request.setTag("WaterwayManager");
            VolleySingleton.getInstance(context).addToRequestQueue(request);
        });
    }
}
