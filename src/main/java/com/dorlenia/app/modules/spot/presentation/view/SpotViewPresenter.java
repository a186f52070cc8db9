/*
 * Drives a spot detail screen. It holds one spot, given directly or taken from a stored local
 * copy, and shows it on start. When the spot has a feed item id and the network is up, it then
 * loads that feed item to fill in likes and comments. The loaded feed item is cached and changed
 * in place by like and unlike, and each change posts a fresh LikesInfo through a LiveData the view
 * observes. Comment, report, recycle-bin and navigation actions pass work to the managers and send
 * results to the view or router. Calls that need the cached feed item rely on that load, or a
 * comment refresh, having already succeeded.
 */
package com.dorlenia.app.modules.spot.presentation.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dorlenia.GlideRequest;
import com.dorlenia.api.retrofit.RestResponse;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.feedback.model.FeedbackFlowManager;
import com.dorlenia.app.modules.feeds.model.FeedManager;
import com.dorlenia.app.modules.feeds.model.api.FeedItem;
import com.dorlenia.app.modules.feeds.model.api.FeedItemComment;
import com.dorlenia.app.modules.spot.model.LocalSpotRepository;
import com.dorlenia.app.modules.spot.model.SpotManager;
import com.dorlenia.app.modules.spot.model.SpotSymbol;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.app.modules.user.model.UserManager;
import com.dorlenia.app.modules.user.model.api.beans.User;
import com.dorlenia.app.modules.user.model.api.beans.UserDetails;
import com.dorlenia.app.presentation.mvp.AbstractMvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;
import com.dorlenia.app.presentation.mvp.ViewUnboundException;
import com.dorlenia.app.uicomponents.buttons.like.LikesInfo;
import com.dorlenia.app.workflows.PhotoSize;
import com.dorlenia.app.workflows.V2AnalyticsLogger;
import com.dorlenia.persistence.db.MarkerLocalType;
import com.dorlenia.persistence.db.spot.LocalSpot;
import com.dorlenia.wifi.WifiNetworkManager;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.MaybeObserver;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Presenter side of the spot view contract; view and router are reached through getView and
 * getRouter, whose calls can throw the unbound exceptions caught throughout this class.
 */
public class SpotViewPresenter extends AbstractMvpPresenter<MvpSpotViewContract.View, MvpSpotViewContract.Router>
        implements MvpSpotViewContract.Presenter {

    /**
     * Each presenter builds its own manager instances rather than sharing them.
     */
    private final FeedManager feedManager = new FeedManager();
    private final SpotManager spotManager = new SpotManager();
    private final UserManager userManager = new UserManager();

    /**
     * Used only to reach the clipboard service in copyLocation.
     */
    private Context context;
    /**
     * Set once in a constructor and never reassigned; its feed item id, server id and owner feed
     * most of the calls below.
     */
    private Spot spot;
    /**
     * Null when the presenter is built from a plain Spot; then isRecycledSpot is false and
     * editSpot looks the local copy up by server id instead.
     */
    private LocalSpot localSpot;
    private AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
    /**
     * Null until processFeedItem runs; like and unlike then change its counts in place, so it is
     * the presenter's own record of the like state.
     */
    private FeedItem feedItem = null;
    private boolean isMapType;
    /**
     * Written with postValue, which may be called from any thread; observers get the latest
     * LikesInfo.
     */
    private MutableLiveData<LikesInfo> liveData = new MutableLiveData<>();
    private boolean showComments;

    public SpotViewPresenter(Context context, Spot spot, boolean showComments, boolean isMapType) {
        this.context = context;
        this.spot = spot;
        this.showComments = showComments;
        this.isMapType = isMapType;
    }

    /**
     * The spot field is derived from the local copy, so both fields describe the same spot.
     */
    public SpotViewPresenter(Context context, LocalSpot localSpot, boolean showComments, boolean isMapType) {
        this.context = context;
        this.localSpot = localSpot;
        this.showComments = showComments;
        this.spot = localSpot.getApiSpotModel();
        this.isMapType = isMapType;
    }

    @Override
    public LiveData<LikesInfo> getLikeInfoLiveData() {
        return liveData;
    }

    @Override
    public boolean isSpotFeedIdExist() {
        // Checks only for null, while start uses TextUtils.isEmpty, so an empty id counts as
        // existing here but is never loaded in start.
        return spot != null && spot.getFeedItemId() != null;
    }

    @Override
    public boolean isMapType() {
        return isMapType;
    }

    @Override
    public boolean isShowComments() {
        return showComments;
    }

    @Override
    public void start() {
        // Spot details are shown before any network work, so the screen has content even if the
        // feed item never loads.
        super.start();
        try {
            getView().showSpotDetails(spot);
        } catch (ViewUnboundException e) {
            handleUnboundException(e);
        }
        // Offline, or with a null or empty feed item id, nothing is fetched and feedItem stays
        // null.
        if (!TextUtils.isEmpty(spot.getFeedItemId()) && isOnline()) {
            subscribeIO(feedManager.getFeedItem(spot.getFeedItemId()),
                    new SingleObserver<FeedItem>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(FeedItem feedItem) {
                            processFeedItem(feedItem);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed load is logged as a warning and shown as an error; feedItem
                            // is left unchanged.
                            AppLogger.getDefault().warn(e);
                            try {
                                getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                            } catch (ViewUnboundException e1) {
                                handleUnboundException(e1);
                            }
                        }
                    }
            );
        }
    }

    @Override
    @Nullable
    public GlideRequest getSpotPhotoLoader(PhotoSize photoSize) {
        return spotManager.getSpotPhotoLoader(spot, photoSize);
    }

    @Override
    public void copyLocation(String copyLocationText) {
        // The label "text" is only the clip's description; the copied value replaces the current
        // primary clip.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", copyLocationText);
        clipboard.setPrimaryClip(clip);
    }

    @Override
    public boolean isOnline() {
        return WifiNetworkManager.getInstance().isNetworkAvailable();
    }

    @Override
    @Nullable
    public GlideRequest getSpotOwnerPhotoLoader(PhotoSize photoSize) {
        return spotManager.getSpotOwnerPhotoLoader(spot, photoSize);
    }

    @Override
    public void editSpot() {
        // Wrapped in Single.create so the local copy or the repository read is produced at
        // subscription time, on whatever subscribeBackground subscribes on, not when editSpot is
        // called.
        Single<LocalSpot> spotSingle = Single.create((SingleEmitter<LocalSpot> emitter) -> {
            // A local copy is read once, so the emitted value and the null check refer to the same
            // object.
            LocalSpot currentLocalSpot = this.localSpot;
            if (currentLocalSpot != null) {
                emitter.onSuccess(currentLocalSpot);
            } else {
                // Falls back to the stored row matching the spot's server id with the Detail
                // marker type.
                LocalSpot result = LocalSpotRepository.getInstance().getWithServerId(spot.getId(), MarkerLocalType.Detail);
                emitter.onSuccess(result);
            }
        });

        SingleObserver<LocalSpot> observer = new SingleObserver<LocalSpot>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(LocalSpot localSpot) {
                try {
                    // Routes to the editor with whichever local spot was found.
                    getRouter().routeEditSpot(localSpot);
                } catch (RouterUnboundException e) {
                    handleUnboundException(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.getDefault().error(e);
                try {
                    getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                } catch (ViewUnboundException e1) {
                    handleUnboundException(e1);
                }
            }
        };
        subscribeBackground(spotSingle, observer);
    }

    @Override
    public String getAccountPhotoUrl(PhotoSize photoSize) {
        // A throwaway User carrying only the current user's photo id lets UserManager's URL
        // builder serve the signed-in account.
        User user = new User();
        user.setPhotoId(authenticationManager.getCurrentSession().getCurrentUserPhotoId());
        return userManager.getUserPhotoUrl(user, photoSize);
    }

    @Override
    public boolean isCurrentUserSpot() {
        String currentUserId = authenticationManager.getCurrentSession().getCurrentUserId();
        // With no owner the spot is never counted as the current user's; with an owner the ids
        // must be equal.
        if (spot.getOwner() != null) {
            return currentUserId.equals(spot.getOwner().getId());
        }
        return false;
    }

    @Override
    public boolean isRecycledSpot() {
        return localSpot != null &&  localSpot.isRecycled();
    }

    @Override
    public void deleteRecycled() {
        // The manager takes a set, so the single local spot is wrapped in one.
        Set<LocalSpot> spots = new HashSet<>();
        spots.add(this.localSpot);

        Completable completable = spotManager.deleteSpots(spots);

        CompletableObserver observer = new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
                try {
                    // On success the router is told the spot's state changed, so the caller can
                    // refresh or leave the screen.
                    getRouter().routeStateChanged();
                } catch (RouterUnboundException e) {
                    handleUnboundException(e);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        };

        subscribeIO(completable, observer);
    }

    @Override
    public void restoreRecycled() {
        // Same one-element set as deleteRecycled, here passed to restoreSpots.
        Set<LocalSpot> spots = new HashSet<>();
        spots.add(this.localSpot);

        Completable completable = spotManager.restoreSpots(spots);

        CompletableObserver observer = new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
                try {
                    getRouter().routeStateChanged();
                } catch (RouterUnboundException e) {
                    handleUnboundException(e);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        };

        subscribeIO(completable, observer);

    }

    @Override
    public void reportSpot(String reportText) {
        // The report text is sent as feedback tied to the spot's feed item id.
        Single<RestResponse> observable = FeedbackFlowManager
                .getInstance()
                .sendFeedbackWithId(reportText, spot.getFeedItemId());

        SingleObserver<RestResponse> observer = new SingleObserver<RestResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(RestResponse restResponse) {
                try {
                    // Progress is hidden before the router shows the server's message; unbound
                    // view or router errors here are only printed.
                    getView().hideProgress();

                    getRouter().reportSpotSuccessful(restResponse.message);
                } catch (RouterUnboundException | ViewUnboundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.getDefault().error(e);
                try {
                    // The error's own message is shown to the user.
                    getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                } catch (ViewUnboundException e1) {
                    e1.printStackTrace();
                }
            }
        };

        subscribeIO(observable, observer);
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
    public void showFullScreenPhoto(Drawable drawable) {
        try {
            getRouter().routeShowFullScreenPhoto(drawable);
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    /**
     * Stores the item first so later like, unlike and comment calls work on the newest copy, then
     * fills the view and hides progress.
     */
    private void processFeedItem(FeedItem feedItem){
        try {
            this.feedItem = feedItem;

            getView().setupFeedItemData(feedItem);
            getView().hideProgress();

            // A null like count is published as "0"; for example likeCount 7 and likedByUser true
            // give LikesInfo("7", true).
            LikesInfo likesInfo = new LikesInfo(String.valueOf(feedItem.getLikeCount() != null ? feedItem.getLikeCount() : 0), feedItem.getLikedByUser());
            liveData.postValue(likesInfo);

        } catch (ViewUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void like() {
        // The analytics event is sent before the request, so it is recorded whether or not the
        // like succeeds.
        V2AnalyticsLogger.getInstance().sendGAEvent(com.dorlenia.R.string.ga_event_category_context,
                com.dorlenia.R.string.ga_event_action_like,
                com.dorlenia.R.string.ga_event_label_spot);

        // The id returned in onSuccess is not used; only the cached feedItem is updated.
        subscribeBackground(feedManager.likePost(spot.getFeedItemId()),
                new SingleObserver<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(String newFeedItemId) {

                        try {
                            boolean likedByCurrentUser = Boolean.TRUE.equals(feedItem.getLikedByUser());
                            int likesCount = feedItem.getLikeCount() != null ? feedItem.getLikeCount() : 0;
                            int commentsCount = feedItem.getCommentCount() != null ? feedItem.getCommentCount() : 0;

                            // The count rises only if the user had not liked it; for example 4 and
                            // not liked gives 5, while 4 and already liked stays 4.
                            if (!likedByCurrentUser) {
                                feedItem.setLikeCount(likesCount + 1);
                            }
                            feedItem.setLikedByUser(true);
                            // The comment count is sent again unchanged alongside the new like
                            // state.
                            getView().setupFeedCommentsCount(commentsCount);

                            LikesInfo likesInfo = new LikesInfo(String.valueOf(feedItem.getLikeCount() != null ? feedItem.getLikeCount() : 0), feedItem.getLikedByUser());
                            liveData.postValue(likesInfo);

                        } catch (ViewUnboundException e) {
                            handleUnboundException(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the stored, unchanged counts are sent again so the view shows
                        // the cached state.
                        AppLogger.getDefault().warn(e);
                        try {
                            if (feedItem != null) {
                                int commentsCount = feedItem.getCommentCount() != null ? feedItem.getCommentCount() : 0;
                                getView().setupFeedCommentsCount(commentsCount);

                                LikesInfo likesInfo = new LikesInfo(String.valueOf(feedItem.getLikeCount() != null ? feedItem.getLikeCount() : 0), feedItem.getLikedByUser());
                                liveData.postValue(likesInfo);
                            }
                        } catch (ViewUnboundException e1) {
                            handleUnboundException(e1);
                        }
                    }
                }
        );

    }

    @Override
    public void unlike() {
        // Mirrors like: the event is sent first, then the request.
        V2AnalyticsLogger.getInstance().sendGAEvent(com.dorlenia.R.string.ga_event_category_context,
                com.dorlenia.R.string.ga_event_action_unlike,
                com.dorlenia.R.string.ga_event_label_spot);
        subscribeBackground(feedManager.unlikePost(spot.getFeedItemId()),
                new SingleObserver<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(String newFeedItemId) {

                        try {
                            boolean likedByCurrentUser = Boolean.TRUE.equals(feedItem.getLikedByUser());
                            int likesCount = feedItem.getLikeCount() != null ? feedItem.getLikeCount() : 0;
                            int commentsCount = feedItem.getCommentCount() != null ? feedItem.getCommentCount() : 0;

                            // The count drops only if the user had liked it; for example 5 and
                            // liked gives 4, while 5 and not liked stays 5.
                            if (likedByCurrentUser) {
                                feedItem.setLikeCount(likesCount - 1);
                            }
                            feedItem.setLikedByUser(false);

                            getView().setupFeedCommentsCount(commentsCount);

                            LikesInfo likesInfo = new LikesInfo(String.valueOf(feedItem.getLikeCount() != null ? feedItem.getLikeCount() : 0), feedItem.getLikedByUser());
                            liveData.postValue(likesInfo);

                        } catch (ViewUnboundException e) {
                            handleUnboundException(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // Sends the unchanged item's counts again, as like does on failure,
                            // when the item was loaded.
                            if (feedItem != null) {
                                int commentsCount = feedItem.getCommentCount() != null ? feedItem.getCommentCount() : 0;

                                getView().setupFeedCommentsCount(commentsCount);

                                LikesInfo likesInfo = new LikesInfo(String.valueOf(feedItem.getLikeCount() != null ? feedItem.getLikeCount() : 0), feedItem.getLikedByUser());
                                liveData.postValue(likesInfo);
                            }

                        } catch (ViewUnboundException e1) {
                            handleUnboundException(e1);
                        }
                    }
                }
        );
    }

    @Override
    public void showUsersListWhoHaveLiked() {
        try {
            // Uses the cached feed item's id, so it relies on the item having been loaded.
            getRouter().routeUsersListWhoHaveLiked(feedItem.getId());
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void addComment(String commentMessage) {
        // The value emitted by commentFeedItem is passed to getFeedItem, so a successful comment
        // is followed by a full reload of the feed item.
        subscribeIO(feedManager.commentFeedItem(feedItem.getId(), commentMessage)
                        .flatMap(feedManager::getFeedItem),
                new SingleObserver<FeedItem>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        try {
                            // Progress is shown as soon as the chain is subscribed;
                            // processFeedItem hides it on success and onError hides it on failure.
                            getView().showProgress("");
                        } catch (ViewUnboundException e) {
                            handleUnboundException(e);
                        }
                    }

                    @Override
                    public void onSuccess(FeedItem feedItem) {
                        try {
                            // The input box is cleared before processFeedItem refreshes the view
                            // with the reloaded item.
                            getView().clearNewComment();
                            processFeedItem(feedItem);
                        } catch (ViewUnboundException e) {
                            handleUnboundException(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.getDefault().warn(e);
                        try {
                            getView().hideProgress();
                        } catch (ViewUnboundException e1) {
                            handleUnboundException(e1);
                        }
                    }
                });
    }

    @Override
    public void likeComment(final FeedItemComment feedItemComment) {
        // The like request carries the current user's id, the spot's feed item id and the comment
        // id.
        subscribeBackground(feedManager.likeFeedComment(
                authenticationManager.getCurrentSession().getCurrentUserId(),
                spot.getFeedItemId(),
                feedItemComment.getId()),
                new SingleObserver<FeedItemComment>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(FeedItemComment updatedFeedItemComment) {
                        try {
                            // Server data is copied into the same comment object the view holds,
                            // so the row is refreshed without replacing the object.
                            feedItemComment.setupData(updatedFeedItemComment);
                            getView().updateFeedItemCommentInfo(feedItemComment);
                        } catch (ViewUnboundException e) {
                            handleUnboundException(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // On failure the row is redrawn from the comment's unchanged data.
                            getView().updateFeedItemCommentInfo(feedItemComment);
                        } catch (ViewUnboundException e1) {
                            handleUnboundException(e1);
                        }
                    }
                }
        );
    }

    @Override
    public void unlikeComment(FeedItemComment feedItemComment) {
        // Unlike passes the whole comment and no user id, unlike the like request.
        subscribeBackground(feedManager.unlikeFeedComment(spot.getFeedItemId(), feedItemComment),
                new SingleObserver<FeedItemComment>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(FeedItemComment updatedFeedItemComment) {
                        try {
                            // As with likeComment, the shown comment object takes the server's
                            // data before the row is redrawn.
                            feedItemComment.setupData(updatedFeedItemComment);
                            getView().updateFeedItemCommentInfo(feedItemComment);
                        } catch (ViewUnboundException e) {
                            handleUnboundException(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            getView().updateFeedItemCommentInfo(feedItemComment);
                        } catch (ViewUnboundException e1) {
                            handleUnboundException(e1);
                        }
                    }
                });
    }

    @Override
    public void viewOnMap() {
        try {
            getRouter().routeViewOnMap(spot);
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void viewAuthor() {
        // Uses the spot owner's id; the comment overload below uses the comment author's id
        // instead.
        viewAuthor(spot.getOwner().getId());
    }

    @Override
    public void viewAuthor(FeedItemComment feedItemComment) {
        viewAuthor(feedItemComment.getAuthorId());
    }

    @Override
    public void getSpotSymbols(MvpView.SingleCallback<SpotSymbol> spotSingle) {
        // The Maybe ends in success, error or empty completion; each path reports once to the
        // callback.
        subscribeIO(spotManager.getSpotSymbol(spot), new MaybeObserver<SpotSymbol>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(SpotSymbol spotSymbol) {
                spotSingle.success(spotSymbol);
            }

            @Override
            public void onError(Throwable e) {
                // Errors are reported through the callback with the exception's message.
                spotSingle.failed(e.getMessage());
            }

            @Override
            public void onComplete() {
                // An empty completion, meaning no symbol was found, is also reported as a failure.
                spotSingle.failed("");
            }
        });
    }

    /**
     * Loads the user's details by id and routes to their profile; a failed load is shown as an
     * error message.
     */
    private void viewAuthor(String authorId) {
        SingleObserver<UserDetails> observer = new SingleObserver<UserDetails>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(UserDetails userDetails) {
                try {
                    getRouter().routeUserDetails(userDetails);
                } catch (RouterUnboundException e) {
                    handleUnboundException(e);
                }
            }

            @Override
            public void onError(Throwable exception) {
                try {
                    getView().showMessage(exception.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                } catch (ViewUnboundException e) {
                    handleUnboundException(e);
                }
            }
        };
        subscribeIO(userManager.getUser(authorId), observer);
    }
}
