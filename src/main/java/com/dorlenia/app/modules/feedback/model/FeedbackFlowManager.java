package com.dorlenia.app.modules.feedback.model;

import com.dorlenia.DorleniaApp;
import com.dorlenia.api.ApiException;
import com.dorlenia.api.EndpointUrlBuilder;
import com.dorlenia.api.ServiceApiResolver;
import com.dorlenia.api.VolleySingleton;
import com.dorlenia.api.retrofit.RestResponse;
import com.dorlenia.api.volley.PostApiJsonRequest;
import com.dorlenia.persistence.preferences.PreferenceBoolean;

import io.reactivex.Single;

import org.json.JSONObject;

/**
 * User feedback: reports about a feed item sent to the server, and the admin switch that forces
 * the feedback prompt.
 */
public class FeedbackFlowManager {

    /**
     * Set from the admin screen: the feedback prompt is asked for regardless of its schedule.
     */
    public static final PreferenceBoolean FORCE_FEEDBACK =
            new PreferenceBoolean("FeedbackFlowManager", "force_feedback", false);

    private static final FeedbackFlowManager instance = new FeedbackFlowManager();

    private FeedbackFlowManager() {
    }

    public static FeedbackFlowManager getInstance() {
        return instance;
    }

    /**
     * Drops the pending feedback prompt of the signed-out user, the forced one included.
     */
    public void removeFeedbackFlowCheck() {
        FORCE_FEEDBACK.put(false);
    }

    /**
     * Reports the feed item with the user's description; the answer's message is what the server
     * says about the report.
     */
    public Single<RestResponse> sendFeedbackWithId(String description, String feedItemId) {
        return Single.create(emitter -> {
            EndpointUrlBuilder urlBuilder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                    .withDirectory("feedback")
                    .appendSubDirectory("report");

            JSONObject body = new JSONObject();
            body.put("Id", feedItemId);
            body.put("Message", description);

            PostApiJsonRequest request = new PostApiJsonRequest(urlBuilder.build(), body, response -> {
                RestResponse restResponse = DorleniaApp.getGson().fromJson(response.toString(), RestResponse.class);
                if (restResponse.success) {
                    emitter.onSuccess(restResponse);
                } else {
                    emitter.onError(new ApiException(restResponse.message));
                }
            }, emitter::onError);
            request.setTag(getClass().getSimpleName());

            VolleySingleton.getInstance(DorleniaApp.getCurrentApplicationContext()).addToRequestQueue(request);
        });
    }
}
