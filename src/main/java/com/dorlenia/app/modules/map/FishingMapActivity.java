/*
 * Hosts the map screen and acts as the router for each screen and overlay reached from it.
 * onCreate picks a map presenter from whichever launch extra is present, binds it to a new map
 * fragment, and may at once open the offline download picker or the offline maps list. Route
 * methods either start other activities or stack fragments such as settings, the offline area
 * picker and the area name picker over the map with back stack entries. A modal context menu is
 * tracked in one field, and results from the add catch and add spot screens make the presenter pan
 * the map.
 */
package com.dorlenia.app.modules.map;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dorlenia.DorleniaApp;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.app.modules.catches.presentation.AddCatchActivity;
import com.dorlenia.app.modules.catches.presentation.CatchDetailsActivity;
import com.dorlenia.app.modules.map.model.MapSettingsManager;
import com.dorlenia.app.modules.map.model.providers.SpotMapMarker;
import com.dorlenia.app.modules.map.presentation.add.AddContextMenuPresenter;
import com.dorlenia.app.modules.map.presentation.add.MvpAddContextMenuRouter;
import com.dorlenia.app.modules.map.presentation.settings.MapSettingFragment;
import com.dorlenia.app.modules.map.presentation.settings.MapSettingsPresenter;
import com.dorlenia.app.modules.map.presentation.settings.MvpMapSettingsRouter;
import com.dorlenia.app.modules.map.presentation.view.MapBoxFishingMapFragment;
import com.dorlenia.app.modules.map.presentation.view.MapBoxFishingMapPresenter;
import com.dorlenia.app.modules.map.presentation.view.MvpMapboxFishingMapContract;
import com.dorlenia.app.modules.navbar.presentation.MvpNavigationBarPresenter;
import com.dorlenia.app.modules.offline.maps.model.OfflineRegionExtension;
import com.dorlenia.app.modules.offline.maps.presentation.OfflineMapsListActivity;
import com.dorlenia.app.modules.offline.maps.presentation.areapicker.MvpOfflineAreaPickerViewContract;
import com.dorlenia.app.modules.offline.maps.presentation.areapicker.OfflineAreaPickerFragment;
import com.dorlenia.app.modules.offline.maps.presentation.areapicker.OfflineAreaPickerPresenter;
import com.dorlenia.app.modules.offline.maps.presentation.areapicker.areanamepicker.MvpOfflineAreaNameViewContract;
import com.dorlenia.app.modules.offline.maps.presentation.areapicker.areanamepicker.OfflineAreaNameFragment;
import com.dorlenia.app.modules.offline.maps.presentation.areapicker.areanamepicker.OfflineAreaNamePresenter;
import com.dorlenia.app.modules.post.presentation.AddPostActivity;
import com.dorlenia.app.modules.premium.presentation.PremiumViewResolver;
import com.dorlenia.app.modules.search.SearchActivity;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.app.modules.spot.presentation.AddSpotActivity;
import com.dorlenia.app.modules.spot.presentation.SpotDetailsActivity;
import com.dorlenia.app.modules.waterway.WaterwayViewActivity;
import com.dorlenia.app.modules.waterway.model.api.Waterway;
import com.dorlenia.app.modules.waterway.model.api.WaterwayDetails;
import com.dorlenia.app.presentation.AbstractRootNavigationActivity;
import com.dorlenia.app.presentation.ModalFragmentDialog;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.hardware.DeviceManager;
import com.dorlenia.helpers.LocationExtension;
import com.dorlenia.persistence.db.MarkerLocalType;
import com.dorlenia.persistence.db.spot.LocalSpot;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.offline.OfflineRegion;

/**
 * Entry point for navigation on the map.
 */
public class FishingMapActivity extends AbstractRootNavigationActivity implements MvpMapboxFishingMapContract.Router {

    /**
     * Extra keys for the launch intents built below; onCreate reads them back in a fixed priority
     * order.
     */
    private static final String REQUEST_PARAM_OFFLINE_AREA_LOCATION = "rq_offline_region_location";
    private static final String REQUEST_PARAM_CATCH_DETAILS = "rq_catch_details";
    private static final String REQUEST_PARAM_SPOT_DETAILS = "rq_spot_details";
    private static final String REQUEST_PARAM_WATERWAY = "rq_waterway_details";
    private static final String REQUEST_PARAM_BUNDLE = "rq_bundle";
    /**
     * Public so callers can add a boolean under this key to any launch intent; when it is true,
     * onCreate opens the offline area picker instead of checking for the offline maps list.
     */
    public static final String REQUEST_DOWNLOAD_MAP = "rq_download_map";
    /**
     * Chosen in onCreate and used later by the settings router to refresh the map and by
     * onActivityResult to pan to newly added items.
     */
    private MapBoxFishingMapPresenter mapPresenter;

    /**
     * The context menu dialog currently shown, or null; every route through the menu dismisses it
     * and resets it to null before acting.
     */
    private ModalFragmentDialog currentDialogFragment;

    /**
     * Passes the coordinates in a nested Bundle under the keys "lat" and "lon"; onCreate hands the
     * whole bundle to the presenter.
     */
    public static Intent createLaunchIntent(double lat, double lon) {
        Bundle bundle = new Bundle();
        bundle.putDouble("lat", lat);
        bundle.putDouble("lon", lon);

        Intent intent = new Intent(DorleniaApp.getCurrentApplicationContext(), FishingMapActivity.class);
        intent.putExtra(REQUEST_PARAM_BUNDLE, bundle);
        return intent;
    }


    /**
     * Opens the map on an offline region. The region's zoom is put in the altitude of the bounds'
     * center before conversion to a Location, so a single parcelable extra carries both position
     * and zoom.
     */
    public static Intent createLaunchIntent(OfflineRegion region) {
        Intent intent = new Intent(DorleniaApp.getCurrentApplicationContext(), FishingMapActivity.class);
        LatLng center = region.getDefinition().getBounds().getCenter();
        center.setAltitude(OfflineRegionExtension.getZoom(region));
        intent.putExtra(REQUEST_PARAM_OFFLINE_AREA_LOCATION, LocationExtension.from(center));
        return intent;
    }

    /**
     * Catch, spot and waterway are sent as Gson JSON strings and decoded with the same Gson
     * instance in onCreate.
     */
    public static Intent createLaunchIntent(CatchDetails catchToWatch) {
        Intent intent = new Intent(DorleniaApp.getCurrentApplicationContext(), FishingMapActivity.class);
        intent.putExtra(REQUEST_PARAM_CATCH_DETAILS, DorleniaApp.getGson().toJson(catchToWatch));
        return intent;
    }

    public static Intent createLaunchIntent(Spot spotToWatch) {
        Intent intent = new Intent(DorleniaApp.getCurrentApplicationContext(), FishingMapActivity.class);
        intent.putExtra(REQUEST_PARAM_SPOT_DETAILS, DorleniaApp.getGson().toJson(spotToWatch));
        return intent;
    }


    public static Intent createLaunchIntent(Waterway waterwayToWatch) {
        Intent intent = new Intent(DorleniaApp.getCurrentApplicationContext(), FishingMapActivity.class);
        intent.putExtra(REQUEST_PARAM_WATERWAY, DorleniaApp.getGson().toJson(waterwayToWatch));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigation(MvpNavigationBarPresenter.NavigationItem.Map);
        // Default presenter, kept when the intent has none of the extras checked below.
        mapPresenter = MapBoxFishingMapPresenter.getInstance();

        boolean isOfflineArea = false;
        // Only the first extra present is used, in the order catch, spot, waterway, offline
        // location, bundle; an intent carrying both a catch and a spot opens on the catch.
        if (getIntent().getStringExtra(REQUEST_PARAM_CATCH_DETAILS) != null) {
            mapPresenter = MapBoxFishingMapPresenter.getInstance(
                    DorleniaApp.getGson().fromJson(getIntent().getStringExtra(REQUEST_PARAM_CATCH_DETAILS), CatchDetails.class)
            );
        } else if (getIntent().getStringExtra(REQUEST_PARAM_SPOT_DETAILS) != null) {
            mapPresenter = MapBoxFishingMapPresenter.getInstance(
                    DorleniaApp.getGson().fromJson(getIntent().getStringExtra(REQUEST_PARAM_SPOT_DETAILS), Spot.class)
            );
        } else if (getIntent().getStringExtra(REQUEST_PARAM_WATERWAY) != null) {
            mapPresenter = MapBoxFishingMapPresenter.getInstance(
                    DorleniaApp.getGson().fromJson(getIntent().getStringExtra(REQUEST_PARAM_WATERWAY), Waterway.class)
            );
        } else if (getIntent().getParcelableExtra(REQUEST_PARAM_OFFLINE_AREA_LOCATION) != null) {
            mapPresenter = MapBoxFishingMapPresenter
                    .getInstance(
                            (Location) getIntent().getParcelableExtra(REQUEST_PARAM_OFFLINE_AREA_LOCATION)
                    );
            // Marks a launch for a known offline region, so the automatic jump to the offline maps
            // list below is skipped.
            isOfflineArea = true;
        } else if (getIntent().getBundleExtra(REQUEST_PARAM_BUNDLE) != null) {
            mapPresenter = MapBoxFishingMapPresenter.getInstance(getIntent().getBundleExtra(REQUEST_PARAM_BUNDLE));
        }

        MapBoxFishingMapFragment mapFragment = new MapBoxFishingMapFragment();
        // The presenter is bound before the fragment transaction is committed, so the binding
        // exists before the fragment is attached.
        mapPresenter.bind(mapFragment, this);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The "map" tag is how onRequestPermissionsResult finds this fragment again.
        transaction.replace(getContentContainer(), mapFragment, "map");
        transaction.commit();

        // A download request takes precedence, and routeDownloadMap(null) falls back to the saved
        // viewpoint. Otherwise the offline maps list opens only when all three conditions hold: a
        // premium user opening the plain map without network gets the list, while the same user
        // opening an offline region does not.
        if (getIntent().getBooleanExtra(REQUEST_DOWNLOAD_MAP, false)) {
            routeDownloadMap(null);
        } else {
            if (
                    !isOfflineArea &&
                            !DeviceManager.getInstance().hasNetworkConnection() &&
                            AuthenticationManager.getInstance().getCurrentSession().isUserPremium()) {
                routeOfflineMaps();
            }
        }
    }


    @Override
    public void routeWaterwayDetails(WaterwayDetails waterway) {
        startActivity(
                WaterwayViewActivity.createLaunchIntent(waterway)
        );
    }

    @Override
    public void routeSpotDetails(Spot spot, MarkerLocalType type) {
        startActivity(
                SpotDetailsActivity.getViewLaunchIntent(
                        spot, false, type
                )
        );
    }

    @Override
    public void routeSpotDetails(LocalSpot spot) {
        startActivity(
                SpotDetailsActivity.getViewLaunchIntent(
                        spot, false
                )
        );
    }

    /**
     * EXTRA_IS_MAP_TYPE is true only when the catch's marker type is MarkerLocalType.Map.
     */
    @Override
    public void routeCatchDetails(CatchDetails catchItem) {
        Intent intent = new Intent(this, CatchDetailsActivity.class);
        intent.putExtra(CatchDetailsActivity.EXTRA_CATCH, DorleniaApp.getGson().toJson(catchItem));
        intent.putExtra(CatchDetailsActivity.EXTRA_IS_MAP_TYPE, catchItem.getMarkerLocalType() == MarkerLocalType.Map);
        startActivity(intent);
    }


    /**
     * The resolver built from the initiator decides between showing a premium popup dialog and
     * starting a premium screen.
     */
    @Override
    public void routeGetPremium(PremiumViewResolver.GetPremiumInitiator which) {
        PremiumViewResolver viewResolver = new PremiumViewResolver(which);
        if (viewResolver.isPremiumPopupRequired()) {
            viewResolver.buildPremiumPopup().show(getSupportFragmentManager(), "premium_dialog");
        } else {
            startActivity(viewResolver.buildGetPremiumIntent());
        }
    }

    /**
     * A null location means no point was given, and the picker presenter then gets the current
     * viewpoint from MapSettingsManager.
     */
    @Override
    public void routeDownloadMap(Location location) {
        Location point = location;
        if (point == null) {
            MapSettingsManager settingsManager = new MapSettingsManager();
            point = settingsManager.getCurrentViewpoint();
        }
        showDownloadMapPicker(new OfflineAreaPickerPresenter(point));
    }

    /**
     * Settings are added over the map rather than replacing it, so the map fragment and its
     * presenter stay in place while settings are open. The back stack entry lets the system back
     * button close them.
     */
    @Override
    public void routeMapSettings() {
        MapSettingsPresenter mapSettingsPresenter = new MapSettingsPresenter();
        MapSettingFragment mapSettingFragment = new MapSettingFragment();
        mapSettingsPresenter.bind(mapSettingFragment, new MvpMapSettingsRouter() {
            @Override
            public void back(boolean refreshed) {
                // The map is refreshed only when the settings screen reports a change through
                // refreshed.
                getSupportFragmentManager().beginTransaction().remove(mapSettingFragment).commit();
                if (refreshed) {
                    FishingMapActivity.this.mapPresenter.refreshMap();
                }
            }

            @Override
            public void routeOfflineMaps() {
                FishingMapActivity.this.routeOfflineMaps();
            }

            // Makes the same premium decision as the activity's own routeGetPremium.
            @Override
            public void routeGetPremium(PremiumViewResolver.GetPremiumInitiator which) {

                PremiumViewResolver viewResolver = new PremiumViewResolver(which);
                if (viewResolver.isPremiumPopupRequired()) {
                    viewResolver.buildPremiumPopup().show(getSupportFragmentManager(), "premium_dialog");
                } else {
                    startActivity(viewResolver.buildGetPremiumIntent());
                }
            }
        });

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(getContentContainer(), mapSettingFragment, "map_settings");
        transaction.addToBackStack("map_settings");
        transaction.commit();
    }

    /**
     * Stacks the picker fragment over the map with a back stack entry; its router removes it once
     * a download job is scheduled or the user cancels. Choosing a name stacks a second fragment on
     * top, and the chosen name goes back to the same picker presenter captured here, which saves
     * the area.
     */
    private void showDownloadMapPicker(OfflineAreaPickerPresenter offlineAreaPickerPresenter) {
        OfflineAreaPickerFragment areaPickerFragment =
                OfflineAreaPickerFragment.getInstance();

        offlineAreaPickerPresenter.bind(areaPickerFragment, new MvpOfflineAreaPickerViewContract.Router() {
            @Override
            public void routeJobScheduled() {
                AppLogger.getDefault().debug("Should remove picker fragment");
                getSupportFragmentManager().beginTransaction().remove(areaPickerFragment).commit();
            }

            @Override
            public void routeCancelled() {
                getSupportFragmentManager().beginTransaction().remove(areaPickerFragment).commit();
            }

            @Override
            public void routeAreaNamePicker(String defaultName) {
                OfflineAreaNameFragment areaNameFragment = new OfflineAreaNameFragment();
                OfflineAreaNamePresenter offlineAreaNamePresenter = new OfflineAreaNamePresenter(defaultName);
                offlineAreaNamePresenter.bind(areaNameFragment, new MvpOfflineAreaNameViewContract.Router() {
                    @Override
                    public void routeCancel() {
                        getSupportFragmentManager().beginTransaction().remove(areaNameFragment).commit();
                    }

                    @Override
                    public void routeNameSelected(String name) {
                        // The name fragment is removed before saveArea runs; the picker stays
                        // until its own router callback removes it.
                        getSupportFragmentManager().beginTransaction().remove(areaNameFragment).commit();
                        offlineAreaPickerPresenter.saveArea(name);
                    }
                });

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(getContentContainer(), areaNameFragment, "offline_name_picker");
                transaction.addToBackStack("offline_name_picker");
                transaction.commit();
            }
        });

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(getContentContainer(), areaPickerFragment, "offline_picker");
        transaction.addToBackStack("offline_picker");
        transaction.commit();
    }

    /**
     * Reached from onCreate when the device is offline and from the settings router.
     */
    @Override
    public void routeOfflineMaps() {
        Intent intent = new Intent(FishingMapActivity.this, OfflineMapsListActivity.class);
        startActivity(intent);
    }

    @Override
    public void routeMapContextMenu(Location point) {
        // Dismissing any open menu first keeps at most one context menu on screen when this route
        // is called again.
        if (currentDialogFragment != null) {
            currentDialogFragment.dismiss();
            currentDialogFragment = null;
        }
        AddContextMenuPresenter presenter = new AddContextMenuPresenter(point);
        // buildView takes the router that handles the menu's actions; its result is cast to
        // AbstractMvpView so ModalFragmentDialog can host it.
        currentDialogFragment = ModalFragmentDialog.newInstance((AbstractMvpView) presenter.buildView(new MvpAddContextMenuRouter() {
            @Override
            public void routeAddCatch(Location point) {
                if (currentDialogFragment != null) {
                    currentDialogFragment.dismiss();
                    currentDialogFragment = null;
                }
                Intent intent = new Intent(FishingMapActivity.this, AddCatchActivity.class);
                // The point is optional. Without it, AddCatchActivity gets no EXTRA_POINT extra.
                if (point != null) {
                    intent.putExtra(AddCatchActivity.EXTRA_POINT, LocationExtension.toTransferableString(point));
                }
                // 201 is matched in onActivityResult, which pans to the catch returned under
                // RESULT_CATCH.
                startActivityForResult(intent, 201);
            }

            @Override
            public void routeAddSpot(Location point) {
                if (currentDialogFragment != null) {
                    currentDialogFragment.dismiss();
                    currentDialogFragment = null;
                }
                Intent intent = new Intent(FishingMapActivity.this, AddSpotActivity.class);
                if (point != null) {
                    intent.putExtra(AddSpotActivity.EXTRA_POINT, LocationExtension.toTransferableString(point));
                }
                // 202 is matched in onActivityResult, which reads a spot marker from RESULT_SPOT.
                startActivityForResult(intent, 202);
            }

            @Override
            public void routeAddPost() {
                if (currentDialogFragment != null) {
                    currentDialogFragment.dismiss();
                    currentDialogFragment = null;
                }
                Intent intent = new Intent(FishingMapActivity.this, AddPostActivity.class);
                startActivityForResult(intent, 202);
            }

            @Override
            public void back() {
                if (currentDialogFragment != null) {
                    currentDialogFragment.dismiss();
                    currentDialogFragment = null;
                }
            }
        }));

        // The dialog is shown only after its router is built and assigned, so every menu action
        // can already find and clear currentDialogFragment.
        currentDialogFragment.show(getSupportFragmentManager(), "");


    }

    @Override
    public void routeSearch() {
        Intent intent = new Intent(DorleniaApp.getCurrentApplicationContext(), SearchActivity.class);
        startActivity(intent);
    }

    /**
     * The map asks for the location permission on this activity; its result goes on to the map.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The tag matches the one given when the fragment was committed in onCreate; the null
        // check covers the case where no fragment with that tag is attached.
        Fragment mapFragment = getSupportFragmentManager().findFragmentByTag("map");
        if (mapFragment != null)
            mapFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes other than 201 and 202 go to super, so results for other requests still reach the
        // base activity. A result code other than RESULT_OK, such as from a cancelled add screen,
        // leaves the map as it was.
        if (requestCode == 201) {
            if (resultCode == RESULT_OK) {
                // The catch comes back as Gson JSON and is decoded the same way as the launch
                // extras before the presenter pans to it.
                CatchDetails catchDetails = DorleniaApp.getGson().fromJson(data.getStringExtra(AddCatchActivity.RESULT_CATCH), CatchDetails.class);
                mapPresenter.panToCatch(catchDetails);
            }
        } else if (requestCode == 202) {
            if (resultCode == RESULT_OK) {
                SpotMapMarker spotMapMarker = DorleniaApp.getGson().fromJson(data.getStringExtra(AddSpotActivity.RESULT_SPOT), SpotMapMarker.class);
                mapPresenter.panToSpot(spotMapMarker);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }
}
