/*
 * Drives a fishing map screen. A factory records what the camera should target first, loadMapStyle
 * loads the Mapbox style and builds a style processor over it, and targetMapToPosition then moves
 * the camera. Each camera move saves the viewpoint. At zoom 12 or more it also loads the waterway
 * at the centre, the premium banner state, and catch and spot markers for the visible bounds into
 * two LRU caches, which the view draws. A tap queries rendered features at the touched pixel and
 * shows one result or a list. Bus events about changed catches or spots evict cache entries and
 * re-pan. start registers with the bus and opens the layer database, and stop undoes both;
 * queryLocationInformation reads that database, so taps must fall between them.
 */
package com.dorlenia.app.modules.map.presentation.view;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.location.Location;
import android.os.Bundle;
import android.util.LruCache;

import com.dorlenia.DorleniaApp;
import com.dorlenia.app.asyncbus.events.CatchChangeEvent;
import com.dorlenia.app.asyncbus.events.LocalSpotChangeEvent;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.account.model.AccountManager;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.catches.model.CatchManager;
import com.dorlenia.app.modules.catches.model.api.Catch;
import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.app.modules.map.model.LayerType;
import com.dorlenia.app.modules.map.model.MapBoxManager;
import com.dorlenia.app.modules.map.model.MapRepository;
import com.dorlenia.app.modules.map.model.MapSettingsManager;
import com.dorlenia.app.modules.map.model.identify.IdentifyAccessPoint;
import com.dorlenia.app.modules.map.model.identify.IdentifyCatch;
import com.dorlenia.app.modules.map.model.identify.IdentifyGeneral;
import com.dorlenia.app.modules.map.model.identify.IdentifyHotSpot;
import com.dorlenia.app.modules.map.model.identify.IdentifyResult;
import com.dorlenia.app.modules.map.model.identify.IdentifySpot;
import com.dorlenia.app.modules.map.model.providers.CatchMapMarker;
import com.dorlenia.app.modules.map.model.providers.MapBoxOfflineMapProvider;
import com.dorlenia.app.modules.map.model.providers.SpotMapMarker;
import com.dorlenia.app.modules.premium.presentation.PremiumViewResolver;
import com.dorlenia.app.modules.species.model.SpeciesManager;
import com.dorlenia.app.modules.species.model.api.Species;
import com.dorlenia.app.modules.spot.model.SpotManager;
import com.dorlenia.app.modules.spot.model.SpotSymbol;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.app.modules.waterway.model.WaterwayManager;
import com.dorlenia.app.modules.waterway.model.api.Waterway;
import com.dorlenia.app.modules.waterway.model.api.WaterwayDetails;
import com.dorlenia.app.presentation.mvp.AbstractMvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;
import com.dorlenia.app.presentation.mvp.ViewUnboundException;
import com.dorlenia.app.workflows.PhotoSize;
import com.dorlenia.app.workflows.V2AnalyticsLogger;
import com.dorlenia.hardware.DeviceManager;
import com.dorlenia.hardware.LocationDataProvider;
import com.dorlenia.helpers.LocationExtension;
import com.dorlenia.persistence.db.LayersInfoDatabase;
import com.dorlenia.persistence.db.MarkerLocalType;
import com.dorlenia.wifi.WifiNetworkManager;
import com.google.gson.Gson;
import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.sources.VectorSource;

import io.reactivex.CompletableObserver;
import io.reactivex.Flowable;
import io.reactivex.MaybeObserver;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * View and router calls sit in try blocks so that an unbound view or router is handed to
 * handleUnboundException instead of propagating. The waterway display in loadRegionInformation
 * only logs the exception instead.
 */
public class MapBoxFishingMapPresenter extends AbstractMvpPresenter<MvpMapboxFishingMapContract.View, MvpMapboxFishingMapContract.Router>
        implements MvpMapboxFishingMapContract.Presenter {

    private final MapBoxManager mapBoxManager;
    private final AuthenticationManager authenticationManager;
    private final MapSettingsManager mapSettingsManager;
    private final LocationDataProvider locationDataProvider;
    private final AccountManager accountManager;
    private final SpotManager spotManager;
    private final CatchManager catchManager;
    /**
     * These targets are read by targetMapToPosition in a fixed priority: catch, then spot, then
     * waterway, then bundle, then location. A target set later by panToCatch or panToSpot only
     * takes effect if no earlier one in that order is still set.
     */
    private Waterway _viewWaterway;
    private Bundle _viewBundle;
    private Location _viewLocation;
    private Catch _viewCatch;
    private SpotMapMarker _spotMapMarker;

    /**
     * loadRegionInformation reads both the location information and the markers from this
     * repository. The location factory replaces it with one backed by the offline map provider.
     */
    private MapRepository _mapRepository = new MapRepository();
    /**
     * Stays null until the first style finishes loading in processLoadMapStyle. refreshMap and
     * queryLocationInformation return early while it is null.
     */
    private MapBoxStyleProcessor _layersProcessor;
    /**
     * Opened in start and closed in stop. It is passed to the identify factories when a tap is
     * resolved.
     */
    private LayersInfoDatabase _layerInfoDatabase;
    private Gson _gson;

    /**
     * Holds the requests started by one loadRegionInformation call. Clearing it at the start of
     * the next call disposes loads that are still pending, so results for an older extent don't
     * reach the view.
     */
    private CompositeDisposable _mapInteractionDisposables = new CompositeDisposable();
    /**
     * Keyed by the marker's app identifier and limited to 1000 entries, evicting the least
     * recently used. Markers build up across camera moves, and the view is given everything
     * cached, not only the latest extent.
     */
    private LruCache<String, CatchMapMarker> _catchMarkersCache = new LruCache<>(1000);
    /**
     * Same key and limit as the catch cache. Spots already cached are filtered out before their
     * symbol is looked up, so a cached spot keeps its symbol until an event or refreshMap evicts
     * it.
     */
    private LruCache<String, SpotMapMarker> _spotMarkersCache = new LruCache<>(1000);

    /**
     * Instances come only from the getInstance factories. Each one creates its own managers, takes
     * the shared map manager and Gson from the application, and sends a screen view for the map to
     * analytics.
     */
    private MapBoxFishingMapPresenter() {
        mapBoxManager = DorleniaApp.getMapBoxManager();
        mapSettingsManager = new MapSettingsManager();
        authenticationManager = AuthenticationManager.getInstance();
        spotManager = new SpotManager();
        catchManager = new CatchManager();
        locationDataProvider = LocationDataProvider.getInstance();
        accountManager = new AccountManager();
        _gson = DorleniaApp.getGson();

        V2AnalyticsLogger.getInstance().sendGAScreenView("Fishing Map");
    }

    /**
     * With no target set, targetMapToPosition falls back to the saved viewpoint, then the device
     * location, then its fixed default point.
     */
    public static MapBoxFishingMapPresenter getInstance() {
        return new MapBoxFishingMapPresenter();
    }

    /**
     * targetMapToPosition reads the doubles "lat" and "lon" from this bundle.
     */
    public static MapBoxFishingMapPresenter getInstance(final Bundle viewBundle) {
        MapBoxFishingMapPresenter mvp = new MapBoxFishingMapPresenter();
        mvp._viewBundle = viewBundle;
        return mvp;
    }

    public static MapBoxFishingMapPresenter getInstance(final Location viewLocation) {
        MapBoxFishingMapPresenter mvp = new MapBoxFishingMapPresenter();
        mvp._viewLocation = viewLocation;
        // Only a downloaded region opens the map at a location (FishingMapActivity); its markers
        // are the ones stored for it.
        mvp._mapRepository = new MapRepository(new MapBoxOfflineMapProvider());
        return mvp;
    }

    /**
     * Stored as a Catch. targetMapToPosition turns it into a marker, caches it, draws the cache
     * and centres on it.
     */
    public static MapBoxFishingMapPresenter getInstance(final CatchDetails viewCatch) {
        MapBoxFishingMapPresenter mvp = new MapBoxFishingMapPresenter();
        mvp._viewCatch = viewCatch;
        return mvp;
    }

    /**
     * The spot becomes a marker now. Its symbol resource name is filled in later, when
     * targetMapToPosition loads the symbol.
     */
    public static MapBoxFishingMapPresenter getInstance(final Spot viewSpot) {
        MapBoxFishingMapPresenter mvp = new MapBoxFishingMapPresenter();
        mvp._spotMapMarker = SpotMapMarker.from(viewSpot);
        return mvp;
    }


    /**
     * The waterway's name is passed as the centre identifier when the camera pans to its
     * coordinates.
     */
    public static MapBoxFishingMapPresenter getInstance(final Waterway viewWaterway) {
        MapBoxFishingMapPresenter mvp = new MapBoxFishingMapPresenter();
        mvp._viewWaterway = viewWaterway;
        return mvp;
    }


    /**
     * A multiple change empties the whole catch cache, and a single change removes only that
     * catch's entry, matched by app identifier. Evicting matters because the view is always given
     * the whole cache: a removed catch stays drawn until its entry goes.
     */
    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(CatchChangeEvent event) {
        // A change posted sticky is also kept by the bus; removing it stops the same change being
        // replayed on the next register(). A change posted plainly has no sticky copy.
        CatchChangeEvent changeEvent = EventBus.getDefault().getStickyEvent(CatchChangeEvent.class);
        if (changeEvent != null)
            EventBus.getDefault().removeStickyEvent(changeEvent);

        if (event.isMultiple()) {
            _catchMarkersCache.evictAll();
        } else {
            CatchMapMarker catchMapMarker = CatchMapMarker.from(event.getCatchDetails());
            if (catchMapMarker != null)
                _catchMarkersCache.remove(catchMapMarker.getAppIdentificator());
        }

        try {
            // Reload catches
            getView().panToViewpoint(mapSettingsManager.getCurrentViewpoint(), null, null);
        } catch (ViewUnboundException e) {
            handleUnboundException(e);
        }
    }

    /**
     * Same pattern for spots. Here eviction is also what lets a changed spot load again, since
     * loadRegionInformation skips spots that are already in the cache.
     */
    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(LocalSpotChangeEvent event) {
        LocalSpotChangeEvent changeEvent = EventBus.getDefault().getStickyEvent(LocalSpotChangeEvent.class);
        if (changeEvent != null)
            EventBus.getDefault().removeStickyEvent(changeEvent);

        if (event.isMultiple()) {
            _spotMarkersCache.evictAll();
        } else {
            SpotMapMarker spotMapMarker = SpotMapMarker.from(event.getSpotDetails());
            if (spotMapMarker != null)
                _spotMarkersCache.remove(spotMapMarker.getAppIdentificator());
        }

        try {
            // Reload spots
            getView().panToViewpoint(mapSettingsManager.getCurrentViewpoint(), null, null);
        } catch (ViewUnboundException e) {
            handleUnboundException(e);
        }
    }

    /**
     * Registering for sticky subscriptions delivers any pending sticky change events at once, and
     * the handlers then remove them.
     */
    @Override
    public void start() {
        super.start();

        EventBus.getDefault().register(this);
        _layerInfoDatabase = LayersInfoDatabase.getInstance(DorleniaApp.getCurrentApplicationContext());
    }

    /**
     * Reverses start. The database is opened again on the next start, so a stopped presenter must
     * be started before taps are queried.
     */
    @Override
    public void stop() {
        EventBus.getDefault().unregister(this);
        _layerInfoDatabase.closeDatabase();
        super.stop();
    }

    /**
     * The connectivity check decides the flag: completion means online and an error means offline,
     * and either way the style load runs with that flag.
     */
    @Override
    public void loadMapStyle(final MapboxMap _mapBox, final MvpView.SingleCallback<Style> callback) {
        subscribeIO(DeviceManager.getInstance().isOnline(), new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {
                processLoadMapStyle(_mapBox, callback, true);
            }

            @Override
            public void onError(Throwable ex) {
                processLoadMapStyle(_mapBox, callback, false);
            }
        });
    }

    /**
     * The manager supplies a style builder suited to the connectivity on an IO thread, and it is
     * applied on the main thread. A new style processor is built only after the style is set, so a
     * later style load replaces the processor and its layer data.
     */
    public void processLoadMapStyle(final MapboxMap _mapBox, final MvpView.SingleCallback<Style> callback, boolean hasInternet) {


        mapBoxManager
                .getMainStyleUrl(hasInternet)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SingleObserver<Style.Builder>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Style.Builder builderValue) {

                        // This callback runs once the style has loaded. Only then can the
                        // processor read and change its layers, and only after that is the camera
                        // targeted, so the first extent load already has a processor.
                        _mapBox.setStyle(builderValue, style -> {

                            // Combine with style processor
                            _layersProcessor = new MapBoxStyleProcessor(mapBoxManager, mapSettingsManager, style);
                            _layersProcessor.processStyle();

                            callback.success(style);

                            targetMapToPosition();

                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // An UnknownError is not shown to the user; any other failure shows
                            // its message as an error.
                            if (!(e instanceof UnknownError))
                                getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                        } catch (ViewUnboundException eView) {
                            handleUnboundException(eView);
                        }
                    }
                });
    }


    @Override
    public void refreshMap() {
        // This does nothing until a style has loaded. It reprocesses the layers, empties the marker
        // caches so that only what the changed settings load is drawn, and re-targets the camera
        // to the current source.
        if (_layersProcessor != null) {
            _layersProcessor.processStyle();
            _catchMarkersCache.evictAll();
            _spotMarkersCache.evictAll();
            this.targetMapToPosition();
        }
    }

    /**
     * The visible centre is saved with the zoom stored in the Location's altitude, the convention
     * that targetMapToPosition reads back.
     */
    @Override
    public void cameraPositionChanged(final LatLngBounds visibleRegion, double animCameraZoom) {

        Location currentViewPoint = LocationExtension.from(visibleRegion.getCenter());
        saveCurrentViewpoint(currentViewPoint, animCameraZoom);

        // Region data loads only from zoom 12 up. For example, zoom 11.9 hides the region panel,
        // while 12.0 loads the waterway, banner state and markers.
        if (animCameraZoom >= 12.0) {
            AppLogger.getDefault("VIEW_MAP").debug("Loading extent information on map scale " + animCameraZoom + "...");
            loadRegionInformation(visibleRegion);
        } else {
            try {
                getView().hideCurrentRegionInformation();
            } catch (ViewUnboundException e) {
                handleUnboundException(e);
            }
        }
    }

    /**
     * Starts up to three independent loads for the bounds, all tracked in
     * _mapInteractionDisposables: waterway information for the centre, catch markers and spot
     * markers. The premium banner check runs synchronously on the calling thread between them.
     */
    private void loadRegionInformation(final LatLngBounds latLngBounds) {
        // Disposes the previous extent's loads before new ones are added.
        _mapInteractionDisposables.clear();

        LatLng center = latLngBounds.getCenter();
        Location centerPoint = new Location(MapBoxFishingMapPresenter.class.getSimpleName());
        centerPoint.setLatitude(center.getLatitude());
        centerPoint.setLongitude(center.getLongitude());

        // Load the waterway information for the map center
        subscribeBackground(_mapRepository.loadLocationInformation(centerPoint), new MaybeObserver<JSONObject>() {
            @Override
            public void onSubscribe(Disposable d) {
                _mapInteractionDisposables.add(d);
            }

            @Override
            public void onSuccess(JSONObject returnResponse) {
                // A response without a "Waterway" object throws JSONException, which is logged and
                // shown as an error message. On success the parsed waterway is stored as the
                // account's bound waterway before it is shown.
                try {
                    JSONObject waterwayJson = returnResponse.getJSONObject("Waterway");
                    Waterway currentWaterwayInfo = DorleniaApp.getGson().fromJson(waterwayJson.toString(), Waterway.class);

                    accountManager.setBoundWaterway(currentWaterwayInfo);

                    try {
                        getView().showCurrentWaterwayInformation(currentWaterwayInfo);
                    } catch (ViewUnboundException eView) {
                        AppLogger.getDefault().warn(eView);
                    }

                } catch (JSONException e) {
                    AppLogger.getDefault().error(e);
                    try {
                        getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                    } catch (ViewUnboundException eView) {
                        handleUnboundException(eView);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }
        });

        // Longitude serves as x and latitude as y. These four bounds are passed to both marker
        // queries.
        double minX = latLngBounds.getLonWest();
        double minY = latLngBounds.getLatSouth();
        double maxX = latLngBounds.getLonEast();
        double maxY = latLngBounds.getLatNorth();

        // Check for premium layers exist in the current selection
        final boolean isPremiumUser = authenticationManager.getCurrentSession().isUserPremium();
        // Only non-premium users reach the banner logic, so for premium users the banner is
        // neither shown nor hidden here.
        if (!isPremiumUser) {
            VectorSource vectorSource = _layersProcessor.getQueryableDataSource();
            Map<LayerType, Set<String>> premiumLayerMaps = _layersProcessor.getPremiumLayers();
            Set<String> premiumFilteredLayers = new HashSet<>();
            for (LayerType premiumLayerKey : premiumLayerMaps.keySet()) {
                Set<String> premiumLayer = premiumLayerMaps.get(premiumLayerKey);
                for (String pl : premiumLayer) {
                    premiumFilteredLayers.add(_layersProcessor.findFeatureClass(pl));
                }
            }


            // Queries the loaded features of the queryable source in the premium source layers,
            // with no filter. Any feature found shows the banner; none hides it.
            List<Feature> premiumFeatures = vectorSource.querySourceFeatures(_layersProcessor.getPremiumSourceLayers().toArray(new String[0]), null);
            boolean isFoundPremiumLayers = premiumFeatures.size() > 0;
            try {
                if (isFoundPremiumLayers) {
                    getView().showPremiumAvailableBanner();
                } else {
                    getView().hidePremiumAvailableBanner();
                }
            } catch (ViewUnboundException eView) {
                handleUnboundException(eView);
            }
        }

        // When catches are hidden the flowable is empty, and the chain below still ends by showing
        // an empty collection, which removes drawn catches.
        Flowable<CatchMapMarker> catchesFlowable = mapSettingsManager.isCatchesVisible()
                ? _mapRepository.listCatchMarkers(minX, minY, maxX, maxY)
                : Flowable.empty();

        // Cached spots are skipped before the symbol lookup, so a spot's symbol is fetched once
        // until it is evicted. The symbol's resource name is written onto the same marker object,
        // which is then cached below.
        Flowable<SpotMapMarker> spotsFlowable = mapSettingsManager.isSpotsVisible()
                 ? _mapRepository.listSpotMarkers(minX, minY, maxX, maxY)
                .filter(new Predicate<SpotMapMarker>() {
                    @Override
                    public boolean test(SpotMapMarker spotMarker) throws Exception {
                        return _spotMarkersCache.get(spotMarker.getAppIdentificator()) == null;
                    }
                })
                .flatMap(new Function<SpotMapMarker, Flowable<SpotMapMarker>>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public Flowable<SpotMapMarker> apply(SpotMapMarker spotMarker) throws Exception {

                    AccountManager.PrivacyType privacy = spotMarker.getPrivacy();
                    int privateId = spotMarker.getPrivateSymbolIndex();
                    int publicId = spotMarker.getPublicSymbolIndex();
                    return spotManager.getSpotSymbol(privacy, privateId, publicId)
                            .map(new Function<SpotSymbol, SpotMapMarker>() {
                                @Override
                                public SpotMapMarker apply(SpotSymbol spotSymbol) throws Exception {
                                    spotMarker.setSymbolResourceName(spotSymbol.getResourceName());
                                    return spotMarker;
                                }
                            }).toFlowable();
                    }
                }) :Flowable.empty();

        // Every loaded catch is put into the cache, replacing an older marker with the same
        // identifier. The emitted list itself is not shown; the next step returns the cache
        // contents instead.
        _mapInteractionDisposables.add(catchesFlowable.map(new Function<CatchMapMarker, CatchMapMarker>() {
            @Override
            public CatchMapMarker apply(CatchMapMarker catchMapMarker) throws Exception {
                _catchMarkersCache.put(catchMapMarker.getAppIdentificator(), catchMapMarker);
                return catchMapMarker;
            }
        }).toList()
                .map(new Function<List<CatchMapMarker>, Collection<CatchMapMarker>>() {
                    // Visibility is checked again here because it can change while the load runs.
                    // With public data hidden, only markers whose owner id equals the current
                    // user's id are kept. For example, if the cache holds markers owned by users A
                    // and B and A is viewing, only A's markers are shown. The snapshot is a copy,
                    // so later cache changes don't alter the returned values.
                    @Override
                    public Collection<CatchMapMarker> apply(List<CatchMapMarker> catchMapMarkers) throws Exception {
                        // Get the catch latest loaded
                        if (mapSettingsManager.isCatchesVisible()) {
                            if (mapSettingsManager.isPublicDataVisible()) {
                                return _catchMarkersCache.snapshot().values();
                            } else {
                                String currentUserId = authenticationManager.getCurrentSession().getCurrentUserId();
                                Set<CatchMapMarker> myCatches = new HashSet<>();
                                for (CatchMapMarker catchItem : _catchMarkersCache.snapshot().values()) {
                                    if (currentUserId.equals(catchItem.getOwnerId()))
                                        myCatches.add(catchItem);
                                }
                                return myCatches;
                            }

                        } else {
                            return Collections.emptyList();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(catchMarkerCollection -> {
                    try {
                        getView().showCatchMarkers(catchMarkerCollection);
                    } catch (ViewUnboundException eView) {
                        handleUnboundException(eView);
                    }
                }, throwable -> {
                    AppLogger.getDefault().warn(throwable);
                }));


        // Mirrors the catch chain. Because cached spots were filtered out earlier, the cache
        // snapshot is what adds the spots already known to the newly loaded ones.
        _mapInteractionDisposables.add(spotsFlowable
                .map(spotMapMarker -> {
                    _spotMarkersCache.put(spotMapMarker.getAppIdentificator(), spotMapMarker);
                    return spotMapMarker;
                })
                .toList()
                .map(new Function<List<SpotMapMarker>, Collection<SpotMapMarker>>() {
                    @Override
                    public Collection<SpotMapMarker> apply(List<SpotMapMarker> spotMapMarkers) throws Exception {

                        // Get the spots latest loaded
                        if (mapSettingsManager.isSpotsVisible()) {
                            if (mapSettingsManager.isPublicDataVisible()) {
                                return _spotMarkersCache.snapshot().values();
                            } else {
                                String currentUserId = authenticationManager.getCurrentSession().getCurrentUserId();
                                Set<SpotMapMarker> mySpots = new HashSet<>();
                                for (SpotMapMarker spotItem : _spotMarkersCache.snapshot().values()) {
                                    if (currentUserId.equals(spotItem.getOwnerId()))
                                        mySpots.add(spotItem);
                                }
                                return mySpots;
                            }

                        } else {
                            return Collections.emptySet();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Collection<SpotMapMarker>>() {
                    @Override
                    public void accept(Collection<SpotMapMarker> spotMarkerCollection) throws Exception {
                        try {
                            getView().showSpotMarkers(spotMarkerCollection);
                        } catch (ViewUnboundException eView) {
                            handleUnboundException(eView);
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppLogger.getDefault().warn(throwable);
                    }
                }));

    }

    /**
     * Converts the tapped coordinate to a screen pixel and asks the map for rendered features at
     * that pixel, layer by layer, then in the two unclustered marker layers. Results go into a
     * set, so equal results from several layers count once. Layer features without properties are
     * skipped.
     */
    @Override
    public void queryLocationInformation(final MapboxMap mapBox, final LatLng location) {

        AppLogger.getDefault("VIEW_MAP").debug(String.format("Processing query...."));

        long startQuery = System.currentTimeMillis();

        Set<IdentifyResult> identifyResultsFound = new HashSet<>();

        PointF pixelLocation = mapBox.getProjection().toScreenLocation(location);
        if (_layersProcessor == null)
            return; // Not map loaded yet.

        Map<LayerType, Set<String>> queryableLayerList = _layersProcessor.getQueryableLayers();


        // query hotspots
        Set<String> hotspots = queryableLayerList.get(LayerType.FishingHotSpots);
        // Hot spots and access points get their own result types. Their layer types are removed
        // from the general pass below so they aren't identified twice.
        for (String hotspotLayer : hotspots) {
            List<Feature> hotspotFeatures = mapBox.queryRenderedFeatures(pixelLocation, hotspotLayer);
            for (Feature feature : hotspotFeatures) {
                if (feature.properties().size() > 0) {
                    identifyResultsFound.add(IdentifyHotSpot.from(feature, _layerInfoDatabase, LocationExtension.from(location)));
                }
            }
        }

        // Query Access Points
        Set<String> accessPoints = queryableLayerList.get(LayerType.AccessPoints);
        for (String accessPointLayer : accessPoints) {
            List<Feature> accessPointFeatures = mapBox.queryRenderedFeatures(pixelLocation, accessPointLayer);
            for (Feature feature : accessPointFeatures) {
                if (feature.properties().size() > 0) {
                    identifyResultsFound.add(IdentifyAccessPoint.from(feature, _layerInfoDatabase, LocationExtension.from(location)));
                }
            }
        }


        // Query other layers
        Set<LayerType> layerTypeSet = new HashSet<>(Arrays.asList(LayerType.values()));
        layerTypeSet.remove(LayerType.FishingHotSpots);
        layerTypeSet.remove(LayerType.AccessPoints);
        layerTypeSet.remove(LayerType.Other);
        for (LayerType layerType : layerTypeSet) {
            Set<String> layerSet = queryableLayerList.get(layerType);
            for (String layer : layerSet) {
                List<Feature> queryFoundFeatures = mapBox.queryRenderedFeatures(pixelLocation, layer);
                for (Feature feature : queryFoundFeatures) {
                    if (feature.properties().size() > 0) {
                        IdentifyGeneral generalObject = IdentifyGeneral.from(_layersProcessor.findFeatureClass(layer), feature, _layerInfoDatabase, LocationExtension.from(location));
                        if (generalObject != null) {
                            identifyResultsFound.add(generalObject);
                        }
                    }
                }
            }
        }

        // Query unclustered markers
        List<Feature> catchFeatures = mapBox.queryRenderedFeatures(pixelLocation, "id_layer_catches_unclustered");
        List<Feature> spotFeatures = mapBox.queryRenderedFeatures(pixelLocation, "id_layer_spots_unclustered");
        for (Feature feature : catchFeatures) {
            CatchMapMarker catchMapMarker = _gson.fromJson(feature.properties(), CatchMapMarker.class);
            IdentifyCatch identifyCatch = IdentifyCatch.from(catchMapMarker);
            identifyResultsFound.add(identifyCatch);
        }

        for (Feature spotFeature : spotFeatures) {
            SpotMapMarker spotMapMarker = _gson.fromJson(spotFeature.properties(), SpotMapMarker.class);
            IdentifySpot identifySpot = IdentifySpot.from(spotMapMarker);
            identifyResultsFound.add(identifySpot);
        }

        long endQuery = System.currentTimeMillis();

        // Elapsed milliseconds are logged as seconds with two decimals; for example, 350 ms logs
        // 0.35s.
        AppLogger.getDefault("VIEW_MAP").debug(String.format("Query process time %.2fs. Result count:%d", (endQuery - startQuery) / 1000.0, identifyResultsFound.size()));

        try {
            if (!identifyResultsFound.isEmpty()) {
                // A single result opens the matching info view, and several results show a list
                // together with the tapped location. When nothing is found, nothing is shown.
                if (identifyResultsFound.size() == 1) {
                    IdentifyResult resultItem = identifyResultsFound.iterator().next();

                    if (resultItem instanceof IdentifyCatch) {
                        getView().showIdentifiedCatchInfo((IdentifyCatch) resultItem);
                    } else if (resultItem instanceof IdentifySpot) {
                        getView().showIdentifiedSpotInfo((IdentifySpot) resultItem);
                    } else if (resultItem instanceof IdentifyHotSpot) {
                        // Premium is checked at tap time from the current session. Non-premium
                        // users are sent to the premium screen for hot spots.
                        if (authenticationManager.getCurrentSession().isUserPremium())
                            getView().showIdentifiedHotSpotInfo((IdentifyHotSpot) resultItem);
                        else
                            showGetPremium(PremiumViewResolver.GetPremiumInitiator.HotSpots);
                    } else {
                        getView().showIdentifiedResultInfo(resultItem);
                    }
                } else {
                    // Show the multiple list of possible options to the user
                    getView().showIdentifiedMultipleInfo(identifyResultsFound, location);
                }
            }

        } catch (ViewUnboundException eView) {
            handleUnboundException(eView);
        }
    }

    /**
     * Routes to the premium screen, passing which feature asked for it.
     */
    @Override
    public void showGetPremium(PremiumViewResolver.GetPremiumInitiator initiator) {
        try {
            getRouter().routeGetPremium(initiator);
        } catch (RouterUnboundException eRoute) {
            handleUnboundException(eRoute);
        }
    }

    /**
     * Premium users are routed to the download screen at the saved current viewpoint; other users
     * go to the premium screen for offline maps.
     */
    @Override
    public void showDownloadMap(Location initialViewpoint) {
        V2AnalyticsLogger.getInstance().logEvent("DOWNLOAD_MAPS", null);
        try {
            if (AuthenticationManager.getInstance().getCurrentSession().isUserPremium()) {
                getRouter().routeDownloadMap(mapSettingsManager.getCurrentViewpoint());
            } else {
                getRouter().routeGetPremium(PremiumViewResolver.GetPremiumInitiator.MapOfflineMaps);
            }
        } catch (RouterUnboundException eRouter) {
            handleUnboundException(eRouter);
        }
    }

    /**
     * Zoom is stored in the altitude field of the given Location, which is modified in place.
     * targetMapToPosition later reads it back as the camera zoom.
     */
    private void saveCurrentViewpoint(Location latestLocation, double zoomLevel) {
        latestLocation.setAltitude(zoomLevel);
        mapSettingsManager.saveCurrentViewPoint(latestLocation);
    }

    /**
     * Fetches the full catch by server id with the Map marker type. Progress shows on subscribe
     * and hides on success or error; an error is only logged, with no message to the user.
     */
    @Override
    public void showCatchDetails(final CatchMapMarker catchMapMarker) {
        V2AnalyticsLogger.getInstance().sendGAEvent(com.dorlenia.R.string.ga_event_category_map, com.dorlenia.R.string.ga_event_action_identify_details, com.dorlenia.R.string.ga_event_label_catch);
        subscribeIO(catchManager.getCatch(catchMapMarker.getServerId(), MarkerLocalType.Map), new SingleObserver<CatchDetails>() {
            @Override
            public void onSubscribe(Disposable d) {
                try {
                    getView().showProgress("");
                } catch (ViewUnboundException eView) {
                    handleUnboundException(eView);
                }
            }

            @Override
            public void onSuccess(CatchDetails catchItem) {
                try {
                    getRouter().routeCatchDetails(catchItem);
                    getView().hideProgress();
                } catch (RouterUnboundException | ViewUnboundException eUnbound) {
                    handleUnboundException(eUnbound);
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.getDefault().warn(e);
                try {
                    getView().hideProgress();
                } catch (ViewUnboundException eView) {
                    handleUnboundException(eView);
                }
            }
        });
    }

    /**
     * Looks the species up by id and hands the callback the photo URL for the requested size. A
     * failure passes the error's message instead.
     */
    @Override
    public void loadSpeciesImageUrl(Species species, PhotoSize photoSize, final MvpView.SingleCallback<String> callback) {
        subscribeIO(SpeciesManager.getInstance().getSpecies(species.getId()), new SingleObserver<Species>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(Species foundSpecies) {
                callback.success(SpeciesManager.getInstance().getSpeciePhotoUrl(foundSpecies, photoSize));
            }

            @Override
            public void onError(Throwable e) {
                callback.failed(e.getMessage());
            }
        });
    }

    /**
     * Same flow as showCatchDetails, fetching the spot by server id with the Map marker type.
     */
    @Override
    public void showSpotDetails(SpotMapMarker spotMarker) {
        V2AnalyticsLogger.getInstance().sendGAEvent(com.dorlenia.R.string.ga_event_category_map, com.dorlenia.R.string.ga_event_action_identify_details, com.dorlenia.R.string.ga_event_label_spot);
        subscribeIO(spotManager.getSpot(spotMarker.getServerId(), MarkerLocalType.Map), new SingleObserver<Spot>() {
            @Override
            public void onSubscribe(Disposable d) {
                try {
                    getView().showProgress("");
                } catch (ViewUnboundException eView) {
                    handleUnboundException(eView);
                }
            }

            @Override
            public void onSuccess(Spot spot) {
                try {

                    // The details route gets the Map marker type when isOfflineMap reports no
                    // network, and Detail otherwise.
                    getRouter().routeSpotDetails(spot, isOfflineMap() ? MarkerLocalType.Map : MarkerLocalType.Detail);
                    getView().hideProgress();
                } catch (ViewUnboundException | RouterUnboundException eView) {
                    handleUnboundException(eView);
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.getDefault().warn(e);
                try {
                    getView().hideProgress();
                } catch (ViewUnboundException eView) {
                    handleUnboundException(eView);
                }
            }
        });
    }


    /**
     * Does nothing when the session has no current waterway. Progress is hidden before routing,
     * and on an error the message is shown.
     */
    @Override
    public void showWaterwayDetails() {
        Waterway boundWaterway = authenticationManager.getCurrentSession().getCurrentWaterway();
        if (boundWaterway == null)
            return;

        WaterwayManager waterwayManager = new WaterwayManager();
        subscribeIO(waterwayManager.getWaterwayDetails(boundWaterway.getId()), new SingleObserver<WaterwayDetails>() {
            @Override
            public void onSubscribe(Disposable d) {
                try {
                    getView().showProgress(null);
                } catch (ViewUnboundException eView) {
                    handleUnboundException(eView);
                }
            }

            @Override
            public void onSuccess(WaterwayDetails waterwayDetails) {
                try {
                    getView().hideProgress();
                    getRouter().routeWaterwayDetails(waterwayDetails);
                } catch (RouterUnboundException | ViewUnboundException eView) {
                    handleUnboundException(eView);
                }

            }

            @Override
            public void onError(Throwable e) {
                try {
                    getView().hideProgress();
                    getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                } catch (ViewUnboundException eView) {
                    handleUnboundException(eView);
                }
            }
        });
    }

    @Override
    public void showAddContextMenu(Location locationPoint) {
        try {
            getRouter().routeMapContextMenu(locationPoint);
        } catch (RouterUnboundException eRoute) {
            handleUnboundException(eRoute);
        }
    }


    @Override
    public void showSearch() {
        V2AnalyticsLogger.getInstance().logEvent("SEARCH", null);
        try {
            getRouter().routeSearch();
        } catch (RouterUnboundException eRoute) {
            handleUnboundException(eRoute);
        }
    }

    @Override
    public void showSettings() {
        V2AnalyticsLogger.getInstance().logEvent("MAP_LAYERS", null);
        try {
            getRouter().routeMapSettings();
        } catch (RouterUnboundException eRoute) {
            handleUnboundException(eRoute);
        }
    }

    /**
     * Offline is decided only by whether the network manager reports an available network.
     */
    @Override
    public boolean isOfflineMap() {
        return !WifiNetworkManager.getInstance().isNetworkAvailable();
    }


    /**
     * Stores the catch as the target and re-runs targeting. The catch branch comes first there.
     */
    @Override
    public void panToCatch(CatchDetails catchDetails) {
        _viewCatch = catchDetails;
        targetMapToPosition();
    }

    /**
     * Stores the spot as the target. It only takes effect in targetMapToPosition when no catch
     * target is set.
     */
    @Override
    public void panToSpot(SpotMapMarker spotMapMarker) {
        _spotMapMarker = spotMapMarker;
        targetMapToPosition();
    }

    /**
     * Picks the camera target by priority: catch, spot, waterway, bundle, opened location, saved
     * viewpoint, device location, and otherwise the fixed default point. Zoom is carried in the
     * Location's altitude and starts at 12.
     */
    private void targetMapToPosition() {
        Location searchPoint = new Location(MapBoxFishingMapPresenter.class.getSimpleName());
        // Fixed starting point that remains when no branch below supplies a position, for example
        // with no target, no saved viewpoint and no location permission.
        searchPoint.setLatitude(33.828127);
        searchPoint.setLongitude(-96.57404);
        searchPoint.setAltitude(12.0);

        String centerIdentificator = null;

        // The catch is cached and the whole cache is drawn, so it shows before any extent load. If
        // the view is unbound, the centre stays at the default point.
        if (_viewCatch != null) {
            CatchMapMarker catchMapMarker = CatchMapMarker.from(_viewCatch);
            _catchMarkersCache.put(catchMapMarker.getAppIdentificator(), catchMapMarker);
            try {
                getView().showCatchMarkers(_catchMarkersCache.snapshot().values());
                searchPoint.setLatitude(catchMapMarker.getLocation().getLatitude());
                searchPoint.setLongitude(catchMapMarker.getLocation().getLongitude());
            } catch (ViewUnboundException eView) {
                handleUnboundException(eView);
            }

        } else if (_spotMapMarker != null) {
            // The spot branch pans only after its symbol loads, and it returns early so the common
            // pan at the end doesn't run. On failure a message is shown and the camera does not
            // move.
            final SpotMapMarker targetSpot = _spotMapMarker;
            AccountManager.PrivacyType privacy = targetSpot.getPrivacy();
            int privateId = targetSpot.getPrivateSymbolIndex();
            int publicId = targetSpot.getPublicSymbolIndex();
            spotManager.getSpotSymbol(privacy, privateId, publicId)
                    .map(new Function<SpotSymbol, SpotMapMarker>() {
                        @Override
                        public SpotMapMarker apply(SpotSymbol spotSymbol) throws Exception {
                            targetSpot.setSymbolResourceName(spotSymbol.getResourceName());
                            return targetSpot;
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(spotMapMarker -> {
                        // A spot without an app identifier is neither drawn nor panned to. The pan
                        // here keeps searchPoint's default zoom of 12.
                        if (targetSpot.getAppIdentificator() != null) {
                            _spotMarkersCache.put(targetSpot.getAppIdentificator(), targetSpot);
                            try {
                                getView().showSpotMarkers(_spotMarkersCache.snapshot().values());
                                searchPoint.setLatitude(targetSpot.getLocation().getLatitude());
                                searchPoint.setLongitude(targetSpot.getLocation().getLongitude());
                                // Move camera to original input viewpoint
                                getView().panToViewpoint(searchPoint, null, null);
                            } catch (ViewUnboundException eView) {
                                handleUnboundException(eView);
                            }
                        }
                    }, throwable -> {
                        try {
                            getView().showMessage(throwable.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                        } catch (ViewUnboundException eView) {
                            handleUnboundException(eView);
                        }
                    });
            return;

        } else if (_viewWaterway != null) {
            // Centres on the waterway's coordinates and passes its name as the centre identifier
            // for the view.
            searchPoint.setLatitude(_viewWaterway.getLatitude());
            searchPoint.setLongitude(_viewWaterway.getLongitude());

            centerIdentificator = _viewWaterway.getName();

        } else if (_viewBundle != null) {
            // The bundle holds "lat" and "lon" as doubles (FishingMapActivity.createLaunchIntent).
            searchPoint.setLatitude(_viewBundle.getDouble("lat"));
            searchPoint.setLongitude(_viewBundle.getDouble("lon"));

        } else if (_viewLocation != null) {
            searchPoint.setLatitude(_viewLocation.getLatitude());
            searchPoint.setLongitude(_viewLocation.getLongitude());
            // An offline region's location carries its zoom in the altitude.
            searchPoint.setAltitude(_viewLocation.getAltitude());
        } else if (mapSettingsManager.getCurrentViewpoint() != null) {
            // Restores the last position saved by cameraPositionChanged.
            Location lastViewPoint = mapSettingsManager.getCurrentViewpoint();
            searchPoint.setLatitude(lastViewPoint.getLatitude());
            searchPoint.setLongitude(lastViewPoint.getLongitude());
            // Restores the previous zoom along with the position. The other branches but the
            // location one keep the default zoom of 12.
            searchPoint.setAltitude(lastViewPoint.getAltitude());

        } else if (locationDataProvider.hasRequiredPermissions()) {
            // If the location can't be read, the warning is logged and the fixed default point
            // remains.
            try {
                Location deviceLocation = LocationDataProvider.getInstance().getLastKnownLocation();
                searchPoint.setLatitude(deviceLocation.getLatitude());
                searchPoint.setLongitude(deviceLocation.getLongitude());
            } catch (LocationDataProvider.LocationPermissionNotGrantedException eLoc) {
                AppLogger.getDefault().warn(eLoc.getMessage());
            } catch (LocationDataProvider.LocationNotAvailableException eLoc) {
                AppLogger.getDefault().warn(eLoc.getMessage());
            }

        }

        // Only the saved-viewpoint and location branches copy an altitude. A zoom of 0 or less
        // would give an unusable camera, so it falls back to zoom 12.
        if (searchPoint.getAltitude() <= 0)
            searchPoint.setAltitude(12.0);

        // Move camera to original input viewpoint
        try {
            // All branches except the spot branch end here with one pan to the chosen point and
            // zoom.
            getView().panToViewpoint(searchPoint, centerIdentificator, null);
        } catch (ViewUnboundException eView) {
            handleUnboundException(eView);
        }
    }

}
