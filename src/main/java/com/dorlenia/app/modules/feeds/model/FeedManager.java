/*
 * Builds each URL from the configured API URL plus a directory and an action, then queues a Volley
 * request tagged with the class's simple name. getFeedItem is a GET that parses "Result" into a
 * FeedItem. The other calls POST a JSON body through send, which checks "Success" and passes the
 * response to a per-call handler that emits the value. getPhotoUrl sends nothing and only forms a
 * URL.
 */
package com.dorlenia.app.modules.feeds.model;

import android.text.TextUtils;

import com.dorlenia.DorleniaApp;
import com.dorlenia.api.ApiException;
import com.dorlenia.api.EndpointUrlBuilder;
import com.dorlenia.api.ServiceApiResolver;
import com.dorlenia.api.VolleySingleton;
import com.dorlenia.api.volley.GetApiJsonRequest;
import com.dorlenia.api.volley.PostApiJsonRequest;
import com.dorlenia.app.modules.feeds.model.api.FeedItem;
import com.dorlenia.app.modules.feeds.model.api.FeedItemComment;
import com.dorlenia.app.modules.post.model.api.Post;
import com.dorlenia.app.workflows.PhotoSize;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import org.json.JSONObject;

/**
 * Feed items (posts, and the feed side of catches and spots): reading one, likes, comments and
 * comment likes, and saving a post. Every call is a cold Single that sends its request when
 * subscribed; an answer without "Success": true becomes an ApiException.
 */
public class FeedManager {

    /**
     * Null when there is no photo id.
     */
    public String getPhotoUrl(String photoId, PhotoSize photoSize) {
        // isEmpty covers both null and "", so a missing id gives null instead of a URL ending in
        // "_" plus the size.
        if (TextUtils.isEmpty(photoId)) {
            return null;
        }

        // The endpoint name is the photo id joined to the size's identification by an underscore:
        // id "abc" with identification "s" asks for "abc_s".
        return ServiceApiResolver.getPhotoApi().getEndpoint(photoId + "_" + photoSize.getIdentification());
    }

    public Single<FeedItem> getFeedItem(String feedItemId) {
        return Single.create(emitter -> {
            EndpointUrlBuilder urlBuilder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                    .withDirectory("feed")
                    .appendSubDirectory("item")
                    .appendSubDirectory(feedItemId);

            GetApiJsonRequest request = new GetApiJsonRequest(urlBuilder.build(), response -> {
                // Both checks are needed, because a response with "Success" true but no "Result"
                // object is still an error; this way Gson is never handed a null.
                if (response.optBoolean("Success") && response.optJSONObject("Result") != null) {
                    emitter.onSuccess(DorleniaApp.getGson().fromJson(response.optJSONObject("Result").toString(), FeedItem.class));
                } else {
                    emitter.onError(new ApiException(response));
                }
            }, emitter::onError);
            // Only this GET sets Content-Type here; the POSTs in send leave headers to
            // PostApiJsonRequest.
            request.addHeader("Content-Type", "application/json");
            request.setTag(getClass().getSimpleName());

            VolleySingleton.getInstance(DorleniaApp.getCurrentApplicationContext()).addToRequestQueue(request);
        });
    }

    /**
     * Emits the id of the liked feed item.
     */
    public Single<String> likePost(String feedItemId) {
        return postForId("like", feedItemId);
    }

    public Single<String> unlikePost(String feedItemId) {
        return postForId("unlike", feedItemId);
    }

    /**
     * Emits the id of the commented feed item, so it can be read again with its new comment.
     */
    public Single<String> commentFeedItem(String feedItemId, String message) {
        return Single.create(emitter -> {
            JSONObject body = new JSONObject();
            body.put("Id", feedItemId);
            body.put("Message", message);

            // Emits the "Result" string, or "" when that key is missing, since optString falls
            // back to an empty string.
            send(endpoint("feed", "comment"), body, emitter, response -> emitter.onSuccess(response.optString("Result")));
        });
    }

    public Single<FeedItemComment> likeFeedComment(String userId, String feedItemId, String commentId) {
        return Single.create(emitter -> {
            JSONObject body = new JSONObject();
            body.put("UserId", userId);
            body.put("Id", feedItemId);
            body.put("CommentId", commentId);

            // parseComment reads "Result" as the updated comment. If "Result" is missing, the
            // NullPointerException thrown inside the handler is caught by send and becomes
            // onError.
            send(endpoint("feed", "likecomment"), body, emitter, response -> emitter.onSuccess(parseComment(response)));
        });
    }

    /**
     * Unlike likeFeedComment, this body sends no "UserId".
     */
    public Single<FeedItemComment> unlikeFeedComment(String feedItemId, FeedItemComment comment) {
        return Single.create(emitter -> {
            JSONObject body = new JSONObject();
            body.put("Id", feedItemId);
            body.put("CommentId", comment.getId());

            send(endpoint("feed", "unlikecomment"), body, emitter, response -> emitter.onSuccess(parseComment(response)));
        });
    }

    /**
     * Adds the post when it has no id yet, otherwise saves the edit. Emits the post's feed item id.
     */
    public Single<String> savePost(Post post) {
        return Single.create(emitter -> {
            // The post is written by the app's Gson and reparsed as a JSONObject, so the body keys
            // are whatever Gson writes for Post's fields.
            JSONObject body = new JSONObject(DorleniaApp.getGson().toJson(post));

            // A null or empty id picks post/add; any other id picks post/edit.
            send(endpoint("post", TextUtils.isEmpty(post.getId()) ? "add" : "edit"), body, emitter,
                    response -> emitter.onSuccess(response.optString("Result")));
        });
    }

    private Single<String> postForId(String action, String feedItemId) {
        return Single.create(emitter -> {
            JSONObject body = new JSONObject();
            body.put("Id", feedItemId);

            // The reply is not read beyond "Success"; the emitted id is the one that was sent.
            send(endpoint("feed", action), body, emitter, response -> emitter.onSuccess(feedItemId));
        });
    }

    private String endpoint(String directory, String action) {
        return new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                .withDirectory(directory)
                .appendSubDirectory(action)
                .build();
    }

    private FeedItemComment parseComment(JSONObject response) {
        return DorleniaApp.getGson().fromJson(response.optJSONObject("Result").toString(), FeedItemComment.class);
    }

    /**
     * Lets a handler throw checked exceptions such as JSONException, which send catches and
     * reports through the emitter.
     */
    private interface SuccessHandler {
        void handle(JSONObject response) throws Exception;
    }

    /**
     * Every POST goes through here. When "Success" is true the handler runs and must emit the
     * value itself; any other response, or a Volley error, ends the Single with an error.
     */
    private <T> void send(String url, JSONObject body, SingleEmitter<T> emitter, SuccessHandler onSuccess) {
        PostApiJsonRequest request = new PostApiJsonRequest(url, body, response -> {
            if (response.optBoolean("Success")) {
                try {
                    onSuccess.handle(response);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            } else {
                emitter.onError(new ApiException(response));
            }
        }, emitter::onError);
        // Every request from this class carries the same tag, so Volley's queue can cancel them
        // together by tag.
        request.setTag(getClass().getSimpleName());

        VolleySingleton.getInstance(DorleniaApp.getCurrentApplicationContext()).addToRequestQueue(request);
    }
}
