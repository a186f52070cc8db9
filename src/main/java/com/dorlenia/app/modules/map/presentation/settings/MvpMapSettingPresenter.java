/*
 * Declares what the map settings screen asks of its presenter: reading and saving each setting
 * (layers, base map, date interval, species, public data, catches, spots), the account and network
 * checks the screen asks about, and routing to premium and offline maps.
 */
package com.dorlenia.app.modules.map.presentation.settings;

import com.dorlenia.app.modules.map.model.BaseMapType;
import com.dorlenia.app.modules.map.model.LayerType;
import com.dorlenia.app.modules.premium.presentation.PremiumViewResolver;
import com.dorlenia.app.modules.species.model.api.Species;
import com.dorlenia.app.presentation.mvp.MvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpView;

import java.util.List;

import org.joda.time.Interval;

public interface MvpMapSettingPresenter extends MvpPresenter {
    void back();

    /**
     * One boolean per LayerType, read and saved by that key.
     */
    boolean getLayerSetting(LayerType key);
    BaseMapType getBaseMapSetting();
    Interval getSelectedInterval();
    List<Species> getSelectedSpecies();
    boolean getPublicDataSetting();
    boolean getCatchesSetting();
    boolean getSpotsSetting();

    void saveLayerSetting(LayerType key, boolean value);
    void saveBaseMapSetting(BaseMapType value);
    /**
     * Unlike the other savers it takes no value.
     */
    void saveContoursColor();
    void saveSelectedInterval(Interval selectedDateInterval);
    void setSelectedSpecies(List<Species> selectedSpecies);
    void setPublicDataSettings(boolean value);
    void setCatchesSettings(boolean value);
    void setSpotsSettings(boolean value);

    boolean isCurrentUserPremium();
    boolean isGrandfatherUser();
    boolean isNetworkAvailable();

    void showGetPremium(PremiumViewResolver.GetPremiumInitiator getPremiumInitiator);
    void showOfflineMaps();
    /**
     * The contour color is read as display text, not as a color value.
     */
    String getCurrentColorTextLabel();
    /**
     * The size comes back through the callback rather than as a return value.
     */
    void getOfflineDataSize(MvpView.SingleCallback<Long> callback);
}
