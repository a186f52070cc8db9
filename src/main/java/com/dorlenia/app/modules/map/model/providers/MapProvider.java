package com.dorlenia.app.modules.map.model.providers;

import android.location.Location;

import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.app.modules.map.model.PremiumFeaturesInformation;
import com.dorlenia.app.modules.spot.model.api.Spot;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import org.json.JSONObject;

/**
 * Source of what the map shows over its style: catch and spot markers within a box
 * (lower-left x/y, upper-right x/y in degrees), their details, the waterway at a point.
 */
public interface MapProvider {
    Flowable<CatchMapMarker> listCatchMarkers(double llx, double lly, double urx, double ury);

    Flowable<SpotMapMarker> listSpotsMarkers(double llx, double lly, double urx, double ury);

    Single<CatchDetails> getCatch(String catchId);

    Single<Spot> getSpot(String spotId);

    Maybe<JSONObject> loadLocationInformation(Location location);

    Single<PremiumFeaturesInformation> loadPremiumFeatures(double llx, double lly, double urx, double ury);
}
