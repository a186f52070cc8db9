/*
 * Defines the catch list screen's View, Presenter and Router. The list view calls searchCatches
 * for the first page and searchMoreCatches with a callback for each further page. For the user's
 * own catches while offline, the view observes getLocalCatchDetails and passes each emission back
 * to processLocalCatches.
 */
package com.dorlenia.app.modules.catches.presentation.list;

import androidx.lifecycle.LiveData;

import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.app.presentation.mvp.MvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpRouter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.uicomponents.buttons.like.LikeButtonInList;
import com.dorlenia.app.workflows.PhotoSize;
import com.dorlenia.persistence.db.catchDetails.LocalCatchDetails;

import java.io.File;
import java.util.List;

public interface MvpCatchListContract {

    interface View extends MvpView<Presenter> {
        /**
         * Offline, the user's own catches come from the local cache, which the view observes.
         */
        void getUserCatchesOffline();

        void showCatches(List<CatchListItemViewModel> onlineCatches, List<CatchListItemViewModel> offlineCatches);

        void showUserCatches(List<CatchListItemViewModel> localCatches);

        void updateCatchItem(CatchListItemViewModel catchItem);
    }

    /**
     * Also extends the list like-button presenter, so the fragment can hand this presenter
     * directly to each LikeButtonInList row.
     */
    interface Presenter extends MvpPresenter, LikeButtonInList.LikeSupportListPresenter {
        boolean isCurrentUserCatches();

        void setSearchTerm(String term);

        boolean isOnline();

        void searchCatches();

        /**
         * Unlike searchCatches, a further page comes back through the callback rather than a View
         * method, so the caller can append it and track its own loading state.
         */
        void searchMoreCatches(MvpView.SingleCallback<List<CatchListItemViewModel>> callback);

        String getCatchPhotoUrl(CatchListItemViewModel aCatch, PhotoSize size);

        File getCatchOfflineImage(CatchListItemViewModel aCatch);

        void showCatchComments(CatchListItemViewModel aCatch);

        void showCatchDetails(CatchListItemViewModel catchModel);

        void back();

        LiveData<List<LocalCatchDetails>> getLocalCatchDetails();

        /**
         * Takes the list emitted by getLocalCatchDetails, and the view wires the two together in
         * getUserCatchesOffline.
         */
        void processLocalCatches(List<LocalCatchDetails> inputUserCatches);
    }

    interface Router extends MvpRouter {
        void routeBack();

        void routeCatchComments(CatchDetails catchDetails);

        void routeCatchDetails(CatchDetails catchDetails);

        void routeUsersListWhoHaveLiked(String activityPostId);
    }
}
