package com.dorlenia.app.modules.premium.presentation;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.dorlenia.DorleniaApp;

/**
 * Decides how the premium offer is shown for the place the user came from: a locked feature
 * first gets a popup saying that it is premium, the "Get Premium" buttons open the get-premium
 * screen directly.
 */
public class PremiumViewResolver {

    static final String EXTRA_INITIATOR = "get_premium_initiator";

    public enum GetPremiumInitiator {
        GetPremiumMapSettings,
        GetPremiumUserSettings,
        OfflineMapsList,
        MapOfflineMaps,
        HotSpots,
        Vegetation,
        UnderwaterStructure,
        BottomComposition,
        ContourNavigation,
        Clouds,
        Precipitation,
        Pressure,
        Temperature,
        Wind,
        SeaTemperature
    }

    private final GetPremiumInitiator initiator;

    public PremiumViewResolver(GetPremiumInitiator initiator) {
        this.initiator = initiator;
    }

    public boolean isPremiumPopupRequired() {
        switch (initiator) {
            case GetPremiumMapSettings:
            case GetPremiumUserSettings:
            case OfflineMapsList:
                return false;
            default:
                return true;
        }
    }

    public DialogFragment buildPremiumPopup() {
        return PremiumPopupFragment.newInstance(initiator);
    }

    public Intent buildGetPremiumIntent() {
        Intent intent = new Intent(DorleniaApp.getCurrentApplicationContext(), GetPremiumActivity.class);
        intent.putExtra(EXTRA_INITIATOR, initiator.name());
        return intent;
    }
}
