/*
 * Contract for the spot editing screen, split into View, Presenter and Router. The view reports
 * each user edit to a Presenter update method, and the presenter pushes the resulting state back
 * through the View setters. Picking a photo, symbol or location, and leaving after cancel, save or
 * delete, go through the Router. The router's pickers return their results through the matching
 * Presenter update methods.
 */
package com.dorlenia.app.modules.spot.presentation.edit;

import android.graphics.Bitmap;
import android.location.Location;

import com.dorlenia.GlideRequest;
import com.dorlenia.app.modules.account.model.AccountManager;
import com.dorlenia.app.modules.spot.model.SpotSymbol;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.app.presentation.mvp.MvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpRouter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.persistence.db.spot.LocalSpot;

import org.joda.time.DateTime;

public interface MvpSpotEditContract {

    interface View extends MvpView<Presenter> {
        void setSpotData(Spot spot);

        void showPhoto(GlideRequest photoGlideRequest);

        void showDateTime(DateTime dateTime);

        void setupPrivacyData(AccountManager.PrivacyType privacyType);

        void setupSymbol(SpotSymbol symbol);

        void updateSpotLocation(double latitude, double longitude);

        void showSaveFeedback();
    }

    interface Presenter extends MvpPresenter {
        void requestViewShow();

        void cancel();

        void addPhotoToSpot();

        void editSpotPhoto();

        void save(String notes);

        void deleteSpot();

        void dismiss();

        void updateSpotName(String newSpotName);

        void updateSpotDate(DateTime spotDate);

        void updateSpotPhoto(Bitmap bitmap);

        void updateSpotPrivacy(AccountManager.PrivacyType newPrivacyType);

        void selectSymbol();

        /**
         * The symbol arrives together with a privacy type, the same kind of value
         * routeSymbolSelection is opened with.
         */
        void updateSpotSymbol(SpotSymbol spotSymbol, AccountManager.PrivacyType privacyType);

        void changeSpotLocation();

        /**
         * Receives the result of routeSelectLocation, which is started from the spot's current
         * latitude and longitude.
         */
        void updateSpotLocation(Location newLocation);

        AccountManager.PrivacyType getSpotPrivacy();

        boolean isNewSpot();
    }

    interface Router extends MvpRouter {
        void routeCancel();

        void routeSelectSpotPhoto();

        void routeDeleted();

        void routeSaved(LocalSpot savedSpot);

        void routeSymbolSelection(AccountManager.PrivacyType privacyType);

        void routeSelectLocation(double latitude, double longitude);
    }
}
