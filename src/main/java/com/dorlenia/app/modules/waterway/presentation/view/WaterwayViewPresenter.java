/*
 * Drives the waterway details screen for one WaterwayDetails fixed at construction. start() shows
 * the held details and recent catches at once, then starts two background loads, weather and
 * nearby waterways, whose results reach the view when they arrive; their failures are only logged.
 * User actions either route at once, toggle following through WaterwayManager, or load data first
 * (another waterway's details, a catch, a species) and then route or answer a callback. Each view
 * or router call is wrapped so a ViewUnboundException or RouterUnboundException goes to
 * handleUnboundException instead of out of the observer.
 */
package com.dorlenia.app.modules.waterway.presentation.view;

import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.catches.model.CatchManager;
import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.app.modules.forecaster.model.ForecastManager;
import com.dorlenia.app.modules.forecaster.model.api.AstronomyForecast;
import com.dorlenia.app.modules.forecaster.model.api.EnvironmentForecast;
import com.dorlenia.app.modules.forecaster.model.api.WeatherForecast;
import com.dorlenia.app.modules.premium.presentation.PremiumViewResolver;
import com.dorlenia.app.modules.species.model.SpeciesManager;
import com.dorlenia.app.modules.species.model.api.Species;
import com.dorlenia.app.modules.waterway.model.WaterwayManager;
import com.dorlenia.app.modules.waterway.model.api.Waterway;
import com.dorlenia.app.modules.waterway.model.api.WaterwayDetails;
import com.dorlenia.app.presentation.mvp.AbstractMvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;
import com.dorlenia.app.presentation.mvp.ViewUnboundException;
import com.dorlenia.app.workflows.PhotoSize;
import com.dorlenia.helpers.LocationExtension;
import com.dorlenia.persistence.db.MarkerLocalType;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDateTime;

/**
 * Presenter of the waterway details screen: shows the waterway, its current weather, its recent
 * catches and the waterways around it, and routes to the lists, the map and other waterways.
 */
public class WaterwayViewPresenter extends AbstractMvpPresenter<MvpWaterwayViewContract.View, MvpWaterwayViewContract.Router> implements MvpWaterwayViewContract.Presenter {

    /**
     * At most this many nearby waterways are shown; the request asks for one extra to make room
     * for dropping the current one.
     */
    private static final int NEARBY_WATERWAYS_COUNT = 5;

    /**
     * The screen's subject for the presenter's whole life; every route and the follow toggle use
     * it.
     */
    private final WaterwayDetails waterway;
    private final WaterwayManager waterwayManager = new WaterwayManager();
    private final ForecastManager forecastManager = new ForecastManager();
    private final CatchManager catchManager = new CatchManager();
    /**
     * Shared instance, unlike the other managers, which each presenter creates for itself.
     */
    private final SpeciesManager speciesManager = SpeciesManager.getInstance();

    public WaterwayViewPresenter(WaterwayDetails waterway) {
        this.waterway = waterway;
    }

    @Override
    public void start() {
        super.start();
        try {
            getView().showWaterwayInformation(waterway);
            // A missing list is shown as empty, so the view always receives a list.
            getView().showRecentCatches(waterway.getRecentCatches() != null ? waterway.getRecentCatches() : Collections.emptyList());
        } catch (ViewUnboundException e) {
            handleUnboundException(e);
        }
        // Both loads start after the synchronous part, so the details appear first and the rest
        // fills in as each result arrives; their order of completion is not fixed.
        loadWeather();
        loadNearbyWaterways();
    }

    /**
     * Today's forecast: the last hourly entry not after now, and the first astronomy day.
     */
    private void loadWeather() {
        subscribeIO(forecastManager.getEnvironmentForecast(waterway, 0), new SingleObserver<EnvironmentForecast>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(EnvironmentForecast forecast) {
                List<WeatherForecast> hours = forecast.getWeatherForecast();
                List<AstronomyForecast> days = forecast.getAstronomyForecast();
                // Without both an hour and a day there is nothing to pair, so the weather is not
                // shown and nothing is logged.
                if (hours == null || hours.isEmpty() || days == null || days.isEmpty()) {
                    return;
                }
                LocalDateTime now = LocalDateTime.now();
                // Fallback when every entry lies after now or has no date: with hours 06:00, 07:00
                // and 08:00 and now 05:30, 06:00 is shown.
                WeatherForecast current = hours.get(0);
                // The loop keeps the last match in list order, so with the same hours and now
                // 07:30 it settles on 07:00; this picks the latest past hour only if the list is
                // in time order.
                for (WeatherForecast hour : hours) {
                    if (hour.getDate() != null && !hour.getDate().isAfter(now)) {
                        current = hour;
                    }
                }
                try {
                    // The first astronomy entry is taken as today's, whatever hour was picked.
                    getView().showWeatherInfo(current, days.get(0));
                } catch (ViewUnboundException e) {
                    handleUnboundException(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The weather block stays hidden.
                AppLogger.getDefault().warn(e);
            }
        });
    }

    private void loadNearbyWaterways() {
        // Asks for six around the waterway's own coordinates, starting at offset 0.
        subscribeIO(waterwayManager.listNearbyWaterways(LocationExtension.from(waterway.getLatitude(), waterway.getLongitude()), NEARBY_WATERWAYS_COUNT + 1, 0),
                new SingleObserver<List<Waterway>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<Waterway> waterways) {
                        // The search around the waterway's own position finds the waterway itself.
                        List<Waterway> nearby = new ArrayList<>();
                        for (Waterway item : waterways) {
                            // Six results including the waterway itself leave five; six results
                            // without it keep the first five and drop the sixth.
                            if (!item.getId().equals(waterway.getId()) && nearby.size() < NEARBY_WATERWAYS_COUNT) {
                                nearby.add(item);
                            }
                        }
                        try {
                            getView().showNearbyWaterways(nearby);
                        } catch (ViewUnboundException e) {
                            handleUnboundException(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.getDefault().warn(e);
                    }
                });
    }

    @Override
    public void back() {
        try {
            getRouter().routeBack();
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void downloadMap() {
        try {
            // Offline map download is premium-only, as on the map.
            if (AuthenticationManager.getInstance().getCurrentSession().isUserPremium()) {
                getRouter().routeDownloadMap(waterway);
            } else {
                getRouter().routeGetPremium(PremiumViewResolver.GetPremiumInitiator.MapOfflineMaps);
            }
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void viewOnMap() {
        try {
            getRouter().routeViewOnMap(waterway);
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void followUnfollowCurrentWaterway() {
        // The held details decide the direction: a followed waterway is unfollowed, otherwise
        // followed.
        Completable job = waterway.isFollowing() ? waterwayManager.unfollowWaterway(waterway) : waterwayManager.followWaterway(waterway);
        subscribeIO(job, new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
                try {
                    // Redraws from the same held object rather than reloading, so the view shows
                    // whatever follow state that object now carries.
                    getView().showWaterwayInformation(waterway);
                } catch (ViewUnboundException e) {
                    handleUnboundException(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed toggle is reported as an error message and the information is not
                // redrawn.
                showError(e);
            }
        });
    }

    /**
     * Shows the exception's message as an error; a null message is passed on as is.
     */
    private void showError(Throwable e) {
        try {
            getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
        } catch (ViewUnboundException ex) {
            handleUnboundException(ex);
        }
    }

    @Override
    public void followUnfollowWaterway(Waterway nearbyWaterway, MvpView.CompletableCallback callback) {
        Completable job = nearbyWaterway.isFollowing() ? waterwayManager.unfollowWaterway(nearbyWaterway) : waterwayManager.followWaterway(nearbyWaterway);
        subscribeIO(job, new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
                callback.success();
            }

            @Override
            public void onError(Throwable e) {
                callback.failed(e.getMessage());
            }
        });
    }

    @Override
    public void viewCatches() {
        try {
            getRouter().routeCatches(waterway);
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void viewSpots() {
        try {
            getRouter().routeSpots(waterway);
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    /**
     * Leads to the same catches list as viewCatches.
     */
    @Override
    public void seeMoreCatches() {
        viewCatches();
    }

    @Override
    public void viewWaterway(Waterway nearbyWaterway) {
        // A listed Waterway lacks what routeWaterway needs, so its details are fetched by id
        // first; on failure the user stays here and sees the error.
        subscribeIO(waterwayManager.getWaterwayDetails(nearbyWaterway.getId()), new SingleObserver<WaterwayDetails>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(WaterwayDetails details) {
                try {
                    getRouter().routeWaterway(details);
                } catch (RouterUnboundException e) {
                    handleUnboundException(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                showError(e);
            }
        });
    }

    @Override
    public void loadCatchDetails(String catchId, MvpView.SingleCallback<CatchDetails> callback) {
        // The catch is passed to the callback as received, with errors reduced to their message.
        subscribeIO(catchManager.getCatch(catchId, MarkerLocalType.Detail), new SingleObserver<CatchDetails>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(CatchDetails catchDetails) {
                callback.success(catchDetails);
            }

            @Override
            public void onError(Throwable e) {
                callback.failed(e.getMessage());
            }
        });
    }

    @Override
    public void viewCatch(CatchDetails aCatch) {
        try {
            getRouter().routeCatch(aCatch);
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public String getCatchPhotoUrl(CatchDetails aCatch) {
        // Computed at once without a request, unlike the species image below.
        return catchManager.getCatchPhotoUrl(aCatch, PhotoSize.Medium);
    }

    @Override
    public void loadSpecieImageUrl(CatchDetails aCatch, MvpView.SingleCallback<String> callback) {
        // A catch without species fails at once with a null message and no request is made.
        if (aCatch.getSpeciesId() == null) {
            callback.failed(null);
            return;
        }
        subscribeIO(speciesManager.getSpecies(aCatch.getSpeciesId()), new SingleObserver<Species>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(Species species) {
                String url = speciesManager.getSpeciePhotoUrl(species, PhotoSize.Small);
                // A species with no small photo URL fails the same way, so callers must accept
                // null in failed.
                if (url != null) {
                    callback.success(url);
                } else {
                    callback.failed(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                callback.failed(e.getMessage());
            }
        });
    }
}
