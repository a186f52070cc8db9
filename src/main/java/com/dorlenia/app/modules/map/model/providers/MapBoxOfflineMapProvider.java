package com.dorlenia.app.modules.map.model.providers;

import com.dorlenia.DorleniaApp;
import com.dorlenia.persistence.db.offline.map.OfflineMapBoxMarker;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * The map of a downloaded region: its catch and spot markers are the ones
 * MapBoxOfflineMapsManager.exportOfflineMarkers stored, with or without network; the rest is as
 * online.
 */
public class MapBoxOfflineMapProvider extends OnlineMapProvider {

    @Override
    public Flowable<CatchMapMarker> listCatchMarkers(double llx, double lly, double urx, double ury) {
        // A stored catch is the server's marker row, read as the online rows are.
        return listStoredMarkers("catch", llx, lly, urx, ury)
                .map(marker -> CatchMapMarker.from(DorleniaApp.getGson().fromJson(marker.getMarkerContent(), Map.class)));
    }

    @Override
    public Flowable<SpotMapMarker> listSpotsMarkers(double llx, double lly, double urx, double ury) {
        return listStoredMarkers("spot", llx, lly, urx, ury)
                .map(SpotMapMarker::from);
    }

    private static Flowable<OfflineMapBoxMarker> listStoredMarkers(String overlay, double llx, double lly, double urx, double ury) {
        return Flowable.defer(() -> Flowable.fromIterable(DorleniaApp.getDatabase().getOfflineMapBoxMarkerDao()
                .listMarkersForBounds(overlay, llx, lly, urx, ury)));
    }
}
