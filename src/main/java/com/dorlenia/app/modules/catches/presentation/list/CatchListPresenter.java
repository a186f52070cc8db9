/*
 * Drives a catch list screen for the signed-in user (optionally including unsent offline catches),
 * for another user's profile, or for a waterway. searchCatches takes the local-data path when the
 * current user is offline, and otherwise calls searchOnlineCatches. That method resets the paging
 * cursor and zips the first server page with the offline posts. searchMoreCatches pages back
 * through activity posts using _lastSyncedDateTime as the cursor and filters each page by the
 * search term on the client. Opening details or comments stores a RefreshPostActivityCallback that
 * the next resume runs once to reload that row, while like and unlike results go out through
 * LiveData.
 */
package com.dorlenia.app.modules.catches.presentation.list;

import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dorlenia.DorleniaApp;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.activitystream.model.ActivityManager;
import com.dorlenia.app.modules.activitystream.model.ActivityPost;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.catches.model.CatchManager;
import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.app.modules.offline.posts.model.OfflinePostManager;
import com.dorlenia.app.modules.spot.model.LocalCatchRepository;
import com.dorlenia.app.modules.waterway.model.api.WaterwayDetails;
import com.dorlenia.app.presentation.mvp.AbstractMvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;
import com.dorlenia.app.presentation.mvp.ViewUnboundException;
import com.dorlenia.app.workflows.PhotoSize;
import com.dorlenia.app.workflows.V2AnalyticsLogger;
import com.dorlenia.persistence.db.MarkerLocalType;
import com.dorlenia.persistence.db.catchDetails.LocalCatchDetails;
import com.dorlenia.persistence.db.offline.post.OfflinePost;
import com.dorlenia.persistence.db.offline.post.OfflinePostType;
import com.dorlenia.wifi.WifiNetworkManager;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;

public class CatchListPresenter extends AbstractMvpPresenter<MvpCatchListContract.View, MvpCatchListContract.Router> implements MvpCatchListContract.Presenter {

    /**
     * Paging cursor holding the oldest post date seen so far; it is passed to the activity manager
     * on every page request, reset by searchOnlineCatches and moved back by searchMoreCatches.
     */
    private DateTime _lastSyncedDateTime;
    /**
     * When set, pages come from the waterway's catches instead of userId's.
     */
    private String waterwayId;
    private String userId;
    /**
     * Set only by the boolean constructor; when false, the offline half of the first load is an
     * empty list.
     */
    private boolean isShowOfflineCatches;
    /**
     * Applied on the client to each fetched page; null or empty means no filtering.
     */
    private String selectedSearchTerm;
    /**
     * Holds only the current page request; a new searchMoreCatches disposes it first, so an older
     * page cannot reach its callback.
     */
    private CompositeDisposable searchDisposable;
    /**
     * Receives the server's updated post after like or unlike; postValue is used so it can be set
     * from a background thread.
     */
    private MutableLiveData<ActivityPost> liveData = new MutableLiveData<>();

    /**
     * Set when details or comments are opened and consumed by the next resume.
     */
    protected RefreshPostActivityCallback refreshCallback;

    private CatchManager catchManager = new CatchManager();
    private OfflinePostManager offlinePostManager = new OfflinePostManager();
    private ActivityManager activityManager = new ActivityManager();
    private LocalCatchRepository localCatchRepository = LocalCatchRepository.getInstance();

    private CatchListPresenter() {

    }

    /**
     * Shows the signed-in user's catches; the user id is read from the current session once, here.
     */
    public CatchListPresenter(boolean showOfflineCatches) {
        this();
        userId = AuthenticationManager.getInstance().getCurrentSession().getCurrentUserId();
        isShowOfflineCatches = showOfflineCatches;
        V2AnalyticsLogger.getInstance().sendGAScreenView("Catch List");
    }

    public CatchListPresenter(String userId) {
        this();
        this.userId = userId;
        V2AnalyticsLogger.getInstance().sendGAScreenView("User Profile - Catches");
    }

    /**
     * userId stays null, so isCurrentUser is false and the offline path is never taken for a
     * waterway list.
     */
    public CatchListPresenter(WaterwayDetails waterway) {
        this();
        this.waterwayId = waterway.getId();
    }

    @Override
    public void resume() {
        super.resume();

        // The callback is cleared either way, so it runs at most once per navigation away and
        // back.
        if (refreshCallback != null && !isCurrentUser()) {
            // don't refresh if displays the current user
            refreshCallback.doRefreshCallback();
        }

        refreshCallback = null;
    }

    @Override
    public boolean isCurrentUserCatches() {
        // Unlike isCurrentUser, this does no null checks on the session or its user id.
        return AuthenticationManager.getInstance().getCurrentSession().getCurrentUserId().equals(userId);
    }

    @Override
    public void setSearchTerm(String term) {
        selectedSearchTerm = term;
    }

    private boolean isCurrentUser() {
        // False for the waterway list and when there is no session or user id.
        if (userId == null) {
            return false;
        }
        if (AuthenticationManager.getInstance().getCurrentSession() != null &&
                AuthenticationManager.getInstance().getCurrentSession().getCurrentUserId() != null) {
            return userId.equals(AuthenticationManager.getInstance().getCurrentSession().getCurrentUserId());
        }

        return false;
    }

    @Override public boolean isOnline() {
        return WifiNetworkManager.getInstance().isNetworkAvailable();
    }

    @Override public void searchCatches() {
        if(isCurrentUser() && !isOnline()) {
            searchUserCatchesOffline();
        } else {
            searchOnlineCatches();
        }
    }

    /**
     * If the view is not bound, falls back to the online search.
     */
    private void searchUserCatchesOffline() {
        try {
            getView().getUserCatchesOffline();
        } catch (ViewUnboundException ex) {
            searchOnlineCatches();
        }
    }

    private void searchOnlineCatches() {
        // Starts the cursor one day ahead so the first page includes everything dated up to now.
        _lastSyncedDateTime = DateTime.now().plusDays(1);

        // Waits for both sources; an online failure becomes an empty list so offline catches still
        // show, leaving only the offline branch able to reach onError.
        subscribeIO(
                Single.zip(
                        Single.<List<CatchListItemViewModel>>create(emitter -> {
                            searchMoreCatches(new MvpView.SingleCallback<List<CatchListItemViewModel>>() {
                                @Override public void success(List<CatchListItemViewModel> payload) {
                                    emitter.onSuccess(payload);
                                }

                                @Override public void failed(String errorMessage) {
                                    emitter.onError(new Exception(errorMessage));
                                }
                            });
                        }).onErrorReturnItem(Collections.emptyList()),
                        !isShowOfflineCatches ?
                                Single.just(Collections.<CatchListItemViewModel>emptyList()) :
                                Single.<List<OfflinePost>>create(emitter -> {
                                    // The database read runs inside the Single, so it happens on
                                    // subscription and not while the chain is built.
                                    emitter.onSuccess(DorleniaApp.getDatabase().getOfflinePostDao().getOfflinePostsByType(OfflinePostType.CATCH));
                                })
                                        .map(new Function<List<OfflinePost>, List<CatchListItemViewModel>>() {
                                            @Override public List<CatchListItemViewModel> apply(List<OfflinePost> offlinePosts) {
                                                List<CatchListItemViewModel> offlineCatches = new ArrayList<>();
                                                for (OfflinePost offlinePost : offlinePosts) {
                                                    offlineCatches.add(CatchListItemViewModel.from(offlinePost));
                                                }
                                                return offlineCatches;
                                            }
                                        }), (onlineCatches, offlineCatches) -> new Pair<>(onlineCatches, offlineCatches)),

                new SingleObserver<Pair<List<CatchListItemViewModel>, List<CatchListItemViewModel>>>() {
                    @Override public void onSubscribe(Disposable d) {
                    }

                    @Override public void onSuccess(Pair<List<CatchListItemViewModel>, List<CatchListItemViewModel>> results) {
                        try {

                            // first holds the server rows and second the offline rows.
                            getView().showCatches(results.first, results.second);

                        } catch (ViewUnboundException e) {
                            handleUnboundException(e);
                        }
                    }

                    @Override public void onError(Throwable e) {
                        try {
                            getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                        } catch (ViewUnboundException ex) {
                            handleUnboundException(ex);
                        }
                    }
                }
        );
    }

    @Override public void searchMoreCatches(MvpView.SingleCallback<List<CatchListItemViewModel>> callback) {
        if (searchDisposable != null)
            searchDisposable.dispose();

        // Offline current user: asks the view, on the UI thread, to load its local catches, and
        // completes the callback at once with no server rows.
        if (!isOnline() && isCurrentUser()) {
            _uiHandler.post(() -> {
                try {
                    getView().getUserCatchesOffline();
                } catch (ViewUnboundException ex) {
                    handleUnboundException(ex);
                }
            });
            callback.success(Collections.<CatchListItemViewModel>emptyList());
            return;
        }

        // A fresh container per request, since the previous one was disposed and cannot take new
        // disposables.
        searchDisposable = new CompositeDisposable();
        Single<List<ActivityPost>> activityPostsSingle;
        if (waterwayId != null) {
            activityPostsSingle = activityManager.listWaterwayCatchesActivity(waterwayId, _lastSyncedDateTime);
        } else {
            activityPostsSingle = activityManager.listUserCatchesActivity(userId, _lastSyncedDateTime);
        }

        subscribeIO(activityPostsSingle
                .map(activityPosts -> {
                    // Compute the last sync time over the whole page, before filtering. Example: posts
                    // dated 10, 9 and 8 leave the cursor at 8, and the next call asks for posts before 8.
                    for (ActivityPost post : activityPosts) {
                        // Strict comparison, so a post dated exactly at the cursor leaves it
                        // unchanged.
                        if (post.getDatePosted().isBefore(_lastSyncedDateTime)) {
                            _lastSyncedDateTime = post.getDatePosted();
                        }
                    }

                    // Because the cursor already moved, a page that filters down to nothing still
                    // advances paging to older posts.
                    if (TextUtils.isEmpty(selectedSearchTerm)) {
                        return activityPosts;
                    }

                    // Case-insensitive substring match against content, description, message,
                    // recipient name and species, checked in that order; a post matching several
                    // fields is added once. Example: term "Pike" matches species "northern pike".
                    List<ActivityPost> filteredActivityPosts = new LinkedList<>();
                    String searchTerm = selectedSearchTerm.toLowerCase();
                    for (ActivityPost post : activityPosts) {
                        if (post.getContent() != null && post.getContent().toLowerCase().contains(searchTerm)) {
                            filteredActivityPosts.add(post);
                        } else if (post.getDescription() != null && post.getDescription().toLowerCase().contains(searchTerm)) {
                            filteredActivityPosts.add(post);
                        } else if (post.getMessage() != null && post.getMessage().toLowerCase().contains(searchTerm)) {
                            filteredActivityPosts.add(post);
                        } else if (post.getRecipientName() != null && post.getRecipientName().toLowerCase().contains(searchTerm)) {
                            filteredActivityPosts.add(post);
                        } else if (post.getSpecies() != null && post.getSpecies().toLowerCase().contains(searchTerm)) {
                            filteredActivityPosts.add(post);
                        }
                    }

                    return filteredActivityPosts;
                }), new SingleObserver<List<ActivityPost>>() {
            @Override public void onSubscribe(Disposable d) {
                // Registered so the next searchMoreCatches can cancel this request.
                searchDisposable.add(d);
            }

            @Override public void onSuccess(List<ActivityPost> activityPosts) {
                // Rows built here keep their ActivityPost, which like, unlike and the refresh
                // callback need.
                List<CatchListItemViewModel> catches = new ArrayList<>(activityPosts.size());
                for (ActivityPost activity : activityPosts) {
                    catches.add(CatchListItemViewModel.from(activity));
                }

                callback.success(catches);
            }

            @Override public void onError(Throwable e) {
                // Only the message is passed on; searchOnlineCatches turns this into an empty
                // online list.
                callback.failed(e.getMessage());
            }
        });
    }

    @Override public String getCatchPhotoUrl(CatchListItemViewModel aCatch, PhotoSize size) {
        return catchManager.getPhotoUrl(aCatch.getPhotoId(), size);
    }

    @Override public File getCatchOfflineImage(CatchListItemViewModel aCatch) {
        return offlinePostManager.getOfflineImage(aCatch.getPhotoId());
    }

    @Override public void showCatchComments(CatchListItemViewModel aCatch) {
        // Offline rows have no server catch, so for them this does nothing.
        if (aCatch.getOfflinePostId() == null) {
            subscribeIO(catchManager.getCatch(aCatch.getId(), MarkerLocalType.Detail), new SingleObserver<CatchDetails>() {
                @Override public void onSubscribe(Disposable d) {
                }

                @Override public void onSuccess(CatchDetails details) {
                    try {
                        // Stored before routing so that returning to this screen refreshes the
                        // opened row.
                        refreshCallback = new RefreshPostActivityCallback(aCatch);

                        getRouter().routeCatchComments(details);
                    } catch (RouterUnboundException e) {
                        handleUnboundException(e);
                    }
                }

                @Override public void onError(Throwable e) {
                    try {
                        getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                    } catch (ViewUnboundException ex) {
                        handleUnboundException(ex);
                    }
                }
            });
        }
    }

    @Override public void showCatchDetails(CatchListItemViewModel catchModel) {
        Single<CatchDetails> catchSingle;
        // Offline row: rebuilds the details from the stored JSON and tags them with the offline
        // post id so the details screen can tell they are unsent.
        if (catchModel.getOfflinePostId() != null) {
            catchSingle = Single.create(emitter -> {
                OfflinePost offlinePost = DorleniaApp.getDatabase().getOfflinePostDao().getOfflinePost(catchModel.getOfflinePostId());
                CatchDetails details = DorleniaApp.getGson().fromJson(offlinePost.getPostJson(), CatchDetails.class);
                details.setOfflinePostId(offlinePost.getId());
                emitter.onSuccess(details);
            });
        } else {
            catchSingle = catchManager.getCatch(catchModel.getId(), MarkerLocalType.Detail);
        }

        subscribeIO(catchSingle, new SingleObserver<CatchDetails>() {
            @Override public void onSubscribe(Disposable d) {
            }

            @Override public void onSuccess(CatchDetails details) {
                try {
                    // Stored only on success; a failed load leaves any earlier callback in place.
                    refreshCallback = new RefreshPostActivityCallback(catchModel);

                    getRouter().routeCatchDetails(details);
                } catch (RouterUnboundException e) {
                    handleUnboundException(e);
                }
            }

            @Override public void onError(Throwable e) {
                try {
                    getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                } catch (ViewUnboundException ex) {
                    handleUnboundException(ex);
                }
            }
        });
    }

    @Override public void back() {
        try {
            getRouter().routeBack();
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override public void like(ActivityPost activityPost) {
        // Rows built from local or offline data have no activity post, so a null here is ignored.
        if (activityPost != null) {
            subscribeIO(activityManager.likeActivityPost(activityPost), new SingleObserver<ActivityPost>() {
                @Override public void onSubscribe(Disposable d) {
                }

                @Override public void onSuccess(ActivityPost post) {
                    liveData.postValue(post);
                }

                @Override public void onError(Throwable e) {
                    try {
                        // Shown as a warning, not an error, unlike load failures.
                        getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_WARNING);
                    } catch (ViewUnboundException ex) {
                        handleUnboundException(ex);
                    }
                }
            });
        }
    }

    @Override public void unlike(ActivityPost activityPost) {
        if (activityPost != null) {
            subscribeIO(activityManager.unlikeActivityPost(activityPost), new SingleObserver<ActivityPost>() {
                @Override public void onSubscribe(Disposable d) {

                }

                @Override public void onSuccess(ActivityPost post) {
                    liveData.postValue(post);
                }

                @Override public void onError(Throwable e) {
                    try {
                        getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_WARNING);
                    } catch (ViewUnboundException ex) {
                        handleUnboundException(ex);
                    }
                }
            });
        }
    }

    @Override public void showUsersList(ActivityPost activityPost) {
        try {
            // Uses the activity post's own id, not the catch id held by the row.
            getRouter().routeUsersListWhoHaveLiked(activityPost.getId());
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override public LiveData<ActivityPost> getActivityPostLiveData() {
        return liveData;
    }

    @Override public LiveData<List<LocalCatchDetails>> getLocalCatchDetails() {
        // Observed list of locally cached catches for this screen's user.
        return localCatchRepository.listAllObserve(userId);
    }

    @Override public void processLocalCatches(List<LocalCatchDetails> inputUserCatches) {
        // Iterates over a copy, so changes to the caller's list cannot affect the loop.
        List<LocalCatchDetails> userCatches = new ArrayList<>(inputUserCatches);
        List<CatchListItemViewModel> localCatchListItem = new ArrayList<>();
        for (LocalCatchDetails localCatchDetails : userCatches) {
            localCatchListItem.add(CatchListItemViewModel.from(localCatchDetails));
        }

        try {
            getView().showUserCatches(localCatchListItem);
        } catch (ViewUnboundException e) {
            // Unlike the other handlers, an unbound view here is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Reloads a single row after the user returns from its detail or comments screen, keeping the
     * rest of the list as it was.
     */
    private class RefreshPostActivityCallback {

        private CatchListItemViewModel catchModel;

        public RefreshPostActivityCallback(CatchListItemViewModel catchModel) {
            this.catchModel = catchModel;
        }

        public void doRefreshCallback() {
            Single refreshSingle;
            // Offline rows are re-read from the database by id; other rows are fetched again by
            // the id of the activity post they were built from.
            if (catchModel.getOfflinePostId() != null) {
                refreshSingle = Single.create(emitter -> emitter.onSuccess(DorleniaApp.getDatabase().getOfflinePostDao().getOfflinePost(catchModel.getOfflinePostId())))
                        .map(offlinePost -> CatchListItemViewModel.from((OfflinePost) offlinePost));
            } else {
                refreshSingle = activityManager.getActivityPost(catchModel.getActivityPost().getId())
                        .map(activityPost -> CatchListItemViewModel.from(activityPost));
            }
            subscribeBackground(refreshSingle, new SingleObserver<CatchListItemViewModel>() {
                @Override public void onSubscribe(Disposable d) {
                }

                @Override public void onSuccess(CatchListItemViewModel post) {
                    try {
                        getView().updateCatchItem(post);
                    } catch (ViewUnboundException e) {
                        handleUnboundException(e);
                    }
                }

                // Errors are only logged, and the row keeps its old values.
                @Override public void onError(Throwable e) {
                    AppLogger.getDefault().error(e);
                }
            });
        }
    }
}
