/*
 * Each public method returns a Single that does nothing until subscribed; on subscription it
 * builds a URL on the current REST base, enqueues a Volley request on the shared queue and routes
 * the answer through handleReelResponse. Add and remove share changeHighlightReel and differ only
 * in the last path segment. handleReelResponse fails the Single with ApiException when Success is
 * not true, otherwise emits Result parsed into Catch objects with the app's shared Gson. Every new
 * subscription sends a new request; Volley errors reach the subscriber through emitter::onError.
 */
package com.dorlenia.app.modules.account.model;

import com.dorlenia.DorleniaApp;
import com.dorlenia.api.ApiException;
import com.dorlenia.api.EndpointUrlBuilder;
import com.dorlenia.api.ServiceApiResolver;
import com.dorlenia.api.VolleySingleton;
import com.dorlenia.api.volley.GetApiJsonRequest;
import com.dorlenia.api.volley.PostApiJsonRequest;
import com.dorlenia.app.modules.catches.model.api.Catch;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * The catches a user shows in the highlight reel of the profile. Every call answers with the reel
 * as the server holds it afterwards.
 */
public class HighlightReelManager {

    public Single<List<Catch>> listUserHighlightReelItems(String userId) {
        return Single.create(emitter -> {
            // The base URL is read at subscription time, so an admin URL override set before
            // subscribing is used.
            EndpointUrlBuilder urlBuilder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                    .withDirectory("user")
                    .appendSubDirectory("highlightreel")
                    .addParams("userId", userId);

            GetApiJsonRequest request = new GetApiJsonRequest(urlBuilder.build(),
                    response -> handleReelResponse(response, emitter), emitter::onError);
            request.addHeader("Content-Type", "application/json");
            // Every request of this manager shares this tag, so cancelling by it would stop all of
            // them.
            request.setTag(getClass().getSimpleName());

            VolleySingleton.getInstance(DorleniaApp.getCurrentApplicationContext()).addToRequestQueue(request);
        });
    }

    public Single<List<Catch>> addCatchToHighlightReel(String catchId) {
        return changeHighlightReel("add", catchId);
    }

    public Single<List<Catch>> removeCatchFromHighlightReel(String catchId) {
        return changeHighlightReel("remove", catchId);
    }

    private Single<List<Catch>> changeHighlightReel(String action, String catchId) {
        return Single.create(emitter -> {
            EndpointUrlBuilder urlBuilder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                    .withDirectory("user")
                    .appendSubDirectory("highlightreel")
                    .appendSubDirectory(action);

            JSONObject body = new JSONObject();
            // JSONObject.put may throw JSONException; Single.create catches it and fails the
            // Single instead of sending.
            body.put("CatchId", catchId);

            PostApiJsonRequest request = new PostApiJsonRequest(urlBuilder.build(), body,
                    response -> handleReelResponse(response, emitter), emitter::onError);
            request.setTag(getClass().getSimpleName());

            VolleySingleton.getInstance(DorleniaApp.getCurrentApplicationContext()).addToRequestQueue(request);
        });
    }

    private void handleReelResponse(JSONObject response, io.reactivex.SingleEmitter<List<Catch>> emitter) {
        // optBoolean defaults to false, so an answer without Success counts as a refusal.
        if (!response.optBoolean("Success")) {
            emitter.onError(new ApiException(response));
            return;
        }
        List<Catch> catches = new ArrayList<>();
        // A missing or non-array Result gives an empty list rather than an error.
        if (response.optJSONArray("Result") != null) {
            catches.addAll(Arrays.asList(DorleniaApp.getGson().fromJson(response.optJSONArray("Result").toString(), Catch[].class)));
        }
        emitter.onSuccess(catches);
    }
}
