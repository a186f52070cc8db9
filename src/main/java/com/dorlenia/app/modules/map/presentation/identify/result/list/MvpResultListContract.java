/*
 * Contract for screens that list results of a single type. The presenter is generic in the item
 * type, and the router offers the same four routes as the multiple-identify router.
 */
package com.dorlenia.app.modules.map.presentation.identify.result.list;

import com.dorlenia.app.modules.map.model.providers.CatchMapMarker;
import com.dorlenia.app.modules.map.model.providers.SpotMapMarker;
import com.dorlenia.app.modules.premium.presentation.PremiumViewResolver;
import com.dorlenia.app.presentation.mvp.MvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpRouter;
import com.dorlenia.app.presentation.mvp.MvpView;

import java.util.List;

public interface MvpResultListContract
{
    interface Router extends MvpRouter
    {
        void routeBack();
        void routeCatchDetails(CatchMapMarker aCatch);
        void routeSpotDetails(SpotMapMarker spotMapMarker);
        void routeGetPremium(PremiumViewResolver.GetPremiumInitiator initiator);
    }

    interface View extends MvpView<Presenter> {}

    /**
     * Only back navigation is shared here; item-specific actions such as showCatch live on the
     * concrete presenters.
     */
    interface Presenter<T> extends MvpPresenter
    {
        List<T> getResultList();
        void back();
    }
}
