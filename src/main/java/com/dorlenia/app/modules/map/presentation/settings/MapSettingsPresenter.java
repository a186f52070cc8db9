/*
 * Backs the map settings screen: getters read display settings from a MapSettingsManager this
 * presenter creates, and setters write them back and raise a change flag. Leaving the screen hands
 * that flag to the router so the caller can tell whether anything changed. Routing calls catch
 * RouterUnboundException and pass it to handleUnboundException. Premium and network checks are
 * answered by application singletons, and the offline map storage size is fetched by a background
 * subscription and returned through a callback.
 */
package com.dorlenia.app.modules.map.presentation.settings;

import com.dorlenia.DorleniaApp;
import com.dorlenia.app.modules.account.model.AccountManager;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.contourcolorselection.model.ColorItem;
import com.dorlenia.app.modules.map.model.BaseMapType;
import com.dorlenia.app.modules.map.model.LayerType;
import com.dorlenia.app.modules.map.model.MapSettingsManager;
import com.dorlenia.app.modules.offline.maps.model.MapBoxOfflineMapsManager;
import com.dorlenia.app.modules.premium.presentation.PremiumViewResolver;
import com.dorlenia.app.modules.species.model.api.Species;
import com.dorlenia.app.presentation.mvp.AbstractMvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;
import com.dorlenia.app.workflows.V2AnalyticsLogger;
import com.dorlenia.wifi.WifiNetworkManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.joda.time.Interval;

public class MapSettingsPresenter extends AbstractMvpPresenter<MvpMapSettingsView,MvpMapSettingsRouter>
        implements MvpMapSettingPresenter {

    private final MapSettingsManager mapSettingsManager = new MapSettingsManager();
    private final MapBoxOfflineMapsManager offlineMapsManager;

    /**
     * Set to true by every save and set method and never reset here, so it records whether
     * anything changed since this presenter was created.
     */
    private boolean isSettingHasBeenUpdated;

    public MapSettingsPresenter() {
        this.offlineMapsManager = MapBoxOfflineMapsManager.getInstance(DorleniaApp.getMapBoxManager());
    }

    @Override
    public void back() {
        try {
            // The router receives the flag so the previous screen can decide whether it must
            // reload the map.
            getRouter().back(isSettingHasBeenUpdated);
        } catch (RouterUnboundException ex) {
            handleUnboundException(ex);
        }
    }

    @Override
    public boolean getLayerSetting(LayerType key) {
        return mapSettingsManager.getLayerVisibility(key);
    }

    @Override
    public BaseMapType getBaseMapSetting() {
        return mapSettingsManager.getBaseMapType();
    }

    @Override
    public Interval getSelectedInterval() {
        return mapSettingsManager.getDataDateRange();
    }

    @Override
    public List<Species> getSelectedSpecies() {
        return mapSettingsManager.getSelectedSpecies();
    }

    @Override
    public boolean getPublicDataSetting() {
        return mapSettingsManager.isPublicDataVisible();
    }

    @Override
    public boolean getCatchesSetting() {
        return mapSettingsManager.isCatchesVisible();
    }

    @Override
    public boolean getSpotsSetting() {
        return mapSettingsManager.isSpotsVisible();
    }

    @Override
    public void saveLayerSetting(LayerType key, boolean value) {
        // Stays null for layer types not listed in the switch; those are still saved below but
        // produce no analytics event.
        String eventName = null;

        switch (key) {
            case FishingHotSpots:
                eventName = "MAP_LAYERS_FISHING_HOT_SPOT";
                break;
            case Vegetation:
                eventName = "MAP_LAYERS_VEGETATION";
                break;
            case UnderwaterStructures:
                eventName = "MAP_LAYERS_STRUCTURE";
                break;
            case BottomComposition:
                eventName = "MAP_LAYERS_COMPOSITION";
                break;
            case ContoursAndNavigation:
                eventName = "MAP_LAYERS_CONTOURS";
                break;
            // The weather layers fall through to one shared event name.
            case Clouds:
            case Precipitation:
            case Temperature:
            case Pressure:
            case Wind:
                eventName = "MAP_LAYERS_WEATHER";
                break;
            case Surface_Temp:
                eventName = "MAP_LAYERS_SEA_TEMPERATURE";
        }

        if(eventName != null) {
            // The event carries the new state as "on" or "off".
            V2AnalyticsLogger.getInstance().logEvent(eventName, value ? "on": "off");
        }

        // Saved whether or not an event was logged.
        mapSettingsManager.saveLayerVisibility(key, value);
        isSettingHasBeenUpdated = true;
    }

    @Override
    public void saveBaseMapSetting(BaseMapType value) {
        mapSettingsManager.saveBaseMapType(value);
        isSettingHasBeenUpdated = true;
    }

    @Override
    public void saveContoursColor() {
        // Only raises the flag; nothing is written through mapSettingsManager here.
        isSettingHasBeenUpdated = true;
    }

    @Override
    public void saveSelectedInterval(Interval selectedDateInterval) {
        mapSettingsManager.saveDataDateRange(selectedDateInterval);
        isSettingHasBeenUpdated = true;
    }

    @Override
    public void setSelectedSpecies(List<Species> selectedSpecies) {
        mapSettingsManager.saveSelectedSpecies(selectedSpecies);
        isSettingHasBeenUpdated = true;
    }

    public void setPublicDataSettings(boolean value) {
        mapSettingsManager.setPublicDataVisibility(value);
        isSettingHasBeenUpdated = true;
    }

    public void setCatchesSettings(boolean value) {
        mapSettingsManager.setCatchesVisibility(value);
        isSettingHasBeenUpdated = true;
    }

    public void setSpotsSettings(boolean value) {
        mapSettingsManager.setSpotsVisibility(value);
        isSettingHasBeenUpdated = true;
    }

    @Override
    public boolean isCurrentUserPremium() {
        return AuthenticationManager.getInstance().getCurrentSession().isUserPremium();
    }

    @Override
    public boolean isGrandfatherUser() {
        // A new AccountManager is built on each call.
        return new AccountManager().isGrandfatherUser();
    }

    @Override
    public boolean isNetworkAvailable(){
        return WifiNetworkManager.getInstance().isNetworkAvailable();
    }

    public void showGetPremium(PremiumViewResolver.GetPremiumInitiator getPremiumInitiator) {
        try {
            getRouter().routeGetPremium(getPremiumInitiator);
        } catch (RouterUnboundException ex) {
            handleUnboundException(ex);
        }
    }

    /**
     * Scans the contour color list for the item whose id equals the stored contour color and
     * returns that item's text; returns null when no item matches.
     */
    public String getCurrentColorTextLabel(){
        List<ColorItem> colors = mapSettingsManager.getContourColors();
        int currentColor = mapSettingsManager.getContourColor();

        for (ColorItem item: colors){
            if(item.getColorId() == currentColor)
                return item.getColorText();
        }

        return null;
    }

    @Override
    public void showOfflineMaps() { {
        // Logged before the premium check, so non-premium taps are counted too.
        V2AnalyticsLogger.getInstance().logEvent("MAP_LAYERS_OFFLINE_MAPS", null);

            try {
                // Premium users go to the offline maps screen; others are sent to the get-premium
                // screen with the MapOfflineMaps initiator.
                if(AuthenticationManager.getInstance().getCurrentSession().isUserPremium()){
                    getRouter().routeOfflineMaps();
                } else {
                    getRouter().routeGetPremium(PremiumViewResolver.GetPremiumInitiator.MapOfflineMaps);
                }
            } catch (RouterUnboundException e) {
                handleUnboundException(e);
            }
        }
    }

    public void getOfflineDataSize(final MvpView.SingleCallback<Long> callback) {
        // The observer forwards the byte count on success and the error message on failure;
        // onSubscribe keeps no reference to the Disposable.
        subscribeBackground(
                offlineMapsManager.getOfflineMapsSizeBytes(),
                new SingleObserver<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Long aLong) {
                        callback.success(aLong);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.failed(e.getMessage());
                    }
                });
    }
}
