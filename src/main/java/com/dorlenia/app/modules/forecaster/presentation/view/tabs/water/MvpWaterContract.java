/*
 * The presenter holds the selected waterway and loads the forecast for a chosen date. The view
 * answers with the forecast list for that date or with an error message. The router adds nothing
 * to MvpRouter.
 */
package com.dorlenia.app.modules.forecaster.presentation.view.tabs.water;

import com.dorlenia.app.modules.forecaster.model.api.WeatherForecast;
import com.dorlenia.app.modules.waterway.model.api.WaterwayDetails;
import com.dorlenia.app.presentation.mvp.MvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpRouter;
import com.dorlenia.app.presentation.mvp.MvpView;

import org.joda.time.LocalDate;

import java.util.List;

/**
 * Contract of the forecaster's Water tab.
 */
public interface MvpWaterContract {

    interface View extends MvpView<Presenter> {

        void renewWithWaterway(WaterwayDetails selectedWaterway);

        void showWaterForecast(LocalDate forDate, List<WeatherForecast> forecast);

        void showWaterForecastError(String errorMsg);
    }

    interface Router extends MvpRouter {
    }

    interface Presenter extends MvpPresenter {

        void setWaterwayDetails(WaterwayDetails waterwayDetails);

        WaterwayDetails getWaterwayDetails();

        void loadWaterForecast(LocalDate forDate);
    }
}
