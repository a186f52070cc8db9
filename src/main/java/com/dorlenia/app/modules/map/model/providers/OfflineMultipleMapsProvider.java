/*
 * Builds an ArcGIS map entirely from data stored on the device. Every offline area whose status is
 * COMPLETED adds one tiled basemap layer, read from a tile cache file. For each feature layer kind
 * whose geodatabase file is present, it also adds feature layers to the map. The map returned by
 * getMap can be passed to buildLayers, which changes that map in place and hands the same instance
 * back. Catch and spot markers come from the offline marker, offline post and local spot tables,
 * filtered by the map settings and the signed-in user.
 */
package com.dorlenia.app.modules.map.model.providers;

import com.esri.arcgisruntime.data.Geodatabase;
import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.dorlenia.DorleniaApp;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.map.model.ArcGisMapUtils;
import com.dorlenia.app.modules.map.model.FeatureLayersDescriptor;
import com.dorlenia.app.modules.map.model.GraphicsOverlaysDescriptor;
import com.dorlenia.app.modules.map.model.MapSettingsManager;
import com.dorlenia.app.modules.map.model.OfflineMapsManager;
import com.dorlenia.app.modules.species.model.api.Species;
import com.dorlenia.persistence.db.offline.OfflineArea;
import com.dorlenia.persistence.db.offline.OfflineAreaDescriptor;
import com.dorlenia.persistence.db.offline.OfflineMarker;
import com.dorlenia.persistence.db.offline.OfflinePost;
import com.dorlenia.persistence.db.offline.OfflinePostType;
import com.dorlenia.persistence.db.spot.LocalSpot;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.Interval;
import org.json.JSONObject;

public class OfflineMultipleMapsProvider extends OfflineMapProvider {

    private MapSettingsManager mapSettingsManager = new MapSettingsManager();
    private AuthenticationManager authenticationManager = AuthenticationManager.getInstance();

    public OfflineMultipleMapsProvider() {
        // Passes null to the parent constructor; the methods here take their data from the local
        // database and the offline cache directory instead.
        super(null);
    }

    @Override
    public Single<ArcGISMap> getMap(String serverUrl) {
        // Each completed area gives one tiled layer, in the order the DAO returns the areas. If
        // the descriptor lookup returned null, the call on it would throw inside map and the whole
        // Single would fail with that error.
        return DorleniaApp.getDatabase()
                .getOfflineAreaDao()
                .getAreasWithStatus(OfflineArea.LoadStatus.COMPLETED.getCode())
                .flatMap(list -> {
                    return Observable.fromIterable(list)
                            .map(OfflineArea::getId)
                            .map(areaId -> {
                                AppLogger.getDefault().debug("Area id="+String.valueOf(areaId));

                                OfflineAreaDescriptor offlineMapDescriptor = DorleniaApp.getDatabase()
                                        .getOfflineAreaDao()
                                        .getOfflineMapDescriptor(areaId);
                                // The cache path is the internal offline cache directory joined
                                // with the area's map filename, giving <cache dir>/<filename>.
                                TileCache tileCache = new TileCache(OfflineMapsManager.getInternalOfflineMapCacheDir() + File.separator + offlineMapDescriptor.getMapFilename());
                                return new ArcGISTiledLayer(tileCache);
                            })
                            .toList();
                })
                .map(arcGISTiledLayers -> {
                    AppLogger.getDefault().debug("Basemap Loaded");
                    // All area layers become base layers of a single basemap, and no reference
                    // layers are passed. With zero completed areas the list is empty and the
                    // basemap has no layers.
                    Basemap basemap = new Basemap(arcGISTiledLayers, null);

                    return new ArcGISMap(basemap);
                });
    }

    @Override
    public Single<ArcGISMap> buildLayers(ArcGISMap map) {
        // Resolves with the same map it was given once every area's stream completes. The per-area
        // emissions are collected only so the Single waits for that completion.
        return DorleniaApp.getDatabase()
                .getOfflineAreaDao()
                .getAreasWithStatus(OfflineArea.LoadStatus.COMPLETED.getCode())
                .flatMap(list -> {
                    return Observable.fromIterable(list)
                            .map(OfflineArea::getId)
                            .flatMap(areaId -> Observable.create(emitter -> {
                                OfflineAreaDescriptor offlineMapDescriptor = DorleniaApp.getDatabase()
                                        .getOfflineAreaDao()
                                        .getOfflineMapDescriptor(areaId);

                                String path = OfflineMapsManager.getInternalOfflineMapCacheDir().getPath();
                                // Tracks the layer kinds still pending for this area. Kinds with
                                // no filename or no file are removed up front, and each loaded
                                // kind is removed in its callback. The area's stream completes
                                // when the list becomes empty.
                                final List<FeatureLayersDescriptor> descriptors = new LinkedList<>();
                                for (FeatureLayersDescriptor descriptor : FeatureLayersDescriptor.values()) {
                                    descriptors.add(descriptor);
                                }

                                boolean started = false;
                                for (FeatureLayersDescriptor mapDescriptor : FeatureLayersDescriptor.values()) {
                                    // Skip missing values
                                    if (OfflineAreaDescriptor.extractLayerFilename(offlineMapDescriptor, mapDescriptor) == null) {
                                        descriptors.remove(mapDescriptor);
                                        continue;
                                    }

                                    File geoDatabaseFile = new File(path, OfflineAreaDescriptor.extractLayerFilename(offlineMapDescriptor, mapDescriptor));

                                    // A filename recorded in the descriptor but absent on disk is
                                    // skipped the same way as a missing filename, not treated as
                                    // an error.
                                    if (!geoDatabaseFile.exists()) {
                                        descriptors.remove(mapDescriptor);
                                        continue;
                                    }

                                    // Access a Geodatabase from the device file system.
                                    final Geodatabase geodatabase = new Geodatabase(geoDatabaseFile.getPath());

                                    // Wait to display the geodatabase until it has successfully been loaded
                                    geodatabase.addLoadStatusChangedListener(event -> {
                                        // Callbacks that arrive after disposal are ignored, so
                                        // nothing is emitted to a cancelled subscriber.
                                        if (!emitter.isDisposed()) {
                                            if (event.getNewLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
                                                // One failed geodatabase ends this area's stream
                                                // with its load error, which fails the whole
                                                // buildLayers Single.
                                                emitter.onError(geodatabase.getLoadError());
                                            } else if (event.getNewLoadStatus() == LoadStatus.LOADED) {
                                                List<FeatureLayer> featureLayers = new LinkedList<>();

                                                // For all the feature tables in the geodatabase, create a feature layer
                                                for (int i = 0; i < geodatabase.getGeodatabaseFeatureTables().size(); i++) {
                                                    FeatureLayer featureLayer = new FeatureLayer(geodatabase.getGeodatabaseFeatureTables().get(i));

                                                    // Every table gets a layer with the same kind name.
                                                    // For a kind named X with two tables, the
                                                    // descriptions become X_0 and X_1.
                                                    featureLayer.setName(mapDescriptor.getName());
                                                    // Set a tag for the feature layer: the layer name and table index
                                                    featureLayer.setDescription(mapDescriptor.getName() + "_" + Integer.toString(i));
                                                    // Set visibility of label
                                                    featureLayer.setLabelsEnabled(true);
                                                    // ArcGIS minScale is the most zoomed-out scale at
                                                    // which a layer draws, so these layers hide when
                                                    // zoomed out beyond 1:160,000.
                                                    featureLayer.setMinScale(160000.0);
                                                    featureLayers.add(featureLayer);
                                                }

                                                // The map is shared by all areas and callbacks, so
                                                // layers from different geodatabases are appended in
                                                // whatever order their loads finish.
                                                map.getOperationalLayers().addAll(featureLayers);

                                                emitter.onNext(map);

                                                // Removal happens only after the layers are added,
                                                // so the stream cannot complete before the last
                                                // kind's layers are on the map.
                                                descriptors.remove(mapDescriptor);

                                                if (descriptors.isEmpty()) {
                                                    emitter.onComplete();
                                                }
                                            }
                                        }
                                    });

                                    started = true;
                                    geodatabase.loadAsync();
                                }

                                // Without this, an area with no usable files would never complete,
                                // and toList would never emit.
                                if (!started) {
                                    emitter.onComplete();
                                }
                            })).toList();
                })
                .map(list -> map);
    }

    @Override
    public Observable<CatchMapMarker> listCatchMarkers(double minX, double minY, double maxX, double maxY) {
        // Settings are read once, when the method is called, and captured by the filter below; the
        // current user id is instead read each time the filter runs.
        boolean publicDataChecked = mapSettingsManager.isPublicDataVisible();
        Interval dateRange = mapSettingsManager.getDataDateRange();

        List<Species> selectedSpecies = mapSettingsManager.getSelectedSpecies();
        List<Long> selectedSpeciesIds = new ArrayList<>(selectedSpecies.size());
        for (Species species : selectedSpecies) {
            selectedSpeciesIds.add(species.getId());
        }

        final GraphicsOverlaysDescriptor catchesDescriptor = GraphicsOverlaysDescriptor.CATCHES;

        // Offline markers are emitted first and offline catch posts after them, each wrapped as a
        // CatchMapMarker before filtering.
        return Observable.<CatchMapMarker>create(emitter -> {
            final List<OfflineMarker> catchMarkers = DorleniaApp.getDatabase().getOfflineMarkerDao()
                    .listMarkers(catchesDescriptor.getOverlayName());

            for (OfflineMarker catchMarker : catchMarkers) {
                // Malformed JSON throws here, and Observable.create routes the exception to
                // onError, ending the stream.
                JSONObject markerContent = new JSONObject(catchMarker.getMarkerContent());
                final Map<String, Object> extractedParts = ArcGisMapUtils.getMarkerAttributes(markerContent,
                        catchesDescriptor.getOverlayName(),
                        catchMarker.getLayerId());
                extractedParts.put("key_json", catchMarker.getMarkerContent());
                emitter.onNext(new CatchMapMarker(catchMarker));
            }

            List<OfflinePost> catchPosts = Collections.emptyList();
            if (catchesDescriptor == GraphicsOverlaysDescriptor.CATCHES) {
                // Posts are selected by OfflinePostType.CATCH, not by overlay name as the markers
                // above are.
                catchPosts = DorleniaApp.getDatabase().getOfflinePostDao().getOfflinePostsByType(OfflinePostType.CATCH);
            }
            for (OfflinePost post : catchPosts) {
                JSONObject postJSON = new JSONObject(post.getPostJson());
                final Map<String, Object> extractedParts = ArcGisMapUtils.getMarkerAttributes(postJSON,
                        catchesDescriptor.getOverlayName(),
                        catchesDescriptor.getIdentifyLayerId());
                extractedParts.put("key_json", post.getPostJson());
                emitter.onNext(new CatchMapMarker(post));
            }

            emitter.onComplete();
        })
                .filter(catchMapGraphic -> {
                    // Fast path: with no date range, no species selection and public data shown,
                    // every marker passes.
                    if (dateRange == null && selectedSpeciesIds.isEmpty() && publicDataChecked) {
                        return true;
                    }

                    if (dateRange == null && selectedSpeciesIds.isEmpty() && publicDataChecked) {
                        return true;
                    }

                    // When public data is hidden, markers owned by another user are dropped, while
                    // markers with no owner id are kept.
                    if (!publicDataChecked) {
                        String ownerId = catchMapGraphic.getOwnerId();
                        if (ownerId != null && !authenticationManager.getCurrentSession().getCurrentUserId().equals(ownerId)) {
                            return false;
                        }
                    }

                    // Joda's Interval.contains treats the end as exclusive, so a marker dated
                    // exactly at the range end is dropped.
                    if (dateRange != null && !dateRange.contains(catchMapGraphic.getDate())) {
                        return false;
                    }

                    // Example: with selected ids [3, 7], a marker of species 7 or one with no
                    // species passes, and one of species 5 is dropped.
                    return selectedSpeciesIds.isEmpty() || catchMapGraphic.getSpeciesId() == null || selectedSpeciesIds.contains(catchMapGraphic.getSpeciesId());
                });
    }

    @Override
    public Observable<SpotMapMarker> listSpotsMarkers(double minX, double minY, double maxX, double maxY) {
        boolean publicDataChecked = mapSettingsManager.isPublicDataVisible();
        final GraphicsOverlaysDescriptor spotsDescriptor = GraphicsOverlaysDescriptor.SPOTS;

        return Observable.create(emitter -> {
            // Read inside create, so the user id comes from the session at subscription time, not
            // at call time.
            final String currentUserId = AuthenticationManager.getInstance().getCurrentSession().getCurrentUserId();
            final List<LocalSpot> activeSpots = DorleniaApp.getDatabase().getSpotDao().listActive(currentUserId);

            // Server ids of local spots are collected so that public copies of the same spots are
            // not shown twice.
            Set<Long> localSpotsServerIds = new HashSet<>(activeSpots.size());
            for (LocalSpot activeSpot : activeSpots) {
                if (activeSpot.getServerId() != null) {
                    localSpotsServerIds.add(activeSpot.getServerId());
                }
                emitter.onNext(new SpotMapMarker(activeSpot));
            }
            // Public offline spot markers are added only when public data is visible, whereas
            // local active spots are always emitted.
            if (publicDataChecked) {
                for (OfflineMarker offlineMarker : DorleniaApp.getDatabase().getOfflineMarkerDao()
                        .listMarkers(spotsDescriptor.getOverlayName())) {
                    // Example: a local spot with server id 42 hides the offline marker with server
                    // id 42; local spots with no server id hide nothing.
                    if (!localSpotsServerIds.contains(offlineMarker.getServerId())) {
                        emitter.onNext(new SpotMapMarker(offlineMarker));
                    }
                }
            }
            emitter.onComplete();
        });
    }
}
