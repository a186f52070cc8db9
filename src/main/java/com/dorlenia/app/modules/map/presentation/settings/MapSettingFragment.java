/*
 * Builds the map settings screen. It inflates the layout and tags each base-map image and layer
 * checkbox with its BaseMapType or LayerType. In onViewCreated it reads every stored setting from
 * the presenter and attaches listeners that write changes back through it. Premium status decides,
 * per layer, whether a checkbox mirrors the stored setting or springs back unchecked and opens the
 * premium screen. For premium users the five weather layers form an exclusive group that is live
 * only while the presenter reports a network, and a broadcast receiver re-runs that setup on the
 * app's network connected and disconnected actions. Species and contour colour pickers open as
 * modal dialogs tracked in a single field, and the date, species and colour labels are redrawn
 * from the presenter after each change.
 */
package com.dorlenia.app.modules.map.presentation.settings;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView;
import com.dorlenia.R;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.contourcolorselection.presentation.ContourColorListFragment;
import com.dorlenia.app.modules.contourcolorselection.presentation.ContourColorListPresenter;
import com.dorlenia.app.modules.contourcolorselection.presentation.MvpContourColorListContract;
import com.dorlenia.app.modules.map.model.BaseMapType;
import com.dorlenia.app.modules.map.model.LayerType;
import com.dorlenia.app.modules.premium.presentation.PremiumViewResolver;
import com.dorlenia.app.modules.species.model.api.Species;
import com.dorlenia.app.modules.species.presentation.selection.MvpSpeciesListContract;
import com.dorlenia.app.modules.species.presentation.selection.mapfilter.MapFilterSpeciesListFragment;
import com.dorlenia.app.modules.species.presentation.selection.mapfilter.MapFilterSpeciesListPresenter;
import com.dorlenia.app.presentation.ModalFragmentDialog;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.uicomponents.topbar.TopBarView;
import com.dorlenia.app.workflows.DateTimeUtils;
import com.dorlenia.app.workflows.V2AnalyticsLogger;
import com.dorlenia.hardware.DisplayUtils;
import com.dorlenia.widgets.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.Interval;

/**
 * View half of an MVP pair: every setting is read and saved through _presenter, which the
 * AbstractMvpView base supplies, and this class keeps no copy of any setting beyond what the
 * widgets show.
 */
public class MapSettingFragment extends AbstractMvpView<MvpMapSettingPresenter>
        implements MvpMapSettingsView {
    private TopBarView topBarView;

    private ImageView basemapSatelliteImageView;
    private ImageView basemapStreetImageView;
    private TextView basemapSatelliteTextView;
    private TextView basemapStreetTextView;
    private Button getPremiumButton;
    private TextView offlineMapTextView;
    private CompoundButton cloudsWeatherButton;
    private CompoundButton precipitationWeatherButton;
    private CompoundButton pressureWeatherButton;
    private CompoundButton temperatureWeatherButton;
    private CompoundButton windWeatherButton;
    private CompoundButton hotSpotsCompoundButton;
    private CompoundButton vegetationCompoundButton;
    private CompoundButton underwaterStructureButton;
    private CompoundButton bottomCompositionButton;
    private CompoundButton contourCompoundButton;
    private TextView colorsTextView;
    private CompoundButton catchesCompoundButton;
    private CompoundButton spotsCompoundButton;
    private CompoundButton publicDataCompoundButton;
    private TextView speciesTextView;
    private TextView dateTextView;
    private CompoundButton generalFeaturesCompoundButton;
    /**
     * Holds the species or contour colour picker currently on screen, if any; opening either
     * picker dismisses the tracked one first, so at most one of them is tracked at a time.
     */
    private ModalFragmentDialog currentDialogFragment;

    private CompoundButton accessPointsCompoundButton;
    private CompoundButton seaCompoundButton;

    // Network change updates
    private final IntentFilter intentFilter = new IntentFilter();
    // Network change updates
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both custom network actions lead to the same refresh, which checks premium status
            // and network availability again and rebuilds the weather toggles to match.
            if (intent.getAction().equals("ACTION_NETWORK_CONNECTED") || intent.getAction().equals("ACTION_NETWORK_DISCONNECTED")) {
                enableWeatherLayerToggle();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the fragment framework attaches
        // the returned view itself.
        View view = inflater.inflate(R.layout.v2_fragment_map_settings, container, false);
        topBarView = view.findViewById(R.id.map_settings_TopBarView);

        basemapSatelliteImageView = view.findViewById(R.id.map_settings_basemap_satellite_ImageView);
        // The tag carries the BaseMapType that the shared click listener in onViewCreated reads
        // back, so one listener serves both images.
        basemapSatelliteImageView.setTag(BaseMapType.Satellite);
        basemapSatelliteTextView = view.findViewById(R.id.map_settings_basemap_satellite_TextView);
        basemapSatelliteTextView.setText(BaseMapType.Satellite.getLabel());

        basemapStreetImageView = view.findViewById(R.id.map_settings_basemap_street_ImageView);
        basemapStreetImageView.setTag(BaseMapType.Composite);
        basemapStreetTextView = view.findViewById(R.id.map_settings_basemap_street_TextView);
        basemapStreetTextView.setText(BaseMapType.Composite.getLabel());

        getPremiumButton = view.findViewById(R.id.map_settings_premium_Button);
        offlineMapTextView = view.findViewById(R.id.map_settings_offline_TextView);
        cloudsWeatherButton = view.findViewById(R.id.map_settings_layers_weather_cloud_CheckBox);
        // LayerType tags are read back by layerCheckChangeListener and by the weather click
        // listener to learn which setting a button controls, so any button given either listener
        // needs a LayerType tag.
        cloudsWeatherButton.setTag(LayerType.Clouds);
        precipitationWeatherButton = view.findViewById(R.id.map_settings_layers_weather_precipitation_CheckBox);
        precipitationWeatherButton.setTag(LayerType.Precipitation);
        pressureWeatherButton = view.findViewById(R.id.map_settings_layers_weather_pressure_CheckBox);
        pressureWeatherButton.setTag(LayerType.Pressure);
        temperatureWeatherButton = view.findViewById(R.id.map_settings_layers_weather_temperature_CheckBox);
        temperatureWeatherButton.setTag(LayerType.Temperature);
        windWeatherButton = view.findViewById(R.id.map_settings_layers_weather_wind_CheckBox);
        windWeatherButton.setTag(LayerType.Wind);
        hotSpotsCompoundButton = view.findViewById(R.id.map_settings_layers_hot_spot_CheckBox);
        hotSpotsCompoundButton.setTag(LayerType.FishingHotSpots);
        vegetationCompoundButton = view.findViewById(R.id.map_settings_layers_vegetation_CheckBox);
        vegetationCompoundButton.setTag(LayerType.Vegetation);
        underwaterStructureButton = view.findViewById(R.id.map_settings_layers_underwater_structure_CheckBox);
        underwaterStructureButton.setTag(LayerType.UnderwaterStructures);
        bottomCompositionButton = view.findViewById(R.id.map_settings_layers_bottom_composition_CheckBox);
        bottomCompositionButton.setTag(LayerType.BottomComposition);
        contourCompoundButton = view.findViewById(R.id.map_settings_layers_contours_CheckBox);
        contourCompoundButton.setTag(LayerType.ContoursAndNavigation);
        seaCompoundButton = view.findViewById(R.id.map_settings_layers_sea_CheckBox);
        seaCompoundButton.setTag(LayerType.Surface_Temp);
        colorsTextView = view.findViewById(R.id.map_settings_contours_color_TextView);
        // The catches, spots and public data buttons get no tag because they use their own lambdas
        // with dedicated presenter setters instead of layerCheckChangeListener.
        catchesCompoundButton = view.findViewById(R.id.map_settings_layers_catches_CheckBox);
        spotsCompoundButton = view.findViewById(R.id.map_settings_layers_spots_CheckBox);
        publicDataCompoundButton = view.findViewById(R.id.map_settings_layers_public_data_CheckBox);
        speciesTextView = view.findViewById(R.id.map_settings_species_TextView);
        dateTextView = view.findViewById(R.id.map_settings_date_TextView);
        accessPointsCompoundButton = view.findViewById(R.id.map_settings_layers_access_points_CheckBox);
        accessPointsCompoundButton.setTag(LayerType.AccessPoints);
        generalFeaturesCompoundButton = view.findViewById(R.id.map_settings_layers_general_features_CheckBox);
        generalFeaturesCompoundButton.setTag(LayerType.GeneralFeatures);

        // Network change updates
        setupBroadcastReceiver();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The left arrow in the top bar hands navigation to the presenter's back() rather than
        // popping the fragment here.
        TopBarView.TitleTobBarInflater inflater = topBarView.createTitledInflater();
        inflater.setTitle(getString(R.string.map_settings_title));
        inflater.setLeftButton(R.drawable.v2_ic_arrow_back_top_bar, v -> _presenter.back());

        // The stored base map is shown first; a tap saves the tapped image's type and then redraws
        // the border, so the screen and the stored value stay in step.
        setupBaseMapSelection(_presenter.getBaseMapSetting());
        View.OnClickListener baseMapClickListener = v -> {
            BaseMapType baseMapType = (BaseMapType) v.getTag();
            _presenter.saveBaseMapSetting(baseMapType);
            setupBaseMapSelection(baseMapType);
        };
        basemapSatelliteImageView.setOnClickListener(baseMapClickListener);
        basemapStreetImageView.setOnClickListener(baseMapClickListener);

        // Premium status is read once here for the premium button and the non-weather layers; the
        // weather layers ask again inside enableWeatherLayerToggle.
        boolean isPremium = _presenter.isCurrentUserPremium();
        if (isPremium) {
            getPremiumButton.setVisibility(View.GONE);
        } else {
            getPremiumButton.setVisibility(View.VISIBLE);

            getPremiumButton.setOnClickListener(v -> {
                V2AnalyticsLogger.getInstance().logEvent("MAP_LAYER_GO_PREMIUM", null);
                _presenter.showGetPremium(PremiumViewResolver.GetPremiumInitiator.GetPremiumMapSettings);
            });
        }

        // The presenter reports the size in bytes through a callback, and a failure shows the
        // generic not-available string instead of a number.
        _presenter.getOfflineDataSize(new MvpView.SingleCallback<Long>() {
            @Override
            public void success(Long result) {
                // Integer division truncates to whole megabytes, e.g. 5,500,000 bytes / 1,048,576
                // gives 5, and anything under 1 MB shows as 0.
                long megabytes = result / (1024 * 1024);
                offlineMapTextView.setText(String.format(getString(R.string.map_settings_offline_maps_size_term), megabytes));
            }

            @Override
            public void failed(String errorMessage) {
                offlineMapTextView.setText(R.string.common_na);
            }
        });
        offlineMapTextView.setOnClickListener(v -> {
            _presenter.showOfflineMaps();
        });

        // Premium users get the hot spots, vegetation, underwater structure, bottom composition
        // and contour layers bound to their stored settings.
        if (isPremium) {
            // The stored state is set before the listener is attached, so restoring it does not
            // trigger a save of the same value.
            hotSpotsCompoundButton.setChecked(_presenter.getLayerSetting((LayerType) hotSpotsCompoundButton.getTag()));
            hotSpotsCompoundButton.setEnabled(true);
            hotSpotsCompoundButton.setOnCheckedChangeListener(layerCheckChangeListener);

            vegetationCompoundButton.setChecked(_presenter.getLayerSetting((LayerType) vegetationCompoundButton.getTag()));
            vegetationCompoundButton.setEnabled(true);
            vegetationCompoundButton.setOnCheckedChangeListener(layerCheckChangeListener);

            underwaterStructureButton.setChecked(_presenter.getLayerSetting((LayerType) underwaterStructureButton.getTag()));
            underwaterStructureButton.setEnabled(true);
            underwaterStructureButton.setOnCheckedChangeListener(layerCheckChangeListener);

            bottomCompositionButton.setChecked(_presenter.getLayerSetting((LayerType) bottomCompositionButton.getTag()));
            bottomCompositionButton.setEnabled(true);
            bottomCompositionButton.setOnCheckedChangeListener(layerCheckChangeListener);

            contourCompoundButton.setChecked(_presenter.getLayerSetting((LayerType) contourCompoundButton.getTag()));
            contourCompoundButton.setEnabled(true);
            contourCompoundButton.setOnCheckedChangeListener(layerCheckChangeListener);
        } else {
            // For non-premium users each checkbox stays enabled so it can be tapped. The change
            // listener flips any check straight back to false, and the click listener then opens
            // the premium screen for that layer. Attaching the listener before setChecked(false)
            // means a box that was somehow checked is also forced off.
            hotSpotsCompoundButton.setEnabled(true);
            hotSpotsCompoundButton.setOnCheckedChangeListener(nonPremiumCheckboxChangeListener);
            hotSpotsCompoundButton.setChecked(false);
            hotSpotsCompoundButton.setOnClickListener(view1 -> {
                _presenter.showGetPremium(PremiumViewResolver.GetPremiumInitiator.HotSpots);
            });

            vegetationCompoundButton.setEnabled(true);
            vegetationCompoundButton.setOnCheckedChangeListener(nonPremiumCheckboxChangeListener);
            vegetationCompoundButton.setChecked(false);
            vegetationCompoundButton.setOnClickListener(view1 -> {
                _presenter.showGetPremium(PremiumViewResolver.GetPremiumInitiator.Vegetation);
            });

            underwaterStructureButton.setEnabled(true);
            underwaterStructureButton.setOnCheckedChangeListener(nonPremiumCheckboxChangeListener);
            underwaterStructureButton.setChecked(false);
            underwaterStructureButton.setOnClickListener(view1 -> {
                _presenter.showGetPremium(PremiumViewResolver.GetPremiumInitiator.UnderwaterStructure);
            });

            bottomCompositionButton.setEnabled(true);
            bottomCompositionButton.setOnCheckedChangeListener(nonPremiumCheckboxChangeListener);
            bottomCompositionButton.setChecked(false);
            bottomCompositionButton.setOnClickListener(view1 -> {
                _presenter.showGetPremium(PremiumViewResolver.GetPremiumInitiator.BottomComposition);
            });

            // A grandfathered non-premium user keeps the contour layer bound to its stored
            // setting, just as a premium user does; the other four premium layers stay locked.
            boolean grandfatherUser = _presenter.isGrandfatherUser();
            if (grandfatherUser) {
                contourCompoundButton.setChecked(_presenter.getLayerSetting((LayerType) contourCompoundButton.getTag()));
                contourCompoundButton.setEnabled(true);
                contourCompoundButton.setOnCheckedChangeListener(layerCheckChangeListener);
            } else {
                contourCompoundButton.setEnabled(true);
                contourCompoundButton.setOnCheckedChangeListener(nonPremiumCheckboxChangeListener);
                contourCompoundButton.setChecked(false);
                contourCompoundButton.setOnClickListener(view1 -> {
                    _presenter.showGetPremium(PremiumViewResolver.GetPremiumInitiator.ContourNavigation);
                });
            }
        }

        // Weather layers are configured separately because their availability also depends on
        // network state, and the receiver calls this same method again when that changes.
        enableWeatherLayerToggle();

        //Access Points
        accessPointsCompoundButton.setChecked(_presenter.getLayerSetting((LayerType) accessPointsCompoundButton.getTag()));
        // Access points and general features are bound to their stored settings whatever the
        // premium status.
        accessPointsCompoundButton.setOnCheckedChangeListener(layerCheckChangeListener);

        //General Features
        generalFeaturesCompoundButton.setChecked(_presenter.getLayerSetting((LayerType) generalFeaturesCompoundButton.getTag()));
        generalFeaturesCompoundButton.setOnCheckedChangeListener(layerCheckChangeListener);

        // Each of these three toggles restores its value before getting its listener, and then
        // saves every change through its own presenter setter.
        catchesCompoundButton.setChecked(_presenter.getCatchesSetting());
        catchesCompoundButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            _presenter.setCatchesSettings(isChecked);
        });
        spotsCompoundButton.setChecked(_presenter.getSpotsSetting());
        spotsCompoundButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            _presenter.setSpotsSettings(isChecked);
        });
        publicDataCompoundButton.setChecked(_presenter.getPublicDataSetting());
        publicDataCompoundButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            _presenter.setPublicDataSettings(isChecked);
        });

        // The label is drawn from the stored interval; tapping it opens a date range calendar in
        // an alert dialog.
        setupDateIntervalSelection();
        dateTextView.setOnClickListener(v -> {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            @SuppressLint("InflateParams")
            DateRangeCalendarView dateRangeView = (DateRangeCalendarView) layoutInflater.inflate(R.layout.v2_view_date_range_calendar, null);
            // An existing interval is preselected in the calendar by converting its start and end
            // millis to Calendars; with no stored interval the calendar opens with nothing
            // selected.
            Interval selectedInterval = _presenter.getSelectedInterval();
            if (selectedInterval != null) {
                Calendar startDate = Calendar.getInstance();
                startDate.setTimeInMillis(selectedInterval.getStartMillis());
                Calendar endDate = Calendar.getInstance();
                endDate.setTimeInMillis(selectedInterval.getEndMillis());
                dateRangeView.setSelectedDateRange(startDate, endDate);
            }

            // Cancel leaves the stored interval untouched. Reset stores null, which the label
            // shows as "any". OK stores the picked range. Reset and OK both redraw the label
            // afterwards.
            AlertDialogBuilder.getInstance(getContext())
                    .withView(dateRangeView)
                    .withNegativeButton(R.string.common_cancel, () -> {
                        // do nothing
                    })
                    .withNeutralButton(R.string.common_reset, () -> {
                        _presenter.saveSelectedInterval(null);
                        setupDateIntervalSelection();
                    })
                    .withPositiveButton(R.string.common_ok, () -> {
                        // With no start date picked, OK stores null just like Reset. A start
                        // without an end becomes a zero-length interval at the start instant,
                        // which the label then shows as a single date.
                        Interval newInterval = null;
                        Calendar startDate = dateRangeView.getStartDate();
                        if (startDate != null) {
                            Calendar endDate = dateRangeView.getEndDate();
                            if (endDate == null) {
                                endDate = startDate;
                            }

                            newInterval = new Interval(startDate.getTimeInMillis(), endDate.getTimeInMillis());
                        }

                        _presenter.saveSelectedInterval(newInterval);
                        setupDateIntervalSelection();
                    })
                    .create()
                    .show();
        });

        // The colour label is filled once here and then again after the picker closes through
        // routeBack.
        updateContourColorTextLabel();
        colorsTextView.setOnClickListener(v -> {
            // Any picker that is already open is dismissed before a new one is created, so the
            // field never loses track of a visible dialog.
            if (currentDialogFragment != null) {
                currentDialogFragment.dismiss();
            }

            ContourColorListPresenter contourColorListPresenter = new ContourColorListPresenter();
            ContourColorListFragment listFragment = new ContourColorListFragment();
            // A fresh presenter and fragment are built for each opening. routeBack acts only while
            // a dialog is tracked: it closes the dialog, clears the field, refreshes the colour
            // label and then asks the presenter to save the contour colour.
            contourColorListPresenter.bind(listFragment, new MvpContourColorListContract.Router() {
                @Override
                public void routeBack() {
                    if (currentDialogFragment != null) {
                        currentDialogFragment.dismiss();
                        currentDialogFragment = null;
                        updateContourColorTextLabel();

                        _presenter.saveContoursColor();
                    }
                }
            });

            // The picker runs as a modal dialog in the child fragment manager, so its lifetime is
            // tied to this fragment.
            currentDialogFragment = ModalFragmentDialog.newInstance(listFragment);
            currentDialogFragment.show(getChildFragmentManager(), "");
        });

        setupSpeciesSelection();
        speciesTextView.setOnClickListener(v -> {
            if (currentDialogFragment != null) {
                currentDialogFragment.dismiss();
            }

            // The species list presenter is seeded with the current session's waterway and the
            // species already selected, so the picker opens showing the current selection.
            MapFilterSpeciesListPresenter speciesListPresenter = new MapFilterSpeciesListPresenter(AuthenticationManager.getInstance().getCurrentSession().getCurrentWaterway(), _presenter.getSelectedSpecies());
            MapFilterSpeciesListFragment listFragment = new MapFilterSpeciesListFragment();
            // routeBack closes the picker without changing anything. routeDone closes it, stores
            // the returned list and redraws the species label.
            speciesListPresenter.bind(listFragment, new MvpSpeciesListContract.Router() {
                @Override
                public void routeBack() {
                    if (currentDialogFragment != null) {
                        currentDialogFragment.dismiss();
                        currentDialogFragment = null;
                    }
                }

                @Override
                public void routeDone(List<Species> selectedSpecies) {
                    if (currentDialogFragment != null) {
                        currentDialogFragment.dismiss();
                        currentDialogFragment = null;
                    }

                    _presenter.setSelectedSpecies(selectedSpecies);
                    setupSpeciesSelection();
                }
            });

            currentDialogFragment = ModalFragmentDialog.newInstance(listFragment);
            currentDialogFragment.show(getChildFragmentManager(), "");
        });
    }

    /**
     * Called from onViewCreated and from the network receiver. It re-reads premium status each
     * time and fully rewires all six weather and sea buttons, replacing whatever listeners an
     * earlier call left on them.
     */
    private void enableWeatherLayerToggle() {
        boolean isPremium = _presenter.isCurrentUserPremium();
        if (isPremium) {
            enableWeatherLayerTogglePremium();
        } else {
            disableWeatherLayerTogglePremium();
        }
    }

    /**
     * Same locking pattern as the non-premium layers in onViewCreated. Any attempt to check a box
     * is undone by nonPremiumCheckboxChangeListener, and the click then opens the premium screen
     * for that layer; the sea temperature button is locked the same way.
     */
    private void disableWeatherLayerTogglePremium() {
        cloudsWeatherButton.setEnabled(true);
        cloudsWeatherButton.setOnCheckedChangeListener(nonPremiumCheckboxChangeListener);
        cloudsWeatherButton.setChecked(false);
        cloudsWeatherButton.setOnClickListener(view -> {
            _presenter.showGetPremium(PremiumViewResolver.GetPremiumInitiator.Clouds);
        });

        precipitationWeatherButton.setEnabled(true);
        precipitationWeatherButton.setOnCheckedChangeListener(nonPremiumCheckboxChangeListener);
        precipitationWeatherButton.setChecked(false);
        precipitationWeatherButton.setOnClickListener(v -> {
            _presenter.showGetPremium(PremiumViewResolver.GetPremiumInitiator.Precipitation);
        });

        pressureWeatherButton.setEnabled(true);
        pressureWeatherButton.setOnCheckedChangeListener(nonPremiumCheckboxChangeListener);
        pressureWeatherButton.setChecked(false);
        pressureWeatherButton.setOnClickListener(v -> {
            _presenter.showGetPremium(PremiumViewResolver.GetPremiumInitiator.Pressure);
        });

        temperatureWeatherButton.setEnabled(true);
        temperatureWeatherButton.setOnCheckedChangeListener(nonPremiumCheckboxChangeListener);
        temperatureWeatherButton.setChecked(false);
        temperatureWeatherButton.setOnClickListener(v -> {
            _presenter.showGetPremium(PremiumViewResolver.GetPremiumInitiator.Temperature);
        });

        windWeatherButton.setEnabled(true);
        windWeatherButton.setOnCheckedChangeListener(nonPremiumCheckboxChangeListener);
        windWeatherButton.setChecked(false);
        windWeatherButton.setOnClickListener(v -> {
            _presenter.showGetPremium(PremiumViewResolver.GetPremiumInitiator.Wind);
        });

        seaCompoundButton.setEnabled(true);
        seaCompoundButton.setOnCheckedChangeListener(nonPremiumCheckboxChangeListener);
        seaCompoundButton.setChecked(false);
        seaCompoundButton.setOnClickListener(v -> {
            _presenter.showGetPremium(PremiumViewResolver.GetPremiumInitiator.SeaTemperature);
        });

    }

    /**
     * Online, the five weather buttons are driven by one exclusive click listener and the sea
     * button by the ordinary layer listener. Offline, all six are shown unchecked and taps are
     * undone, while the stored settings are left as they were.
     */
    private void enableWeatherLayerTogglePremium() {
        if (_presenter.isNetworkAvailable()) {
            // This list defines the exclusive group; sea temperature is not in it, so it can be on
            // together with a weather layer.
            List<LayerType> weatherLayerTypes = new ArrayList<>();
            weatherLayerTypes.add(LayerType.Clouds);
            weatherLayerTypes.add(LayerType.Precipitation);
            weatherLayerTypes.add(LayerType.Temperature);
            weatherLayerTypes.add(LayerType.Pressure);
            weatherLayerTypes.add(LayerType.Wind);

            // Weather layers are mutually exclusive: toggling one turns all others off
            View.OnClickListener weatherLayerClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View buttonView) {
                    // The loop saves every group member on each click. For example, if Clouds is
                    // stored on and Pressure is tapped, Clouds, Precipitation, Temperature and
                    // Wind are saved false and unchecked, while Pressure flips from its stored
                    // false to true, leaving only Pressure on.
                    for (LayerType layerType : weatherLayerTypes) {
                        if ((LayerType) buttonView.getTag() == layerType) {
                            LayerType clickedLayerType = (LayerType) buttonView.getTag();
                            // The new value comes from the stored setting rather than the button,
                            // whose state the click has already toggled before onClick runs.
                            // Tapping the layer that is already on therefore turns it off and
                            // leaves the whole group off.
                            boolean newLayerValue = !_presenter.getLayerSetting(clickedLayerType);
                            _presenter.saveLayerSetting(clickedLayerType, newLayerValue);
                            setCheckboxEnable(layerType, newLayerValue);
                        } else {
                            _presenter.saveLayerSetting(layerType, false);
                            setCheckboxEnable(layerType, false);
                        }
                    }
                }
            };

            // The change listener is cleared first, so a lock listener left by an offline or
            // non-premium pass cannot force the restored state off, and the setChecked calls made
            // by the click listener save nothing a second time.
            cloudsWeatherButton.setOnCheckedChangeListener(null);
            cloudsWeatherButton.setChecked(_presenter.getLayerSetting((LayerType) cloudsWeatherButton.getTag()));
            cloudsWeatherButton.setEnabled(true);
            cloudsWeatherButton.setOnClickListener(weatherLayerClickListener);

            precipitationWeatherButton.setOnCheckedChangeListener(null);
            precipitationWeatherButton.setChecked(_presenter.getLayerSetting((LayerType) precipitationWeatherButton.getTag()));
            precipitationWeatherButton.setEnabled(true);
            precipitationWeatherButton.setOnClickListener(weatherLayerClickListener);

            pressureWeatherButton.setOnCheckedChangeListener(null);
            pressureWeatherButton.setChecked(_presenter.getLayerSetting((LayerType) pressureWeatherButton.getTag()));
            pressureWeatherButton.setEnabled(true);
            pressureWeatherButton.setOnClickListener(weatherLayerClickListener);

            temperatureWeatherButton.setOnCheckedChangeListener(null);
            temperatureWeatherButton.setChecked(_presenter.getLayerSetting((LayerType) temperatureWeatherButton.getTag()));
            temperatureWeatherButton.setEnabled(true);
            temperatureWeatherButton.setOnClickListener(weatherLayerClickListener);

            windWeatherButton.setOnCheckedChangeListener(null);
            windWeatherButton.setChecked(_presenter.getLayerSetting((LayerType) windWeatherButton.getTag()));
            windWeatherButton.setEnabled(true);
            windWeatherButton.setOnClickListener(weatherLayerClickListener);

            // Sea temperature is restored before its change listener goes on, and its click
            // listener is cleared to drop the one an offline pass installs.
            seaCompoundButton.setChecked(_presenter.getLayerSetting((LayerType) seaCompoundButton.getTag()));
            seaCompoundButton.setEnabled(true);
            seaCompoundButton.setOnClickListener(null);
            seaCompoundButton.setOnCheckedChangeListener(layerCheckChangeListener);
        } else {
            // Offline, each button loses its change listener so that unchecking it does not
            // overwrite the stored setting, and any tap is reversed by the click listener. When
            // the network returns, the online branch restores the saved states.
            cloudsWeatherButton.setEnabled(true);
            cloudsWeatherButton.setOnCheckedChangeListener(null);
            cloudsWeatherButton.setChecked(false);
            cloudsWeatherButton.setOnClickListener(view -> {
                ((CompoundButton) view).setChecked(false);
            });

            precipitationWeatherButton.setEnabled(true);
            precipitationWeatherButton.setOnCheckedChangeListener(null);
            precipitationWeatherButton.setChecked(false);
            precipitationWeatherButton.setOnClickListener(view -> {
                ((CompoundButton) view).setChecked(false);
            });

            pressureWeatherButton.setEnabled(true);
            pressureWeatherButton.setOnCheckedChangeListener(null);
            pressureWeatherButton.setChecked(false);
            pressureWeatherButton.setOnClickListener(view -> {
                ((CompoundButton) view).setChecked(false);
            });

            temperatureWeatherButton.setEnabled(true);
            temperatureWeatherButton.setOnCheckedChangeListener(null);
            temperatureWeatherButton.setChecked(false);
            temperatureWeatherButton.setOnClickListener(view -> {
                ((CompoundButton) view).setChecked(false);
            });

            windWeatherButton.setEnabled(true);
            windWeatherButton.setOnCheckedChangeListener(null);
            windWeatherButton.setChecked(false);
            windWeatherButton.setOnClickListener(view -> {
                ((CompoundButton) view).setChecked(false);
            });

            seaCompoundButton.setEnabled(true);
            seaCompoundButton.setOnCheckedChangeListener(null);
            seaCompoundButton.setChecked(false);
            seaCompoundButton.setOnClickListener(view -> {
                ((CompoundButton) view).setChecked(false);
            });
        }
    }

    /**
     * Only updates the visible checked state. The five weather buttons have no change listener in
     * the online premium path, so nothing is saved from here.
     */
    private void setCheckboxEnable(LayerType layerType, boolean state) {
        switch (layerType) {
            case Clouds:
                cloudsWeatherButton.setChecked(state);
                break;
            case Precipitation:
                precipitationWeatherButton.setChecked(state);
                break;
            case Temperature:
                temperatureWeatherButton.setChecked(state);
                break;
            case Pressure:
                pressureWeatherButton.setChecked(state);
                break;
            case Wind:
                windWeatherButton.setChecked(state);
                break;
            // Any other layer type, sea temperature included, has no button in the exclusive group
            // and is ignored.
            default:
                break;
        }
    }

    /**
     * A null label from the presenter leaves the current text as it is instead of blanking it.
     */
    private void updateContourColorTextLabel() {
        String currentColorTextLabel = _presenter.getCurrentColorTextLabel();
        if (currentColorTextLabel != null) {
            colorsTextView.setText(currentColorTextLabel);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The offline data size is requested again on every resume, so on first display it is
        // requested twice, once from onViewCreated and once here, and it is refreshed whenever the
        // fragment resumes later.
        _presenter.getOfflineDataSize(new MvpView.SingleCallback<Long>() {
            @Override
            public void success(Long result) {
                // The same truncating bytes-to-megabytes conversion as in onViewCreated.
                long megabytes = result / (1024 * 1024);
                offlineMapTextView.setText(String.format(getString(R.string.map_settings_offline_maps_size_term), megabytes));
            }

            @Override
            public void failed(String errorMessage) {
                offlineMapTextView.setText(R.string.common_na);
            }
        });
    }

    /**
     * Both images are reset to zero padding first, so only the chosen one ends up with the border.
     */
    private void setupBaseMapSelection(BaseMapType baseMapType) {
        basemapSatelliteImageView.setPadding(0, 0, 0, 0);
        basemapStreetImageView.setPadding(0, 0, 0, 0);

        // The selected image gets 3 dp of padding on every side, converted to pixels for the
        // display, which draws the border.
        int borderWidth = DisplayUtils.convertDipToPixels(3);
        switch (baseMapType) {
            case Satellite:
                basemapSatelliteImageView.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
                break;
            case Composite:
                basemapStreetImageView.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
                break;
            default:
                break;
        }
    }

    /**
     * Null shows "any". An interval shorter than one full day shows only its start date, and
     * anything longer shows "start - end".
     */
    private void setupDateIntervalSelection() {
        Interval selectedInterval = _presenter.getSelectedInterval();
        if (selectedInterval == null) {
            dateTextView.setText(R.string.common_any);
        } else if (selectedInterval.toDuration().getStandardDays() == 0) {
            dateTextView.setText(DateTimeUtils.formatDate(selectedInterval.getStart()));
        } else {
            String dateText = DateTimeUtils.formatDate(selectedInterval.getStart()) + " - " + DateTimeUtils.formatDate(selectedInterval.getEnd());
            dateTextView.setText(dateText);
        }
    }

    /**
     * Builds a comma-separated label of the selected species names; a null or empty selection
     * shows "all".
     */
    private void setupSpeciesSelection() {
        List<Species> speciesList = _presenter.getSelectedSpecies();
        if (speciesList == null || speciesList.isEmpty()) {
            speciesTextView.setText(R.string.common_all);
        } else {
            StringBuilder label = new StringBuilder();
            for (Species species : speciesList) {
                label.append(species.getName());
                label.append(", ");
            }
            // Every name is followed by ", ", so the last two characters are cut. For example,
            // Bass and Pike build "Bass, Pike, ", which becomes "Bass, Pike". The list is
            // non-empty here, so the length is at least 2.
            label.setLength(label.length() - 2);

            speciesTextView.setText(label.toString());
        }
    }

    /**
     * Forces a button back to unchecked. The nested setChecked(false) fires this listener once
     * more with false, where setting false again changes nothing, so the call chain ends there.
     */
    CompoundButton.OnCheckedChangeListener nonPremiumCheckboxChangeListener = (buttonView, isChecked) -> buttonView.setChecked(false);

    /**
     * Saves any change under the LayerType held in the button's tag, so only tagged layer buttons
     * may use it.
     */
    CompoundButton.OnCheckedChangeListener layerCheckChangeListener = (buttonView, isChecked) -> {
        LayerType layerType = (LayerType) buttonView.getTag();
        _presenter.saveLayerSetting(layerType, isChecked);
    };

    @Override
    public void onDestroyView() {
        // Unregistering here matches the registration made in onCreateView, so each created view
        // registers and releases the receiver once.
        requireActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }

    // Network change updates
    private void setupBroadcastReceiver() {
        // Both actions are added before registration so the filter matches them from the start;
        // the receiver is registered on the activity, not on the fragment.
        intentFilter.addAction("ACTION_NETWORK_CONNECTED");
        intentFilter.addAction("ACTION_NETWORK_DISCONNECTED");
        // From Android 13 an app's own broadcasts need a receiver registered as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireActivity().registerReceiver(receiver, intentFilter);
        }
    }
}
