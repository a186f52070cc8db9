/*
 * Fetches activity-stream posts from the server and keeps the stream's saved filter choices.
 * Single posts and streams filtered by entity, source and item type go through Volley requests
 * wrapped in Single.create, while listActivityStreamForEntity uses the REST service interface.
 * Both paths unwrap a success flag and raise ApiException when it is not set. The selected date
 * range and news source type persist in preferences under the ActivityManager group. Photo URLs
 * and like/unlike are delegated to the catch, spot and feed managers, and the post's type string
 * decides which one is used.
 */
package com.dorlenia.app.modules.activitystream.model;

import com.dorlenia.DorleniaApp;
import com.dorlenia.api.ApiException;
import com.dorlenia.api.EndpointUrlBuilder;
import com.dorlenia.api.ServiceApiResolver;
import com.dorlenia.api.VolleySingleton;
import com.dorlenia.api.volley.GetApiJsonRequest;
import com.dorlenia.app.modules.activitystream.model.api.ActivityStreamRestService;
import com.dorlenia.app.modules.catches.model.CatchManager;
import com.dorlenia.app.modules.catches.model.api.Catch;
import com.dorlenia.app.modules.feeds.model.FeedItemTypeEnum;
import com.dorlenia.app.modules.feeds.model.FeedManager;
import com.dorlenia.app.modules.spot.model.SpotManager;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.app.workflows.DateTimeUtils;
import com.dorlenia.app.workflows.PhotoSize;
import com.dorlenia.persistence.preferences.PreferenceInt;
import com.dorlenia.persistence.preferences.PreferenceString;

import io.reactivex.Single;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.json.JSONException;

public class ActivityManager {
    /**
     * Stored as the Interval's string form. The default, null, means no range is selected.
     */
    private static final PreferenceString SELECTED_ACTIVITY_INTERVAL = new PreferenceString("ActivityManager",
            "activity_interval", null);
    /**
     * Holds a NewsStreamSourceType source number and defaults to Followed's number.
     */
    private static final PreferenceInt SELECTED_ACTIVITY_TYPE = new PreferenceInt("ActivityManager",
            "news_activity_type", NewsStreamSourceType.Followed.getSource());
    private CatchManager catchManager;
    private SpotManager spotManager;
    private FeedManager feedManager;

    public ActivityManager() {
        catchManager = new CatchManager();
        spotManager = new SpotManager();
        feedManager = new FeedManager();
    }

    /**
     * The URL is built when this method is called, but the request is queued only when the Single
     * is subscribed, and each subscription queues a new request. The whole response body is parsed
     * as one ActivityPost.
     */
    public Single<ActivityPost> getActivityPost(String feedItemId){
        EndpointUrlBuilder endpointUrlBuilder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl());
        endpointUrlBuilder.withDirectory("feed").appendSubDirectory("read").appendSubDirectory(feedItemId);

        return Single.create(emitter -> {
            GetApiJsonRequest apiJsonRequest = new GetApiJsonRequest(
                    endpointUrlBuilder.build(),
                    response -> {
                        ActivityPost activityPost = DorleniaApp.getGson()
                                .fromJson(response.toString(), ActivityPost.class);
                        emitter.onSuccess(activityPost);
                    },
                    emitter::onError);
            apiJsonRequest.addHeader("Content-Type", "application/json");
            // Tagging with the class name lets all requests from this manager be cancelled
            // together through Volley's tag-based cancel.
            apiJsonRequest.setTag(this.getClass().getSimpleName());
            VolleySingleton.getInstance(DorleniaApp.getCurrentApplicationContext()).addToRequestQueue(apiJsonRequest);
        });
    }

    public Single<List<ActivityPost>> listActivityStreamForEntity(String entityId, int source, DateTime loadBeforeDateTime) {

        // The timestamp is sent as an ISO date-time string. The response envelope is unwrapped
        // here: success yields its result list, and otherwise the server message becomes an
        // ApiException.
        return ActivityStreamRestService.getInstance().getActivityStreamAPI().listActivityStream(
                entityId, source, DateTimeUtils.ISO_DATE_TIME_FORMATTER.print(loadBeforeDateTime))
                .flatMap(response -> {
                    if (response.success) {
                        return Single.just(response.result);
                    } else {
                        return Single.error(new ApiException(response.message));
                    }
                });
    }

    /**
     * The four stream methods differ only in entityId and in the source and feedItemType numbers.
     * All of them send beforeTimestamp=true and pass no date filter.
     */
    public Single<List<ActivityPost>> listUserCatchesActivity(String userId, DateTime lastSyncDateTime) {
        EndpointUrlBuilder endpointUrlBuilder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl());
        endpointUrlBuilder.withDirectory("feed").appendSubDirectory("stream")
                .addParams("entityId", userId)
                .addParams("timeStamp", DateTimeUtils.ISO_DATE_TIME_FORMATTER.print(lastSyncDateTime))
                .addParams("source", 0)
                .addParams("feedItemType", 1)
                .addParams("beforeTimestamp", "true");
        return doListActivity(endpointUrlBuilder, null);
    }

    public Single<List<ActivityPost>> listWaterwayCatchesActivity(String waterwayId, DateTime lastSyncDateTime) {
        EndpointUrlBuilder endpointUrlBuilder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl());
        endpointUrlBuilder.withDirectory("feed").appendSubDirectory("stream")
                .addParams("entityId", waterwayId)
                .addParams("source", 2)
                .addParams("feedItemType", 1)
                .addParams("timeStamp", DateTimeUtils.ISO_DATE_TIME_FORMATTER.print(lastSyncDateTime))
                .addParams("beforeTimestamp", "true");
        return doListActivity(endpointUrlBuilder, null);
    }

    public Single<List<ActivityPost>> listUserSpotsActivity(String userId, DateTime lastSyncDateTime) {
        EndpointUrlBuilder endpointUrlBuilder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl());
        endpointUrlBuilder.withDirectory("feed").appendSubDirectory("stream")
                .addParams("entityId", userId)
                .addParams("source", 0)
                .addParams("feedItemType", 4)
                .addParams("timeStamp", DateTimeUtils.ISO_DATE_TIME_FORMATTER.print(lastSyncDateTime))
                .addParams("beforeTimestamp", "true");
        return doListActivity(endpointUrlBuilder, null);
    }

    public Single<List<ActivityPost>> listWaterwaySpotsActivity(String waterwayId, DateTime lastSyncDateTime) {
        EndpointUrlBuilder endpointUrlBuilder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl());
        endpointUrlBuilder.withDirectory("feed").appendSubDirectory("stream")
                .addParams("entityId", waterwayId)
                .addParams("source", 2)
                .addParams("feedItemType", 4)
                .addParams("timeStamp", DateTimeUtils.ISO_DATE_TIME_FORMATTER.print(lastSyncDateTime))
                .addParams("beforeTimestamp", "true");

        return doListActivity(endpointUrlBuilder, null);
    }

    /**
     * Shared request path for the stream queries. A missing or false Success field counts as
     * failure, because optBoolean returns false when the key is absent. The Result array is parsed
     * with Gson into a fixed-size list from Arrays.asList.
     */
    private Single<List<ActivityPost>> doListActivity(EndpointUrlBuilder endpointUrlBuilder, Interval filterInterval) {
        Single<List<ActivityPost>> res = Single.create(emitter -> {
            GetApiJsonRequest apiJsonRequest = new GetApiJsonRequest(
                    endpointUrlBuilder.build(),
                    response -> {
                        boolean isSuccess = response.optBoolean("Success");
                        if (isSuccess) {
                            List<ActivityPost> activityPostsList = null;
                            try {
                                ActivityPost[] activityPosts = DorleniaApp.getGson()
                                        .fromJson(response.getJSONArray("Result").toString(), ActivityPost[].class);
                                activityPostsList = Arrays.asList(activityPosts);
                            } catch (JSONException e) {
                                emitter.onError(e);
                            }
                            emitter.onSuccess(activityPostsList);
                        } else {
                            emitter.onError(new ApiException(response));
                        }
                    },
                    emitter::onError);
            apiJsonRequest.addHeader("Content-Type", "application/json");
            apiJsonRequest.setTag(this.getClass().getSimpleName());
            VolleySingleton.getInstance(DorleniaApp.getCurrentApplicationContext()).addToRequestQueue(apiJsonRequest);
        });
        // When filterInterval is set, only posts inside the whole days it touches are kept. For
        // example, day 3 10:00 to day 5 09:00 widens to day 3 00:00 up to day 6 00:00.
        // Interval.contains treats the end as exclusive, so a post at day 6 00:00 is dropped. The
        // filtered list keeps the server's order.
        return res.map(activityPostList -> {
            if (filterInterval != null) {
                // Widen the range to cover whole days
                Interval dayInterval = filterInterval.withStart(filterInterval.getStart().withTimeAtStartOfDay())
                        .withEnd(filterInterval.getEnd().plusDays(1).withTimeAtStartOfDay());
                List<ActivityPost> filteredPosts = new LinkedList<>();
                for (ActivityPost current : activityPostList) {
                    if (dayInterval.contains(current.getDatePosted())) {
                        filteredPosts.add(current);
                    }
                }
                return filteredPosts;
            } else {
                return activityPostList;
            }
        });
    }

    /**
     * Returns the range saved by saveSelectedDateRange, rebuilt from its ISO interval string, or
     * null if none is stored.
     */
    public Interval getSelectedDateRange() {
        if(SELECTED_ACTIVITY_INTERVAL.get() == null){
            return null;
        }
        return Interval.parse(SELECTED_ACTIVITY_INTERVAL.get());
    }

    /**
     * Passing null clears the saved range.
     */
    public void saveSelectedDateRange(Interval dateRange) {
        if(dateRange == null){
            SELECTED_ACTIVITY_INTERVAL.put(null);
        }
        else {
            SELECTED_ACTIVITY_INTERVAL.put(dateRange.toString());
        }
    }

    /**
     * Only Followed and Recent are offered, in that order.
     */
    public List<NewsStreamSourceType> getAvailableNewSourceTypes() {
        return Arrays.asList(NewsStreamSourceType.Followed, NewsStreamSourceType.Recent);
    }

    public NewsStreamSourceType getSelectedNewsType() {
        // An unknown stored number falls back to Followed inside NewsStreamSourceType.from.
        return NewsStreamSourceType.from(SELECTED_ACTIVITY_TYPE.get());
    }

    public void setSelectedNewsType(NewsStreamSourceType newsType) {
        SELECTED_ACTIVITY_TYPE.put(newsType.getSource());
    }

    /**
     * The catch and spot managers take whole objects, so a temporary object carrying only the
     * photo id is built for them. Post types go to the feed manager directly. An Unspecified type
     * falls through the switch and yields null.
     */
    public String getActivityPostPhotoUrl(ActivityPost post, PhotoSize photoSize) {
        switch (getActivityPostFeedItemType(post)) {
            case Catch:
                Catch aCatch = new Catch();
                aCatch.setPhotoId(post.getPhotoId());
                return catchManager.getCatchPhotoUrl(aCatch, photoSize);
            case Spot:
                Spot spot = new Spot();
                spot.setPhotoId(post.getPhotoId());
                return spotManager.getSpotPhotoUrl(spot, photoSize);
            case Post:
                return feedManager.getPhotoUrl(post.getPhotoId(), photoSize);
        }
        return null;
    }

    /**
     * After the server accepts the like, the given post is changed in place: its count goes up by
     * one and the liked flag is set, and the same instance is emitted. Nothing changes if the call
     * fails.
     */
    public Single<ActivityPost> likeActivityPost(ActivityPost post) {
        return feedManager.likePost(post.getId()).map(result -> {
            post.setLikeCount(post.getLikeCount() + 1);
            post.setLikedByUser(true);
            return post;
        });
    }

    /**
     * No post is available to update here, so a new ActivityPost is emitted. Its count is one more
     * than a new post's starting value and its liked flag is set. It carries no id or other data.
     */
    public Single<ActivityPost> likeActivityPost(String feedItemId) {
        return feedManager.likePost(feedItemId).map(result -> {
            ActivityPost mockActivityPost = new ActivityPost();
            mockActivityPost.setLikeCount(mockActivityPost.getLikeCount() + 1);
            mockActivityPost.setLikedByUser(true);
            return mockActivityPost;
        });
    }

    /**
     * Mirror of the like: on success the same instance has its count lowered by one and its liked
     * flag cleared.
     */
    public Single<ActivityPost> unlikeActivityPost(ActivityPost post) {
        return feedManager.unlikePost(post.getId()).map(result -> {
            post.setLikeCount(post.getLikeCount() - 1);
            post.setLikedByUser(false);
            return post;
        });
    }

    /**
     * Matching is exact and case-sensitive. Photo and Post both map to Post, and a null or
     * unrecognised type gives Unspecified.
     */
    public FeedItemTypeEnum getActivityPostFeedItemType(ActivityPost post) {
        final String postType = post.getType();
        if ("Catch".equals(postType)) {
            return FeedItemTypeEnum.Catch;
        } else if ("Spot".equals(postType)) {
            return FeedItemTypeEnum.Spot;
        } else if ("Photo".equals(postType) || "Post".equals(postType)) {
            return FeedItemTypeEnum.Post;
        }
        return FeedItemTypeEnum.Unspecified;
    }
}
