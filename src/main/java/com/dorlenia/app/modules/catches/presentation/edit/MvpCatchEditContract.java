/*
 * Defines the three roles of the catch edit screen as nested interfaces: View only renders values,
 * Presenter takes the user's actions and the edited values, and Router performs navigation. Most
 * fields come as a set: a pickX method on Presenter with no arguments, a routePickX method on
 * Router that takes the current value, and a setX method on Presenter that takes the new one.
 * routeSaved, routeOfflined, routeDeleted and routeCancel are the Router's ways out of the screen.
 */
package com.dorlenia.app.modules.catches.presentation.edit;

import android.location.Location;

import com.dorlenia.GlideRequest;
import com.dorlenia.app.modules.account.model.AccountManager;
import com.dorlenia.app.modules.bait.model.api.Bait;
import com.dorlenia.app.modules.braggingboard.model.api.Weather;
import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.app.modules.species.model.api.Species;
import com.dorlenia.app.modules.waterway.model.api.Waterway;
import com.dorlenia.app.presentation.mvp.MvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpRouter;
import com.dorlenia.app.presentation.mvp.MvpView;

import org.joda.time.DateTime;

public interface MvpCatchEditContract {

    interface View extends MvpView<Presenter> {
        void showPhoto(GlideRequest photoRequest);

        void showSpecies(String name, String photoUrl);

        void showNotes(String notes);

        /**
         * Weight and size are boxed Integer values, so a caller may pass null and an
         * implementation must handle it.
         */
        void showWeight(Integer weight);

        void showSize(Integer size);

        void showDateTime(DateTime dateTime);

        void showWaterway(String waterwayName);

        /**
         * Location is shown as two plain coordinates here, while setLocation and routePickLocation
         * work with an android.location.Location.
         */
        void showLocation(double latitude, double longitude);

        void showBait(String bait);

        void showWeatherConditions();

        void showDepth(String depth);

        void showPrivacy(AccountManager.PrivacyType privacyType);

        void showCatchReferences();

        void showDeletionOption(boolean isDeletionAvailable);

        void askForProfilePhotoUpdate();

        void showSaveFeedback();

        void showFirstOfflinePostAlert();
    }

    interface Presenter extends MvpPresenter {
        boolean isBraggCatch();

        void requestViewShow();

        boolean isNewCatch();

        void dismiss();

        void setupCatchPhotoAsProfile();

        /**
         * Notes and the brag switch state have no setters and are passed in only at save time, so
         * the view must read them from its widgets when saving.
         */
        void save(String notes, boolean isBragSwitchOn);

        void deleteCatch();

        void cancel();

        void setPhotoBitmap();

        void setSpecies(Species species);

        void setWeight(Integer weight);

        void setSize(Integer size);

        void setDateTime(DateTime dateTime);

        void setLocation(Location point);

        void setWaterway(Waterway waterway);

        void setBait(Bait bait);

        void setWeatherConditions(Weather weather);

        void setPrivacy(AccountManager.PrivacyType selectedPrivacy);

        void setDepth(String depth);

        void pickPhoto();

        void pickSpecie();

        void pickSize();

        void pickWeight();

        void pickLocation();

        void pickWaterway();

        void pickBait();

        void pickWeatherConditions();
    }

    /**
     * Each routePick method receives the current value. The waterway is the exception and is
     * passed by id.
     */
    interface Router extends MvpRouter {
        void routeCancel();

        void routeDeleted();

        void routeSaved(CatchDetails savedCatch);

        /**
         * Carries both the catch and the offline post id, unlike routeSaved, which takes the catch
         * alone.
         */
        void routeOfflined(CatchDetails offlinedCatch, long offlinePostId);

        void routePickPhoto();

        void routePickSpecie(Species species);

        void routePickSize(Integer size);

        void routePickWeight(Integer weight);

        void routePickLocation(Location location);

        void routePickWaterway(String waterwayId);

        void routePickBait(Bait bait);

        void routePickWeatherConditions(Weather weather);
    }
}
