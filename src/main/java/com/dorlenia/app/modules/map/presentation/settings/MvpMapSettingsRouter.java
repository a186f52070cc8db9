package com.dorlenia.app.modules.map.presentation.settings;

import com.dorlenia.app.modules.premium.presentation.PremiumViewResolver;
import com.dorlenia.app.presentation.mvp.MvpRouter;

public interface MvpMapSettingsRouter extends MvpRouter {
    /**
     * @param refreshed whether any setting changed, so the map has to be restyled
     */
    void back(boolean refreshed);
    void routeOfflineMaps();
    void routeGetPremium(PremiumViewResolver.GetPremiumInitiator which);
}
