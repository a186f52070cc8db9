/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.style.sources.GeoJsonSource,
 * 9.x API). The SDK is native and cannot load on the JVM; this source keeps the features it was
 * given (setGeoJson, or the "data" of a style file), which MapboxMap.queryRenderedFeatures reads.
 */
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeoJsonSource extends Source {

    private volatile List<Feature> features = Collections.emptyList();

    public GeoJsonSource(String id, GeoJsonOptions options) {
        super(id);
    }

    public void setGeoJson(FeatureCollection featureCollection) {
        List<Feature> given = featureCollection.features();
        features = given == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(given));
    }

    /** The features this source holds (the stand-in's map queries read them). */
    public List<Feature> getFeatures() {
        return features;
    }
}
