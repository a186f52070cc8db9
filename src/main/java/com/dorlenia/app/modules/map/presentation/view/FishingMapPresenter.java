/*
 * Drives the fishing map screen. Each factory picks a map provider (online, the
 * multiple-offline-maps provider, or one offline area) and an optional target (catch, spot,
 * waterway or saved-state coordinates), and loadViewpoint later pans to that target.
 * initializeMapRendering must finish first: it loads the map and creates the catches and spots
 * graphics overlays and the two id lists that refreshMap, the marker refreshes and
 * loadCurrentExtentInformation all use. Marker loads feed CatchGraphicsObserver and
 * SpotGraphicsObserver, which skip ids already drawn. Extent-driven subscriptions share
 * _mapInteractionDisposables, which pause clears. Taps go through identifyPoint, which merges
 * graphics and feature-layer hits into a single or multiple popup.
 */
package com.dorlenia.app.modules.map.presentation.view;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.IdentifyLayerResult;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.dorlenia.DorleniaApp;
import com.dorlenia.R;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.account.model.AccountManager;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.catches.model.CatchManager;
import com.dorlenia.app.modules.catches.model.api.Catch;
import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.app.modules.map.model.ArcGisMapUtils;
import com.dorlenia.app.modules.map.model.FeatureLayersDescriptor;
import com.dorlenia.app.modules.map.model.GraphicsOverlaysDescriptor;
import com.dorlenia.app.modules.map.model.MapRepository;
import com.dorlenia.app.modules.map.model.MapSettingsManager;
import com.dorlenia.app.modules.map.model.PremiumFeaturesInformation;
import com.dorlenia.app.modules.map.model.identify.FeatureLayerIdentifyResultDescriptor;
import com.dorlenia.app.modules.map.model.identify.GraphicsOverlayIdentifyResultDescriptor;
import com.dorlenia.app.modules.map.model.identify.IdentifyResultDescriptor;
import com.dorlenia.app.modules.map.model.providers.CatchMapMarker;
import com.dorlenia.app.modules.map.model.providers.MapMarker;
import com.dorlenia.app.modules.map.model.providers.OfflineMapProvider;
import com.dorlenia.app.modules.map.model.providers.OfflineMultipleMapsProvider;
import com.dorlenia.app.modules.map.model.providers.OnlineMapProvider;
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
import com.dorlenia.hardware.LocationDataProvider;
import com.dorlenia.persistence.db.offline.OfflineArea;
import com.dorlenia.persistence.db.offline.OfflineAreaDescriptor;
import com.dorlenia.util.SerializationUtils;

import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter of the fishing map: gets the map from its provider, renders it and
 * refreshes the catch and spot markers and the information of the current extent.
 */
public class FishingMapPresenter extends AbstractMvpPresenter<MvpFishingMapView, MvpFishingMapRouter> implements MvpFishingMapPresenter {

    /**
     * Fallback latitude and longitude used by locationPermissionResult when permission is refused.
     * They are turned into a map point and saved as the current viewpoint at SCALE_FOR_LAYERS.
     */
    public static final double DEFAULT_MAP_LAT = 33.828127;
    public static final double DEFAULT_MAP_LON = -96.57404;
    /**
     * Largest map scale at which map markers are shown and loaded.
     */
    public static final int SCALE_FOR_LAYERS = 160_000;
    /**
     * Here it only derives UPDATE_VIEW_POINT_MAX_SCALE. Overlays and viewpoints use
     * SCALE_FOR_LAYERS, which holds the same value.
     */
    public static final int DEFAULT_ZOOM_LEVEL = 160_000;
    /**
     * Largest map scale at which the current viewpoint is saved.
     */
    private static final int UPDATE_VIEW_POINT_MAX_SCALE = DEFAULT_ZOOM_LEVEL * (int) Math.pow(2, 8);
    /**
     * Graphic attribute keys that identifyPoint reads back. The first holds the marker serialized
     * as a string. The second holds an Integer compared with the GraphicsOverlaysDescriptor
     * identify layer ids to tell catches from spots.
     */
    static final String MAP_MARKER_SERIALIZED_CONTENT = "map_marker_serialized_content";
    static final String MAP_MARKER_LAYER_ID = "map_marker_type";

    /**
     * Set by initializeMapRendering as soon as the provider returns the map. refreshMap and
     * setupLayersVisibility read it, so refreshMap needs that load to have completed.
     */
    private ArcGISMap _map;
    private MapRepository _mapRepository;
    /**
     * Holds the CATCHES and SPOTS overlays once initializeMapRendering has run, and is null before
     * that. The marker refreshes and loadCurrentExtentInformation therefore must not run earlier.
     */
    private Map<GraphicsOverlaysDescriptor, GraphicsOverlay> _graphicsOverlays;

    /**
     * Keeps track of all the catchEntity identifiers that were already shown on the map (consequently to
     * not show them again).
     */
    private ArrayList<String> _catchIds;
    /**
     * Non-null only when the presenter is built through getInstance(OfflineArea); isOfflineMap,
     * refreshMap and loadViewpoint branch on it.
     */
    private OfflineArea _offlineArea;
    /**
     * Server ids of spots already drawn or whose symbol lookup is still pending, kept by
     * SpotGraphicsObserver. Spot markers with a null id are not tracked.
     */
    private ArrayList<String> _spotIds;
    private LocationDataProvider locationDataProvider;

    /**
     * Authentication manager to get reference to the current user session instance.
     */
    private AuthenticationManager authenticationManager;

    /**
     * Species manager used to find species and their photo urls.
     */
    private SpeciesManager speciesManager;
    private Point lastExtentLoadPoint;

    private Envelope lastExtentLoadEnvelope;
    /**
     * Subscriptions tied to the current extent or tap: marker loads, waterway and premium lookups,
     * spot-symbol lookups and identify. Callers use clear rather than dispose, so the composite
     * stays usable after pause and after each reload.
     */
    private CompositeDisposable _mapInteractionDisposables;
    private SpotManager spotManager;

    /**
     * Targets that loadViewpoint pans to, checked in this order: catch, spot, then waterway. The
     * factories set them, and panToCatch and panToSpot can also set the catch and spot.
     */
    private Catch _viewCatch;

    private Spot _viewSpot;

    private AccountManager accountManager;

    private Waterway _viewWaterway;

    private MapSettingsManager mapSettingsManager;
    private WaterwayManager waterwayManager;
    /**
     * Last identify subscription. The next identifyPoint call disposes and removes it, so only the
     * latest tap can open a popup.
     */
    private Disposable _identifyPointDisposable;
    private CatchManager catchManager;

    /**
     * Saved state read by loadViewpoint. It must hold "lat" and "lon" as strings that
     * Double.parseDouble accepts, and may hold "popup_text".
     */
    private Bundle _bundle;

    /**
     * Read from the offline-area database during initializeMapRendering. Until it is set,
     * loadViewpoint cannot centre on the offline area and falls back to the stored viewpoint.
     */
    private OfflineAreaDescriptor _offlineAreaDescriptor;

    /**
     * Opens a single offline area: the repository gets an OfflineMapProvider built from it, and
     * _offlineArea is kept. That makes isOfflineMap true and stops refreshMap from replacing the
     * basemap.
     */
    private FishingMapPresenter(OfflineArea offlineArea) {
        locationDataProvider = LocationDataProvider.getInstance();
        authenticationManager = AuthenticationManager.getInstance();
        speciesManager = SpeciesManager.getInstance();
        accountManager = new AccountManager();
        _mapInteractionDisposables = new CompositeDisposable();
        _offlineArea = offlineArea;
        _mapRepository = new MapRepository(new OfflineMapProvider(offlineArea));
        initManagers();
        V2AnalyticsLogger.getInstance().sendGAScreenView("Fishing Map");
    }

    /**
     * Chooses between the online provider and the multiple-offline-maps provider. _offlineArea
     * stays null here, so refreshMap still swaps the basemap when settings change.
     */
    private FishingMapPresenter(boolean loadOnlineMap) {
        locationDataProvider = LocationDataProvider.getInstance();
        authenticationManager = AuthenticationManager.getInstance();
        speciesManager = SpeciesManager.getInstance();
        accountManager = new AccountManager();
        _mapInteractionDisposables = new CompositeDisposable();

        if (loadOnlineMap) {
            _mapRepository = new MapRepository(new OnlineMapProvider());
        } else {
            _mapRepository = new MapRepository(new OfflineMultipleMapsProvider());
        }

        initManagers();
        V2AnalyticsLogger.getInstance().sendGAScreenView("Fishing Map");
    }

    /**
     * Used by the Bundle, Catch, Spot and Waterway factories, so all of them open the online map.
     */
    private FishingMapPresenter() {
        this(true);
    }

    /**
     * For this factory no catch, spot or waterway target is set, so loadViewpoint always reaches
     * the bundle branch when the bundle is non-null.
     */
    public static FishingMapPresenter getInstance(Bundle savedSavedInstanceState) {
        FishingMapPresenter presenter = new FishingMapPresenter();
        presenter._bundle = savedSavedInstanceState;
        return presenter;
    }

    public static FishingMapPresenter getInstance(boolean loadOnlineMap) {
        return new FishingMapPresenter(loadOnlineMap);
    }

    public static FishingMapPresenter getInstance(OfflineArea offlineArea) {
        return new FishingMapPresenter(offlineArea);
    }

    /**
     * loadViewpoint draws this catch as a marker and pans to it, ahead of any other target or
     * stored viewpoint.
     */
    public static FishingMapPresenter getInstance(Catch c) {
        FishingMapPresenter presenter = new FishingMapPresenter();
        presenter._viewCatch = c;
        return presenter;
    }

    public static FishingMapPresenter getInstance(Spot spot) {
        FishingMapPresenter presenter = new FishingMapPresenter();
        presenter._viewSpot = spot;
        return presenter;
    }

    public static FishingMapPresenter getInstance(Waterway waterway) {
        FishingMapPresenter presenter = new FishingMapPresenter();
        presenter._viewWaterway = waterway;
        return presenter;
    }

    /**
     * Each manager is created fresh per presenter. mapSettingsManager must exist before
     * initializeMapRendering, which reads the base map type from it.
     */
    private void initManagers() {
        spotManager = new SpotManager();
        catchManager = new CatchManager();
        waterwayManager = new WaterwayManager();
        mapSettingsManager = new MapSettingsManager();
    }

    /**
     * clear disposes every extent, identify and marker subscription but leaves the composite
     * reusable when the map resumes. Subscriptions added to the parent's disposables, such as
     * those from loadViewpoint, are not in this composite.
     */
    @Override
    public void pause() {
        if (_mapInteractionDisposables != null) {
            _mapInteractionDisposables.clear();
        }
        super.pause();
    }

    /**
     * Reads the waterway held by the current session and does nothing if none is set. Otherwise it
     * shows progress, loads the details and routes to them, hiding progress on both success and
     * error.
     */
    @Override
    public void showWaterwayDetails() {
        Waterway currentWaterway = authenticationManager.getCurrentSession().getCurrentWaterway();
        if (currentWaterway != null) {
            subscribeIO(new WaterwayManager().getWaterwayDetails(currentWaterway.getId()), new SingleObserver<WaterwayDetails>() {
                @Override
                public void onSubscribe(Disposable d) {
                    try {
                        getView().showProgress(null);
                    } catch (ViewUnboundException e) {
                        handleUnboundException(e);
                    }
                }

                @Override
                public void onSuccess(WaterwayDetails waterwayDetails) {
                    try {
                        getView().hideProgress();
                        getRouter().routeWaterwayDetails(waterwayDetails);
                    } catch (RouterUnboundException | ViewUnboundException e) {
                        handleUnboundException(e);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    try {
                        getView().hideProgress();
                        getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                    } catch (ViewUnboundException e1) {
                        handleUnboundException(e1);
                    }
                }
            });
        }
    }

    /**
     * Routes at once when the marker carries a server spot or a local spot. Only when it carries
     * neither does it fetch the spot by its server id, showing progress during the fetch.
     */
    @Override
    public void showSpotDetails(SpotMapMarker spotMapMarker) {
        V2AnalyticsLogger.getInstance().sendGAEvent(R.string.ga_event_category_map, R.string.ga_event_action_identify_details, R.string.ga_event_label_spot);
        if (spotMapMarker.getSpot() != null) {
            try {
                getRouter().routeSpotDetails(spotMapMarker.getSpot());
            } catch (RouterUnboundException e) {
                handleUnboundException(e);
            }
        } else if (spotMapMarker.getLocalSpot() != null) {
            try {
                getRouter().routeSpotDetails(spotMapMarker.getLocalSpot());
            } catch (RouterUnboundException e) {
                handleUnboundException(e);
            }
        } else {
            subscribeIO(spotManager.getSpot(spotMapMarker.getServerId()), new SingleObserver<Spot>() {
                @Override
                public void onSubscribe(Disposable d) {
                    try {
                        getView().showProgress("");
                    } catch (ViewUnboundException e) {
                        handleUnboundException(e);
                    }
                }

                @Override
                public void onSuccess(Spot spot) {
                    try {
                        getRouter().routeSpotDetails(spot);
                        getView().hideProgress();
                    } catch (ViewUnboundException | RouterUnboundException e) {
                        handleUnboundException(e);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Failures are only logged; the user sees the progress disappear with no
                    // message.
                    AppLogger.getDefault().warn(e);
                    try {
                        getView().hideProgress();
                    } catch (ViewUnboundException e1) {
                        handleUnboundException(e1);
                    }
                }
            });
        }
    }

    /**
     * The full CatchDetails is always fetched by the marker's server id before routing. Errors are
     * logged and just hide progress.
     */
    @Override
    public void showCatchDetails(CatchMapMarker catchMapMarker) {
        V2AnalyticsLogger.getInstance().sendGAEvent(R.string.ga_event_category_map, R.string.ga_event_action_identify_details, R.string.ga_event_label_catch);
        subscribeIO(catchManager.getCatch(catchMapMarker.getServerId()), new SingleObserver<CatchDetails>() {
            @Override
            public void onSubscribe(Disposable d) {
                try {
                    getView().showProgress("");
                } catch (ViewUnboundException e) {
                    handleUnboundException(e);
                }
            }

            @Override
            public void onSuccess(CatchDetails c) {
                try {
                    getRouter().routeCatchDetails(c);
                    getView().hideProgress();
                } catch (RouterUnboundException | ViewUnboundException e) {
                    handleUnboundException(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.getDefault().warn(e);
                try {
                    getView().hideProgress();
                } catch (ViewUnboundException e1) {
                    handleUnboundException(e1);
                }
            }
        });
    }

    /**
     * The viewpoint and map bitmap go straight to the router; an unbound router is handled without
     * navigating.
     */
    @Override
    public void showAddContextMenu(Viewpoint viewpoint, Bitmap mapBitmap) {
        try {
            getRouter().routeMapContextMenu(viewpoint, mapBitmap);
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    /**
     * When permission is granted, a stored viewpoint is kept, and loadViewpoint runs only if none
     * exists so it can fall through to the last known location. When refused, the default
     * coordinates overwrite any stored viewpoint at SCALE_FOR_LAYERS and the map pans there.
     */
    @Override
    public void locationPermissionResult(boolean granted) {
        if (granted) {
            V2AnalyticsLogger.getInstance().setUserSessionProperties();
            if (mapSettingsManager.getCurrentViewpoint() == null) {
                loadViewpoint();
            }
        } else {
            if (mapSettingsManager.getCurrentViewpoint() == null) {
                loadViewpoint();
            }

            Point mapPoint = ArcGisMapUtils.getMapPointFromGeoCoordinates(DEFAULT_MAP_LAT, DEFAULT_MAP_LON);
            Viewpoint viewpoint = new Viewpoint(mapPoint, SCALE_FOR_LAYERS);
            mapSettingsManager.saveCurrentViewPoint(viewpoint);
            loadViewpoint();
        }
    }

    @Override
    public boolean hasLocationPermission() {
        return locationDataProvider.hasRequiredPermissions();
    }

    /**
     * Replaces the catch target so loadViewpoint draws and pans to it. The target is never reset,
     * so later loadViewpoint calls keep returning to this catch, and it takes precedence over any
     * spot set by panToSpot.
     */
    @Override
    public void panToCatch(CatchDetails catchEntity) {
        _viewCatch = catchEntity;
        loadViewpoint();
    }

    /**
     * Same as panToCatch for spots; it is used only while no catch target is set.
     */
    @Override
    public void panToSpot(Spot spot) {
        _viewSpot = spot;
        loadViewpoint();
    }

    /**
     * Picks the first available target in a fixed order: catch, spot, waterway, saved bundle,
     * offline-area centre, stored viewpoint, and finally the last known location. Catch and spot
     * also get a marker through the graphics observers; the other targets pan with an optional
     * message and description. If every source is missing, a null viewpoint is passed to the view.
     */
    @Override
    public void loadViewpoint() {
        Viewpoint viewpoint;
        String message = null;
        String desc = null;
        if (_viewCatch != null) {
            try {
                // The marker goes through CatchGraphicsObserver like loaded markers, so its id is
                // recorded and a later extent load will not draw it twice. The observer uses
                // _catchIds and the overlay map, so this needs initializeMapRendering to have run.
                // The disposable goes to the parent's disposables, not _mapInteractionDisposables.
                Disposable disposable = Observable.just(new CatchMapMarker(_viewCatch))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new CatchGraphicsObserver());
                disposables.add(disposable);
                getView().panToCatch(_viewCatch);
            } catch (ViewUnboundException e) {
                handleUnboundException(e);
            }
        } else if (_viewSpot != null) {
            try {
                Disposable disposable = Observable.just(new SpotMapMarker(_viewSpot))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new SpotGraphicsObserver());
                disposables.add(disposable);
                getView().panToSpot(_viewSpot);
            } catch (ViewUnboundException e) {
                handleUnboundException(e);
            }
        } else {
            if (_viewWaterway != null) {
                // The waterway target opens at SCALE_FOR_LAYERS, so markers are loadable straight
                // after the pan, and its name becomes the popup message.
                Point mapPoint = ArcGisMapUtils.getMapPointFromGeoCoordinates(_viewWaterway.getLatitude(), _viewWaterway.getLongitude());
                viewpoint = new Viewpoint(mapPoint, SCALE_FOR_LAYERS);
                message = _viewWaterway.getName();
            } else if (_bundle != null) {
                // Throws if "lat" or "lon" is missing or not numeric, since Double.parseDouble
                // rejects null and non-numeric strings.
                double lat = Double.parseDouble(_bundle.getString("lat"));
                double lon = Double.parseDouble(_bundle.getString("lon"));
                Point mapPoint = ArcGisMapUtils.getMapPointFromGeoCoordinates(lat, lon);
                viewpoint = new Viewpoint(mapPoint, SCALE_FOR_LAYERS);
                message = _bundle.getString("popup_text");
            } else {
                // Needs both the area and its descriptor. The descriptor exists only after
                // initializeMapRendering's database read, so an earlier call falls through to the
                // stored viewpoint. The map pans to the centre of the area's extent with the
                // area's name and location as message and description.
                if (_offlineArea != null && _offlineAreaDescriptor != null) {
                    viewpoint = new Viewpoint(_offlineAreaDescriptor.getGeometry().getExtent().getCenter(), SCALE_FOR_LAYERS);
                    message = _offlineArea.getName();
                    desc = _offlineArea.getLocation();
                } else {
                    viewpoint = mapSettingsManager.getCurrentViewpoint();
                    // Location is tried only when nothing is stored and permission is held. A
                    // missing location is logged and leaves the viewpoint null.
                    if (viewpoint == null && hasLocationPermission()) {
                        try {
                            Location location = LocationDataProvider.getInstance().getLastKnownLocation();
                            viewpoint = new Viewpoint(ArcGisMapUtils.getMapPointFromGeoCoordinates(location.getLatitude(), location.getLongitude()), SCALE_FOR_LAYERS);
                        } catch (LocationDataProvider.LocationPermissionNotGrantedException | LocationDataProvider.LocationNotAvailableException e) {
                            AppLogger.getDefault().warn(e.getMessage());
                        }
                    }
                }
            }

            try {
                getView().panToViewpoint(viewpoint, message, desc);
            } catch (ViewUnboundException e) {
                handleUnboundException(e);
            }
        }
    }

    @Override
    public void showGetPremium(PremiumViewResolver.GetPremiumInitiator initiator) {
        try {
            getRouter().routeGetPremium(initiator);
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    /**
     * Loads the map for the stored base map type, lists its layers, builds fresh id lists and the
     * two overlays, reads the offline-area descriptor if any and applies layer visibility, all on
     * the io scheduler. Only the hand-off to the view runs on the main thread. Calling it again
     * replaces the overlays and id lists, discarding what was drawn.
     */
    @Override
    public void initializeMapRendering() {
        _mapRepository.getMap(mapSettingsManager.getBaseMapType())
                .doOnSuccess(map -> _map = map)
                .flatMap(map -> _mapRepository.listLayer(map))
                .flatMap(map -> {
                    // New lists mean no marker from an earlier map counts as already drawn.
                    _catchIds = new ArrayList<>();
                    _spotIds = new ArrayList<>();
                    _graphicsOverlays = new HashMap<>(2);
                    GraphicsOverlay catchesOverlay = new GraphicsOverlay();
                    // In ArcGIS the min scale is the most zoomed-out scale at which an overlay
                    // draws. Markers therefore disappear once the scale denominator exceeds
                    // 160,000, matching the early returns in the refresh methods.
                    catchesOverlay.setMinScale(SCALE_FOR_LAYERS);
                    _graphicsOverlays.put(GraphicsOverlaysDescriptor.CATCHES, catchesOverlay);

                    GraphicsOverlay spotOverlay = new GraphicsOverlay();
                    spotOverlay.setMinScale(SCALE_FOR_LAYERS);
                    _graphicsOverlays.put(GraphicsOverlaysDescriptor.SPOTS, spotOverlay);

                    return Single.just(map);
                })
                .map(map -> {
                    if (_offlineArea != null) {
                        // Database read on the io thread. loadViewpoint depends on this descriptor
                        // to centre on the offline area.
                        _offlineAreaDescriptor = DorleniaApp.getDatabase().getOfflineAreaDao().getOfflineMapDescriptor(_offlineArea.getId());
                    }
                    return map;
                })
                .map(map -> {
                    // Visibility is applied before the view gets the map; this also empties both
                    // new overlays.
                    setupLayersVisibility();
                    return map;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(map -> {
                    try {
                        // The view receives the map and both overlays together. The observers
                        // later add graphics into these same overlay instances.
                        getView().setMapRenderer(_map, _graphicsOverlays.values());
                    } catch (ViewUnboundException e) {
                        handleUnboundException(e);
                    }
                }, throwable -> getView().showMessage(throwable.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR));
    }

    /**
     * Needs initializeMapRendering to have completed, since it dereferences _map and both id
     * lists. It swaps the basemap only for maps not tied to one offline area. It then empties the
     * id lists before setupLayersVisibility clears the overlays, so loadCurrentExtentInformation
     * draws every marker in the extent again.
     */
    @Override
    public void refreshMap() {
        if (_offlineArea == null) {
            _map.setBasemap(ArcGisMapUtils.getBasemap(mapSettingsManager.getBaseMapType()));
        }

        _catchIds.clear();
        _spotIds.clear();
        setupLayersVisibility();
        loadCurrentExtentInformation();
    }

    /**
     * Reloads only spot markers. It returns early when the spots overlay is hidden, the view is
     * unbound, or the scale is above SCALE_FOR_LAYERS, for example 200,000 against 160,000.
     */
    @Override
    public void refreshSpotMarkers() {
        GraphicsOverlay spotGraphicsOverlay = _graphicsOverlays.get(GraphicsOverlaysDescriptor.SPOTS);
        if (!spotGraphicsOverlay.isVisible()) {
            return;
        }

        MvpFishingMapView view;
        try {
            view = getView();
        } catch (ViewUnboundException e) {
            handleUnboundException(e);
            return;
        }

        Viewpoint centerCenterViewpoint = view.getCurrentCenterViewpoint();
        // Target scale is the scale denominator, so a larger value is further out. At 1:200,000
        // nothing is reloaded, and the overlay would not draw at that scale anyway.
        if (centerCenterViewpoint.getTargetScale() > SCALE_FOR_LAYERS) {
            return;
        }

        Geometry centerCenterGeometry = centerCenterViewpoint.getTargetGeometry();
        Geometry boundingGeometry = view.getCurrentBoundingViewpoint().getTargetGeometry();

        _spotIds.clear();

        // Needs the centre as a Point and a bounding geometry; otherwise no graphics are cleared
        // and nothing is loaded.
        if (centerCenterGeometry != null && centerCenterGeometry instanceof Point && boundingGeometry != null) {
            spotGraphicsOverlay.getGraphics().clear();
            Point geoTargetCenter = (Point) centerCenterGeometry;
            Envelope boundingExtent = boundingGeometry.getExtent();
            // The extent is in map coordinates. Its corners are converted to geographic points,
            // and their x and y pairs, lower-left then top-right, form the box the repository
            // queries.
            Point lowerLeftCorner = ArcGisMapUtils.getGeoPointFromMapCoordinates(boundingExtent.getXMin(), boundingExtent.getYMin());
            Point topRightCorner = ArcGisMapUtils.getGeoPointFromMapCoordinates(boundingExtent.getXMax(), boundingExtent.getYMax());

            double lowerLeftX = lowerLeftCorner.getX();
            double lowerLeftY = lowerLeftCorner.getY();
            double topRightX = topRightCorner.getX();
            double topRightY = topRightCorner.getY();

            // Each emitted marker passes through SpotGraphicsObserver, which starts its own symbol
            // lookup.
            Disposable disposable = _mapRepository.listSpotMarkers(lowerLeftX, lowerLeftY, topRightX, topRightY)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new SpotGraphicsObserver());
            _mapInteractionDisposables.add(disposable);
        }
    }

    /**
     * Same guards and corner conversion as refreshSpotMarkers, applied to the catches overlay.
     */
    @Override
    public void refreshCatchMarkers() {
        GraphicsOverlay catchGraphicsOverlay = _graphicsOverlays.get(GraphicsOverlaysDescriptor.CATCHES);
        if (!catchGraphicsOverlay.isVisible()) {
            return;
        }

        MvpFishingMapView view;
        try {
            view = getView();
        } catch (ViewUnboundException e) {
            handleUnboundException(e);
            return;
        }

        Viewpoint centerCenterViewpoint = view.getCurrentCenterViewpoint();
        if (centerCenterViewpoint.getTargetScale() > SCALE_FOR_LAYERS) {
            return;
        }

        Geometry centerCenterGeometry = centerCenterViewpoint.getTargetGeometry();
        Geometry boundingGeometry = view.getCurrentBoundingViewpoint().getTargetGeometry();

        // Clear all existing disposables and reload catch list graphics
        _mapInteractionDisposables.clear();
        // The clear above also disposes pending spot-symbol lookups, whose doOnDispose drops their
        // ids from _spotIds, along with any in-flight waterway, premium or spot-list loads.
        // Emptying _catchIds lets every catch in the new extent be drawn again after the overlay
        // is cleared.
        _catchIds.clear();

        if (centerCenterGeometry != null && centerCenterGeometry instanceof Point && boundingGeometry != null) {
            catchGraphicsOverlay.getGraphics().clear();
            Point geoTargetCenter = (Point) centerCenterGeometry;
            Envelope boundingExtent = boundingGeometry.getExtent();
            Point lowerLeftCorner = ArcGisMapUtils.getGeoPointFromMapCoordinates(boundingExtent.getXMin(), boundingExtent.getYMin());
            Point topRightCorner = ArcGisMapUtils.getGeoPointFromMapCoordinates(boundingExtent.getXMax(), boundingExtent.getYMax());

            double lowerLeftX = lowerLeftCorner.getX();
            double lowerLeftY = lowerLeftCorner.getY();
            double topRightX = topRightCorner.getX();
            double topRightY = topRightCorner.getY();

            Disposable disposable = _mapRepository.loadCatchGraphics(lowerLeftX, lowerLeftY, topRightX, topRightY)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CatchGraphicsObserver());
            _mapInteractionDisposables.add(disposable);
        }
    }

    /**
     * Runs two ArcGIS identify calls at the tapped screen point, one over graphics overlays and
     * one over operational layers. Each uses a tolerance of 10, returns at most 10 results per
     * layer, and returns elements rather than popups only. Each call becomes a Single whose
     * failure turns into an empty list, so hits from one side still show when the other fails. Zip
     * puts graphics hits before feature hits; one hit opens a single popup, several open the
     * multiple popup, and none shows nothing.
     */
    @Override
    public void identifyPoint(android.graphics.Point point, MapView mapView) {
        // Disposing the previous identify stops a slower earlier tap from opening its popup after
        // a newer one.
        if (_identifyPointDisposable != null) {
            _identifyPointDisposable.dispose();
            _mapInteractionDisposables.delete(_identifyPointDisposable);
        }

        Single<List<IdentifyResultDescriptor>> graphicOverlaysSingle = Single.<List<IdentifyResultDescriptor>>create(emitter -> {
            AppLogger.getDefault().debug("Identifying point on graphic layers...");
            ListenableFuture<List<IdentifyGraphicsOverlayResult>> identifyResultListenableFuture = mapView.identifyGraphicsOverlaysAsync(point, 10, false, 10);
            // The done listener reads the finished future. get throws ExecutionException when
            // identify failed, which is emitted as an error and mapped to an empty list by
            // onErrorReturn.
            identifyResultListenableFuture.addDoneListener(() -> {
                AppLogger.getDefault().debug("Identifying point on graphic layers is done");
                List<IdentifyGraphicsOverlayResult> result;
                try {
                    result = identifyResultListenableFuture.get();
                } catch (InterruptedException | ExecutionException e) {
                    emitter.onError(e);
                    return;
                }

                Graphic graphic;
                Map<String, Object> attributes;
                List<IdentifyResultDescriptor> descriptors;
                if (result.isEmpty()) {
                    descriptors = Collections.emptyList();
                } else if (result.size() == 1) {
                    // With one overlay hit, only its first graphic is used and its geometry is
                    // kept as is. The layer-id attribute decides whether the serialized marker is
                    // a catch or a spot; any other id yields no result.
                    graphic = result.get(0).getGraphics().get(0);
                    attributes = graphic.getAttributes();
                    if (GraphicsOverlaysDescriptor.CATCHES.getIdentifyLayerId() == (Integer) attributes.get(MAP_MARKER_LAYER_ID)) {
                        GraphicsOverlaysDescriptor descriptor = GraphicsOverlaysDescriptor.CATCHES;
                        CatchMapMarker mapMarker = (CatchMapMarker) SerializationUtils.deserialize((String) attributes.get(MAP_MARKER_SERIALIZED_CONTENT));
                        descriptors = Arrays.asList(new GraphicsOverlayIdentifyResultDescriptor(descriptor, graphic.getGeometry(), mapMarker));
                    } else if (GraphicsOverlaysDescriptor.SPOTS.getIdentifyLayerId() == (Integer) attributes.get(MAP_MARKER_LAYER_ID)) {
                        GraphicsOverlaysDescriptor descriptor = GraphicsOverlaysDescriptor.SPOTS;
                        SpotMapMarker mapMarker = (SpotMapMarker) SerializationUtils.deserialize((String) attributes.get(MAP_MARKER_SERIALIZED_CONTENT));
                        descriptors = Arrays.asList(new GraphicsOverlayIdentifyResultDescriptor(descriptor, graphic.getGeometry(), mapMarker));
                    } else {
                        descriptors = Collections.emptyList();
                    }
                } else {
                    GraphicsOverlaysDescriptor overlayType;
                    MapMarker mapMarker;
                    descriptors = new LinkedList<>();
                    // Each overlay contributes only its first graphic. Graphics with an unknown
                    // layer id are dropped, and a geometry that is not a Point is replaced by null
                    // in the descriptor.
                    for (IdentifyGraphicsOverlayResult r : result) {
                        attributes = r.getGraphics().get(0).getAttributes();

                        mapMarker = null;
                        overlayType = null;
                        if (GraphicsOverlaysDescriptor.CATCHES.getIdentifyLayerId() == (Integer) attributes.get(MAP_MARKER_LAYER_ID)) {
                            overlayType = GraphicsOverlaysDescriptor.CATCHES;
                            mapMarker = (CatchMapMarker) SerializationUtils.deserialize((String) attributes.get(MAP_MARKER_SERIALIZED_CONTENT));
                        } else if (GraphicsOverlaysDescriptor.SPOTS.getIdentifyLayerId() == (Integer) attributes.get(MAP_MARKER_LAYER_ID)) {
                            overlayType = GraphicsOverlaysDescriptor.SPOTS;
                            mapMarker = (SpotMapMarker) SerializationUtils.deserialize((String) attributes.get(MAP_MARKER_SERIALIZED_CONTENT));
                        }

                        if (overlayType != null && mapMarker != null) {
                            Geometry geometry = null;
                            if (r.getGraphics().get(0).getGeometry() instanceof Point) {
                                geometry = r.getGraphics().get(0).getGeometry();
                            }

                            descriptors.add(new GraphicsOverlayIdentifyResultDescriptor(overlayType, geometry, mapMarker));
                        }
                    }
                }

                emitter.onSuccess(descriptors);
            });
        }).onErrorReturn(throwable -> Collections.emptyList());

        Single<List<IdentifyResultDescriptor>> featureLayerSingle = Single.<List<IdentifyResultDescriptor>>create(emitter -> {
            AppLogger.getDefault().debug("Identifying point on feature layers...");
            ListenableFuture<List<IdentifyLayerResult>> identifyResultListenableFuture = mapView.identifyLayersAsync(point, 10, false, 10);
            identifyResultListenableFuture.addDoneListener(() -> {
                AppLogger.getDefault().debug("Identifying point on feature layers is done");
                List<IdentifyLayerResult> result;
                try {
                    result = identifyResultListenableFuture.get();
                } catch (InterruptedException | ExecutionException e) {
                    emitter.onError(e);
                    return;
                }

                List<IdentifyResultDescriptor> descriptors;
                if (result.isEmpty()) {
                    descriptors = Collections.emptyList();
                } else if (result.size() == 1) {
                    descriptors = new LinkedList<>();
                    IdentifyLayerResult r = result.get(0);
                    // Maps the layer's content name to a known descriptor. Unrecognised layers
                    // (null) and the contour layer are skipped, as are features with no
                    // attributes.
                    FeatureLayersDescriptor layer = FeatureLayersDescriptor.getLayerFromContentLayerName(r.getLayerContent().getName());
                    if (layer != null && FeatureLayersDescriptor.Contours != layer) {
                        for (GeoElement geo : r.getElements()) {
                            if (geo instanceof Feature) {
                                Feature feature = (Feature) geo;
                                if (!feature.getAttributes().isEmpty()) {
                                    descriptors.add(new FeatureLayerIdentifyResultDescriptor(layer, feature.getGeometry(), feature.getAttributes()));
                                }
                            }
                        }
                    }
                } else {
                    // Same filtering as the single-layer branch, applied to every layer in the
                    // result.
                    descriptors = new LinkedList<>();
                    for (IdentifyLayerResult r : result) {
                        FeatureLayersDescriptor layer = FeatureLayersDescriptor.getLayerFromContentLayerName(r.getLayerContent().getName());

                        if (layer != null && FeatureLayersDescriptor.Contours != layer) {
                            for (GeoElement g : r.getElements()) {
                                if (g instanceof Feature) {
                                    Feature f = (Feature) g;
                                    if (!f.getAttributes().isEmpty()) {
                                        descriptors.add(new FeatureLayerIdentifyResultDescriptor(layer, f.getGeometry(), f.getAttributes()));
                                    }
                                }
                            }
                        }
                    }
                }

                emitter.onSuccess(descriptors);
            });
        }).onErrorReturn(throwable -> Collections.emptyList());

        // Zip emits only after both identify Singles succeed. The list is sized for both inputs
        // and keeps graphics results first.
        _identifyPointDisposable = Single.zip(graphicOverlaysSingle, featureLayerSingle, (graphicDescriptors, featureDescriptors) -> {
            List<IdentifyResultDescriptor> list = new ArrayList<>(graphicDescriptors.size() + featureDescriptors.size());
            list.addAll(graphicDescriptors);
            list.addAll(featureDescriptors);
            return list;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        identifyResultDescriptors -> {
                            if (!identifyResultDescriptors.isEmpty()) {
                                try {
                                    // A single hit is logged with its overlay or layer name cut at
                                    // the last underscore, for example "depth_points" gives
                                    // "depth", while a name without an underscore stays whole.
                                    // Several hits, or a single descriptor of neither known type,
                                    // log 0 as the label.
                                    if (identifyResultDescriptors.size() == 1) {
                                        IdentifyResultDescriptor descriptor = identifyResultDescriptors.get(0);
                                        String descriptorName = null;
                                        if (descriptor instanceof GraphicsOverlayIdentifyResultDescriptor) {
                                            descriptorName = ((GraphicsOverlayIdentifyResultDescriptor) descriptor).getOverlaysDescriptor().getOverlayName();
                                        } else if (descriptor instanceof FeatureLayerIdentifyResultDescriptor) {
                                            descriptorName = ((FeatureLayerIdentifyResultDescriptor) descriptor).getFeatureLayerDescriptor().getName();
                                        }

                                        if (descriptorName != null) {
                                            V2AnalyticsLogger.getInstance().sendGAEvent(
                                                    R.string.ga_event_category_map, R.string.ga_event_action_identify,
                                                    descriptorName.substring(0, descriptorName.lastIndexOf("_") != -1 ? descriptorName.lastIndexOf("_") : descriptorName.length()));

                                        } else {
                                            V2AnalyticsLogger.getInstance().sendGAEvent(R.string.ga_event_category_map, R.string.ga_event_action_identify, 0);
                                        }

                                        getView().showSinglePopup(descriptor, point);
                                    } else {
                                        V2AnalyticsLogger.getInstance().sendGAEvent(R.string.ga_event_category_map, R.string.ga_event_action_identify, 0);
                                        getView().showMultiplePopup(identifyResultDescriptors, point);
                                    }
                                } catch (ViewUnboundException e) {
                                    handleUnboundException(e);
                                }
                            }
                        },
                        throwable -> {
                            AppLogger.getDefault().warn(throwable);
                            try {
                                getView().showMessage(throwable.getMessage(), MvpView.MESSAGE_SEVERITY_WARNING);
                            } catch (ViewUnboundException e) {
                                handleUnboundException(e);
                            }
                        }
                );
        // Adding it to the shared composite means pause and extent reloads also cancel a pending
        // identify.
        _mapInteractionDisposables.add(_identifyPointDisposable);
    }

    /**
     * A premium user whose viewpoint has a target geometry goes to the download screen with that
     * geometry and its scale. The geometry is cast to Point, so it must be one, and a null
     * viewpoint does nothing. Other users are routed to the premium offer with the offline-maps
     * initiator.
     */
    @Override
    public void showDownloadMap(Viewpoint viewpoint) {
        V2AnalyticsLogger.getInstance().logEvent("DOWNLOAD_MAPS", null);
        try {
            if (AuthenticationManager.getInstance().getCurrentSession().isUserPremium()) {
                if (viewpoint != null && viewpoint.getTargetGeometry() != null) {
                    getRouter().routeDownloadMap((Point) viewpoint.getTargetGeometry(), viewpoint.getTargetScale());
                }
            } else {
                getRouter().routeGetPremium(PremiumViewResolver.GetPremiumInitiator.MapOfflineMaps);
            }
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    /**
     * Logs the layers event before routing; an unbound router is handled without navigating.
     */
    @Override
    public void showSettings() {
        V2AnalyticsLogger.getInstance().logEvent("MAP_LAYERS", null);
        try {
            getRouter().routeMapSettings();
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void showSearch() {
        V2AnalyticsLogger.getInstance().logEvent("SEARCH", null);
        try {
            getRouter().routeSearch();
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public boolean isCurrentUserPremium() {
        return authenticationManager.getCurrentSession().isUserPremium();
    }

    @Override
    public boolean isOfflineMap() {
        return (_offlineArea != null);
    }

    @Override
    public void saveCurrentViewpoint(Viewpoint viewpoint) {
        // Saves only up to 160,000 × 2^8 = 40,960,000. A viewpoint at 1:50,000,000 is further out
        // and leaves the stored one unchanged, so loadViewpoint never restores such a zoomed-out
        // view.
        if (viewpoint.getTargetScale() <= UPDATE_VIEW_POINT_MAX_SCALE) {
            mapSettingsManager.saveCurrentViewPoint(viewpoint);
        }
    }

    /**
     * Reloads everything tied to the visible extent: the waterway at the centre, the premium
     * banner for non-premium users, and catch and spot markers for visible overlays. Its guards
     * match the marker refreshes. It clears neither the id lists nor the overlays, so markers
     * already drawn stay and only new ids are added as the map moves.
     */
    @Override
    public void loadCurrentExtentInformation() {
        MvpFishingMapView view;
        try {
            view = getView();
        } catch (ViewUnboundException e) {
            handleUnboundException(e);
            return;
        }

        Viewpoint centerCenterViewpoint = view.getCurrentCenterViewpoint();
        if (centerCenterViewpoint.getTargetScale() > SCALE_FOR_LAYERS) {
            return;
        }

        Geometry centerCenterGeometry = centerCenterViewpoint.getTargetGeometry();
        Geometry boundingGeometry = view.getCurrentBoundingViewpoint().getTargetGeometry();

        // Cancels the previous extent's lookups, marker loads, spot-symbol lookups and any pending
        // identify before new ones start.
        _mapInteractionDisposables.clear();

        if (centerCenterGeometry != null && centerCenterGeometry instanceof Point && boundingGeometry != null) {
            Point geoTargetCenter = (Point) centerCenterGeometry;
            Envelope boundingExtent = boundingGeometry.getExtent();

            // Load the waterway information at the map center
            subscribeBackground(_mapRepository.loadLocationInformation(geoTargetCenter), new MaybeObserver<JSONObject>() {
                @Override
                public void onSubscribe(Disposable d) {
                    _mapInteractionDisposables.add(d);
                }

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    try {
                        // The response must carry a "Waterway" object; a missing key throws
                        // JSONException, which is logged and shown as an error. The parsed
                        // waterway is stored with the centre viewpoint through accountManager
                        // before the view shows it.
                        JSONObject waterwayObject = jsonObject.getJSONObject("Waterway");
                        Waterway waterway = DorleniaApp.getGson().fromJson(waterwayObject.toString(), Waterway.class);
                        accountManager.setCurrentWaterway(waterway, centerCenterViewpoint);
                        try {
                            getView().showCurrentWaterwayInformation(waterway);
                        } catch (ViewUnboundException e) {
                            // An unbound view is only logged here, while the other callbacks pass
                            // it to handleUnboundException.
                            AppLogger.getDefault().warn(e);
                        }
                    } catch (JSONException e) {
                        AppLogger.getDefault().error(e);
                        try {
                            getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                        } catch (ViewUnboundException e1) {
                            handleUnboundException(e1);
                        }
                    }
                }

                // Errors and an empty result are ignored, so the previously shown waterway
                // information stays.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });

            // Check for premium features and add information banner if necessary
            if (!isCurrentUserPremium()) {
                // Queries premium features within the whole bounding extent, not just the centre.
                // Any count above zero shows the banner; zero or an error hides it.
                subscribeBackground(_mapRepository.loadPremiumFeatures(boundingExtent), new SingleObserver<PremiumFeaturesInformation>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        _mapInteractionDisposables.add(d);
                    }

                    @Override
                    public void onSuccess(PremiumFeaturesInformation premiumFeaturesInformation) {
                        try {
                            if (premiumFeaturesInformation.getCount() > 0) {
                                getView().showPremiumAvailableBanner();
                            } else {
                                getView().hidePremiumAvailableBanner();
                            }
                        } catch (ViewUnboundException e) {
                            handleUnboundException(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            getView().hidePremiumAvailableBanner();
                        } catch (ViewUnboundException e1) {
                            handleUnboundException(e1);
                        }
                    }
                });
            }

            // Load catch and spot markers on the current map extent
            Point lowerLeftCorner = ArcGisMapUtils.getGeoPointFromMapCoordinates(boundingExtent.getXMin(), boundingExtent.getYMin());
            Point topRightCorner = ArcGisMapUtils.getGeoPointFromMapCoordinates(boundingExtent.getXMax(), boundingExtent.getYMax());

            double lowerLeftX = lowerLeftCorner.getX();
            double lowerLeftY = lowerLeftCorner.getY();
            double topRightX = topRightCorner.getX();
            double topRightY = topRightCorner.getY();

            // Markers load only for overlays made visible by setupLayersVisibility, and the
            // observers skip ids already in the lists.
            if (_graphicsOverlays.get(GraphicsOverlaysDescriptor.CATCHES).isVisible()) {
                Disposable disposable = _mapRepository.loadCatchGraphics(lowerLeftX, lowerLeftY, topRightX, topRightY)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new CatchGraphicsObserver());
                _mapInteractionDisposables.add(disposable);
            }

            if (_graphicsOverlays.get(GraphicsOverlaysDescriptor.SPOTS).isVisible()) {
                Disposable disposable = _mapRepository.listSpotMarkers(lowerLeftX, lowerLeftY, topRightX, topRightY)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new SpotGraphicsObserver());
                _mapInteractionDisposables.add(disposable);
            }
        }
    }

    /**
     * Looks up the species by id when one is present, otherwise by name, and uses only the first
     * match; its photo URL for the requested size goes to callback.success. No id or name, an
     * empty result, or an error all reach callback.failed with a message. The subscription is
     * added to no composite, so pause does not cancel it.
     */
    @Override
    public void loadSpeciesImageUrl(Species species, PhotoSize photoSize, MvpView.SingleCallback<String> callback) {
        Single<List<Species>> findSpeciesSingle = null;
        // An id wins over a name even when both are set; TextUtils.isEmpty treats null and an
        // empty string alike.
        if (!TextUtils.isEmpty(species.getId())) {
            findSpeciesSingle = speciesManager.getSpecies(species.getId()).map(Arrays::asList);
        } else if (!TextUtils.isEmpty(species.getName())) {
            findSpeciesSingle = speciesManager.findSpecies(species.getName(), 1, 0);
        }

        if (findSpeciesSingle != null) {
            subscribeBackground(findSpeciesSingle, new SingleObserver<List<Species>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(List<Species> species) {
                    if (!species.isEmpty()) {
                        callback.success(speciesManager.getSpeciePhotoUrl(species.get(0), photoSize));
                    } else {
                        callback.failed("Species not found");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    callback.failed(e.getMessage());
                }
            });
        } else {
            callback.failed("There is no defined image");
        }
    }

    /**
     * Asks the waterway manager for the waterway nearest the location and pans there at
     * SCALE_FOR_LAYERS without a message. An empty result does nothing, and an error is only
     * logged.
     */
    private void loadAndNavigateToNearestWaterway(Location location) {
        subscribeIO(waterwayManager.getNearestWaterway(location), new MaybeObserver<Waterway>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Waterway waterway) {
                Point mapPoint = ArcGisMapUtils.getMapPointFromGeoCoordinates(waterway.getLatitude(), waterway.getLongitude());
                Viewpoint viewpoint = new Viewpoint(mapPoint, SCALE_FOR_LAYERS);
                try {
                    getView().panToViewpoint(viewpoint, null, null);
                } catch (ViewUnboundException e) {
                    handleUnboundException(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.getDefault().warn(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Each operational layer is matched to a descriptor by name and given its stored visibility.
     * The two overlays get the stored catch and spot visibility and lose all graphics. Callers
     * that want markers back must also empty _catchIds and _spotIds, or the observers will skip
     * ids that are no longer drawn. The null checks let it run before the map and overlays exist.
     */
    private void setupLayersVisibility() {
        if (_map != null) {
            FeatureLayersDescriptor layer;
            for (Layer l : _map.getOperationalLayers()) {
                layer = FeatureLayersDescriptor.getLayerFromContentLayerName(l.getName());
                // An unrecognised layer name yields a null descriptor, which is passed as is to
                // getLayerVisibility.
                l.setVisible(mapSettingsManager.getLayerVisibility(layer));
            }
        }
        if (_graphicsOverlays != null && !_graphicsOverlays.isEmpty()) {
            GraphicsOverlay overlay = _graphicsOverlays.get(GraphicsOverlaysDescriptor.CATCHES);
            overlay.setVisible(mapSettingsManager.isCatchesVisible());
            overlay.getGraphics().clear();
            overlay = _graphicsOverlays.get(GraphicsOverlaysDescriptor.SPOTS);
            overlay.setVisible(mapSettingsManager.isSpotsVisible());
            overlay.getGraphics().clear();
        }
    }

    /**
     * Shows catch markers on the catches overlay, skipping catches that are already shown.
     */
    class CatchGraphicsObserver extends DisposableObserver<CatchMapMarker> {

        /**
         * Runs on the main thread through observeOn. A catch with a server id is drawn once per
         * id; one without an id is drawn every time it is emitted.
         */
        @Override
        public void onNext(CatchMapMarker catchMapMarker) {
            String serverId = catchMapMarker.getServerId();
            if (serverId != null && _catchIds.contains(serverId)) {
                return;
            }

            if (serverId != null) {
                _catchIds.add(serverId);
            }

            try {
                GraphicsOverlay overlay = _graphicsOverlays.get(GraphicsOverlaysDescriptor.CATCHES);
                getView().showCatchMarker(overlay, catchMapMarker.getPoint(), catchMapMarker);
            } catch (ViewUnboundException e) {
                handleUnboundException(e);
            }
        }

        /**
         * An error ends this observer's stream after logging; markers already drawn stay on the
         * overlay.
         */
        @Override
        public void onError(Throwable e) {
            AppLogger.getDefault().error(e);
        }

        @Override
        public void onComplete() {
        }
    }

    /**
     * Shows spot markers with their symbol on the spots overlay, skipping spots that are already shown.
     */
    class SpotGraphicsObserver extends DisposableObserver<SpotMapMarker> {

        @Override
        public void onNext(SpotMapMarker spotMapMarker) {
            // Same id rule as catches. The id is recorded before the asynchronous symbol lookup,
            // so another emission of the same spot during the lookup is skipped.
            String spotId = spotMapMarker.getServerId();
            if (spotId != null && _spotIds.contains(spotId)) {
                return;
            }

            if (spotId != null) {
                _spotIds.add(spotId);
            }

            Point point = spotMapMarker.getPoint();
            AccountManager.PrivacyType privacy = spotMapMarker.getPrivacy();
            int privateSymbol = spotMapMarker.getPrivateSymbolIndex();
            int publicSymbol = spotMapMarker.getPublicSymbolIndex();

            // If the lookup is disposed, for example by a clear of _mapInteractionDisposables,
            // doOnDispose removes the id again so the next load can draw that spot.
            subscribeBackground(spotManager.getSpotSymbol(privacy, privateSymbol, publicSymbol)
                    .doOnDispose(() -> _spotIds.remove(spotId)), new MaybeObserver<SpotSymbol>() {
                @Override
                public void onSubscribe(Disposable d) {
                    _mapInteractionDisposables.add(d);
                }

                // A found symbol supplies the resource name the view draws the spot with.
                @Override
                public void onSuccess(SpotSymbol spotSymbol) {
                    try {
                        GraphicsOverlay overlay = _graphicsOverlays.get(GraphicsOverlaysDescriptor.SPOTS);
                        getView().showSpotMarker(overlay, spotSymbol.getResourceName(), point, spotMapMarker);
                    } catch (ViewUnboundException e) {
                        handleUnboundException(e);
                    }
                }

                // On error the marker is not drawn and its id stays recorded until the list is
                // next cleared.
                @Override
                public void onError(Throwable e) {
                    AppLogger.getDefault().warn(e);
                }

                // When no symbol is found, the marker is still drawn, passing a null resource name
                // to the view.
                @Override
                public void onComplete() {
                    try {
                        GraphicsOverlay overlay = _graphicsOverlays.get(GraphicsOverlaysDescriptor.SPOTS);
                        getView().showSpotMarker(overlay, null, point, spotMapMarker);
                    } catch (ViewUnboundException e) {
                        handleUnboundException(e);
                    }
                }
            });
        }

        /**
         * An error in the marker stream is logged and ends it; symbol lookups already started keep
         * running.
         */
        @Override
        public void onError(Throwable e) {
            AppLogger.getDefault().error(e);
        }

        @Override
        public void onComplete() {
        }
    }
}
