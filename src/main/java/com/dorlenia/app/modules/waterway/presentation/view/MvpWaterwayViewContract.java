/*
 * Links the waterway details screen: the presenter fills the view from a WaterwayDetails it holds
 * and from background loads, and sends every move off the screen through the router.
 */
package com.dorlenia.app.modules.waterway.presentation.view;

import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.app.modules.forecaster.model.api.AstronomyForecast;
import com.dorlenia.app.modules.forecaster.model.api.WeatherForecast;
import com.dorlenia.app.modules.premium.presentation.PremiumViewResolver;
import com.dorlenia.app.modules.waterway.model.api.Waterway;
import com.dorlenia.app.modules.waterway.model.api.WaterwayDetails;
import com.dorlenia.app.modules.waterway.model.api.WaterwayRecentCatch;
import com.dorlenia.app.presentation.mvp.MvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpRouter;
import com.dorlenia.app.presentation.mvp.MvpView;

import java.util.List;

/**
 * Contract of the waterway details screen.
 */
public interface MvpWaterwayViewContract {

    interface View extends MvpView<Presenter> {

        void showWeatherInfo(WeatherForecast weatherForecast, AstronomyForecast astronomyForecast);

        /**
         * Called on start and again after the current waterway is followed or unfollowed.
         */
        void showWaterwayInformation(WaterwayDetails waterway);

        /**
         * Receives only catch ids; loadCatchDetails, getCatchPhotoUrl and loadSpecieImageUrl give
         * what is needed to draw one catch.
         */
        void showRecentCatches(List<WaterwayRecentCatch> recentCatches);

        void showNearbyWaterways(List<Waterway> nearbyWaterways);
    }

    interface Router extends MvpRouter {

        void routeBack();

        /**
         * The presenter calls this only for premium users and routeGetPremium otherwise.
         */
        void routeDownloadMap(WaterwayDetails waterway);

        void routeGetPremium(PremiumViewResolver.GetPremiumInitiator which);

        void routeViewOnMap(WaterwayDetails waterway);

        void routeCatches(WaterwayDetails waterway);

        void routeSpots(WaterwayDetails waterway);

        /**
         * Takes full details, so the presenter loads them for a listed Waterway before calling it.
         */
        void routeWaterway(WaterwayDetails waterway);

        void routeCatch(CatchDetails aCatch);
    }

    interface Presenter extends MvpPresenter {

        void back();

        void downloadMap();

        void viewOnMap();

        void followUnfollowCurrentWaterway();

        /**
         * Toggles a listed waterway's follow state and reports through the callback instead of
         * redrawing the screen.
         */
        void followUnfollowWaterway(Waterway waterway, MvpView.CompletableCallback callback);

        void viewCatches();

        void viewSpots();

        void seeMoreCatches();

        void viewWaterway(Waterway waterway);

        void loadCatchDetails(String catchId, MvpView.SingleCallback<CatchDetails> callback);

        void viewCatch(CatchDetails aCatch);

        String getCatchPhotoUrl(CatchDetails aCatch);

        /**
         * Ends in failed with a null message when the catch has no species or the species has no
         * photo URL.
         */
        void loadSpecieImageUrl(CatchDetails aCatch, MvpView.SingleCallback<String> callback);
    }
}
