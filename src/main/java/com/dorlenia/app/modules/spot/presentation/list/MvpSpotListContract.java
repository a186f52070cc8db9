/*
 * Contract among the spot list fragment, its presenter and its router. The presenter supplies the
 * paged rows both as LiveData and as a Flowable, plus the load state. The view only has to replace
 * single rows. The router's two routeSpotDetails overloads separate local rows from server spots.
 */
package com.dorlenia.app.modules.spot.presentation.list;

import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import com.dorlenia.GlideRequest;
import com.dorlenia.app.DataSourceState;
import com.dorlenia.app.modules.activitystream.model.ActivityPost;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.app.presentation.mvp.MvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpRouter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.uicomponents.buttons.like.LikeButtonInList;
import com.dorlenia.app.workflows.PhotoSize;
import com.dorlenia.persistence.db.spot.LocalSpot;

import io.reactivex.Flowable;

public interface MvpSpotListContract {

    interface View extends MvpView<Presenter> {
        void updateSpotItem(SpotListItemViewModel spot);
    }

    interface Presenter extends MvpPresenter, LikeButtonInList.LikeSupportListPresenter {
        void setFilter(String filter);

        /**
         * Loads asynchronously and answers through the callback, not through a return value.
         */
        void getActivityPost(String feedItemId, MvpView.SingleCallback<ActivityPost> callback);

        GlideRequest getSpotPhotoLoader(SpotListItemViewModel spot, PhotoSize photoSize);

        /**
         * The fragment shows its search field only when this returns true.
         */
        boolean isCurrentUserSpots();

        LiveData<PagedList<SpotListItemViewModel>> getListLiveData();

        Flowable<PagedList<SpotListItemViewModel>> getList();

        void retry();

        LiveData<DataSourceState> getState();

        void showSpotDetails(SpotListItemViewModel spot);
    }

    interface Router extends MvpRouter {
        void routeSpotDetails(LocalSpot localSpot);

        void routeSpotDetails(Spot spot);

        void routeUsersListWhoHaveLiked(String activityPostId);
    }
}
