/*
 * Shows the ArcGIS fishing map and turns user gestures and presenter calls into map changes:
 * markers, callout popups, modal detail dialogs, the top-bar title and a premium banner. Taps go
 * to the presenter's identifyPoint, and showSinglePopup and showMultiplePopup build the matching
 * callouts, whose clicks open dialogs held in currentDialogFragment; the three router classes
 * dismiss and clear that dialog. Lifecycle calls come in pairs: onStart registers the map load
 * listener, a debounced viewpoint stream and the event bus, and onStop undoes them and saves the
 * viewpoint. onResume and onPause resume and pause the map view and start and stop the location
 * display. Marker symbols are built asynchronously and sized by setupMarkerDimensions before they
 * are drawn.
 */
package com.dorlenia.app.modules.map.presentation.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Callout;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.dorlenia.GlideApp;
import com.dorlenia.R;
import com.dorlenia.app.asyncbus.events.CatchChangeEvent;
import com.dorlenia.app.asyncbus.events.LocalSpotChangeEvent;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.catches.model.api.Catch;
import com.dorlenia.app.modules.map.model.ArcGisMapUtils;
import com.dorlenia.app.modules.map.model.FeatureLayersDescriptor;
import com.dorlenia.app.modules.map.model.GraphicsOverlaysDescriptor;
import com.dorlenia.app.modules.map.model.identify.FeatureLayerIdentifyResultDescriptor;
import com.dorlenia.app.modules.map.model.identify.GraphicsOverlayIdentifyResultDescriptor;
import com.dorlenia.app.modules.map.model.identify.IdentifyAccessPoint;
import com.dorlenia.app.modules.map.model.identify.IdentifyHotSpot;
import com.dorlenia.app.modules.map.model.identify.IdentifyResultDescriptor;
import com.dorlenia.app.modules.map.model.providers.CatchMapMarker;
import com.dorlenia.app.modules.map.model.providers.SpotMapMarker;
import com.dorlenia.app.modules.map.presentation.identify.multiple.MultipleIdentifyFragment;
import com.dorlenia.app.modules.map.presentation.identify.multiple.MultipleIdentifyPresenter;
import com.dorlenia.app.modules.map.presentation.identify.result.view.AccessPointViewFragment;
import com.dorlenia.app.modules.map.presentation.identify.result.view.AccessPointViewPresenter;
import com.dorlenia.app.modules.map.presentation.identify.result.view.HotSpotViewFragment;
import com.dorlenia.app.modules.map.presentation.identify.result.view.HotSpotViewPresenter;
import com.dorlenia.app.modules.premium.presentation.PremiumViewResolver;
import com.dorlenia.app.modules.species.model.api.Species;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.app.modules.waterway.model.api.Waterway;
import com.dorlenia.app.presentation.ModalFragmentDialog;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.uicomponents.topbar.TopBarView;
import com.dorlenia.app.utils.ResNotFoundException;
import com.dorlenia.app.workflows.PhotoSize;
import com.dorlenia.app.workflows.V2AnalyticsLogger;
import com.dorlenia.hardware.DisplayUtils;
import com.dorlenia.hardware.LocationDataProvider;
import com.dorlenia.helpers.MeasuresHelper;
import com.dorlenia.util.SerializationUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FishingMapFragment extends AbstractMvpView<MvpFishingMapPresenter> implements MvpFishingMapView {

  /**
   * Request code for the location permission prompt in onCreate; onRequestPermissionsResult
   * handles only results with this code and passes any other code to the superclass.
   */
  private static final int REQUEST_CODE_LOCATION_PERMISSION = 101;

  /**
   * Length of a marker's longer side in pixels, 10 dip converted once when the class loads;
   * setupMarkerDimensions scales the shorter side to keep the drawable's aspect ratio.
   */
  private static final int MARKER_DIMENSION = DisplayUtils.convertDipToPixels(10);

  private TopBarView topbarView;

  private View premiumAvailableBannerView;

  private View layersView;

  private View currentPositionView;

  private View downloadView;

  private MapView mapView;

  private TopBarView.TitleTobBarInflater titleTopBarInflater;

  private Disposable mapInteractionDisposable;

  /**
   * Spot marker symbols keyed by icon name ("default" for a null name). It holds at most 20
   * entries and evicts the least recently used, so markers that share an icon reuse one built
   * symbol instead of building one per marker.
   */
  private LruCache<String, PictureMarkerSymbol> spotMarkerSymbolsCache = new LruCache<>(20);

  /**
   * Symbol for every catch marker. It stays null until the future started in initializeMapView
   * completes, and showCatchMarker uses whatever value it holds when called.
   */
  private PictureMarkerSymbol catchSymbol;

  /**
   * Modal dialog opened from a popup. It is package-private so the router classes can dismiss and
   * clear it, and each popup click dismisses the previous dialog before storing a new one here.
   */
  ModalFragmentDialog currentDialogFragment;

  /**
   * Runs once the map finishes loading: the presenter restores a viewpoint and refreshes map
   * content. It is registered in setMapRenderer and onStart and removed in onStop, so one instance
   * is kept in a field and removal gets the same object that was added.
   */
  private Runnable mapDoneLoaderListener = () -> {
    _presenter.loadViewpoint();
    _presenter.refreshMap();
  };

  public static FishingMapFragment getInstance() {
    return new FishingMapFragment();
  }

  /**
   * Event bus handlers, delivered on the main thread between onStart and onStop; a catch change
   * reloads only the catch markers and a local spot change only the spot markers.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
  public void onMessage(final CatchChangeEvent event) {
    _presenter.refreshCatchMarkers();
  }

  @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
  public void onMessage(final LocalSpotChangeEvent event) {
    _presenter.refreshSpotMarkers();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // When the presenter reports no location permission, the required permissions are requested
    // under REQUEST_CODE_LOCATION_PERMISSION; the answer arrives in onRequestPermissionsResult,
    // which shows the current position button on success.
    if (!_presenter.hasLocationPermission()) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
        requestPermissions(LocationDataProvider.getRequiredLocationPermissions(),
            REQUEST_CODE_LOCATION_PERMISSION);
      } else {
        requestPermissions(LocationDataProvider.getRequiredLocationPermissions(),
            REQUEST_CODE_LOCATION_PERMISSION);
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = (View) inflater.inflate(R.layout.v2_fragment_map, container, false);

    topbarView = view.findViewById(R.id.map_view_TopBarView);

    premiumAvailableBannerView = view.findViewById(R.id.map_view_premium_layer_banner_View);
    layersView = view.findViewById(R.id.map_view_layers_View);
    currentPositionView = view.findViewById(R.id.map_view_currentPosition_View);
    downloadView = view.findViewById(R.id.map_view_download_View);

    mapView = view.findViewById(R.id.map_view);

    // The top bar gets search on the left and add on the right; the add button opens the add menu
    // with no viewpoint and no map image, unlike a long press on the map.
    titleTopBarInflater = topbarView.createTitledInflater();
    titleTopBarInflater.setLeftButton(R.drawable.v2_ic_search, v -> _presenter.showSearch());
    titleTopBarInflater.setRightButton(R.drawable.v2_ic_add_plus, v -> {
      _presenter.showAddContextMenu(null, null);
    });
    // The title stays invisible until showCurrentWaterwayInformation fills in a waterway name;
    // tapping it opens that waterway's details.
    TextView titleView = titleTopBarInflater.getTitleTextView();
    titleView.setVisibility(View.INVISIBLE);
    titleView.setOnClickListener(v -> _presenter.showWaterwayDetails());

    premiumAvailableBannerView.setOnClickListener(v -> {
      V2AnalyticsLogger.getInstance().logEvent("PREMIUM_BANNER", null);
      _presenter.showGetPremium(PremiumViewResolver.GetPremiumInitiator.GetPremiumMapSettings);
    });

    layersView.setOnClickListener(v -> {
      _presenter.showSettings();
    });

    // The current position button is hidden without location permission, and
    // onRequestPermissionsResult shows it after a grant.
    currentPositionView.setVisibility(_presenter.hasLocationPermission() ? View.VISIBLE : View.GONE);
    currentPositionView.setOnClickListener(v -> {
      V2AnalyticsLogger.getInstance().logEvent("CURRENT_LOCATION", null);
      // Taps do nothing until a map is set and fully loaded; in that case only the first analytics
      // event is logged.
      if (mapView.getMap() == null || mapView.getMap().getLoadStatus() != LoadStatus.LOADED) {
        return;
      }

      V2AnalyticsLogger.getInstance().sendGAEvent(R.string.ga_event_category_map,
          R.string.ga_event_action_get_current_geolocation, 0);

      // Centres on the location display's current map location at scale 1:160000, the same value
      // the viewpoint stream in onStart uses as its threshold for loading extent information.
      Point pointGeometry = mapView.getLocationDisplay().getMapLocation();

      // Move the viewpoint to match the current location
      mapView.setViewpointCenterAsync(pointGeometry, 160000);
    });

    // Offline maps hide the download button; otherwise it passes the current centre-and-scale
    // viewpoint to the presenter, so the download starts from what is on screen.
    if (_presenter.isOfflineMap()) {
      downloadView.setVisibility(View.GONE);
    } else {
      downloadView.setVisibility(View.VISIBLE);
      downloadView.setOnClickListener(v -> _presenter.showDownloadMap(mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE)));
    }

    // The subclassed listener keeps the default pan and zoom gestures and replaces only single tap
    // and long press.
    mapView.setOnTouchListener(new DefaultMapViewOnTouchListener(getActivity(), mapView) {
      @Override
      public boolean onSingleTapConfirmed(MotionEvent e) {
        // Dismiss any active callout
        mapView.getCallout().dismiss();

        // Screen coordinates are rounded to whole pixels, after any open callout has been
        // dismissed, so a new identify result starts from a clear map; returning true marks the
        // tap as consumed.
        android.graphics.Point tapPoint =
            new android.graphics.Point(Math.round(e.getX()), Math.round(e.getY()));

        _presenter.identifyPoint(tapPoint, mMapView);
        return true;
      }

      @Override
      public void onLongPress(MotionEvent e) {
        android.graphics.Point mapPoint =
            new android.graphics.Point(Math.round(e.getX()), Math.round(e.getY()));
        // A long press first centres the map on the pressed location. Once that future finishes,
        // it records the centre-and-scale viewpoint and exports the visible map as a bitmap, and
        // only after the export completes does the presenter open the add menu with both. If the
        // export fails, the error is logged and no menu appears.
        ListenableFuture<Boolean> future = mapView.setViewpointCenterAsync(mapView.screenToLocation(mapPoint));
        future.addDoneListener(() -> {
          Viewpoint viewpoint = mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE);

          ListenableFuture<android.graphics.Bitmap> future1 = mapView.exportImageAsync();
          future1.addDoneListener(() -> {
            try {
              android.graphics.Bitmap b = future1.get();
              _presenter.showAddContextMenu(viewpoint, b);
            } catch (InterruptedException | ExecutionException e1) {
              AppLogger.getDefault().warn(e1);
            }
          });
        });
      }
    });

    initializeMapView();
    return view;
  }

  private void initializeMapView() {
    // The presenter sets up rendering first; the catch symbol is then built asynchronously through
    // PictureMarkerSymbol.createAsync.
    _presenter.initializeMapRendering();

    final BitmapDrawable pinStarBlueDrawable =
        (BitmapDrawable) ContextCompat.getDrawable(getContext(), R.drawable.v2_ic_catch_map_marker);
    final ListenableFuture<PictureMarkerSymbol> symbolFuture = PictureMarkerSymbol.createAsync(pinStarBlueDrawable);
    symbolFuture.addDoneListener(() -> {
      try {
        // If the async build throws, the symbol is constructed directly from the same drawable
        // resource; either way it is sized from the first drawable's intrinsic dimensions.
        catchSymbol = symbolFuture.get();
      } catch (Exception e) {
        // in case of exception, something is wrong with the library, just move on with the fall-back plan
        catchSymbol = new PictureMarkerSymbol((BitmapDrawable)
            ContextCompat.getDrawable(getContext(), R.drawable.v2_ic_catch_map_marker));
      }
      setupMarkerDimensions(pinStarBlueDrawable, catchSymbol);
    });
  }

  @Override
  public void onStart() {
    super.onStart();

    // When a map is already set, registering the load listener is posted to the view's message
    // queue, so it happens after onStart returns; onStop removes the same listener.
    if (mapView.getMap() != null) {
      getView().post(() -> mapView.getMap().addDoneLoadingListener(mapDoneLoaderListener));
    }

    // Turns viewpoint changes into a stream of timestamps. BackpressureStrategy.LATEST keeps only
    // the newest pending tick, and debounce waits until the map has been still for 1000 ms, so a
    // pan made of many steps gives one emission after the user stops. Disposing the subscription
    // in onStop runs the cancellable, which removes the listener from the map view.
    mapInteractionDisposable = Flowable.create(subscriber -> {
      if (!subscriber.isCancelled()) {
        ViewpointChangedListener viewpointChangedListener =
            viewpointChangedEvent -> subscriber.onNext(new Long(System.currentTimeMillis()));
        mapView.addViewpointChangedListener(viewpointChangedListener);
        subscriber.setCancellable(() -> mapView.removeViewpointChangedListener(viewpointChangedListener));
      }
    }, BackpressureStrategy.LATEST)
        .debounce(1000, TimeUnit.MILLISECONDS)
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(tick -> {
          // Each settled viewpoint is saved. At a map scale of 160000 or less the presenter loads
          // extent information; above it the callout is dismissed and the title and premium banner
          // are hidden. For example, a scale of 50000 loads information and 500000 clears it.
          // Errors are only logged, and an error ends the stream until the next onStart.
          _presenter.saveCurrentViewpoint(mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE));
          // Updated location title
          if (mapView.getMapScale() <= 160000) {
            AppLogger.getDefault().debug("Loading extent information on map scale " + mapView.getMapScale() + "...");
            _presenter.loadCurrentExtentInformation();
          } else {
            mapView.getCallout().dismiss();
            dismissCurrentExtentInformation();
          }
        }, e -> AppLogger.getDefault().warn(e));

    // Registered last in onStart and unregistered first in onStop, so the onMessage handlers run
    // only while the fragment is started.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onResume() {
    super.onResume();

    mapView.resume();

    // Start/resume location pointer on map.
    LocationDisplay locationDisplay = mapView.getLocationDisplay();
    // Auto-pan is off, so the location symbol is drawn without the map following the device;
    // onPause stops the display before pausing the map view.
    locationDisplay.setAutoPanMode(LocationDisplay.AutoPanMode.OFF);
    locationDisplay.startAsync();
  }

  @Override
  public void onPause() {
    mapView.getLocationDisplay().stop();
    mapView.pause();
    super.onPause();
  }

  @Override
  public void onStop() {
    // Undoes onStart: event bus, viewpoint stream, then load listener. The viewpoint is saved one
    // last time because the debounced stream may not have emitted for the latest movement.
    EventBus.getDefault().unregister(this);

    if (mapInteractionDisposable != null) {
      mapInteractionDisposable.dispose();
    }

    _presenter.saveCurrentViewpoint(mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE));

    if (mapView.getMap() != null) {
      mapView.getMap().removeDoneLoadingListener(mapDoneLoaderListener);
    }

    super.onStop();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode == REQUEST_CODE_LOCATION_PERMISSION) {
      // Only the first result is checked; an empty result array, as when the prompt is
      // interrupted, counts as a denial and leaves the current position button as it was.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        _presenter.locationPermissionResult(true);
        currentPositionView.setVisibility(View.VISIBLE);
      } else {
        // Permission not granted!!
        _presenter.locationPermissionResult(false);
      }
    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void setMapRenderer(ArcGISMap map, Collection<GraphicsOverlay> graphicsOverlays) {
    // Sets the map and adds the overlays only when at least one of them is not already on the
    // view. The load listener is registered before loading starts, so mapDoneLoaderListener runs
    // once loading completes.
    mapView.setMap(map);
    // Add the graphics overlays.
    if (!this.mapView.getGraphicsOverlays().containsAll(graphicsOverlays)) {
      this.mapView.getGraphicsOverlays().addAll(graphicsOverlays);
    }
    this.mapView.getMap().addDoneLoadingListener(mapDoneLoaderListener);
    map.loadAsync();
  }

  @Override
  public void panToViewpoint(Viewpoint viewpoint, String title, String description) {
    // A null viewpoint is ignored. A non-empty title is shown in a plain single-line black callout
    // anchored at the viewpoint's target geometry, which must be a Point for the cast to succeed;
    // then the map moves to the viewpoint.
    if (viewpoint == null) {
      return;
    }

    if (!TextUtils.isEmpty(title)) {
      // Create a text view to display in the callout
      TextView textView = new TextView(getContext());
      textView.setTextColor(Color.BLACK);
      textView.setSingleLine();
      textView.setText(title);

      Callout callout = mapView.getCallout();
      callout.show(textView, (com.esri.arcgisruntime.geometry.Point) viewpoint.getTargetGeometry());
    }

    mapView.setViewpointAsync(viewpoint);
  }

  @Override
  public void panToCatch(Catch aCatch) {
    // Catch coordinates arrive as strings, and Double.parseDouble throws on null or non-numeric
    // text, so a catch without valid coordinates never reaches the map. The viewpoint centres on
    // the catch at scale 1:160000.
    Double latitude = Double.parseDouble(aCatch.getLatitude());
    Double longitude = Double.parseDouble(aCatch.getLongitude());

    Viewpoint viewpoint = new Viewpoint(ArcGisMapUtils.getMapPointFromGeoCoordinates(latitude, longitude), 160000);
    mapView.setViewpointAsync(viewpoint);

    com.esri.arcgisruntime.geometry.Point position = ArcGisMapUtils.getMapPointFromGeoCoordinates(latitude, longitude);

    // Flat callout style: the controls background colour, no border and square corners; panToSpot
    // and showSinglePopup use the same style.
    Callout.Style calloutStyle = new Callout.Style(getContext());
    calloutStyle.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.v2_bg_controls));
    calloutStyle.setBorderWidth(0);
    calloutStyle.setCornerRadius(0);
    Callout callout = mapView.getCallout();
    callout.setStyle(calloutStyle);

    // The popup's more button opens catch details through the presenter and closes the callout.
    CatchMapMarker catchMapMarker = new CatchMapMarker(aCatch);
    View customPop = buildCatchPopup(catchMapMarker, v -> {
      _presenter.showCatchDetails(catchMapMarker);
      callout.dismiss();
    });
    callout.show(customPop, position);
  }

  @Override
  public void panToSpot(Spot spot) {
    // Follows the same steps as panToCatch, but spot coordinates are already numeric and the popup
    // leads to spot details.
    Viewpoint viewpoint = new Viewpoint(ArcGisMapUtils.getMapPointFromGeoCoordinates(spot.getLatitude(), spot.getLongitude()), 160000);
    mapView.setViewpointAsync(viewpoint);

    com.esri.arcgisruntime.geometry.Point position = ArcGisMapUtils.getMapPointFromGeoCoordinates(spot.getLatitude(), spot.getLongitude());

    Callout.Style calloutStyle = new Callout.Style(getContext());
    calloutStyle.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.v2_bg_controls));
    calloutStyle.setBorderWidth(0);
    calloutStyle.setCornerRadius(0);
    Callout callout = mapView.getCallout();
    callout.setStyle(calloutStyle);

    SpotMapMarker spotMapMarker = new SpotMapMarker(spot);
    View customPop = buildSpotPopup(spotMapMarker, v -> {
      _presenter.showSpotDetails(spotMapMarker);
      callout.dismiss();
    });
    callout.show(customPop, position);
  }

  private void dismissCurrentExtentInformation() {
    // Called when the debounced viewpoint stream finds the map zoomed out beyond scale 160000;
    // hides the waterway title and the premium banner.
    TextView titleView = titleTopBarInflater.getTitleTextView();
    titleView.setVisibility(View.INVISIBLE);
    hidePremiumAvailableBanner();
  }

  @Override
  public void showCurrentWaterwayInformation(Waterway waterway) {
    // Show waterway
    if (waterway == null) {
      // A null waterway hides the title without changing its text; otherwise the title shows the
      // name with a down arrow after it and becomes visible, and a tap on it opens the details.
      titleTopBarInflater.getTitleTextView().setVisibility(View.INVISIBLE);
    } else {
      TextView titleView = titleTopBarInflater.getTitleTextView();
      titleView.setText(waterway.getName());
      titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v2_ic_keyboard_arrow_down_grey, 0);
      titleView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void showCatchMarker(GraphicsOverlay graphicsOverlay,
                               com.esri.arcgisruntime.geometry.Point position,
                               CatchMapMarker catchMapMarker) {
    final Map<String, Object> attributes = new HashMap<>();
    // The marker type and the serialized marker travel with the graphic as attributes, under the
    // same keys that spot markers use, with the catch overlay's identify layer id as the type.
    attributes.put("map_marker_type", GraphicsOverlaysDescriptor.CATCHES.getIdentifyLayerId());
    attributes.put("map_marker_serialized_content", SerializationUtils.serializeToString(catchMapMarker));

    final Graphic graphic = new Graphic(position, attributes, catchSymbol);
    graphicsOverlay.getGraphics().add(graphic);
  }

  @Override
  public void showSpotMarker(GraphicsOverlay graphicsOverlay, String iconName,
                             com.esri.arcgisruntime.geometry.Point position, SpotMapMarker spotMapMarker) {
    // A null icon name maps to the key "default", which is used both for the cache and for the
    // drawable lookup.
    final String iconKey = iconName == null ? "default" : iconName;

    PictureMarkerSymbol cachedMapSymbol = spotMarkerSymbolsCache.get(iconKey);
    final Map<String, Object> attributes = new HashMap<>();
    attributes.put("map_marker_type", GraphicsOverlaysDescriptor.SPOTS.getIdentifyLayerId());
    attributes.put("map_marker_serialized_content", SerializationUtils.serializeToString(spotMapMarker));

    // On a cache miss the drawable id comes from the resource manager; if the name has no
    // drawable, a warning is logged and the generic spot marker drawable is used. The symbol is
    // then built asynchronously and the graphic is added only when it is ready, so spot markers
    // can appear after this method returns and in a different order than requested.
    if (cachedMapSymbol == null) {
      int iconResId = R.drawable.v2_ic_spot_map_marker;
      if (iconKey != null) {
        try {
          iconResId = _appResourceManager.getDrawableResourceId(iconKey);
        } catch (ResNotFoundException e) {
          AppLogger.getDefault().warn(e.getMessage());
        }
      }

      final BitmapDrawable pinStarBlueDrawable =
          (BitmapDrawable) ContextCompat.getDrawable(getContext(), iconResId);
      final ListenableFuture<PictureMarkerSymbol> symbolFuture = PictureMarkerSymbol.createAsync(pinStarBlueDrawable);
      symbolFuture.addDoneListener(() -> {
        PictureMarkerSymbol pictureMarkerSymbol = null;
        try {
          pictureMarkerSymbol = symbolFuture.get();
        } catch (Exception e) {
          // in case of exception, something is wrong with the library, just move on with the fall-back plan
          pictureMarkerSymbol = new PictureMarkerSymbol((BitmapDrawable)
              ContextCompat.getDrawable(getContext(), R.drawable.v2_ic_spot_map_marker));
        }

        // The built symbol is sized, cached under the icon key for later calls, and only then
        // attached to the new graphic.
        setupMarkerDimensions(pinStarBlueDrawable, pictureMarkerSymbol);
        spotMarkerSymbolsCache.put(iconKey, pictureMarkerSymbol);

        final Graphic graphic = new Graphic(position, attributes, pictureMarkerSymbol);
        graphicsOverlay.getGraphics().add(graphic);
      });
    } else {
      // On a cache hit the cached symbol is used at once, so the graphic is added before the
      // method returns.
      final Graphic graphic = new Graphic(position, attributes, cachedMapSymbol);
      graphicsOverlay.getGraphics().add(graphic);
    }
  }

  @Override
  public void showMultiplePopup(List<IdentifyResultDescriptor> identifyResultDescriptorList, android.graphics.Point screenPoint) {
    // The popup is inflated into a horizontal wrap-content layout. LayoutInflater.inflate with a
    // non-null root attaches the layout and returns that root, so popupView here is rootLayout
    // itself and its click listener covers the whole callout.
    LinearLayout rootLayout = new LinearLayout(getActivity());
    rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    rootLayout.setOrientation(LinearLayout.HORIZONTAL);


    LayoutInflater inflater = (LayoutInflater) getActivity()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View popupView = inflater.inflate(R.layout.v2_view_map_popup, rootLayout);

    TextView titleView = popupView.findViewById(R.id.txtPopupTitle);
    // For example, three results give the title "3 features found."
    titleView.setText(identifyResultDescriptorList.size() + " features found.");

    // Extract the point result
    com.esri.arcgisruntime.geometry.Point identifiedPoint = null;
    // The callout is anchored at the first result whose geometry is a Point; if no result has one,
    // no popup is shown.
    for (IdentifyResultDescriptor identifyResultDescriptor : identifyResultDescriptorList) {
      // Found a not null point
      if (identifyResultDescriptor.getPoint() != null && identifyResultDescriptor.getPoint() instanceof com.esri.arcgisruntime.geometry.Point) {
        identifiedPoint = (com.esri.arcgisruntime.geometry.Point) identifyResultDescriptor.getPoint();
        break;
      }
    }

    if (identifiedPoint == null) {
      return;
    }

    TextView coordinatesView = popupView.findViewById(R.id.txtPopupCoordinates);
    coordinatesView.setText(MeasuresHelper.formatPointToCoordinatesDMSFormat(identifiedPoint));

    Callout callout = mapView.getCallout();

    com.esri.arcgisruntime.geometry.Point finalIdentifiedPoint = identifiedPoint;
    // Tapping the popup replaces any open dialog with the multiple-results dialog. The point is
    // converted by spatialConvertTo4326, a new presenter gets the whole result list, and
    // MultipleIdentifyRouter lets that dialog close itself or forward to this fragment's
    // presenter.
    popupView.setOnClickListener(v -> {
      // Show multiple identify view
      if (currentDialogFragment != null) {
        currentDialogFragment.dismiss();
      }

      com.esri.arcgisruntime.geometry.Point identifiedPoint1= ArcGisMapUtils.spatialConvertTo4326(finalIdentifiedPoint);
      MultipleIdentifyPresenter multipleIdentifyPresenter =
          new MultipleIdentifyPresenter(identifyResultDescriptorList, identifiedPoint1);
      MultipleIdentifyFragment multipleIdentifyFragment = new MultipleIdentifyFragment();
      multipleIdentifyPresenter.bind(multipleIdentifyFragment,
          new MultipleIdentifyRouter(FishingMapFragment.this));

      currentDialogFragment = ModalFragmentDialog.newInstance(multipleIdentifyFragment);
      currentDialogFragment.show(getFragmentManager(), "multiple_results");

      callout.dismiss();
    });

    //check if there is an existing popup view and remove from its parent
    try {
      if (popupView.getParent() != null) {
        ((ViewGroup) popupView.getParent()).removeView(popupView);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Popup
    callout.show(rootLayout, identifiedPoint);
  }

  @Override
  public void showSinglePopup(IdentifyResultDescriptor identifyResultDescriptor,
                                                    android.graphics.Point screenPoint) {

    com.esri.arcgisruntime.geometry.Point identifiedPoint;
    // A Point geometry from the result anchors the callout; any other geometry, or none, falls
    // back to the tapped screen point converted to map coordinates.
    if (identifyResultDescriptor.getPoint() instanceof com.esri.arcgisruntime.geometry.Point) {
      identifiedPoint = (com.esri.arcgisruntime.geometry.Point) identifyResultDescriptor.getPoint();
    } else {
      identifiedPoint = mapView.screenToLocation(screenPoint);
    }

    com.esri.arcgisruntime.mapping.view.Callout.Style calloutStyle
        = new com.esri.arcgisruntime.mapping.view.Callout.Style(getContext());
    calloutStyle.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.v2_bg_controls));
    calloutStyle.setBorderWidth(0);
    calloutStyle.setCornerRadius(0);
    com.esri.arcgisruntime.mapping.view.Callout callout = mapView.getCallout();
    callout.setStyle(calloutStyle);

    // A graphics overlay result shows the catch or spot popup built from the marker it carries;
    // results from any other overlay show nothing.
    if (identifyResultDescriptor instanceof GraphicsOverlayIdentifyResultDescriptor) {
      GraphicsOverlayIdentifyResultDescriptor graphicsOverlayIdentifyResultDescriptor =
          (GraphicsOverlayIdentifyResultDescriptor) identifyResultDescriptor;
      if (graphicsOverlayIdentifyResultDescriptor.getOverlaysDescriptor() == GraphicsOverlaysDescriptor.CATCHES) {
        CatchMapMarker catchMapMarker = (CatchMapMarker) graphicsOverlayIdentifyResultDescriptor.getMapMarker();
        View customPop = buildCatchPopup(catchMapMarker, v -> {
          _presenter.showCatchDetails(catchMapMarker);
          callout.dismiss();
        });
        callout.show(customPop, identifiedPoint);
      } else if (graphicsOverlayIdentifyResultDescriptor.getOverlaysDescriptor() == GraphicsOverlaysDescriptor.SPOTS) {
        SpotMapMarker spotMapMarker = (SpotMapMarker) graphicsOverlayIdentifyResultDescriptor.getMapMarker();
        View customPop = buildSpotPopup(spotMapMarker, v -> {
          _presenter.showSpotDetails(spotMapMarker);
          callout.dismiss();
        });
        callout.show(customPop, identifiedPoint);
      }
    } else if (identifyResultDescriptor instanceof FeatureLayerIdentifyResultDescriptor) {
      FeatureLayerIdentifyResultDescriptor featureLayerIdentifyResultDescriptor =
          (FeatureLayerIdentifyResultDescriptor) identifyResultDescriptor;
      // Feature results without attributes show nothing.
      if (featureLayerIdentifyResultDescriptor.getAttributesList() == null) {
        return;
      }

      LinearLayout rootLayout = new LinearLayout(getActivity());
      rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT));
      rootLayout.setOrientation(LinearLayout.HORIZONTAL);

      LayoutInflater inflater = (LayoutInflater) getActivity()
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      // A hot spot tapped by a non-premium user opens the get-premium screen instead of a popup.
      if (!_presenter.isCurrentUserPremium() &&
          featureLayerIdentifyResultDescriptor.getFeatureLayerDescriptor() == FeatureLayersDescriptor.FishingHotSpots) {
        _presenter.showGetPremium(PremiumViewResolver.GetPremiumInitiator.HotSpots);
        return;
      }

      // The layerId attribute is read through toString, so any value whose text is an integer
      // works, and other text throws NumberFormatException; a missing key leaves layerId null for
      // getUserFriendlyTitle. The Title attribute must be a String or null for the cast to
      // succeed.
      Integer layerId = null;
      if (featureLayerIdentifyResultDescriptor.getAttributesList().containsKey("layerId")) {
        layerId = Integer.valueOf(featureLayerIdentifyResultDescriptor.getAttributesList().get("layerId").toString());
      }
      String title = (String) featureLayerIdentifyResultDescriptor.getAttributesList().get("Title");

      String label;
      // Hot spots use a fixed label; other layers ask ArcGisMapUtils for a friendly title and fall
      // back to the layer descriptor's name when it returns null.
      if (featureLayerIdentifyResultDescriptor.getFeatureLayerDescriptor() == FeatureLayersDescriptor.FishingHotSpots) {
        label = getString(R.string.fishing_hot_spot);
      } else {
        label = ArcGisMapUtils.getUserFriendlyTitle(layerId, title,
            featureLayerIdentifyResultDescriptor.getAttributesList());
        if (label == null) {
          label = featureLayerIdentifyResultDescriptor.getFeatureLayerDescriptor().getName();
        }
      }

      View popupView = inflater.inflate(R.layout.v2_view_map_popup, rootLayout);

      TextView titleView = popupView.findViewById(R.id.txtPopupTitle);
      TextView coordinatesView = popupView.findViewById(R.id.txtPopupCoordinates);
      coordinatesView.setText(MeasuresHelper.formatPointToCoordinatesDMSFormat(identifiedPoint));

      titleView.setText(label);

      TextView resultCountView = popupView.findViewById(R.id.txtPopupResultCount);
      resultCountView.setText("Tap here for details.");

      // Only access points and hot spots get a tap action, and each replaces any open dialog with
      // a detail dialog bound to a router that clears currentDialogFragment on back; other layers
      // hide the tap-for-details line.
      if (featureLayerIdentifyResultDescriptor.getFeatureLayerDescriptor() == FeatureLayersDescriptor.AccessPoints) {
        popupView.setOnClickListener(v -> {
          AccessPointViewPresenter presenter = new AccessPointViewPresenter(
              new IdentifyAccessPoint(featureLayerIdentifyResultDescriptor.getAttributesList()));
          AccessPointViewFragment fragment = new AccessPointViewFragment();
          presenter.bind(fragment, new AccessPointViewRouter(FishingMapFragment.this));

          if (currentDialogFragment != null) {
            currentDialogFragment.dismiss();
          }

          currentDialogFragment = ModalFragmentDialog.newInstance(fragment);
          currentDialogFragment.show(getFragmentManager(), "access_point_details");
        });
      } else if (featureLayerIdentifyResultDescriptor.getFeatureLayerDescriptor() == FeatureLayersDescriptor.FishingHotSpots) {
        // Hot spot details receive the point converted by spatialConvertTo4326 together with the
        // feature attributes.
        com.esri.arcgisruntime.geometry.Point finalIdentifiedPoint = identifiedPoint;
        popupView.setOnClickListener(v -> {
          com.esri.arcgisruntime.geometry.Point identifiedPoint1= ArcGisMapUtils.spatialConvertTo4326(finalIdentifiedPoint);
          HotSpotViewPresenter presenter = new HotSpotViewPresenter(
              new IdentifyHotSpot(featureLayerIdentifyResultDescriptor.getAttributesList(), identifiedPoint1));
          HotSpotViewFragment fragment = new HotSpotViewFragment();
          presenter.bind(fragment, new HotSpotViewRouter(FishingMapFragment.this));

          if (currentDialogFragment != null) {
            currentDialogFragment.dismiss();
            currentDialogFragment = null;
          }

          currentDialogFragment = ModalFragmentDialog.newInstance(fragment);
          currentDialogFragment.show(getFragmentManager(), "hotspot");
        });
      } else {
        resultCountView.setVisibility(View.GONE);
      }

      // Where the screen is wider than 320 dip, the popup is fixed at 320 dip; otherwise it gets a
      // minimum of 80% of the screen width. At density 3, a 1080 px screen exceeds 960 px, so the
      // width is 960 px; a 720 px screen at density 2.5 (an 800 px limit) gets a minimum of 576
      // px.
      if (DisplayUtils.getScreenWidth() > DisplayUtils.convertDipToPixels(320)) {
        popupView.getLayoutParams().width = DisplayUtils.convertDipToPixels(320);
      } else {
        popupView.setMinimumWidth((int) (DisplayUtils.getScreenWidth() * 0.8));
      }

      //check if there is an existing popup view and remove from its parent
      try {
        if (popupView.getParent() != null) {
          ((ViewGroup) popupView.getParent()).removeView(popupView);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      // Popup
      callout.show(rootLayout, identifiedPoint);
    }
  }

  /**
   * Centre-and-scale form, the same form that the viewpoint stream and onStop save;
   * getCurrentBoundingViewpoint returns the visible extent instead.
   */
  @Override
  public Viewpoint getCurrentCenterViewpoint() {
    return mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE);
  }

  @Override
  public Viewpoint getCurrentBoundingViewpoint() {
    return mapView.getCurrentViewpoint(Viewpoint.Type.BOUNDING_GEOMETRY);
  }

  @Override
  public void showPremiumAvailableBanner() {
    // Does nothing when the banner is already visible, including while a hide animation is still
    // running. Otherwise it grows the banner's height from 0 to 28 dip over the system short
    // animation time and makes it visible as the animation starts.
    if (premiumAvailableBannerView.getVisibility() == View.VISIBLE) {
      return;
    }

    ValueAnimator valueAnimator = ValueAnimator.ofInt(0, DisplayUtils.convertDipToPixels(28));
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Integer value = (Integer) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = premiumAvailableBannerView.getLayoutParams();
        layoutParams.height = value.intValue();
        premiumAvailableBannerView.setLayoutParams(layoutParams);
      }
    });
    valueAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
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
    valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    valueAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
    valueAnimator.start();
  }

  @Override
  public void hidePremiumAvailableBanner() {
    // Does nothing when the banner is already gone or invisible. Otherwise it shrinks the height
    // from its measured value to 0 and sets GONE at the end, leaving the layout height at 0 for
    // the next show animation to grow from.
    if (premiumAvailableBannerView.getVisibility() == View.GONE || premiumAvailableBannerView.getVisibility() == View.INVISIBLE) {
      return;
    }

    ValueAnimator valueAnimator = ValueAnimator.ofInt(premiumAvailableBannerView.getMeasuredHeight(), 0);
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Integer value = (Integer) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = premiumAvailableBannerView.getLayoutParams();
        layoutParams.height = value.intValue();
        premiumAvailableBannerView.setLayoutParams(layoutParams);
      }
    });
    valueAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        premiumAvailableBannerView.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    valueAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
    valueAnimator.start();
  }

  @Override
  public void showProgress(String message) {
    // Shows the shared progress layout inside this fragment's view; getView is null before
    // onCreateView and after onDestroyView, so a call outside that window throws.
    getView().findViewById(R.id.common_progress_Layout).setVisibility(View.VISIBLE);
  }

  @Override
  public void hideProgress() {
    getView().findViewById(R.id.common_progress_Layout).setVisibility(View.GONE);
  }

  /**
   * Reuses the catch popup layout for a spot: the species image is hidden, the spot name fills the
   * species line, the date line shows only the month name, and the location line shows the point
   * in degrees, minutes and seconds. The listener goes only on the more button.
   */
  private View buildSpotPopup(SpotMapMarker spotMapMarker, View.OnClickListener onClickListener) {
    View customPop = LayoutInflater.from(getContext()).inflate(R.layout.v2_view_map_popup_catch, null);

    final ImageView specieImageView = customPop.findViewById(R.id.map_popup_specie_ImageView);
    specieImageView.setVisibility(View.GONE);
    TextView specieNameTextView = customPop.findViewById(R.id.map_popup_specie_TextView);
    specieNameTextView.setText(spotMapMarker.getName());
    TextView dateTextView = customPop.findViewById(R.id.map_popup_date_TextView);
    dateTextView.setText(spotMapMarker.getDate().monthOfYear().getAsText());
    TextView locationTextView = customPop.findViewById(R.id.map_popup_location_TextView);
    locationTextView.setText(MeasuresHelper.formatPointToCoordinatesDMSFormat(spotMapMarker.getPoint()));

    View moreView = customPop.findViewById(R.id.map_popup_more_TextView);
    moreView.setOnClickListener(onClickListener);

    return customPop;
  }

  /**
   * Fills the catch popup. The species image URL is requested through the presenter with a Species
   * that carries only the id, and the image's visibility follows each outcome: hidden when the URL
   * request or the image load fails, shown once Glide has the image.
   */
  private View buildCatchPopup(CatchMapMarker catchMapMarker, View.OnClickListener onClickListener) {
    View customPop = LayoutInflater.from(getContext()).inflate(R.layout.v2_view_map_popup_catch, null);

    final ImageView specieImageView = customPop.findViewById(R.id.map_popup_specie_ImageView);
    TextView specieNameTextView = customPop.findViewById(R.id.map_popup_specie_TextView);
    specieNameTextView.setText(catchMapMarker.getSpeciesName());

    Species species = new Species();
    species.setId(catchMapMarker.getSpeciesId());
    _presenter.loadSpeciesImageUrl(species, PhotoSize.Medium, new MvpView.SingleCallback<String>() {
      @Override
      public void success(String imageUrl) {
        specieImageView.setVisibility(View.VISIBLE);

        GlideApp.with(getContext())
            .load(imageUrl)
            .listener(new RequestListener<Drawable>() {
              @Override
              public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                specieImageView.setVisibility(View.GONE);
                // Returning false lets Glide continue its normal handling of the target.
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
      public void failed(String error) {
        specieImageView.setVisibility(View.GONE);
      }
    });

    TextView dateTextView = customPop.findViewById(R.id.map_popup_date_TextView);
    dateTextView.setText(catchMapMarker.getDate().monthOfYear().getAsText());
    TextView locationTextView = customPop.findViewById(R.id.map_popup_location_TextView);
    locationTextView.setText(MeasuresHelper.formatPointToCoordinatesDMSFormat(catchMapMarker.getPoint()));

    View moreView = customPop.findViewById(R.id.map_popup_more_TextView);
    moreView.setOnClickListener(onClickListener);

    return customPop;
  }

  /**
   * Fits the drawable into a MARKER_DIMENSION box by its longer side, with float math truncated
   * toward zero. For example, with MARKER_DIMENSION at 30 px, a 40×20 drawable gives width 30 and
   * height (int)(30 × 20 / 40) = 15; a square or taller drawable takes the else branch, which
   * fixes the height at 30.
   */
  private void setupMarkerDimensions(BitmapDrawable bitmapDrawable, PictureMarkerSymbol markerSymbol) {
    int bitmapWidth = bitmapDrawable.getIntrinsicWidth();
    int bitmapHeight = bitmapDrawable.getIntrinsicHeight();

    if (bitmapWidth > bitmapHeight) {
      markerSymbol.setWidth(MARKER_DIMENSION);
      markerSymbol.setHeight((int) ((float) MARKER_DIMENSION * bitmapHeight / bitmapWidth));
    } else {
      markerSymbol.setHeight(MARKER_DIMENSION);
      markerSymbol.setWidth((int) ((float) MARKER_DIMENSION * bitmapWidth / bitmapHeight));
    }
  }
}
