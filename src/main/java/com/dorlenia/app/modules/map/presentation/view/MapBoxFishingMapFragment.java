/*
 * Shows a Mapbox map of fishing data and turns map taps, long presses, camera gestures, button
 * taps and network broadcasts into calls on the presenter. The presenter answers through the view
 * methods in this class. When the map is ready, the presenter loads a style. Its success callback
 * registers marker images and creates the catch and spot GeoJSON sources and symbol layers, which
 * showCatchMarkers and showSpotMarkers later refill by source id. Identify results appear as one
 * popup pinned over the tapped point, and a popup tap may open a modal dialog kept in a shared
 * field; camera changes reach the presenter through a debounced stream that exists only between
 * onResume and onPause.
 */
package com.dorlenia.app.modules.map.presentation.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorlenia.DorleniaApp;
import com.dorlenia.GlideApp;
import com.dorlenia.R;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.map.model.identify.IdentifyAccessPoint;
import com.dorlenia.app.modules.map.model.identify.IdentifyCatch;
import com.dorlenia.app.modules.map.model.identify.IdentifyHotSpot;
import com.dorlenia.app.modules.map.model.identify.IdentifyResult;
import com.dorlenia.app.modules.map.model.identify.IdentifySpot;
import com.dorlenia.app.modules.map.model.providers.CatchMapMarker;
import com.dorlenia.app.modules.map.model.providers.SpotMapMarker;
import com.dorlenia.app.modules.map.presentation.identify.multiple.MultipleIdentifyFragment;
import com.dorlenia.app.modules.map.presentation.identify.multiple.MultipleIdentifyPresenter;
import com.dorlenia.app.modules.map.presentation.identify.multiple.MvpMultipleIdentifyContract;
import com.dorlenia.app.modules.map.presentation.identify.result.view.AccessPointViewFragment;
import com.dorlenia.app.modules.map.presentation.identify.result.view.AccessPointViewPresenter;
import com.dorlenia.app.modules.map.presentation.identify.result.view.HotSpotViewFragment;
import com.dorlenia.app.modules.map.presentation.identify.result.view.HotSpotViewPresenter;
import com.dorlenia.app.modules.premium.presentation.PremiumViewResolver;
import com.dorlenia.app.modules.species.model.api.Species;
import com.dorlenia.app.modules.waterway.model.api.Waterway;
import com.dorlenia.app.presentation.ModalFragmentDialog;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.uicomponents.topbar.TopBarView;
import com.dorlenia.app.utils.ResNotFoundException;
import com.dorlenia.app.workflows.PhotoSize;
import com.dorlenia.app.workflows.V2AnalyticsLogger;
import com.dorlenia.hardware.DisplayUtils;
import com.dorlenia.helpers.BitmapUtils;
import com.dorlenia.helpers.LocationExtension;
import com.dorlenia.helpers.MeasuresHelper;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.android.gestures.StandardScaleGestureDetector;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Map screen view. The presenter must be bound before onCreateView, because showDownloadMapButton
 * runs there and calls it directly, and every click handler set up there calls it as well.
 */
public class MapBoxFishingMapFragment extends AbstractMvpView<MvpMapboxFishingMapContract.Presenter> implements MvpMapboxFishingMapContract.View, OnMapReadyCallback, MapView.OnDidFinishRenderingMapListener {
    /**
     * Name under which the generic spot marker drawable is registered in the style when it loads.
     */
    private static final String ID_IMAGE_SPOT = "spot_style_image_id";
    /**
     * Name under which the catch marker drawable is registered; the catch layer's iconImage points
     * at this name, so every catch feature draws the same icon.
     */
    private static final String ID_IMAGE_CATCH = "catch_style_image_id";
    private static final String JSON_MARKER_KEY = "key";
    /**
     * Holds at most one popup view laid over the map; drags, pinches and the layers button remove
     * it.
     */
    private final MapPopupContainer mapPopupContainer = new MapPopupContainer();
    /**
     * Assigned in onMapReady; the camera, projection and gesture code in this class all run
     * against this instance.
     */
    private MapboxMap _mapBox;
    /**
     * Set only in the loadMapStyle success callback; the marker methods look up their GeoJSON
     * sources in it by id.
     */
    private Style _style;
    private TopBarView.TitleTobBarInflater _titleTopBarInflater;
    private View premiumAvailableBannerView;
    private View currentPositionView;
    private View layersView;
    private View downloadView;
    private TopBarView topbarView;
    /**
     * The modal dialog last opened from a popup tap, or null; the popup handlers dismiss it before
     * showing a new one, so only the latest dialog stays referenced.
     */
    private ModalFragmentDialog currentDialogFragment;
    /**
     * Style image names checked in showSpotMarkers before a spot icon is decoded and registered.
     */
    private final Set<String> _addedToMapImages = new HashSet<>();
    /**
     * Pixel height of the decoded catch marker bitmap, measured when the style loads; any spot
     * icon taller than this is scaled to a square of this size so both kinds of marker look alike
     * in size.
     */
    private int catchHeight;
    /**
     * Emitter of the current camera-move stream, replaced whenever onResume subscribes a new one;
     * the gesture-end listeners push timestamps into it.
     */
    private FlowableEmitter<Long> _mapMoveEmitter;
    /**
     * Runs once the debounce settles and reports the current zoom and visible bounds to the
     * presenter; the timestamp it receives is not used, only the fact that an event came.
     */
    private final Consumer<Long> _mapMoveEventConsumer = aLong -> {
        double mapZoom = _mapBox.getCameraPosition().zoom;
        LatLngBounds visibleBounds = _mapBox.getProjection().getVisibleRegion(true).latLngBounds;
        _presenter.cameraPositionChanged(visibleBounds, mapZoom);
    };
    private MapView mapView;
    private PermissionsManager permissionsManager;
    /**
     * Holds the camera-move subscription; cleared in onPause so no camera reports reach the
     * presenter while paused, and filled again in onResume.
     */
    private final CompositeDisposable _mapActionDisposable = new CompositeDisposable();
    private Gson _gson;
    /**
     * Receives the two network actions in setupBroadcastReceiver and is used to register the
     * receiver below.
     */
    private final IntentFilter intentFilter = new IntentFilter();
    /**
     * Refreshes the map on either network action and, for any received intent, recomputes the
     * download button's visibility, because that depends on the presenter's offline state.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_NETWORK_CONNECTED")) {
                _presenter.refreshMap();
            } else if (intent.getAction().equals("ACTION_NETWORK_DISCONNECTED")) {
                _presenter.refreshMap();
            }
            showDownloadMapButton();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared Gson instance used to serialize markers into GeoJSON feature properties.
        _gson = DorleniaApp.getGson();
        // From Android 13, posting notifications is a runtime permission, so it is checked only on
        // those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkPermission(Manifest.permission.POST_NOTIFICATIONS, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views below are looked up once here and kept in fields for the lifetime of the view.
        View view = inflater.inflate(R.layout.v2_fragment_mapbox_map, container, false);
        topbarView = view.findViewById(R.id.map_view_TopBarView);
        premiumAvailableBannerView = view.findViewById(R.id.map_view_premium_layer_banner_View);
        layersView = view.findViewById(R.id.map_view_layers_View);
        currentPositionView = view.findViewById(R.id.map_view_currentPosition_View);
        downloadView = view.findViewById(R.id.map_view_download_View);
        mapView = view.findViewById(R.id.map_view);
        _titleTopBarInflater = topbarView.createTitledInflater();
        // The search button and the add button go straight to the presenter; the add menu gets a
        // null location here, unlike a long press, which passes the pressed point.
        _titleTopBarInflater.setLeftButton(R.drawable.v2_ic_search, v -> _presenter.showSearch());
        _titleTopBarInflater.setRightButton(R.drawable.v2_ic_add_plus, v -> _presenter.showAddContextMenu(null));

        TextView tvTitle = _titleTopBarInflater.getTitleTextView();
        // The title stays hidden until showCurrentWaterwayInformation receives a waterway; tapping
        // it then opens that waterway's details.
        tvTitle.setVisibility(View.INVISIBLE);
        tvTitle.setOnClickListener(view1 -> _presenter.showWaterwayDetails());
        premiumAvailableBannerView.setOnClickListener(v -> {
            V2AnalyticsLogger.getInstance().logEvent("PREMIUM_BANNER", null);
            _presenter.showGetPremium(PremiumViewResolver.GetPremiumInitiator.GetPremiumMapSettings);
        });
        // Any open popup is removed before the settings screen opens, so a stale popup does not
        // remain over the map.
        layersView.setOnClickListener(v -> {
            mapPopupContainer.hidePopup();
            _presenter.showSettings();
        });
        // Hidden until enableLocationComponent finds location permission granted.
        currentPositionView.setVisibility(View.GONE);
        currentPositionView.setOnClickListener(v -> {
            V2AnalyticsLogger.getInstance().logEvent("CURRENT_LOCATION", null);
            // Recenters on the location component's last fix and keeps the current zoom, because
            // only the camera target is set; with no fix yet, the tap only logs the analytics
            // event.
            Location location = _mapBox.getLocationComponent().getLastKnownLocation();
            if (location != null) {
                CameraPosition position = new CameraPosition.Builder()
                        .target(new LatLng(location.getLatitude(), location.getLongitude()))
                        .build();
                _mapBox.setCameraPosition(position);
            }
        });
        // Sets the download button's initial visibility from the presenter's offline state.
        showDownloadMapButton();
        // The MapView must receive onCreate with the saved state before getMapAsync, which calls
        // onMapReady on this fragment once the map exists.
        mapView.onCreate(savedInstanceState);
        mapView.addOnDidFinishRenderingMapListener(this);
        mapView.getMapAsync(this);
        // Registers the network receiver; onDestroyView unregisters it, so each view creation
        // needs that matching teardown.
        setupBroadcastReceiver();
        return view;
    }

    /**
     * With an offline map the download button is hidden; otherwise it is shown and taps ask the
     * presenter to start a download with a null argument.
     */
    private void showDownloadMapButton() {
        if (_presenter.isOfflineMap()) {
            downloadView.setVisibility(View.GONE);
        } else {
            downloadView.setVisibility(View.VISIBLE);
            downloadView.setOnClickListener(view -> _presenter.showDownloadMap(null));
        }
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        // Stored so listeners, popups and the view methods can reach the map after this callback
        // returns.
        this._mapBox = mapboxMap;

        // Every tap is sent to the presenter with the map and the tapped point so it can identify
        // features there; returning true marks the click as handled.
        mapboxMap.addOnMapClickListener(point -> {
            _presenter.queryLocationInformation(_mapBox, point);
            return true;
        });

        // A long press opens the add menu for the pressed point, with the current zoom packed into
        // the location.
        _mapBox.addOnMapLongClickListener(point -> {
            double mapZoom = _mapBox.getCameraPosition().zoom;
            Location location = LocationExtension.from(point);
            // the altitude carries the zoom level of the long-pressed point
            location.setAltitude(mapZoom);
            _presenter.showAddContextMenu(location);
            return true;
        });

        // Rotation and tilt are turned off, so only panning and zooming change the camera.
        _mapBox.getUiSettings().setRotateGesturesEnabled(false);
        _mapBox.getUiSettings().setTiltGesturesEnabled(false);
        // A drag must travel 10 dp before it counts as a move, so small finger jitter during a tap
        // neither closes the popup nor triggers a camera report.
        _mapBox.getGesturesManager().getMoveGestureDetector().setMoveThreshold(DisplayUtils.convertDipToPixels(10));
        // A very low span threshold lets a pinch register as a scale almost at once.
        _mapBox.getGesturesManager().getStandardScaleGestureDetector().setSpanSinceStartThreshold(0.01f);
        _mapBox.setMinZoomPreference(1.0f);
        _mapBox.addOnMoveListener(new MapboxMap.OnMoveListener() {
            @Override
            public void onMoveBegin(@NonNull MoveGestureDetector detector) {
                // The popup is placed once in screen coordinates and does not follow the map, so
                // it is removed as soon as a drag begins.
                mapPopupContainer.hidePopup();
            }

            @Override
            public void onMove(@NonNull MoveGestureDetector detector) {
            }

            @Override
            public void onMoveEnd(@NonNull MoveGestureDetector detector) {
                // Pushes a timestamp into the debounced stream; for example, drags ending at 0,
                // 400 and 900 ms produce a single presenter report about one second after the last
                // one.
                _mapMoveEmitter.onNext(System.currentTimeMillis());
            }
        });

        _mapBox.addOnScaleListener(new MapboxMap.OnScaleListener() {
            @Override
            public void onScaleBegin(@NonNull StandardScaleGestureDetector detector) {
                // A pinch also closes the popup, for the same reason as a drag.
                mapPopupContainer.hidePopup();
            }

            @Override
            public void onScale(@NonNull StandardScaleGestureDetector detector) {
            }

            @Override
            public void onScaleEnd(@NonNull StandardScaleGestureDetector detector) {
                // Pinch ends feed the same debounced stream as drags, so a zoom also leads to one
                // camera report after a second of calm.
                _mapMoveEmitter.onNext(System.currentTimeMillis());
            }
        });

        // Style loading is left to the presenter; everything that needs a loaded style runs in the
        // success callback.
        _presenter.loadMapStyle(_mapBox, new MvpView.SingleCallback<Style>() {
            @Override
            public void success(Style style) {
                _style = style;

                // The location component is activated against this style, so it can only start
                // after the style has loaded.
                enableLocationComponent(_style);

                // Both marker drawables are registered under fixed names that layers can
                // reference.
                _style.addImage(ID_IMAGE_SPOT, getResources().getDrawable(R.drawable.v2_ic_spot_map_marker));
                _style.addImage(ID_IMAGE_CATCH, getResources().getDrawable(R.drawable.v2_ic_catch_map_marker));

                // Records the catch marker's height for showSpotMarkers, which uses it as the
                // upper bound for spot icon size.
                catchHeight = BitmapFactory.decodeResource(getResources(), R.drawable.v2_ic_catch_map_marker).getHeight();
                // Empty until showCatchMarkers sets its data; the layer below draws from it by the
                // id "id_source_catches".
                GeoJsonSource catchesSource = new GeoJsonSource("id_source_catches", new GeoJsonOptions());
                _style.addSource(catchesSource);
                /*
                    Create a symbol layer for the catches.
                */
                SymbolLayer catches = new SymbolLayer("id_layer_catches_unclustered", "id_source_catches").withProperties(
                    /* allow icons to overlap */
                    PropertyFactory.iconAllowOverlap(true),
                    /* set the pre-rendered background image */
                    PropertyFactory.iconImage(ID_IMAGE_CATCH),
                    /* set the icon size according to the magnitude values */
                    PropertyFactory.iconSize(Expression.division(Expression.get("mag"), Expression.literal(4.0f)))
                );
                // With the size expression above, a feature whose mag property is 4 draws at scale
                // 1.0 and one with mag 2 at 0.5.
                _style.addLayer(catches);

                /*
                    Create a GeoJson source and add it to the map style.
                */
                GeoJsonSource spotMapMarkersSource = new GeoJsonSource("id_source_spots", new GeoJsonOptions());
                // Empty until showSpotMarkers sets its data under the id "id_source_spots".
                _style.addSource(spotMapMarkersSource);

                /*
                    Create a symbol layer for the spot map markers and add it to the map style.
                */
                SymbolLayer mapMarkers = new SymbolLayer("id_layer_spots_unclustered", "id_source_spots").withProperties(
                    /* allow icons to overlap */
                    PropertyFactory.iconAllowOverlap(true),
                    /* use the image registered under the marker's symbol resource name */
                    PropertyFactory.iconImage(Expression.get("symbolResourceName")),
                    /* set the icon size according to the magnitude values */
                    PropertyFactory.iconSize(Expression.division(Expression.get("mag"), Expression.literal(4.0f)))
                );
                // Each spot feature's icon is the style image named by its symbolResourceName
                // property, which showSpotMarkers registers from the app's drawables.
                _style.addLayer(mapMarkers);
            }

            @Override
            public void failed(String message) {
                // On failure only a message is shown; no sources or layers exist then, so the
                // marker methods have nothing to fill.
                showMessage(message, MESSAGE_SEVERITY_ERROR);
            }
        });
    }

    /**
     * Initialize the Maps SDK's LocationComponent
     */
    @SuppressWarnings({"MissingPermission"})
    private void enableLocationComponent(@NonNull Style loadedMapStyle) {
        // Check if permissions are enabled and if not request
        if (PermissionsManager.areLocationPermissionsGranted(getContext())) {
            // Permission is present, so the current-location button is shown and the location puck
            // is turned on.
            currentPositionView.setVisibility(View.VISIBLE);
            LocationComponent locationComponent = _mapBox.getLocationComponent();
            locationComponent.activateLocationComponent(
                LocationComponentActivationOptions
                    .builder(getContext(), loadedMapStyle).build());
            locationComponent.setLocationComponentEnabled(true);
            // COMPASS mode draws the user's position together with the heading.
            locationComponent.setRenderMode(RenderMode.COMPASS);
        } else {
            // Without permission, the button stays hidden and the permission is requested through
            // the Mapbox permissions helper.
            currentPositionView.setVisibility(View.GONE);
            permissionsManager = new PermissionsManager(new PermissionsListener() {
                @Override
                public void onExplanationNeeded(List<String> permissionsToExplain) {
                }

                @Override
                public void onPermissionResult(boolean granted) {
                    if (granted) {
                        // Once permission is granted, the method runs again with the map's style
                        // and now takes the granted branch, which shows the button.
                        _mapBox.getStyle(MapBoxFishingMapFragment.this::enableLocationComponent);
                    } else {
                        currentPositionView.setVisibility(View.GONE);
                    }
                }
            });
            // The request goes through the activity; the result comes back via
            // onRequestPermissionsResult below.
            permissionsManager.requestLocationPermissions(getActivity());
        }
    }

    /**
     * The host activity forwards the location permission result here (the request is made on the
     * activity), so the permissions manager can call back.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The manager exists only if this fragment made a request, so results are forwarded only
        // then.
        if (permissionsManager != null)
            permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void panToViewpoint(Location location, String title, String subtitle) {
        // The altitude is read as the zoom level, the same packing the long-press listener uses.
        CameraPosition position = new CameraPosition.Builder()
            .target(new LatLng(location.getLatitude(), location.getLongitude()))
            .zoom(location.getAltitude())
            .build();
        _mapBox.setCameraPosition(position);
        // Reports the new camera to the presenter at once instead of waiting for the debounced
        // gesture stream.
        _presenter.cameraPositionChanged(_mapBox.getProjection().getVisibleRegion(true).latLngBounds, location.getAltitude());
    }


    @Override
    public void showCurrentWaterwayInformation(@Nullable Waterway currentWaterway) {
        // With no waterway, the title is hidden rather than cleared.
        if (currentWaterway == null) {
            _titleTopBarInflater.getTitleTextView().setVisibility(View.INVISIBLE);
        } else {
            TextView tvTitle = _titleTopBarInflater.getTitleTextView();
            tvTitle.setText(currentWaterway.getName());
            // A trailing down-arrow icon is added to the waterway name.
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v2_ic_keyboard_arrow_down_grey, 0);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void showPremiumAvailableBanner() {
        // Skips if the banner is already shown, so repeated calls do not restart the animation
        // from zero height.
        if (premiumAvailableBannerView.getVisibility() == View.VISIBLE) return;
        // Grows the banner from zero to 28 dp by writing each animated value into its layout
        // height.
        ValueAnimator animator = ValueAnimator.ofInt(0, DisplayUtils.convertDipToPixels(28));
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams param = premiumAvailableBannerView.getLayoutParams();
            param.height = value;
            premiumAvailableBannerView.setLayoutParams(param);
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible when the animation starts, so the growth from zero height can be
                // seen.
                premiumAvailableBannerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Uses the platform's short animation duration.
        animator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        animator.start();
    }


    @Override
    public void hidePremiumAvailableBanner() {
        final int currentVisibility = premiumAvailableBannerView.getVisibility();
        // Both GONE and INVISIBLE count as hidden, so there is nothing to collapse.
        if (currentVisibility == View.GONE || currentVisibility == View.INVISIBLE) return;
        // Starts from the banner's measured height, so it shrinks from its current size to zero.
        ValueAnimator animator = ValueAnimator.ofInt(premiumAvailableBannerView.getMeasuredHeight(), 0);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams param = premiumAvailableBannerView.getLayoutParams();
            param.height = value;
            premiumAvailableBannerView.setLayoutParams(param);
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Set to GONE at the end so the collapsed banner takes no layout space and
                // showPremiumAvailableBanner can run again.
                premiumAvailableBannerView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        animator.start();
    }


    @Override
    public void showCatchMarkers(@NonNull Collection<CatchMapMarker> catchMapMarkers) {
        // Each marker becomes a point feature built from longitude, then latitude, as GeoJSON
        // requires; its properties are the marker serialized by Gson and parsed back into a
        // JsonObject.
        List<Feature> mapMarkerFeatures = new ArrayList<>(catchMapMarkers.size());
        JsonParser jsonParser = new JsonParser();
        for (CatchMapMarker markerCatch : catchMapMarkers) {
            mapMarkerFeatures.add(
                Feature.fromGeometry(
                    Point.fromLngLat(markerCatch.getLocation().getLongitude(), markerCatch.getLocation().getLatitude()),
                    jsonParser.parse(_gson.toJson(markerCatch)).getAsJsonObject()
                )
            );
        }
        // Setting the whole collection replaces all earlier catch features; an empty input clears
        // the layer.
        GeoJsonSource catchesSource = ((GeoJsonSource) _style.getSource("id_source_catches"));
        catchesSource.setGeoJson(FeatureCollection.fromFeatures(mapMarkerFeatures));
    }

    @Override
    public void showSpotMarkers(@NonNull Collection<SpotMapMarker> spotMapMarkers) {
        List<Feature> mapMarkerFeatures = new ArrayList<>(spotMapMarkers.size());
        JsonParser jsonParser = new JsonParser();
        for (SpotMapMarker spotMarker : spotMapMarkers) {
            // The spot layer selects icons by this name, so an image must be registered under it
            // for the feature to show an icon.
            String symbolResourceName = spotMarker.getSymbolResourceName();
            if (!_addedToMapImages.contains(symbolResourceName)) {
                try {
                    // The name is resolved to a drawable id through the app resource manager; an
                    // unknown name throws ResNotFoundException.
                    int iconResourceId = _appResourceManager.getDrawableResourceId(symbolResourceName);
                    Bitmap spotMapBitmap = BitmapFactory.decodeResource(getResources(), iconResourceId);
                    // Only taller icons are shrunk; for example, with catchHeight 64, a
                    // 96-pixel-tall icon becomes 64 by 64, while a 48-pixel one is kept as is.
                    if (spotMapBitmap.getHeight() > catchHeight) {
                        spotMapBitmap = BitmapUtils.resize(spotMapBitmap, catchHeight, catchHeight);
                    }
                    _style.addImage(symbolResourceName, spotMapBitmap);
                } catch (ResNotFoundException e) {
                    // A missing drawable is only logged; the feature is still added below, but no
                    // image exists under its name.
                    AppLogger.getDefault().warn(e.getMessage());
                }
            }

            mapMarkerFeatures.add(
                Feature.fromGeometry(
                    Point.fromLngLat(spotMarker.getLocation().getLongitude(), spotMarker.getLocation().getLatitude()),
                    jsonParser.parse(_gson.toJson(spotMarker)).getAsJsonObject()
                )
            );
        }
        // Replaces every spot feature at once, as showCatchMarkers does for catches.
        GeoJsonSource spotsSource = ((GeoJsonSource) _style.getSource("id_source_spots"));
        spotsSource.setGeoJson(FeatureCollection.fromFeatures(mapMarkerFeatures));
    }


    @Override
    public void showIdentifiedMultipleInfo(Collection<IdentifyResult> resultDescriptors, LatLng clicked) {
        // The popup is inflated into a new horizontal LinearLayout; inflate with a root returns
        // that root, so popupView is the wrapper holding the layout.
        LinearLayout parent = new LinearLayout(getActivity());
        parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        parent.setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.v2_view_map_popup, parent);
        TextView title = popupView.findViewById(R.id.txtPopupTitle);
        // Shows how many results were found at the tapped point, for example "3 features found."
        title.setText(resultDescriptors.size() + " features found.");
        TextView coordinates = popupView.findViewById(R.id.txtPopupCoordinates);
        // The coordinates shown are those of the tapped point, in degrees, minutes and seconds.
        coordinates.setText(MeasuresHelper.formatPointToCoordinatesDMSFormat(clicked));
        // Tapping the popup dismisses any open dialog, then builds a presenter and fragment pair
        // that lists all results.
        popupView.setOnClickListener(v -> {
            if (currentDialogFragment != null) {
                currentDialogFragment.dismiss();
            }
            MultipleIdentifyPresenter multipleIdentifyPresenter = new MultipleIdentifyPresenter(resultDescriptors);
            MultipleIdentifyFragment fragment = new MultipleIdentifyFragment();
            // The list's router sends detail and premium requests to this screen's presenter, and
            // back dismisses the dialog and clears the field.
            multipleIdentifyPresenter.bind(fragment, new MvpMultipleIdentifyContract.Router() {
                @Override
                public void routeBack() {
                    if (currentDialogFragment != null) {
                        currentDialogFragment.dismiss();
                        currentDialogFragment = null;
                    }
                }

                @Override
                public void routeCatchDetails(CatchMapMarker catchMapMarker) {
                    _presenter.showCatchDetails(catchMapMarker);
                }

                @Override
                public void routeSpotDetails(SpotMapMarker spotMapMarker) {
                    _presenter.showSpotDetails(spotMapMarker);
                }

                @Override
                public void routeGetPremium(PremiumViewResolver.GetPremiumInitiator initiator) {
                    _presenter.showGetPremium(initiator);
                }
            });
            // The list fragment is shown in a modal dialog, and the popup is removed once the
            // dialog is up.
            currentDialogFragment = ModalFragmentDialog.newInstance(fragment);
            currentDialogFragment.show(getFragmentManager(), "multiple_results");
            mapPopupContainer.hidePopup();
        });
        // Pinned at the tapped point rather than at any single result's location.
        mapPopupContainer.showPopup(popupView, clicked);
    }

    @Override
    public void showIdentifiedSpotInfo(IdentifySpot identifySpot) {
        SpotMapMarker spotMapMarker = identifySpot.getSpotMapMarker();
        // Reuses the catch popup layout for spots; it is inflated without a parent because
        // showPopup supplies its layout params when adding it to the map.
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.v2_view_map_popup_catch, null);

        ImageView speciesImageView = popupView.findViewById(R.id.map_popup_specie_ImageView);
        // Spots have no species photo, so the image slot is hidden.
        speciesImageView.setVisibility(View.GONE);

        TextView _specieTextView = popupView.findViewById(R.id.map_popup_specie_TextView);
        _specieTextView.setText(spotMapMarker.getName());

        TextView _dateTextView = popupView.findViewById(R.id.map_popup_date_TextView);
        // Only the month name of the spot's date is shown.
        _dateTextView.setText(spotMapMarker.getDate().monthOfYear().getAsText());
        TextView _locationTextView = popupView.findViewById(R.id.map_popup_location_TextView);
        _locationTextView.setText(MeasuresHelper.formatPointToCoordinatesDMSFormat(spotMapMarker.getLocation()));
        TextView _moreTextView = popupView.findViewById(R.id.map_popup_more_TextView);
        // The "more" link opens the full spot details through the presenter.
        _moreTextView.setOnClickListener(v -> {
            _presenter.showSpotDetails(spotMapMarker);
        });
        // The popup is anchored at the spot's own location, not at the tap point.
        mapPopupContainer.showPopup(popupView, new LatLng(spotMapMarker.getLocation()));
    }

    @Override
    public void showIdentifiedCatchInfo(IdentifyCatch identifyCatch) {
        CatchMapMarker catchMapMarker = identifyCatch.getCatchMapMarker();
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.v2_view_map_popup_catch, null);

        ImageView specieImageView = popupView.findViewById(R.id.map_popup_specie_ImageView);

        TextView _specieTextView = popupView.findViewById(R.id.map_popup_specie_TextView);
        _specieTextView.setText(catchMapMarker.getSpeciesName());

        // A Species holding only the catch's species id is built to request the species image URL.
        Species species = new Species();
        species.setId(catchMapMarker.getSpeciesId());
        // The image URL is fetched asynchronously; on success the view is shown and Glide loads
        // the picture, and on failure the view is hidden.
        _presenter.loadSpeciesImageUrl(species, PhotoSize.Medium, new MvpView.SingleCallback<String>() {
            @Override
            public void success(String result) {
                specieImageView.setVisibility(View.VISIBLE);
                GlideApp.with(getContext())
                    .load(result)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // If the download fails, the image slot is hidden, so the popup shows
                            // no empty frame.
                            specieImageView.setVisibility(View.GONE);
                            // Returning false lets Glide carry on with its usual handling of the
                            // failure or the loaded image.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            specieImageView.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .into(specieImageView);
            }

            @Override
            public void failed(String message) {
                specieImageView.setVisibility(View.GONE);
            }
        });

        TextView _dateTextView = popupView.findViewById(R.id.map_popup_date_TextView);
        // Like the spot popup, only the month of the catch date is shown.
        _dateTextView.setText(catchMapMarker.getDate().monthOfYear().getAsText());
        TextView _locationTextView = popupView.findViewById(R.id.map_popup_location_TextView);
        _locationTextView.setText(MeasuresHelper.formatPointToCoordinatesDMSFormat(catchMapMarker.getLocation()));
        TextView _moreTextView = popupView.findViewById(R.id.map_popup_more_TextView);
        _moreTextView.setOnClickListener(v -> {
            _presenter.showCatchDetails(catchMapMarker);
        });
        // The popup is anchored at the catch location.
        mapPopupContainer.showPopup(popupView, new LatLng(catchMapMarker.getLocation()));
    }


    @Override
    public void showIdentifiedHotSpotInfo(IdentifyHotSpot identifyHotSpot) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Hot spot popups have a fixed title and a "tap for details" line instead of a result
        // count.
        View popupView = inflater.inflate(R.layout.v2_view_map_popup, null);
        TextView title = popupView.findViewById(R.id.txtPopupTitle);
        title.setText(R.string.fishing_hot_spot);
        TextView coordinates = popupView.findViewById(R.id.txtPopupCoordinates);
        coordinates.setText(MeasuresHelper.formatPointToCoordinatesDMSFormat(identifyHotSpot.getLocation()));
        TextView resultCount = popupView.findViewById(R.id.txtPopupResultCount);
        resultCount.setText(R.string.common_tap_for_details);
        // A tap builds a hot spot presenter and fragment; the fragment's back callback dismisses
        // and clears the dialog.
        popupView.setOnClickListener(v -> {
            HotSpotViewPresenter hotSpotViewPresenter = new HotSpotViewPresenter(identifyHotSpot);
            HotSpotViewFragment fragment = new HotSpotViewFragment();
            hotSpotViewPresenter.bind(fragment, () -> {
                if (currentDialogFragment != null) {
                    currentDialogFragment.dismiss();
                    currentDialogFragment = null;
                }
            });
            // Any open dialog is dismissed before the new one replaces it in the field.
            if (currentDialogFragment != null) {
                currentDialogFragment.dismiss();
                currentDialogFragment = null;
            }
            currentDialogFragment = ModalFragmentDialog.newInstance(fragment);
            currentDialogFragment.show(getFragmentManager(), "hotspot");
        });
        mapPopupContainer.showPopup(popupView, new LatLng(identifyHotSpot.getLocation()));
    }

    @Override
    public void showIdentifiedResultInfo(IdentifyResult identifyResult) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.v2_view_map_popup, null);
        TextView title = popupView.findViewById(R.id.txtPopupTitle);
        title.setText(identifyResult.getTitle());
        TextView coordinates = popupView.findViewById(R.id.txtPopupCoordinates);
        coordinates.setText(MeasuresHelper.formatPointToCoordinatesDMSFormat(identifyResult.getLocation()));
        TextView resultCount = popupView.findViewById(R.id.txtPopupResultCount);
        // Only access points get a tap action and the details hint; other result types hide that
        // line and do nothing when tapped.
        if (identifyResult instanceof IdentifyAccessPoint) {
            IdentifyAccessPoint identifyAccessPoint = (IdentifyAccessPoint) identifyResult;
            resultCount.setText(R.string.common_tap_for_details);
            popupView.setOnClickListener(v -> {
                AccessPointViewPresenter accessPointViewPresenter = new AccessPointViewPresenter(identifyAccessPoint);
                AccessPointViewFragment fragment = new AccessPointViewFragment();
                accessPointViewPresenter.bind(fragment, () -> {
                    if (currentDialogFragment != null) {
                        currentDialogFragment.dismiss();
                        currentDialogFragment = null;
                    }
                });
                // Dismisses the previous dialog before replacing it in the field.
                if (currentDialogFragment != null) {
                    currentDialogFragment.dismiss();
                }
                currentDialogFragment = ModalFragmentDialog.newInstance(fragment);
                currentDialogFragment.show(getFragmentManager(), "access_point_details");
            });
        } else {
            resultCount.setVisibility(View.GONE);
        }
        mapPopupContainer.showPopup(popupView, new LatLng(identifyResult.getLocation()));
    }

    @Override
    public void hideCurrentRegionInformation() {
        // Hides the waterway title and collapses the premium banner together.
        _titleTopBarInflater.getTitleTextView().setVisibility(View.INVISIBLE);
        hidePremiumAvailableBanner();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The MapView needs each fragment lifecycle call forwarded to it; the overrides below do
        // this.
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Each resume creates a new stream whose emitter is stored when the subscription starts;
        // LATEST keeps only the newest timestamp, and debounce passes one on only after 1000 ms
        // without a newer one.
        _mapActionDisposable.add(
            Flowable.create((FlowableOnSubscribe<Long>) emitter ->
                    _mapMoveEmitter = emitter,
                BackpressureStrategy.LATEST)
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(_mapMoveEventConsumer, throwable ->
                    AppLogger.getDefault().warn(throwable.getMessage()))
        );
    }

    @Override
    public void onPause() {
        // The subscription is dropped before the map pauses, so no debounced report reaches the
        // presenter while paused.
        _mapActionDisposable.clear();
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        mapView.onLowMemory();
        super.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        // Unregisters the receiver that setupBroadcastReceiver registered with the same activity
        // in onCreateView.
        requireActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }

    private void setupBroadcastReceiver() {
        // These are the two network actions the receiver handles.
        intentFilter.addAction("ACTION_NETWORK_CONNECTED");
        intentFilter.addAction("ACTION_NETWORK_DISCONNECTED");
        // From Android 13 an app's own broadcasts need a receiver registered as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireActivity().registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void onDidFinishRenderingMap(boolean fully) {
    }

    /**
     * Keeps one popup view as a child of the MapView and places it above a map point after the
     * camera settles.
     */
    private final class MapPopupContainer {
        private View currentPopupView;

        void showPopup(View popupView, LatLng clicked) {
            // Any earlier popup is removed first, so only one is shown at a time.
            hidePopup();

            // Centers the camera on the point over 500 ms at the current zoom; the delayed
            // placement below waits the same time.
            _mapBox.animateCamera(
                CameraUpdateFactory.newLatLngZoom(clicked, _mapBox.getCameraPosition().zoom),
                500
            );
            // Measures the popup with a width of at most half the screen and an unbounded height,
            // so its size is known before it is placed.
            popupView.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth() / 2, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            final int popupViewWidth = popupView.getMeasuredWidth();
            final int popupViewHeight = popupView.getMeasuredHeight();
            // Added invisible so it does not appear at the map's top-left corner before its
            // margins are set.
            popupView.setVisibility(View.INVISIBLE);
            mapView.addView(popupView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            currentPopupView = popupView;
            // position the popup above the clicked point once the camera animation has finished
            getView().postDelayed(() -> {
                // Stops if another popup replaced this one or it was hidden during the delay.
                if (currentPopupView != popupView) return;
                PointF point = _mapBox.getProjection().toScreenLocation(clicked);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) currentPopupView.getLayoutParams();
                // The popup's bottom edge sits on the point and it is centered horizontally; for a
                // point at (540, 800) and a 300 by 200 popup, the margins are top 600 and left
                // 390.
                params.topMargin = (int) point.y - popupViewHeight;
                params.leftMargin = (int) (point.x - popupViewWidth / 2.0f);
                currentPopupView.setVisibility(View.VISIBLE);
                currentPopupView.requestLayout();
            }, 500);
        }

        void hidePopup() {
            if (currentPopupView != null) {
                mapView.removeView(currentPopupView);
            }
            // Cleared even when nothing was shown, so any pending delayed placement finds no match
            // and stops.
            currentPopupView = null;
        }
    }


}
