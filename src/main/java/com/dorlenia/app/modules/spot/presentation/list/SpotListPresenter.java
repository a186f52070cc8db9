/*
 * Base of the two spot list presenters. Subclasses supply reloadDataSource, which builds the list
 * for a filter, and getViewModelLoader, which reloads one row. setFilter records the filter, then
 * reloads. like and unlike publish the updated post through activityPostLiveData, and show
 * failures as warnings. When a row is opened, a RefreshPostActivityCallback can be left in
 * refreshPostActivityCallback. The next resume runs it once and clears it, so the reloaded row
 * reaches the view through updateSpotItem. Unbound view or router exceptions go to
 * handleUnboundException.
 */
package com.dorlenia.app.modules.spot.presentation.list;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dorlenia.GlideRequest;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.activitystream.model.ActivityManager;
import com.dorlenia.app.modules.activitystream.model.ActivityPost;
import com.dorlenia.app.modules.spot.model.SpotManager;
import com.dorlenia.app.presentation.mvp.AbstractMvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;
import com.dorlenia.app.presentation.mvp.ViewUnboundException;
import com.dorlenia.app.workflows.PhotoSize;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * What both spot lists share: the filter, photos, likes, and the refresh of the row that was
 * opened, once the list comes back.
 */
public abstract class SpotListPresenter extends AbstractMvpPresenter<MvpSpotListContract.View, MvpSpotListContract.Router>
        implements MvpSpotListContract.Presenter {

    /**
     * Starts as "", so an observer sees an empty filter before anything is typed.
     */
    protected MutableLiveData<String> filterLiveData = new MutableLiveData<>("");
    /**
     * Null means no row is waiting to be refreshed. resume consumes it and resets it to null.
     */
    protected RefreshPostActivityCallback refreshPostActivityCallback;
    protected SpotManager _spotManager = new SpotManager();
    private ActivityManager _activityManager = new ActivityManager();
    /**
     * Carries the result of each successful like or unlike, read through getActivityPostLiveData.
     */
    private MutableLiveData<ActivityPost> activityPostLiveData = new MutableLiveData<>();

    /**
     * Called by setFilter after filterLiveData already holds the new value.
     */
    protected abstract void reloadDataSource(String filter);

    /**
     * One-row reload used by RefreshPostActivityCallback after the list resumes.
     */
    protected abstract Single<SpotListItemViewModel> getViewModelLoader(SpotListItemViewModel spot);

    @Override
    public void resume() {
        super.resume();
        // Runs at most once per opened row, because the field is cleared just below. A second
        // resume with nothing newly opened does nothing.
        if (refreshPostActivityCallback != null) {
            refreshPostActivityCallback.doRefreshCallback();
        }
        refreshPostActivityCallback = null;
    }

    @Override
    public void setFilter(String filter) {
        // setValue comes before the reload, so the subclass can read the new filter from
        // filterLiveData. LiveData requires setValue on the main thread, where the fragment's
        // TextWatcher calls it.
        filterLiveData.setValue(filter);
        reloadDataSource(filter);
    }

    @Override
    public void getActivityPost(String feedItemId, MvpView.SingleCallback<ActivityPost> callback) {
        // The outcome goes to the callback. On failure only the exception's message is passed on.
        subscribeBackground(_activityManager.getActivityPost(feedItemId), new SingleObserver<ActivityPost>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(ActivityPost activityPost) {
                callback.success(activityPost);
            }

            @Override
            public void onError(Throwable e) {
                callback.failed(e.getMessage());
            }
        });
    }

    @Override
    public GlideRequest getSpotPhotoLoader(SpotListItemViewModel spot, PhotoSize photoSize) {
        // The loader is chosen by the row's photo id and the requested size.
        return _spotManager.getSpotPhotoLoader(spot.getPhotoId(), photoSize);
    }

    @Override
    public LiveData<ActivityPost> getActivityPostLiveData() {
        return activityPostLiveData;
    }

    @Override
    public void like(ActivityPost activityPost) {
        // A null post is ignored, so a row without a post cannot be liked or unliked.
        if (activityPost != null) {
            subscribeIO(_activityManager.likeActivityPost(activityPost), new ActivityPostObserver());
        }
    }

    @Override
    public void unlike(ActivityPost activityPost) {
        if (activityPost != null) {
            subscribeIO(_activityManager.unlikeActivityPost(activityPost), new ActivityPostObserver());
        }
    }

    @Override
    public void showUsersList(ActivityPost activityPost) {
        try {
            // The likers list is keyed by the post's own id, which is the feed item id.
            getRouter().routeUsersListWhoHaveLiked(activityPost.getId());
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    private class ActivityPostObserver implements SingleObserver<ActivityPost> {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onSuccess(ActivityPost post) {
            // postValue can be called from any thread and hands the updated post to the observers
            // of getActivityPostLiveData.
            activityPostLiveData.postValue(post);
        }

        @Override
        public void onError(Throwable e) {
            try {
                // A failed like or unlike shows the exception's message as a warning.
                getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_WARNING);
            } catch (ViewUnboundException ex) {
                handleUnboundException(ex);
            }
        }
    }

    /**
     * Remembers the row that was opened, so it is loaded again when the list resumes.
     */
    protected class RefreshPostActivityCallback {

        private final SpotListItemViewModel spot;

        public RefreshPostActivityCallback(SpotListItemViewModel spot) {
            this.spot = spot;
        }

        void doRefreshCallback() {
            // On success the refreshed row replaces the old one in the view. On error the failure
            // is only logged and the list stays as it was.
            subscribeBackground(getViewModelLoader(spot), new SingleObserver<SpotListItemViewModel>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(SpotListItemViewModel refreshed) {
                    try {
                        getView().updateSpotItem(refreshed);
                    } catch (ViewUnboundException e) {
                        handleUnboundException(e);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    AppLogger.getDefault().error(e);
                }
            });
        }
    }
}
