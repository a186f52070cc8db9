/*
 * Forwards every map data request, unchanged, to the one MapProvider chosen at construction. The
 * requests are the location information lookup and the catch and spot marker lists for a bounding
 * box. The repository keeps no state besides that provider.
 */
package com.dorlenia.app.modules.map.model;

import android.location.Location;

import com.dorlenia.app.modules.map.model.providers.CatchMapMarker;
import com.dorlenia.app.modules.map.model.providers.MapProvider;
import com.dorlenia.app.modules.map.model.providers.OnlineMapProvider;
import com.dorlenia.app.modules.map.model.providers.SpotMapMarker;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import org.json.JSONObject;

/**
 * What the map loads over its style, taken from its provider (the online one unless given another).
 */
public class MapRepository {

    private final MapProvider mapProvider;

    public MapRepository() {
        this(new OnlineMapProvider());
    }

    /**
     * Any MapProvider can be passed here instead of the online one, for instance the offline
     * provider for a downloaded region.
     */
    public MapRepository(MapProvider mapProvider) {
        this.mapProvider = mapProvider;
    }

    public Maybe<JSONObject> loadLocationInformation(final Location location) {
        return mapProvider.loadLocationInformation(location);
    }

    /**
     * minX/minY is the lower-left corner and maxX/maxY the upper-right corner, passed on in that
     * order.
     */
    public Flowable<CatchMapMarker> listCatchMarkers(final double minX, final double minY, final double maxX, final double maxY) {
        return mapProvider.listCatchMarkers(minX, minY, maxX, maxY);
    }

    public Flowable<SpotMapMarker> listSpotMarkers(final double minX, final double minY, final double maxX, final double maxY) {
        return mapProvider.listSpotsMarkers(minX, minY, maxX, maxY);
    }
}
