/*
 * Supplies the map screen with catch and spot markers, item details, waterway information and a
 * premium-feature count for a bounding box. Catch markers come only from the server. Spot markers
 * first stream the active local spots inside the extent, then server spots, but only while public
 * data is visible. listGraphics widens and rounds the box, adds filters from the map settings, and
 * parses the response's "Result" array into attribute maps through getMarkerAttributes.
 * CatchMapMarker.from or SpotMapMarker.from then turns each map into a marker. Detail and waterway
 * lookups go straight to the managers.
 */
package com.dorlenia.app.modules.map.model.providers;

import android.location.Location;

import com.dorlenia.DorleniaApp;
import com.dorlenia.api.EndpointUrlBuilder;
import com.dorlenia.api.ServiceApiResolver;
import com.dorlenia.api.VolleySingleton;
import com.dorlenia.api.volley.GetApiJsonRequest;
import com.dorlenia.app.modules.catches.model.CatchManager;
import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.app.modules.map.model.MapSettingsManager;
import com.dorlenia.app.modules.map.model.PremiumFeaturesInformation;
import com.dorlenia.app.modules.map.model.api.MapRestService;
import com.dorlenia.app.modules.species.model.api.Species;
import com.dorlenia.app.modules.spot.model.LocalSpotRepository;
import com.dorlenia.app.modules.spot.model.SpotManager;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.app.modules.waterway.model.WaterwayManager;
import com.dorlenia.app.workflows.DateTimeUtils;
import com.dorlenia.persistence.db.MarkerLocalType;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import org.joda.time.Interval;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineMapProvider implements MapProvider {

    private MapSettingsManager mapSettingsManager = new MapSettingsManager();
    private CatchManager catchManager = new CatchManager();
    private SpotManager spotManager = new SpotManager();
    private WaterwayManager waterwayManager = new WaterwayManager();
    private MapRestService.MapDataApi mapRestService = MapRestService.getInstance().getMapDataApiAPI();

    @Override
    public Flowable<CatchMapMarker> listCatchMarkers(double llx, double lly, double urx, double ury) {
        return listGraphics(llx, lly, urx, ury, "catch")
                .map(CatchMapMarker::from);
    }

    @Override
    public Flowable<SpotMapMarker> listSpotsMarkers(double llx, double lly, double urx, double ury) {
        // concat subscribes to the server stream only after the local cursor completes, so local
        // spots are always emitted before public ones.
        return Flowable.concat(
                LocalSpotRepository.getInstance().cursorActiveWithinExtent(llx, lly, urx, ury).map(SpotMapMarker::from),
                mapSettingsManager.isPublicDataVisible() ?
                        listGraphics(llx, lly, urx, ury, "spot").map(SpotMapMarker::from) :
                        Flowable.empty()
        );
    }

    private Flowable<HashMap<String, Object>> listGraphics(double llx, double lly, double urx, double ury, String overlayName) {
        // Rounding mode 3 is floor and 2 is ceiling, so the box can only grow to three decimals;
        // for example lly 48.12345 becomes 48.123 and ury 48.12345 becomes 48.124. Going through
        // String.valueOf keeps the decimal digits the double prints rather than its full binary
        // expansion.
        BigDecimal lowerY = new BigDecimal(String.valueOf(lly)).setScale(3, 3);
        BigDecimal lowerX = new BigDecimal(String.valueOf(llx)).setScale(3, 3);
        BigDecimal upperY = new BigDecimal(String.valueOf(ury)).setScale(3, 2);
        BigDecimal upperX = new BigDecimal(String.valueOf(urx)).setScale(3, 2);
        // Sent as-is as the privacy argument of either request: 3 while public data is visible,
        // otherwise 0.
        int dataPrivacy = mapSettingsManager.isPublicDataVisible() ? 3 : 0;

		Single<ResponseBody> resultSingle;

        // A null overlay yields no markers, and any name other than "catch" is served by the spot
        // endpoint.
        if (overlayName == null) {
            return Flowable.empty();
        }
        else if (overlayName.equals("catch")) {

            // Left null rather than empty when no species is selected, so the request carries no
            // species filter at all.
            List<String> species = null;
            if (!mapSettingsManager.getSelectedSpecies().isEmpty()) {
                species = new ArrayList<>();
                for (Species specie : mapSettingsManager.getSelectedSpecies()) {
                    species.add(specie.getId());
                }
            }

            String startDateStr = null;
            String endDateStr = null;
            // Without a date range both bounds stay null and the catch request is not limited by
            // date.
            Interval range = mapSettingsManager.getDataDateRange();
            if (range != null) {
                startDateStr = DateTimeUtils.ISO_DATE_TIME_FORMATTER.print(range.getStart());
                endDateStr = DateTimeUtils.ISO_DATE_TIME_FORMATTER.print(range.getEnd());
            }

            resultSingle = mapRestService.listCatchMarkers(dataPrivacy, lowerY.toString(),
                    lowerX.toString(), upperY.toString(), upperX.toString(),
                    species, startDateStr, endDateStr);
        } else {
            resultSingle = mapRestService.listSpotMarkers(dataPrivacy, lowerY.toString(),
                    lowerX.toString(), upperY.toString(), upperX.toString());
        }

        return resultSingle
                .flatMapObservable(responseBody -> Observable.<HashMap<String, Object>>create(emitter -> {
                    try {
                        // A missing "Result" array or a malformed body throws JSONException, which
                        // ends the stream with an error. Rows already emitted stay delivered.
                        JSONObject json = new JSONObject(responseBody.string());
                        JSONArray array = json.getJSONArray("Result");
                        int size = array.length();

                        for (int i = 0; i < size; i++) {
                            JSONObject item = array.getJSONObject(i);
                            HashMap<String, Object> row = getMarkerAttributes(item, overlayName);
                            // Keeps the raw server item next to the parsed attributes, so the full
                            // record travels with the marker.
                            row.put("key_json", item.toString());
                            emitter.onNext(row);
                        }
                    } catch (JSONException error) {
                        emitter.onError(error);
                    }
                    emitter.onComplete();
                }))
                .toFlowable(BackpressureStrategy.BUFFER);
    }

    @Override
    public Single<CatchDetails> getCatch(String catchId) {
        return catchManager.getCatch(catchId, MarkerLocalType.Detail);
    }

    @Override
    public Single<Spot> getSpot(String spotId) {
        return spotManager.getSpot(spotId, MarkerLocalType.Detail);
    }

    @Override
    public Maybe<JSONObject> loadLocationInformation(Location location) {
        return waterwayManager.getWaterwayInfoFromLocation(location);
    }

    @Override
    public Single<PremiumFeaturesInformation> loadPremiumFeatures(double llx, double lly, double urx, double ury) {
        return Single.create(emitter -> {
            // The box corners are passed unrounded here, unlike the marker requests, as
            // west/south/east/north.
            String url = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                    .withDirectory("map").appendSubDirectory("premium")
                    .addParams("west", llx).addParams("south", lly).addParams("east", urx).addParams("north", ury)
                    .build();
            GetApiJsonRequest request = new GetApiJsonRequest(url,
                    jObject -> emitter.onSuccess(new PremiumFeaturesInformation(jObject.optInt("count"))),
                    emitter::onError);
            // Tagging with the class name lets Volley cancel all of these queued requests together
            // by that tag.
            request.setTag(getClass().getSimpleName());
            VolleySingleton.getInstance(DorleniaApp.getCurrentApplicationContext()).addToRequestQueue(request);
        });
    }

    /**
     * Builds one flat attribute map per server item. "Title" holds the overlay name. Array values
     * become newline-joined strings, for example ["a","b"] becomes "a\nb". Scalars are kept as
     * they are. Any other value, such as a nested object or JSONObject.NULL, is stored as its
     * string form.
     */
    private static HashMap<String, Object> getMarkerAttributes(JSONObject mapItem, String name) throws JSONException {
        HashMap<String, Object> attributes = new HashMap<String, Object>();

        Iterator<String> keys;

        attributes.put("Title", name);
        keys = mapItem.keys();
        String key;
        while (keys.hasNext()) {
            key = keys.next();

            // Date-time fields are copied unchanged, so SpotMapMarker.from can parse the string
            // itself.
            if (key.equals("CatchDateTime")) {
                attributes.put(key, mapItem.get(key));
            }
            else if (key.equals("SpotDateTime")) {
                attributes.put(key, mapItem.get(key));
            }
            else if (mapItem.optJSONArray(key) != null) {
                // array values are joined into one multi-line string
                JSONArray array = mapItem.getJSONArray(key);

                int size = array.length();
                String joined = "";
                for (int i = 0; i < size; i++) {
                    joined += array.getString(i);
                    if (i + 1 < size) {
                        joined += "\n";
                    }
                }
                attributes.put(key, joined);
            }
            else {
                Object value = mapItem.get(key);
                if (value == null
                        || value instanceof Boolean
                        || value instanceof Calendar
                        || value instanceof Float
                        || value instanceof Double
                        || value instanceof Short
                        || value instanceof Integer
                        || value instanceof Long
                        || value instanceof String) {
                    attributes.put(key, value);
                }
                else {
                    attributes.put(key, value.toString());
                }
            }

        }
        // Overwrites the looped values as doubles, so a whole-number coordinate sent as an Integer
        // still satisfies the (Double) casts in SpotMapMarker.from(Map). A missing coordinate
        // throws and fails the whole response.
        attributes.put("Longitude", mapItem.getDouble("Longitude"));
        attributes.put("Latitude", mapItem.getDouble("Latitude"));
        return attributes;
    }
}
