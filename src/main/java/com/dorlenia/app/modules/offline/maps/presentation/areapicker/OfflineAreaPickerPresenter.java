/*
 * Drives the offline area picker in a fixed order. loadMapStyle fetches the style shown in the
 * picker and keeps its URL. selectArea keeps the framed bounds and zoom, then routes to the name
 * picker. saveArea builds an offline map definition from that kept state and the chosen name, then
 * adds it through offlineMapsManager. When the add completes, the user gets either a Wi-Fi alert
 * or the job-scheduled route. If saveArea runs before a successful style load or a selectArea
 * call, it passes a null style URL, null bounds or zoom 0.0 to the builder.
 */
package com.dorlenia.app.modules.offline.maps.presentation.areapicker;

import android.location.Location;

import com.dorlenia.DorleniaApp;
import com.dorlenia.R;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.offline.maps.model.MapBoxOfflineMapsManager;
import com.dorlenia.app.modules.waterway.model.api.Waterway;
import com.dorlenia.app.presentation.mvp.AbstractMvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;
import com.dorlenia.app.presentation.mvp.ViewUnboundException;
import com.dorlenia.app.workflows.V2AnalyticsLogger;
import com.dorlenia.hardware.DeviceManager;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.Style;

import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Lets the user frame an area on the map and saves it, under the name the user picks, as an
 * offline region whose download runs in the background.
 */
public class OfflineAreaPickerPresenter extends AbstractMvpPresenter<MvpOfflineAreaPickerViewContract.View, MvpOfflineAreaPickerViewContract.Router>
        implements MvpOfflineAreaPickerViewContract.Presenter {

    private final Location startPoint;
    /**
     * Read once at construction, so a waterway the session switches to later is not picked up by
     * this presenter.
     */
    private final Waterway referenceWaterway;
    private final MapBoxOfflineMapsManager offlineMapsManager = MapBoxOfflineMapsManager.getInstance(DorleniaApp.getMapBoxManager());

    /**
     * Set only in loadMapStyle's onSuccess and read by saveArea; null until a style load has
     * succeeded.
     */
    private String styleUrl;
    /**
     * Set by selectArea together with selectedZoom; a later selectArea overwrites both, so
     * saveArea uses the last area framed.
     */
    private LatLngBounds selectedBounds;
    private double selectedZoom;

    public OfflineAreaPickerPresenter(Location startPoint) {
        // Logged once per presenter, that is each time the picker is opened, whether or not an
        // area is saved.
        V2AnalyticsLogger.getInstance().sendGAEvent(R.string.ga_event_category_offline, R.string.ga_event_action_offline_download,
                R.string.ga_event_label_offline_download_list);
        this.startPoint = startPoint;
        // The session's current waterway may be null; it then gives neither name nor location.
        this.referenceWaterway = AuthenticationManager.getInstance().getCurrentSession().getCurrentWaterway();
    }

    @Override
    public Location getStartPoint() {
        return startPoint;
    }

    @Override
    public String getAreaNameCandidate() {
        // A null result reaches both routeAreaNamePicker as the suggested name and
        // withLocationName in saveArea.
        return referenceWaterway != null ? referenceWaterway.getName() : null;
    }

    /**
     * The region is saved with the style the picker shows, so the offline map opens it by the
     * same URL.
     */
    @Override
    public void loadMapStyle(final MvpView.SingleCallback<Style.Builder> callback) {
        // The disposable from onSubscribe is not kept here, so this presenter cannot cancel the
        // style load itself.
        subscribeIO(DorleniaApp.getMapBoxManager().getMainStyleUrl(true), new SingleObserver<Style.Builder>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(Style.Builder builder) {
                styleUrl = builder.getUri();
                callback.success(builder);
            }

            @Override
            public void onError(Throwable e) {
                // Throwable.getMessage can be null, in which case the callback gets a null text.
                callback.failed(e.getMessage());
            }
        });
    }

    @Override
    public void selectArea(LatLngBounds bounds, double zoom) {
        selectedBounds = bounds;
        selectedZoom = zoom;
        // Bounds and zoom are stored before routing, because saveArea is called only after the
        // name picker returns and reads them from the fields.
        try {
            getRouter().routeAreaNamePicker(getAreaNameCandidate());
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void saveArea(String mapName) {
        // Pixel ratio is the screen density, for example 3.0 on an xxhdpi device, so tiles are
        // fetched at the device's resolution. Zoom limits are the builder's own MIN_ZOOM and
        // MAX_ZOOM constants.
        MapBoxOfflineMapsManager.OfflineMapTaskDefinitionBuilder definitionBuilder =
                new MapBoxOfflineMapsManager.OfflineMapTaskDefinitionBuilder(selectedBounds, selectedZoom)
                        .withStyleUrl(styleUrl)
                        .withMinZoom(MapBoxOfflineMapsManager.OfflineMapTaskDefinitionBuilder.MIN_ZOOM)
                        .withMaxZoom(MapBoxOfflineMapsManager.OfflineMapTaskDefinitionBuilder.MAX_ZOOM)
                        .withPixelRatio(DorleniaApp.getCurrentApplicationContext().getResources().getDisplayMetrics().density)
                        .withName(mapName)
                        .withLocationName(getAreaNameCandidate());

        subscribeIO(offlineMapsManager.addOfflineMap(definitionBuilder), new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
                // On a mobile network with the Wi-Fi-only setting on, the download waits for
                // Wi-Fi, and the user is told so.
                try {
                    // Wi-Fi-only on and mobile network shows the alert without routing. Wi-Fi-only
                    // off, or any non-mobile connection, routes straight to job scheduled.
                    if (MapBoxOfflineMapsManager.LOAD_OVER_WIFI_ONLY.get() && DeviceManager.getInstance().isMobileNetwork()) {
                        getView().showWiFiRequiredAlert();
                    } else {
                        getRouter().routeJobScheduled();
                    }
                } catch (RouterUnboundException | ViewUnboundException e) {
                    handleUnboundException(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    // On failure the screen stays open with the error shown, so the user can retry
                    // saveArea with the same selection.
                    getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                } catch (ViewUnboundException eView) {
                    handleUnboundException(eView);
                }
            }
        });
    }

    @Override
    public void offlineSettingsSelected() {
        try {
            // Leads to the same route as a completed save on Wi-Fi.
            getRouter().routeJobScheduled();
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void cancel() {
        try {
            getRouter().routeCancelled();
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }
}
