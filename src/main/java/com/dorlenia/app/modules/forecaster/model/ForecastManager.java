/*
 * Builds a GET to forecast/environment with the waterway's latitude, longitude and the day count
 * as query parameters. It parses the "Result" object into an EnvironmentForecast with the app's
 * Gson. The result or failure arrives through the emitter from Volley's callback on the subscribed
 * Single.
 */
package com.dorlenia.app.modules.forecaster.model;

import android.content.Context;

import com.dorlenia.DorleniaApp;
import com.dorlenia.api.ApiException;
import com.dorlenia.api.EndpointUrlBuilder;
import com.dorlenia.api.ServiceApiResolver;
import com.dorlenia.api.VolleySingleton;
import com.dorlenia.api.volley.GetApiJsonRequest;
import com.dorlenia.app.modules.forecaster.model.api.EnvironmentForecast;
import com.dorlenia.app.modules.waterway.model.api.WaterwayDetails;

import io.reactivex.Single;

import org.json.JSONException;

/**
 * Forecasts for a waterway's position (forecast/environment).
 */
public class ForecastManager {

    /**
     * Hourly weather and water values and daily astronomy from today over the given number of
     * following days.
     */
    public Single<EnvironmentForecast> getEnvironmentForecast(WaterwayDetails waterway, int days) {
        return Single.create(emitter -> {
            Context context = DorleniaApp.getCurrentApplicationContext();
            EndpointUrlBuilder builder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                    .withDirectory("forecast")
                    .appendSubDirectory("environment")
                    .addParams("lat", waterway.getLatitude())
                    .addParams("lon", waterway.getLongitude())
                    .addParams("days", days);
            GetApiJsonRequest request = new GetApiJsonRequest(builder.build(),
                    response -> {
                        try {
                            // getBoolean and getJSONObject throw JSONException when a key is
                            // missing or has the wrong type. So a reply without "Success", or a
                            // successful one without "Result", ends with that JSONException rather
                            // than an ApiException.
                            if (response.getBoolean("Success")) {
                                emitter.onSuccess(DorleniaApp.getGson().fromJson(response.getJSONObject("Result").toString(), EnvironmentForecast.class));
                            } else {
                                // When "Success" is false, the whole response is handed to the
                                // ApiException.
                                emitter.onError(new ApiException(response));
                            }
                        } catch (JSONException e) {
                            emitter.onError(e);
                        }
                    }, emitter::onError);
            request.addHeader("Content-Type", "application/json");
            // Tagged with the class's simple name so every forecast request in the queue shares
            // one tag.
            request.setTag(ForecastManager.class.getSimpleName());
            VolleySingleton.getInstance(context).addToRequestQueue(request);
        });
    }
}
