/*
 * Holds the selected waterway for the water tab and loads its forecast on request, handing one
 * day's items to the view. loadWaterForecast fetches the full environment forecast each time,
 * filters it to the requested day and calls showWaterForecast, or showWaterForecastError on
 * failure; both callbacks route ViewUnboundException to handleUnboundException. setWaterwayDetails
 * only replaces the stored waterway, so the new one is used only from the next loadWaterForecast
 * call.
 */
package com.dorlenia.app.modules.forecaster.presentation.view.tabs.water;

import com.dorlenia.app.modules.forecaster.model.ForecastManager;
import com.dorlenia.app.modules.forecaster.model.api.EnvironmentForecast;
import com.dorlenia.app.modules.forecaster.model.api.WeatherForecast;
import com.dorlenia.app.modules.waterway.model.api.WaterwayDetails;
import com.dorlenia.app.presentation.mvp.AbstractMvpPresenter;
import com.dorlenia.app.presentation.mvp.ViewUnboundException;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.LinkedList;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

public class WaterPresenter extends AbstractMvpPresenter<MvpWaterContract.View, MvpWaterContract.Router> implements MvpWaterContract.Presenter {

    private WaterwayDetails selectedWaterway;
    private LocalDate selectedDate;

    private CompositeDisposable currentForecastDisposable;

    private ForecastManager forecastManager;

    /**
     * Starts with an empty subscription container; the waterway passed in is what
     * getWaterwayDetails returns until setWaterwayDetails replaces it.
     */
    public WaterPresenter(WaterwayDetails selectedLocation) {
        currentForecastDisposable = new CompositeDisposable();
        this.selectedWaterway = selectedLocation;
        selectedDate = LocalDate.now();
        forecastManager = new ForecastManager();
    }

    @Override
    public void setWaterwayDetails(WaterwayDetails waterwayDetails) {
        this.selectedWaterway = waterwayDetails;
    }

    @Override
    public void loadWaterForecast(LocalDate forDate) {
        // Disposes any request still in flight, so a slower response for a previously picked day
        // cannot overwrite the view after a newer day is requested.
        currentForecastDisposable.clear();
        subscribeIO(forecastManager.getEnvironmentForecast(selectedWaterway, 6), new SingleObserver<EnvironmentForecast>() {

            @Override
            public void onSubscribe(Disposable d) {
                currentForecastDisposable.add(d);
            }

            @Override
            public void onSuccess(EnvironmentForecast result) {
                // Keeps items from the start of the requested day through the start of the next
                // day, both ends inclusive, so the following midnight item is passed on too; in
                // the fragment that last item has hour 0.
                LocalDateTime fromDate = forDate.toDateTimeAtStartOfDay().toLocalDateTime();
                LocalDateTime toDate = fromDate.plusDays(1);
                List<WeatherForecast> fullForecast = result.getWeatherForecast();

                List<WeatherForecast> forecast = new LinkedList<>();
                for (WeatherForecast item : fullForecast) {
                    if (item.getDate().compareTo(fromDate) >= 0 && item.getDate().compareTo(toDate) <= 0) {
                        forecast.add(item);
                    }
                }

                try {
                    getView().showWaterForecast(forDate, forecast);
                }
                catch (ViewUnboundException e) {
                    handleUnboundException(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    getView().showWaterForecastError(e.getMessage());
                }
                catch (ViewUnboundException ex) {
                    handleUnboundException(ex);
                }
            }
        });

    }

    @Override
    public WaterwayDetails getWaterwayDetails() {
        return this.selectedWaterway;
    }
}
