/*
 * Lets the user draw a polygon on a map to choose an area to save, then asks for a name and passes
 * the area to the presenter. setupMap must run first, because it creates the sketch editor that
 * the clear button, the Next button, createModePolygon and getExtent all use. When the map
 * finishes loading, polygon sketching starts. Each change to the geometry enables Next only while
 * the sketch is valid. On Next, getExtent stops sketching. An invalid or rejected area restarts
 * sketching. An accepted area goes through a name dialog and a memory check before
 * presenter.saveArea is called. Any open modal held in currentDialogFragment is dismissed before
 * another one replaces it.
 */
package com.dorlenia.app.modules.offline.areapicker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.SketchCreationMode;
import com.esri.arcgisruntime.mapping.view.SketchEditor;
import com.esri.arcgisruntime.mapping.view.SketchStyle;
import com.esri.arcgisruntime.symbology.FillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.dorlenia.R;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.more.model.AppSettingsManager;
import com.dorlenia.app.modules.more.presentation.appsettings.AppSettingsFragment;
import com.dorlenia.app.modules.more.presentation.appsettings.AppSettingsPresenter;
import com.dorlenia.app.modules.more.presentation.appsettings.MvpAppSettingsContract;
import com.dorlenia.app.modules.offline.areapicker.areanamepicker.MvpOfflineAreaNameViewContract;
import com.dorlenia.app.modules.offline.areapicker.areanamepicker.OfflineAreaNameFragment;
import com.dorlenia.app.modules.offline.areapicker.areanamepicker.OfflineAreaNamePresenter;
import com.dorlenia.app.presentation.ModalFragmentDialog;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.app.uicomponents.topbar.TopBarView;
import com.dorlenia.app.workflows.V2AnalyticsLogger;
import com.dorlenia.hardware.DisplayUtils;
import com.dorlenia.widgets.AlertDialogBuilder;

public class OfflineAreaPickerFragment extends AbstractMvpView<MvpOfflineAreaPickerViewContract.Presenter> implements MvpOfflineAreaPickerViewContract.View {

    /**
     * Created in setupSketchEditor and null until then, so setupMap must run before the clear
     * button or createModePolygon is used.
     */
    private SketchEditor mSketchEditor;
    /**
     * In ArcGIS, minScale limits how far out the user can zoom and maxScale limits how far in;
     * setupMap applies both to the map.
     */
    private static final double MIN_MAP_SCALE = 350000d;
    private static final double MAX_MAP_SCALE = 1128.497176d;

    MapView mapView;

    private View progressBarView;

    private TopBarView topBarView;

    private TopBarView.TitleTobBarInflater topBarInflater;

    private int fillColor;
    private int outlineColor;
    private int selectedColor;

    private Button clearSelectionButton;
    /**
     * The modal that is open now, either the name picker or the settings screen. It is dismissed
     * before a new one is shown.
     */
    private ModalFragmentDialog currentDialogFragment;

    public static OfflineAreaPickerFragment getInstance() {
        OfflineAreaPickerFragment fragment = new OfflineAreaPickerFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_fragment_offline_area_picker, container, false);

        fillColor = this.getContext().getResources().getColor(R.color.v2_map_selection_fill);
        outlineColor = this.getContext().getResources().getColor(R.color.v2_map_selection_outline);
        selectedColor = this.getContext().getResources().getColor(R.color.v2_selected);

        topBarView = view.findViewById(R.id.offline_area_picker_TopBarView);
        clearSelectionButton = view.findViewById(R.id.offline_area_picker_clear_Button);
        mapView = view.findViewById(R.id.offline_area_picker_MapView);
        progressBarView = view.findViewById(R.id.offline_picker_ProgressBar);

        // The listener consumes taps, so while the progress overlay is visible, touches never
        // reach the map underneath.
        progressBarView.setOnClickListener(v -> {
            // do nothing, catch events
        });
        progressBarView.setVisibility(View.INVISIBLE);

        topBarInflater = topBarView.createTitledInflater();
        // TextUtils.isEmpty treats null the same as "", so with no candidate name the bar keeps
        // its default title.
        String title = _presenter.getAreaNameCandidate();
        if (!TextUtils.isEmpty(title)) {
            topBarInflater.setTitle(title);
        }
        topBarInflater.setLeftButton(R.drawable.v2_ic_arrow_back_top_bar, v -> _presenter.cancel());
        topBarInflater.setRightButton(this.getString(R.string.common_next),v -> proceedToNextStep());
        // Next starts disabled. The sketch geometry listener enables it once isSketchValid returns
        // true.
        topBarInflater.toggleRightState(false);

        clearSelectionButton.setOnClickListener(v->{
            mSketchEditor.clearGeometry();
        });

        return view;
    }

    private void proceedToNextStep(){
        Geometry newExtent = getExtent();
        // getExtent has already stopped the editor, so OK and dismiss both restart polygon mode;
        // otherwise the user would be left with nothing to draw on.
        if (newExtent == null) {
            AlertDialogBuilder.getInstance(getContext())
                    .withMessage(R.string.area_picker_area_invalid)
                    .withPositiveButton(R.string.common_ok, () -> createModePolygon())
                    .withCancelAction(()->createModePolygon())
                    .create()
                    .show();
            return;
        } else {
            // The presenter needs the map's spatial reference to read the extent's coordinates
            // when it measures the area.
            boolean isHugeExtent = _presenter.isMapSquareHuge(newExtent, mapView.getSpatialReference());
            if(isHugeExtent){
                // Cancel and dismiss restart sketching for the same reason as above. Proceed keeps
                // the extent captured before the editor was stopped.
                AlertDialogBuilder.getInstance(getContext())
                        .withMessage(R.string.area_picker_area_square_warning)
                        .withCancelAction(() -> createModePolygon())
                        .withNegativeButton(R.string.common_cancel, () -> createModePolygon())
                        .withPositiveButton(R.string.area_picker_proceed, () -> checkNameAndSave(newExtent))
                        .create()
                        .show();
            }
            else{
                checkNameAndSave(newExtent);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with mapView.pause in onPause. The view resumes here first, then location display
        // starts.
        mapView.resume();

        // Start location data
        LocationDisplay locationDisplay = mapView.getLocationDisplay();
        // With auto-pan off, location updates never move the map away from the area the user is
        // framing. The location data started here is what setupMap uses to center on the first
        // fix.
        locationDisplay.setAutoPanMode(LocationDisplay.AutoPanMode.OFF);
        locationDisplay.startAsync();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Mirrors onResume in reverse: location stops before the map view pauses.
        mapView.getLocationDisplay().stop();
        mapView.pause();
    }

    @Override
    public void setupMap(ArcGISMap map, Point overviewPoint, double zoom) {
        mapView.setMap(map);
        map.setMinScale(MIN_MAP_SCALE);
        map.setMaxScale(MAX_MAP_SCALE);

        map.addLoadStatusChangedListener(statusChangedEvent-> {

            // If the load fails, the presenter cancels the flow and a warning is shown. No
            // sketching is started.
            if (statusChangedEvent.getNewLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
                _presenter.cancel();
                showMessage(getResources().getString(R.string.offline_map_failed_to_load_map), MESSAGE_SEVERITY_WARNING);
            } else if (statusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED) {

                // A given overview point is centered at once. Otherwise the map waits for the
                // first location fix from the display started in onResume.
                if (overviewPoint != null) {
                    mapView.setViewpointCenterAsync(overviewPoint, zoom);
                } else {
                    mapView.getLocationDisplay().addLocationChangedListener(new LocationDisplay.LocationChangedListener() {
                        @Override
                        public void onLocationChanged(LocationDisplay.LocationChangedEvent locationChangedEvent) {
                            mapView.setViewpointCenterAsync(
                                    mapView.getLocationDisplay().getMapLocation(),
                                    zoom);

                            // remove listener as it is only needed for the first location update
                            mapView.getLocationDisplay().removeLocationChangedListener(this);
                        }
                    });
                }


                // The load status is LOADED in this branch, so createModePolygon's check passes
                // and sketching begins as soon as loading finishes.
                createModePolygon();
            }
        });

        // Next is visible only while the scale value is at least 2256.994353. For example, 5000
        // shows it and 1500 hides it. A NaN target scale leaves visibility unchanged. Visibility
        // here and the enabled state set by the sketch listener are separate, so Next works only
        // when both allow it.
        mapView.addMapScaleChangedListener(mapScaleChangedEvent -> {
            Viewpoint vp = mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE);
            final double scale = vp.getTargetScale();

            AppLogger.getDefault().debug("Map scale changed to " + scale);

            if(topBarInflater != null && !Double.isNaN(scale)) {
                topBarInflater.toggleRightButtonVisibility(scale >= 2256.994353);
            }
        });

        GraphicsOverlay mGraphicsOverlay = new GraphicsOverlay();
        mapView.getGraphicsOverlays().add(mGraphicsOverlay);

        // This creates mSketchEditor, which the load listener registered above uses when it calls
        // createModePolygon.
        setupSketchEditor();
    }

    private void setupSketchEditor() {
        mSketchEditor = new SketchEditor();
        // Each geometry change enables or disables Next based on sketch validity and sends one
        // analytics event with the add-point label.
        mSketchEditor.addGeometryChangedListener(evt -> {
            if (topBarInflater != null) topBarInflater.toggleRightState(mSketchEditor.isSketchValid());

            V2AnalyticsLogger.getInstance().sendGAEvent(
                    R.string.ga_event_category_offline,
                    R.string.ga_event_action_offline_extent,
                    R.string.ga_event_label_offline_extent_addPoint);
        });
        mapView.setSketchEditor(mSketchEditor);

        SketchStyle sketchStyle = mSketchEditor.getSketchStyle();

        // Both outline symbols use fillColor at width 5. They are drawn around the vertex markers
        // set up below.
        SimpleLineSymbol fillOutlineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, fillColor, 5f);
        SimpleLineSymbol selectedOutlineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, fillColor, 5f);

        // setup fill and lines
        FillSymbol fillSymbol = sketchStyle.getFillSymbol();
        fillSymbol.setColor(fillColor);
        fillSymbol.getOutline().setColor(outlineColor);
        fillSymbol.getOutline().setWidth(5f);
        sketchStyle.setFillSymbol(fillSymbol);

        sketchStyle.getFeedbackLineSymbol().setColor(outlineColor);

        sketchStyle.getLineSymbol().setColor(outlineColor);
        sketchStyle.getLineSymbol().setWidth(5f);

        sketchStyle.setSelectionColor(outlineColor);

        // setup vertices
        SimpleMarkerSymbol vertexSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, outlineColor, 12f);
        vertexSymbol.setOutline(selectedOutlineSymbol);

        SimpleMarkerSymbol midVertexSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.TRIANGLE, outlineColor, 12f);
        midVertexSymbol.setOutline(selectedOutlineSymbol);

        sketchStyle.setMidVertexSymbol(midVertexSymbol);
        sketchStyle.setVertexSymbol(vertexSymbol);

        // If the vertex has been selected, we update the symbols:
        SimpleMarkerSymbol selectedVertexSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, selectedColor, 15f);
        selectedVertexSymbol.setOutline(fillOutlineSymbol);
        SimpleMarkerSymbol selectedMidVertexSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.TRIANGLE, selectedColor, 12f);
        selectedMidVertexSymbol.setOutline(fillOutlineSymbol);

        sketchStyle.setSelectedVertexSymbol(selectedVertexSymbol);
        sketchStyle.setSelectedMidVertexSymbol(selectedMidVertexSymbol);

        // A vertex must be tapped to select it before it can be dragged, so a drag that starts on
        // an unselected vertex does not move it.
        mSketchEditor.getSketchEditConfiguration().setRequireSelectionBeforeDrag(true);

        // The changed style is applied back to the editor once all symbols are set.
        mSketchEditor.setSketchStyle(sketchStyle);
    }

    @Override
    public void showWiFiRequiredAlert() {
        // The OK button and cancel call offlineSettingsSelected right away. The settings button
        // defers that call until the settings screen's router fires.
        AlertDialogBuilder.getInstance(getContext())
                .withTitle(R.string.alert_waiting_for_wifi)
                .withMessage(R.string.alert_wifi_connection_required)
                .withPositiveButton(R.string.alert_button_offline_settings, () -> {

                    AppSettingsPresenter appSettingsPresenter = new AppSettingsPresenter(new AppSettingsManager());
                    AppSettingsFragment appSettingsFragment = new AppSettingsFragment();
                    // The router dismisses the settings modal and clears the field before it
                    // notifies the presenter.
                    appSettingsPresenter.bind(appSettingsFragment, (MvpAppSettingsContract.Router) () -> {

                        if (currentDialogFragment != null) {
                            currentDialogFragment.dismiss();
                            currentDialogFragment = null;
                        }

                        _presenter.offlineSettingsSelected();
                    });

                    // Any open modal is closed first, so only one dialog is tracked at a time.
                    if(currentDialogFragment != null){
                        currentDialogFragment.dismiss();
                    }

                    currentDialogFragment = ModalFragmentDialog.newInstance(appSettingsFragment);
                    currentDialogFragment.show(getFragmentManager(),"offline_settings");

                })
                .withNegativeButton(R.string.common_ok, () -> _presenter.offlineSettingsSelected())
                .withCancelAction(() -> _presenter.offlineSettingsSelected())
                .create()
                .show();
    }

    @Override
    public void showProgress(String message) {
        // The message is ignored; only the blocking overlay is shown.
        progressBarView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBarView.setVisibility(View.INVISIBLE);
    }

    /**
     * Logs a download event, then replaces any open modal with the name picker, pre-filled with
     * the presenter's candidate name.
     */
    private void checkNameAndSave(Geometry newExtent){
        V2AnalyticsLogger.getInstance().sendGAEvent(R.string.ga_event_category_offline,
                R.string.ga_event_action_offline_extent,
                R.string.ga_event_label_offline_extent_download);

        if(currentDialogFragment != null){
            currentDialogFragment.dismiss();
        }

        OfflineAreaNameFragment fragment  = new OfflineAreaNameFragment();
        OfflineAreaNamePresenter presenter = new OfflineAreaNamePresenter(_presenter.getAreaNameCandidate());
        presenter.bind(fragment, new MvpOfflineAreaNameViewContract.Router() {
            @Override
            public void routeCancel() {
                // Cancel only dismisses the dialog. The editor stays stopped and the field keeps
                // the dismissed dialog.
                if(currentDialogFragment != null){
                    currentDialogFragment.dismiss();
                }
            }

            @Override
            public void routeNameSelected(String name) {
                // The extent captured before the dialog opened is passed through unchanged with
                // the chosen name.
                saveMapWithMemoryConfirmation(name, newExtent);
            }
        });

        currentDialogFragment = ModalFragmentDialog.newInstance(fragment);
        currentDialogFragment.show(getChildFragmentManager(),"");
    }

    private void createModePolygon() {
        // Before the map has loaded this does nothing. The load listener in setupMap starts
        // sketching once loading completes.
        if (mapView.getMap().getLoadStatus() == LoadStatus.LOADED) {
            mSketchEditor.start(SketchCreationMode.POLYGON);
        }
    }

    private void saveMapWithMemoryConfirmation(String name, Geometry newExtent) {
        // Hides the keyboard left open by name entry before saving or showing the memory alert.
        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null) {
            DisplayUtils.hideSoftKeyboard(currentFocus.getWindowToken());
        }

        // When hasMemory is true, the save happens at once. Otherwise Yes saves anyway and No does
        // nothing, leaving the editor stopped. Every save exports the current map view
        // asynchronously and passes a fixed scale of 160000.
        if (_presenter.hasMemory()) {
            _presenter.saveArea(mapView.exportImageAsync(), newExtent, 160000d, name);
        } else {
            AlertDialogBuilder.getInstance(getContext())
                    .withMessage(R.string.offline_pick_area_memory_title)
                    .withPositiveButton(R.string.common_yes, () -> _presenter.saveArea(mapView.exportImageAsync(), newExtent, 160000d, name))
                    .withNegativeButton(R.string.common_no, () -> {
                        // pass
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Stops the editor on both paths and returns the geometry only when the sketch is valid,
     * otherwise null. Callers must call createModePolygon to let the user draw again.
     */
    private Geometry getExtent() {

        // Return geometry

        if (!mSketchEditor.isSketchValid()) {
            mSketchEditor.stop();
            return null;
        }

        Geometry geometry = mSketchEditor.getGeometry();

        mSketchEditor.stop();

        return geometry;
    }
}
