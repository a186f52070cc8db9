/*
 * Presenter for the hot spot result list that adds a premium check and a route to the premium
 * offer. The premium flag is read from the current session on every call, so a status change shows
 * up at the next check.
 */
package com.dorlenia.app.modules.map.presentation.identify.result.list.hotspots;

import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.map.model.identify.IdentifyHotSpot;
import com.dorlenia.app.modules.map.presentation.identify.result.list.AbstractResultListPresenter;
import com.dorlenia.app.modules.premium.presentation.PremiumViewResolver;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;

import java.util.List;

public class HotSpotResultListPresenter extends AbstractResultListPresenter<IdentifyHotSpot> {


    /**
     * Class constructor
     */
    public HotSpotResultListPresenter(List<IdentifyHotSpot> itemsList) {
        super(itemsList);
    }

    /**
     * Indicates if the user is a premium one
     */
    boolean isCurrentUserPremium() {
        return AuthenticationManager.getInstance().getCurrentSession().isUserPremium();
    }

    /**
     * Called when the user wants to get a premium status
     */
    void showPremium() {
        // If no router is bound, the exception goes to the base class handler instead of reaching
        // the fragment's click handler.
        try {
            getRouter().routeGetPremium(PremiumViewResolver.GetPremiumInitiator.HotSpots);
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

}
