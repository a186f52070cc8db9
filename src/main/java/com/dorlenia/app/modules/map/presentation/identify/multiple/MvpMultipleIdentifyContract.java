/*
 * Declares the contract between the multiple-identify screen's view, presenter and router. The
 * presenter holds the sorted results and forwards user choices to router routes.
 */
package com.dorlenia.app.modules.map.presentation.identify.multiple;

import com.dorlenia.app.modules.map.model.identify.IdentifyAccessPoint;
import com.dorlenia.app.modules.map.model.identify.IdentifyGeneral;
import com.dorlenia.app.modules.map.model.identify.IdentifyHotSpot;
import com.dorlenia.app.modules.map.model.providers.CatchMapMarker;
import com.dorlenia.app.modules.map.model.providers.SpotMapMarker;
import com.dorlenia.app.modules.premium.presentation.PremiumViewResolver;
import com.dorlenia.app.presentation.mvp.MvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpRouter;
import com.dorlenia.app.presentation.mvp.MvpView;

import java.util.List;

public interface MvpMultipleIdentifyContract
{
    /**
     * Navigation targets the presenter calls. MultipleIdentifyPresenter reaches each one through
     * getRouter, which can throw when no router is bound.
     */
    interface Router extends MvpRouter
    {
        void routeBack();
        void routeCatchDetails(CatchMapMarker aCatch);
        void routeSpotDetails(SpotMapMarker spotMapMarker);
        void routeGetPremium(PremiumViewResolver.GetPremiumInitiator initiator);
    }

    /**
     * The view declares nothing of its own beyond MvpView typed to this presenter.
     */
    interface View extends MvpView<Presenter> {}

    interface Presenter extends MvpPresenter
    {
        /**
         * One list per kind of identify result, filled once when the presenter is built.
         */
        List<CatchMapMarker> getCatches();
        List<SpotMapMarker> getSpots();
        List<IdentifyAccessPoint> getAccessPoints();
        List<IdentifyHotSpot> getHotSpots();
        List<IdentifyGeneral> getGeneralItems();

        void back();
        void showSpot(SpotMapMarker spotMapMarker);
        void showCatch(CatchMapMarker aCatch);
        void showGetPremium(PremiumViewResolver.GetPremiumInitiator initiator);
    }
}
