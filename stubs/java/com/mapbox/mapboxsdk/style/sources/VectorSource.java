/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.style.sources.VectorSource,
 * 9.x API). The SDK is native and cannot load on the JVM, and the stand-in loads no vector tiles,
 * so a vector source holds no features unless a test gives it some.
 *
 * Test hook: setSourceLayerFeatures(sourceLayer, features) stands in for tiles that hold those
 * features in that source layer. querySourceFeatures and MapboxMap.queryRenderedFeatures (for
 * layers drawn from this source layer) then find them.
 */
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.style.expressions.Expression;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VectorSource extends Source {

    private final Map<String, List<Feature>> sourceLayerFeatures = new ConcurrentHashMap<>();

    public VectorSource(String id, String uri) {
        super(id);
    }

    /**
     * Features of the given source layers that the source holds. The stand-in evaluates no filter,
     * so a non-null filter is refused.
     */
    public List<Feature> querySourceFeatures(String[] sourceLayerIds, Expression filter) {
        if (filter != null) {
            throw new UnsupportedOperationException("The map stand-in does not evaluate filter expressions");
        }
        List<Feature> found = new ArrayList<>();
        for (String sourceLayerId : sourceLayerIds) {
            found.addAll(getSourceLayerFeatures(sourceLayerId));
        }
        return found;
    }

    /** Test hook: the features that tiles of this source would hold in one source layer. */
    public void setSourceLayerFeatures(String sourceLayer, List<Feature> features) {
        sourceLayerFeatures.put(sourceLayer, Collections.unmodifiableList(new ArrayList<>(features)));
    }

    /** The features held in one source layer (the stand-in's map queries read them). */
    public List<Feature> getSourceLayerFeatures(String sourceLayer) {
        List<Feature> features = sourceLayer == null ? null : sourceLayerFeatures.get(sourceLayer);
        return features == null ? Collections.<Feature>emptyList() : features;
    }
}
