/*
 * Hosts a MapView for framing an offline area. Once the map is ready it moves to the presenter's
 * start point, asks the presenter for the style, and enables Next only after that style is set.
 * Next sends the visible bounds and camera zoom to the presenter, which carries the flow on. Each
 * lifecycle event is forwarded to the MapView, and the presenter can call for the progress overlay
 * and a Wi-Fi alert.
 */
package com.dorlenia.app.modules.offline.maps.presentation.areapicker;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dorlenia.R;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.uicomponents.topbar.TopBarView;
import com.dorlenia.app.workflows.V2AnalyticsLogger;
import com.dorlenia.widgets.AlertDialogBuilder;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;

/**
 * The area to download is what the map shows: the user pans and zooms to it, then goes on to
 * name it. Clear goes back to the starting view.
 */
public class OfflineAreaPickerFragment extends AbstractMvpView<MvpOfflineAreaPickerViewContract.Presenter>
        implements MvpOfflineAreaPickerViewContract.View, OnMapReadyCallback {

    /**
     * Created in onCreateView; the fragment's lifecycle callbacks below pass their events on to
     * it.
     */
    private MapView mapView;
    /**
     * Null until onMapReady; moveToStartPoint checks it because Clear can be tapped before the map
     * is ready.
     */
    private MapboxMap mapboxMap;
    private View progressBarView;
    /**
     * Kept so the Next button can be enabled later, from the style callback.
     */
    private TopBarView.TitleTobBarInflater topBarInflater;

    public static OfflineAreaPickerFragment getInstance() {
        return new OfflineAreaPickerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_fragment_offline_area_picker, container, false);

        TopBarView topBarView = view.findViewById(R.id.offline_area_picker_TopBarView);
        mapView = view.findViewById(R.id.offline_area_picker_MapView);
        progressBarView = view.findViewById(R.id.offline_picker_ProgressBar);

        // Taps on the progress overlay are consumed, so nothing underneath reacts while it shows.
        progressBarView.setOnClickListener(v -> {
        });
        progressBarView.setVisibility(View.INVISIBLE);

        topBarInflater = topBarView.createTitledInflater();
        // The presenter's suggested area name becomes the title; if it is null or empty, no title
        // is set.
        String title = _presenter.getAreaNameCandidate();
        if (!TextUtils.isEmpty(title)) {
            topBarInflater.setTitle(title);
        }
        topBarInflater.setLeftButton(R.drawable.v2_ic_arrow_back_top_bar, v -> _presenter.cancel());
        topBarInflater.setRightButton(getString(R.string.common_next), v -> proceedToNextStep());
        // Next stays disabled until the map shows its style.
        topBarInflater.toggleRightState(false);

        // Clear only moves the camera back; nothing else about the selection is reset.
        view.findViewById(R.id.offline_area_picker_clear_Button).setOnClickListener(v -> moveToStartPoint());

        // MapView needs onCreate with the saved state before getMapAsync, and onMapReady runs
        // later, after this view is returned.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        return view;
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        // Only panning and zooming remain for framing the area.
        mapboxMap.getUiSettings().setRotateGesturesEnabled(false);
        mapboxMap.getUiSettings().setTiltGesturesEnabled(false);
        // The camera is placed before the style loads; without a start point it stays where the
        // map put it.
        moveToStartPoint();
        _presenter.loadMapStyle(new MvpView.SingleCallback<Style.Builder>() {
            @Override
            public void success(Style.Builder builder) {
                // Next is enabled only once the style has finished loading; if loading fails it
                // stays disabled and the message is shown.
                mapboxMap.setStyle(builder, style -> topBarInflater.toggleRightState(true));
            }

            @Override
            public void failed(String message) {
                showMessage(message, MESSAGE_SEVERITY_ERROR);
            }
        });
    }

    private void moveToStartPoint() {
        Location startPoint = _presenter.getStartPoint();
        // Does nothing before onMapReady or without a start point. Altitude is read as zoom, so an
        // altitude of 10 gives zoom 10.
        if (mapboxMap != null && startPoint != null) {
            mapboxMap.setCameraPosition(new CameraPosition.Builder()
                    .target(new LatLng(startPoint.getLatitude(), startPoint.getLongitude()))
                    .zoom(startPoint.getAltitude())
                    .build());
        }
    }

    private void proceedToNextStep() {
        V2AnalyticsLogger.getInstance().sendGAEvent(
                R.string.ga_event_category_offline,
                R.string.ga_event_action_offline_extent,
                R.string.ga_event_label_offline_extent_download);
        // mapboxMap is set here, because Next is enabled only from the style callback, which runs
        // after onMapReady.
        _presenter.selectArea(mapboxMap.getProjection().getVisibleRegion(true).latLngBounds, mapboxMap.getCameraPosition().zoom);
    }

    @Override
    public void showWiFiRequiredAlert() {
        // OK and dismissal both lead to the same presenter call.
        AlertDialogBuilder.getInstance(getContext())
                .withTitle(R.string.alert_waiting_for_wifi)
                .withMessage(R.string.alert_wifi_connection_required)
                .withPositiveButton(R.string.common_ok, () -> _presenter.offlineSettingsSelected())
                .withCancelAction(() -> _presenter.offlineSettingsSelected())
                .create()
                .show();
    }

    @Override
    public void showProgress(String message) {
        // The message is ignored; only the overlay is shown.
        progressBarView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBarView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        // Pause and stop reach the MapView before super, the reverse of start and resume, which
        // call it after super.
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
        // The MapView's own state goes into the same bundle that onCreateView later gives to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // The MapView is destroyed with the fragment's view, since each onCreateView inflates a
        // new one.
        mapView.onDestroy();
        super.onDestroyView();
    }
}
