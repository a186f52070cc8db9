/*
 * Bait data through Volley wrapped in RxJava sources. A request is built and queued only when a
 * subscriber arrives, and each subscription sends a new request. getBait builds on listBaits and
 * filters by name. saveRecentBait posts one name. Both requests share the class simple name as
 * tag, so Volley can cancel them together by that tag.
 */
package com.dorlenia.app.modules.bait.model;

import android.content.Context;

import com.dorlenia.DorleniaApp;
import com.dorlenia.api.ApiException;
import com.dorlenia.api.EndpointUrlBuilder;
import com.dorlenia.api.ServiceApiResolver;
import com.dorlenia.api.VolleySingleton;
import com.dorlenia.api.volley.GetApiJsonRequest;
import com.dorlenia.api.volley.PostApiJsonRequest;
import com.dorlenia.app.modules.bait.model.api.Bait;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bait list (bait/list) and the user's recent baits (bait/recent).
 */
public class BaitManager {

    /**
     * Eager singleton with a private constructor; the manager keeps no state of its own.
     */
    private static final BaitManager _instance = new BaitManager();

    public static BaitManager getInstance() {
        return _instance;
    }

    private BaitManager() {
    }

    public Single<List<Bait>> listBaits() {
        return Single.create(emitter -> {
            Context context = DorleniaApp.getCurrentApplicationContext();
            EndpointUrlBuilder builder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                    .withDirectory("bait")
                    .appendSubDirectory("list");
            GetApiJsonRequest request = new GetApiJsonRequest(builder.build(),
                    response -> {
                        try {
                            // A false Success flag becomes an ApiException carrying the whole
                            // response; a missing Success or Result key throws JSONException,
                            // which is passed to onError.
                            if (response.getBoolean("Success")) {
                                // Gson parses the Result array into Bait[]; Arrays.asList gives a
                                // fixed-size list, so adding or removing elements throws.
                                emitter.onSuccess(Arrays.asList(DorleniaApp.getGson().fromJson(response.getJSONArray("Result").toString(), Bait[].class)));
                            } else {
                                emitter.onError(new ApiException(response));
                            }
                        } catch (JSONException e) {
                            emitter.onError(e);
                        }
                    }, emitter::onError);
            request.addHeader("Content-Type", "application/json");
            request.setTag(BaitManager.class.getSimpleName());
            VolleySingleton.getInstance(context).addToRequestQueue(request);
        });
    }

    /**
     * The bait of that name from the list; completes empty when there is none.
     */
    public Maybe<Bait> getBait(String name) {
        // Fetches the full list each time; nothing is cached between calls.
        return listBaits().flatMapMaybe(baits -> {
            for (Bait bait : baits) {
                // Exact, case-sensitive match, and the first match wins; baits without a name are
                // skipped, and a null argument matches nothing.
                if (bait.getName() != null && bait.getName().equals(name)) {
                    return Maybe.just(bait);
                }
            }
            // No match completes without a value, while a failed list request still ends in an
            // error.
            return Maybe.<Bait>empty();
        });
    }

    public Completable saveRecentBait(String name) {
        return Completable.create(c -> {
            JSONObject body = new JSONObject();
            // put can throw JSONException; Completable.create passes an exception thrown here to
            // onError.
            body.put("Name", name);
            PostApiJsonRequest request = new PostApiJsonRequest(
                    ServiceApiResolver.getDorleniaApi().getEndpoint("/bait/recent"),
                    body,
                    response -> {
                        // optBoolean treats a missing Success key as false, so that case also ends
                        // in an ApiException rather than a JSONException.
                        if (response.optBoolean("Success")) {
                            c.onComplete();
                        } else {
                            c.onError(new ApiException(response));
                        }
                    }, c::onError);
            request.setTag(BaitManager.class.getSimpleName());
            VolleySingleton.getInstance(DorleniaApp.getCurrentApplicationContext()).addToRequestQueue(request);
        });
    }
}
