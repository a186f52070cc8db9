/*
 * Drives the detail screen for one catch, built around the CatchDetails passed in. On every resume
 * it fetches the linked feed item, loads the species and works out the privacy icon and title,
 * then pushes each result to the bound view. The loaded feed item is the shared state.
 * processFeedItem sets it, and commenting, liking, unliking and the likers list read it. Like
 * counts reach observers through a LiveData of LikesInfo rather than direct view calls. Network
 * work goes through the base class's subscribeIO or subscribeBackground, and navigation goes
 * through the router.
 */
package com.dorlenia.app.modules.catches.presentation.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dorlenia.R;
import com.dorlenia.api.retrofit.RestResponse;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.account.model.AccountManager;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.catches.model.CatchManager;
import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.app.modules.feedback.model.FeedbackFlowManager;
import com.dorlenia.app.modules.feeds.model.FeedManager;
import com.dorlenia.app.modules.feeds.model.api.FeedItem;
import com.dorlenia.app.modules.feeds.model.api.FeedItemComment;
import com.dorlenia.app.modules.species.model.SpeciesManager;
import com.dorlenia.app.modules.species.model.api.Species;
import com.dorlenia.app.modules.user.model.UserManager;
import com.dorlenia.app.modules.user.model.api.beans.UserDetails;
import com.dorlenia.app.presentation.mvp.AbstractMvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;
import com.dorlenia.app.presentation.mvp.ViewUnboundException;
import com.dorlenia.app.uicomponents.buttons.like.LikesInfo;
import com.dorlenia.app.workflows.PhotoSize;
import com.dorlenia.app.workflows.V2AnalyticsLogger;
import com.dorlenia.wifi.WifiNetworkManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class CatchViewPresenter extends AbstractMvpPresenter<MvpCatchViewContract.View, MvpCatchViewContract.Router> implements MvpCatchViewContract.Presenter {

    /**
     * The catch being shown. Its id, feed item id, species id, owner and privacy type feed every
     * request this presenter makes.
     */
    private final CatchDetails selectedCatch;
    /**
     * Used only by copyLocation, to reach the clipboard system service.
     */
    private Context context;
    private final FeedManager feedManager;
    private final CatchManager catchManager;
    private final UserManager userManager;
    private final SpeciesManager speciesManager;
    private final boolean isMapType;
    private boolean showComments;
    private final AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
    /**
     * Stays null until the first feed item arrives in processFeedItem, and each later load
     * replaces it. like and unlike change its count and liked flag in place. addComment does
     * nothing while it is null.
     */
    private FeedItem feedItem = null;
    /**
     * Updated with postValue, which may be called from any thread, so callbacks on background
     * schedulers can publish to it. Observers receive the latest LikesInfo.
     */
    private MutableLiveData<LikesInfo> liveData = new MutableLiveData<>();

    /**
     * Runs once per presenter, so the screen-view and view-event analytics go out on creation, not
     * on each resume. The feed and catch managers are new instances, while the species manager is
     * the shared singleton.
     */
    public CatchViewPresenter(Context context, CatchDetails catchDetails, boolean showComments, boolean mapType) {
        super();
        this.context = context;
        this.selectedCatch = catchDetails;
        this.showComments = showComments;
        this.isMapType = mapType;
        speciesManager = SpeciesManager.getInstance();
        feedManager = new FeedManager();
        catchManager = new CatchManager();
        userManager = new UserManager();
        V2AnalyticsLogger.getInstance();
        V2AnalyticsLogger.getInstance().sendGAScreenView("Catch Details");
        V2AnalyticsLogger.getInstance().sendGAEvent(R.string.ga_event_category_context, R.string.ga_event_action_view, R.string.ga_event_label_catch);
    }

    @Override
    public boolean isCatchFeedIdExist() {
        // True only when both the catch and its id are non-null. The feed item id, which most
        // requests use, is not checked here.
        return selectedCatch != null && selectedCatch.getId() != null;
    }

    @Override
    public boolean isMapType() {
        return isMapType;
    }

    @Override
    public void reportCatch(String message) {
        SingleObserver<RestResponse> o = new SingleObserver<RestResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(RestResponse restResponse) {
                try {
                    // hideProgress and the router call sit in one try block, so an unbound view
                    // also skips the success routing. Unbound exceptions here are only printed,
                    // not passed to handleUnboundException as elsewhere.
                    getView().hideProgress();
                    getRouter().reportCatchSuccessful(restResponse.message);
                } catch (RouterUnboundException | ViewUnboundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.getDefault().error(e);
                try {
                    // Shows the throwable's message at error severity. Progress is not hidden on
                    // this path.
                    getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                } catch (ViewUnboundException e1) {
                    e1.printStackTrace();
                }
            }
        };

        // The feedback is keyed by the feed item id, not the catch id.
        subscribeIO(FeedbackFlowManager.getInstance().sendFeedbackWithId(message, selectedCatch.getFeedItemId()), o);

    }

    @Override
    public LiveData<LikesInfo> getLikeInfoLiveData() {
        return liveData;
    }

    @Override
    public boolean isShowComments() {
        return showComments;
    }

    @Override
    public boolean canEditCatch() {
        String currentUserId = authenticationManager.getCurrentSession().getCurrentUserId();
        // Calls equals on the session's user id, so a null owner id gives false.
        // isMadeByCurrentUser makes the same comparison but first checks the owner object.
        return currentUserId.equals(selectedCatch.getOwner().getId());
    }

    @Override
    public void edit() {
        try {
            getRouter().routeEdit(selectedCatch);
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void copyLocation(String addressText) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is labelled "text" and replaces whatever the clipboard held as its primary
        // clip.
        ClipData clip = ClipData.newPlainText("text", addressText);
        clipboard.setPrimaryClip(clip);
    }

    @Override
    public boolean isOnline() {
        // requestFeed's error path uses this to decide between the local fallback and showing the
        // error.
        return WifiNetworkManager.getInstance().isNetworkAvailable();
    }

    @Override
    public void resume() {
        // The base resume runs first, then all three loads. They repeat on every resume, so the
        // feed item and species are refetched whenever the screen comes back.
        super.resume();
        requestFeed();
        requestCatchSpecies();
        requestPrivacyData();
    }

    /**
     * Stores the item, hands it to the view, hides progress and publishes the like state. The
     * field is assigned before any view call, so an unbound view still leaves feedItem set. The
     * LiveData is not updated in that case, because the exception skips the post.
     */
    private void processFeedItem(FeedItem feedItem) {
        try {
            this.feedItem = feedItem;
            getView().setupFeedItemData(feedItem);
            getView().hideProgress();
            // A null like count shows as "0". For example, a null count with likedByUser true
            // posts LikesInfo("0", true).
            LikesInfo likesCommentsInfo = new LikesInfo(String.valueOf(feedItem.getLikeCount() != null ? feedItem.getLikeCount() : 0),
                    feedItem.getLikedByUser());
            liveData.postValue(likesCommentsInfo);
        } catch (ViewUnboundException e) {
            handleUnboundException(e);
        }
    }

    private void requestFeed() {
        // With no feed item id nothing is requested, feedItem stays null, and no like state is
        // ever published.
        if (selectedCatch.getFeedItemId() != null) {
            subscribeIO(feedManager.getFeedItem(selectedCatch.getFeedItemId()), new SingleObserver<FeedItem>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(FeedItem feedItem) {
                    processFeedItem(feedItem);
                }

                @Override
                public void onError(Throwable e) {
                    // A failed fetch only falls back to the local copy while offline; when online
                    // the error is logged and shown to the user.
                    if (!isOnline()) {
                        getFeedItemLocal();
                    } else {
                        AppLogger.getDefault().warn(e);
                        try {
                            getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                        } catch (ViewUnboundException ex) {
                            handleUnboundException(ex);
                        }
                    }
                }
            });
        }

    }

    /**
     * Handles a local result exactly like a remote one. Local errors are dropped silently, so when
     * nothing is cached offline the screen stays as it was.
     */
    private void getFeedItemLocal() {
        SingleObserver<FeedItem> o = new SingleObserver<FeedItem>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(FeedItem feedItem) {
                processFeedItem(feedItem);
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        // The local lookup uses the catch id, while the remote fetch uses the feed item id.
        subscribeBackground(catchManager.getFeedItemLocal(this.selectedCatch.getId()), o);
    }

    @Override
    public boolean isMadeByCurrentUser() {
        String currentUserId = authenticationManager.getCurrentSession().getCurrentUserId();
        // A catch with no owner never counts as the current user's.
        if (selectedCatch.getOwner() != null) {
            return currentUserId.equals(selectedCatch.getOwner().getId());
        }
        return false;
    }

    private void requestCatchSpecies() {
        // TextUtils.isEmpty treats both null and "" as absent, and either skips the species
        // request.
        if (!TextUtils.isEmpty(selectedCatch.getSpeciesId())) {
            SingleObserver<Species> o = new SingleObserver<Species>() {
                @Override
                public void onSubscribe(Disposable d) {
                    try {
                        // The progress indicator is shared with the feed item load, which also
                        // calls hideProgress. Whichever load finishes first may hide it while the
                        // other is still pending.
                        getView().showProgress("");
                    } catch (ViewUnboundException e) {
                        handleUnboundException(e);
                    }
                }

                @Override
                public void onSuccess(Species s) {
                    try {
                        getView().setupSpeciesData(s);
                        getView().hideProgress();
                    } catch (ViewUnboundException e) {
                        handleUnboundException(e);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A species failure is only logged and progress hidden; no message reaches the
                    // user.
                    AppLogger.getDefault().warn(e);
                    try {
                        getView().hideProgress();
                    } catch (ViewUnboundException ex) {
                        handleUnboundException(ex);
                    }
                }
            };
            subscribeIO(speciesManager.getSpecies(selectedCatch.getSpeciesId()), o);
        }
    }

    @Override
    public CatchDetails getCatchDetails() {
        return this.selectedCatch;
    }

    @Override
    public void addComment(String comment) {
        if (feedItem != null) {
            SingleObserver<FeedItem> o = new SingleObserver<FeedItem>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(FeedItem feedItem) {
                    try {
                        // The comment input is cleared only on success, so after a failure the
                        // typed text stays for another try.
                        getView().clearNewComment();
                        processFeedItem(feedItem);
                    } catch (ViewUnboundException e) {
                        handleUnboundException(e);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    try {
                        getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                    } catch (ViewUnboundException ex) {
                        handleUnboundException(ex);
                    }
                }
            };
            // After posting, flatMap passes the value commentFeedItem emits to getFeedItem and
            // fetches the item again. The view then gets the whole refreshed item, with its counts
            // and comments, through processFeedItem.
            subscribeIO(feedManager.commentFeedItem(feedItem.getId(), comment).flatMap(feedManager::getFeedItem), o);
        }
    }

    private void requestPrivacyData() {
        // Defaults to the public icon and title. Only PRIVATE and HIDDEN_LOCATION override them,
        // and every other type keeps the public pair. getPrivacyType must not return null, since
        // switching on a null enum throws NullPointerException.
        int picture = R.drawable.v2_ic_public;
        int title = R.string.privacy_public_title;
        AccountManager.PrivacyType privacyType = selectedCatch.getPrivacyType();

        switch (privacyType) {
            case PRIVATE:
                picture = R.drawable.v2_ic_private;
                title = R.string.privacy_private_title;
                break;
            case HIDDEN_LOCATION:
                picture = R.drawable.v2_icon_hidden_location;
                title = R.string.privacy_hidden_title;
                break;
            default:
                break;
        }

        try {
            // Needs no network, so the privacy row is set on every resume even when offline.
            getView().setupPrivacyData(title, picture);
        } catch (ViewUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void cancel() {
        try {
            getRouter().routeBack();
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void likeComment(final FeedItemComment comment) {
        SingleObserver<FeedItemComment> o = new SingleObserver<FeedItemComment>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(FeedItemComment feedComment) {
                try {
                    // setupData copies the server's version into the comment object the caller
                    // passed, and that same object is then redrawn.
                    comment.setupData(feedComment);
                    getView().updateFeedItemCommentInfo(comment);
                } catch (ViewUnboundException e) {
                    handleUnboundException(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.getDefault().warn(e);
                try {
                    // On failure the comment is redrawn unchanged, so the view shows its state
                    // from before the tap.
                    getView().updateFeedItemCommentInfo(comment);
                } catch (ViewUnboundException ex) {
                    handleUnboundException(ex);
                }
            }
        };
        // Liking sends the current user id, the catch's feed item id and the comment id. Unliking
        // takes the comment object itself and no user id.
        subscribeBackground(feedManager.likeFeedComment(authenticationManager.getCurrentSession().getCurrentUserId()
                , selectedCatch.getFeedItemId(), comment.getId()), o);
    }

    @Override
    public void unlikeComment(FeedItemComment comment) {
        SingleObserver<FeedItemComment> o = new SingleObserver<FeedItemComment>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(FeedItemComment s) {
                try {
                    comment.setupData(s);
                    getView().updateFeedItemCommentInfo(comment);
                } catch (ViewUnboundException e) {
                    handleUnboundException(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.getDefault().warn(e);
                try {
                    getView().updateFeedItemCommentInfo(comment);
                } catch (ViewUnboundException ex) {
                    handleUnboundException(ex);
                }
            }
        };
        subscribeBackground(feedManager.unlikeFeedComment(selectedCatch.getFeedItemId(), comment), o);
    }

    @Override
    public String getCatchPhotoUrl() {
        // The catch's main photo is always requested at the Large size.
        return catchManager.getCatchPhotoUrl(selectedCatch, PhotoSize.Large);
    }

    @Override
    public void showFullScreenPhoto(Drawable drawable) {
        try {
            getRouter().routeShowFullScreenPhoto(drawable);
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public String getPhotoUrl(String photoId, PhotoSize photoSize) {
        return catchManager.getPhotoUrl(photoId, photoSize);
    }

    @Override
    public void viewOnMap() {
        try {
            getRouter().routeViewOnMap(selectedCatch);
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void viewAuthor() {
        // Shares the private viewAuthor with the comment overload. Both differ only in where the
        // user id comes from.
        viewAuthor(selectedCatch.getOwner().getId());
    }

    @Override
    public void viewAuthor(FeedItemComment comment) {
        viewAuthor(comment.getAuthorId());
    }

    /**
     * Fetches the full UserDetails first and routes only once they arrive. A failed lookup shows
     * its message and does not navigate.
     */
    private void viewAuthor(String id) {
        SingleObserver<UserDetails> o = new SingleObserver<UserDetails>() {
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
            public void onError(Throwable e) {
                try {
                    getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                } catch (ViewUnboundException ex) {
                    handleUnboundException(ex);
                }
            }
        };
        subscribeIO(userManager.getUser(id), o);
    }

    @Override
    public void like() {
        // The analytics event is sent before the request, whatever its outcome.
        V2AnalyticsLogger.getInstance().sendGAEvent(R.string.ga_event_category_context, R.string.ga_event_action_like, R.string.ga_event_label_catch);
        SingleObserver<String> o = new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(String s) {
                try {
                    // Local state changes only after the server confirms. The count goes up only
                    // if the item was not already liked, so a repeat like does not inflate it. For
                    // example, count 4 and not liked becomes 5 and liked, and a null count that
                    // was not liked becomes 1.
                    boolean isLiked = Boolean.TRUE.equals(feedItem.getLikedByUser());
                    int likeCount = feedItem.getLikeCount() != null ? feedItem.getLikeCount() : 0;
                    int commentsCount = feedItem.getCommentCount() != null ? feedItem.getCommentCount() : 0;

                    if (!isLiked) {
                        feedItem.setLikeCount(likeCount + 1);
                    }
                    feedItem.setLikedByUser(true);
                    // The comment count is sent to the view unchanged, alongside the like update.
                    getView().setupFeedCommentsCount(commentsCount);
                    LikesInfo likesCommentsInfo = new LikesInfo(String.valueOf(feedItem.getLikeCount() != null ? feedItem.getLikeCount() : 0),
                            feedItem.getLikedByUser());
                    liveData.postValue(likesCommentsInfo);
                } catch (ViewUnboundException e) {
                    handleUnboundException(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.getDefault().warn(e);
                try {
                    // On failure the unchanged like state is republished, so observers return to
                    // what was shown before the tap.
                    if (feedItem != null) {
                        int commentsCount = feedItem.getCommentCount() != null ? feedItem.getCommentCount() : 0;
                        getView().setupFeedCommentsCount(commentsCount);
                        LikesInfo likesCommentsInfo = new LikesInfo(String.valueOf(feedItem.getLikeCount() != null ? feedItem.getLikeCount() : 0),
                                feedItem.getLikedByUser());
                        liveData.postValue(likesCommentsInfo);
                    }
                } catch (ViewUnboundException ex) {
                    handleUnboundException(ex);
                }
            }
        };
        subscribeBackground(feedManager.likePost(selectedCatch.getFeedItemId()), o);
    }

    @Override
    public void unlike() {
        // Sent before the request, mirroring like().
        V2AnalyticsLogger.getInstance().sendGAEvent(R.string.ga_event_category_context, R.string.ga_event_action_unlike, R.string.ga_event_label_catch);
        SingleObserver<String> o = new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(String s) {
                try {
                    boolean isLiked = Boolean.TRUE.equals(feedItem.getLikedByUser());
                    int likeCount = feedItem.getLikeCount() != null ? feedItem.getLikeCount() : 0;
                    int commentsCount = feedItem.getCommentCount() != null ? feedItem.getCommentCount() : 0;

                    // Decrements only when the item was liked. For example, count 5 and liked
                    // becomes 4 and not liked. An item that was not liked keeps its count and only
                    // has the flag set to false.
                    if (isLiked) {
                        feedItem.setLikeCount(likeCount - 1);
                    }
                    feedItem.setLikedByUser(false);
                    getView().setupFeedCommentsCount(commentsCount);
                    LikesInfo likesCommentsInfo = new LikesInfo(String.valueOf(feedItem.getLikeCount() != null ? feedItem.getLikeCount() : 0),
                            feedItem.getLikedByUser());
                    liveData.postValue(likesCommentsInfo);
                } catch (ViewUnboundException e) {
                    handleUnboundException(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.getDefault().warn(e);
                try {
                    // Republishes the stored comment count and like state as they were before the
                    // request.
                    int commentsCount = feedItem.getCommentCount() != null ? feedItem.getCommentCount() : 0;
                    getView().setupFeedCommentsCount(commentsCount);
                    LikesInfo likesCommentsInfo = new LikesInfo(String.valueOf(feedItem.getLikeCount() != null ? feedItem.getLikeCount() : 0),
                            feedItem.getLikedByUser());
                    liveData.postValue(likesCommentsInfo);
                } catch (ViewUnboundException ex) {
                    handleUnboundException(ex);
                }
            }
        };
        subscribeBackground(feedManager.unlikePost(selectedCatch.getFeedItemId()), o);
    }

    @Override
    public void showUsersListWhoHaveLiked() {
        try {
            // Relies on feedItem having been loaded, since the likers list is keyed by the loaded
            // item's id, not the catch's feed item id.
            getRouter().routeUsersListWhoHaveLiked(feedItem.getId());
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }
}
