/*
 * Presenter for the spot result list that supplies full Spot data and photo loaders for markers,
 * and routes to spot details. One SpotManager instance serves both spot loading and photo loaders.
 */
package com.dorlenia.app.modules.map.presentation.identify.result.list.spots;

import com.dorlenia.GlideRequest;
import com.dorlenia.app.modules.map.model.providers.SpotMapMarker;
import com.dorlenia.app.modules.map.presentation.identify.result.list.AbstractResultListPresenter;
import com.dorlenia.app.modules.spot.model.SpotManager;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;
import com.dorlenia.app.workflows.PhotoSize;
import com.dorlenia.persistence.db.MarkerLocalType;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class SpotResultListPresenter extends AbstractResultListPresenter<SpotMapMarker> {

    private SpotManager spotManager = new SpotManager();

    /**
     * Class constructor
     */
    public SpotResultListPresenter(List<SpotMapMarker> itemsList) {
        super(itemsList);
    }

    /**
     * Delivers the spot held by the marker, or loads it by the server id saved in the marker
     */
    void loadSpot(final SpotMapMarker spotMapMarker, final MvpView.SingleCallback<Spot> spotSingleCallback) {

        // A marker that already carries its Spot answers synchronously, so the callback runs
        // before loadSpot returns and no subscription is made.
        if (spotMapMarker.getSpot() != null) {
            spotSingleCallback.success(spotMapMarker.getSpot());
        } else {
            // Otherwise the spot is fetched by the marker's server id with the Detail local type
            // through subscribeBackground, and a Single delivers exactly one of success or error
            // per load.
            subscribeBackground(spotManager.getSpot(spotMapMarker.getServerId(), MarkerLocalType.Detail), new SingleObserver<Spot>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(Spot spot) {
                    spotSingleCallback.success(spot);
                }

                @Override
                public void onError(Throwable e) {
                    // Only the message is passed on, which can be null for exceptions created
                    // without one.
                    spotSingleCallback.failed(e.getMessage());
                }
            });
        }

    }

    public GlideRequest getSpotPhotoLoader(Spot result, PhotoSize medium) {
        return spotManager.getSpotPhotoLoader(result, medium);
    }

    public void showSpot(SpotMapMarker spotMarker) {
        try {
            // Unbound router errors go to the base handler rather than to the caller.
            getRouter().routeSpotDetails(spotMarker);
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }
}
