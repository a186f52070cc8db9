/*
 * Shows one feed post and handles what the user does with it. On start the view first gets the
 * post passed to the constructor, then requestFeed loads the full feed item by that post's id,
 * stores it in feedItem and publishes its like state through liveData. The other actions (edit,
 * report, comment, like or unlike the post or a comment, view an author, list likers) each start a
 * reactive request through subscribeIO or subscribeBackground. Their observers report the result
 * to the bound view or router and catch the unbound exceptions those accessors throw. Actions that
 * read feedItem depend on start and a successful load having happened first.
 */
package com.dorlenia.app.modules.post.presentation.view;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dorlenia.api.retrofit.RestResponse;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.activitystream.model.ActivityManager;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.feedback.model.FeedbackFlowManager;
import com.dorlenia.app.modules.feeds.model.FeedManager;
import com.dorlenia.app.modules.feeds.model.api.FeedItem;
import com.dorlenia.app.modules.feeds.model.api.FeedItemComment;
import com.dorlenia.app.modules.post.model.api.Post;
import com.dorlenia.app.modules.user.model.UserManager;
import com.dorlenia.app.modules.user.model.api.beans.User;
import com.dorlenia.app.modules.user.model.api.beans.UserDetails;
import com.dorlenia.app.modules.waterway.model.WaterwayManager;
import com.dorlenia.app.modules.waterway.model.api.WaterwayDetails;
import com.dorlenia.app.presentation.mvp.AbstractMvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;
import com.dorlenia.app.presentation.mvp.ViewUnboundException;
import com.dorlenia.app.uicomponents.buttons.like.LikesInfo;
import com.dorlenia.app.workflows.PhotoSize;

import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for a single post screen. It keeps the constructor-given post for ids and author data,
 * and keeps the server-loaded feedItem for counts and like state.
 */
public class PostViewPresenter extends AbstractMvpPresenter<MvpPostViewContract.View, MvpPostViewContract.Router>
        implements MvpPostViewContract.Presenter {

    private final FeedManager feedManager;
    private final UserManager userManager;
    private final AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
    private final ActivityManager activityManager;
    private final WaterwayManager waterwayManager;

    /**
     * The item given at construction. Its id keys every server request here, and its author id and
     * photo id are read directly, without waiting for the reload.
     */
    private final FeedItem post;

    private boolean showComments;
    /**
     * Stays null until requestFeed succeeds. addComment, like, unlike and
     * showUsersListWhoHaveLiked read it, so they depend on that load having finished.
     */
    private FeedItem feedItem = null;

    /**
     * Receives a new LikesInfo after each load, like or unlike. postValue is used throughout, so
     * values can be posted from a background observer and are delivered on the main thread.
     */
    private MutableLiveData<LikesInfo> liveData = new MutableLiveData<>();

    public PostViewPresenter(FeedItem post, boolean showComments) {
        this.post = post;

        this.showComments = showComments;

        feedManager = new FeedManager();

        userManager = new UserManager();

        activityManager = new ActivityManager();

        waterwayManager = new WaterwayManager();
    }
    @Override
    public boolean isShowComments() {
        return showComments;
    }

    @Override
    public void start() {
        super.start();

        try {
            // The passed post is shown at once, so details appear before the server copy arrives
            // and replaces them through processFeedItem.
            getView().showPostDetails(post);
        } catch (ViewUnboundException e) {
            handleUnboundException(e);
        }

        requestFeed();
    }

    @Override
    public String getPostPhotoUrl() {
        return feedManager.getPhotoUrl(post.getPhotoId(), PhotoSize.Large);
    }

    @Override
    public String getAccountPhotoUrl(PhotoSize photoSize) {
        User user = new User();
        // A throwaway User carries only the session's photo id, because getUserPhotoUrl takes a
        // User rather than an id.
        user.setPhotoId(authenticationManager.getCurrentSession().getCurrentUserPhotoId());

        return userManager.getUserPhotoUrl(user, photoSize);
    }

    @Override
    public String getUserPhotoUrl(String authorPhotoId, PhotoSize large) {
        User user = new User();
        user.setPhotoId(authorPhotoId);

        return userManager.getUserPhotoUrl(user, large);
    }

    @Override
    public boolean isPostMadeByCurrentUser() {
        String currentAuthorId = authenticationManager.getCurrentSession().getCurrentUserId();

        // Gives true only when the post has an author id equal to the session's user id. A post
        // with a null author id always gives false.
        if (post.getAuthorId() != null) {
            return currentAuthorId.equals(post.getAuthorId());
        }

        return false;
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
    public void edit() {
        // This local Post shadows the field, so the field's id is reached through this.post. The
        // Post is filled by the map steps below and captured by the observer, so routeEdit
        // receives it only after every lookup has completed.
        Post post = new Post();
        subscribeIO(activityManager.getActivityPost(this.post.getId())
          .map(activityPost -> {
              post.setId(activityPost.getId());
              post.setPhotoId(activityPost.getPhotoId());
              post.setMessage(activityPost.getMessage());
              post.setPrivacy(activityPost.getPrivacy());
              post.setRecipientType(activityPost.getRecipientType());
              post.setRecipientId(activityPost.getRecipientId());
              post.setWaterwayId(activityPost.getWaterwayId());
              return activityPost;
        })
          .flatMap(activityPost -> {
              // When the activity post has no waterway id (null or empty), an empty
              // WaterwayDetails is emitted so the chain still completes, leaving the waterway name
              // unset.
              if (TextUtils.isEmpty(activityPost.getWaterwayId())) {
                  return Single.just(new WaterwayDetails());
              }

              // The waterway id read here is the one copied into post by the previous map, so it
              // equals activityPost's value.
              return waterwayManager.getWaterwayDetails(post.getWaterwayId())
                .map(waterwayDetails -> {
                    post.setWaterwayId(waterwayDetails.getId());
                    post.setWaterwayName(waterwayDetails.getName());
                    return waterwayDetails;
                });
        })
          .ignoreElement()
          .observeOn(Schedulers.io()),
          new CompletableObserver() {
              @Override
              public void onSubscribe(Disposable d) {

              }

              @Override
              public void onComplete() {
                  try {
                      // Reached only after both the post and the waterway lookups finish, so the
                      // edit screen gets a fully populated Post.
                      getRouter().routeEdit(post);
                  } catch (RouterUnboundException e) {
                      handleUnboundException(e);
                  }
              }

              @Override
              public void onError(Throwable e) {
                  try {
                      // Errors from either lookup end up here and show the throwable's message as
                      // an error.
                      getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                  } catch (ViewUnboundException viewUnboundException) {
                      handleUnboundException(viewUnboundException);
                  }

              }
          });
    }

    @Override
    public void reportCatch(String description) {
        // Sends the description tagged with this post's id. On success, progress is hidden and the
        // server's message goes to the router. Unbound exceptions here are only printed, not
        // passed to handleUnboundException.
        subscribeIO(FeedbackFlowManager.getInstance().sendFeedbackWithId(description, post.getId()), new SingleObserver<RestResponse>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onSuccess(RestResponse restResponse) {
              try {
                  getView().hideProgress();
                  getRouter().reportPostSuccessful(restResponse.message);
              } catch (RouterUnboundException | ViewUnboundException e) {
                  e.printStackTrace();
              }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.getDefault().error(e);
                try {
                    getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                } catch (ViewUnboundException viewUnboundException) {
                    viewUnboundException.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean isPostIdExist() {
        // True only when post is non-null and its id is non-null and non-empty.
        return post != null && post.getId() != null && !post.getId().isEmpty();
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
     * Shared by requestFeed and addComment. It stores the item, hands it to the view, hides
     * progress, then publishes the likes. A null like count is shown as "0"; for example, count 7
     * and likedByUser true post LikesInfo("7", true). The assignment comes first, so feedItem is
     * updated even if the view is unbound and the later steps are skipped.
     */
    private void processFeedItem(FeedItem feedItem) {
        try {
            this.feedItem = feedItem;

            getView().setupFeedItemData(feedItem);
            getView().hideProgress();

            LikesInfo likesInfo = new LikesInfo(String.valueOf(feedItem.getLikeCount() != null ? feedItem.getLikeCount() : 0), feedItem.getLikedByUser());
            liveData.postValue(likesInfo);
        } catch (ViewUnboundException e) {
            handleUnboundException(e);
        }
    }

    private void requestFeed() {
        // Loads the server copy by the post's id. On failure it logs a warning and shows the
        // message, and feedItem stays null.
        subscribeIO(feedManager.getFeedItem(post.getId()), new SingleObserver<FeedItem>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onSuccess(FeedItem feedItem) {
                processFeedItem(feedItem);
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.getDefault().warn(e);
                try {
                    getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                } catch (ViewUnboundException viewUnboundException) {
                    handleUnboundException(viewUnboundException);
                }
            }
        });
    }

    @Override
    public void addComment(String comment) {
        // The comment is posted against the loaded item's id. The string the server returns is
        // then fed into getFeedItem, so the whole item, including the new comment, is refetched
        // and replaces the old one.
        Single<FeedItem> single = feedManager.commentFeedItem(feedItem.getId(), comment)
          .flatMap(s -> feedManager.getFeedItem(s));

        subscribeIO(single, new SingleObserver<FeedItem>() {
            @Override
            public void onSubscribe(Disposable d) {
                try {
                    // Progress with empty text starts at subscription. processFeedItem hides it on
                    // success, and onError hides it on failure.
                    getView().showProgress("");
                } catch (ViewUnboundException e) {
                    handleUnboundException(e);
                }
            }

            @Override
            public void onSuccess(FeedItem item) {
                try {
                    // The input is cleared before the item is processed. If the view is unbound at
                    // this point, processFeedItem is skipped, along with the feedItem update it
                    // would make.
                    getView().clearNewComment();
                    processFeedItem(item);
                } catch (ViewUnboundException e) {
                    handleUnboundException(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.getDefault().warn(e);
                try {
                    getView().hideProgress();
                } catch (ViewUnboundException viewUnboundException) {
                    handleUnboundException(viewUnboundException);
                }
            }
        });
    }

    @Override
    public void likeComment(FeedItemComment comment) {
        // Sends the current user's id, the post's id and the comment's id. On success, setupData
        // copies the server's version into the passed comment object before the view redraws it.
        subscribeBackground(feedManager.likeFeedComment(authenticationManager.getCurrentSession().getCurrentUserId(), post.getId(), comment.getId()), new SingleObserver<FeedItemComment>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onSuccess(FeedItemComment feedComment) {
                try {
                    comment.setupData(feedComment);
                    getView().updateFeedItemCommentInfo(comment);
                } catch (ViewUnboundException e) {
                    handleUnboundException(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    // On failure the comment is redrawn from its unchanged data, so the view shows
                    // its state from before the tap.
                    getView().updateFeedItemCommentInfo(comment);
                } catch (ViewUnboundException viewUnboundException) {
                    handleUnboundException(viewUnboundException);
                }
            }
        });
    }

    @Override
    public void unlikeComment(FeedItemComment comment) {
        // Unlike takes the post id and the whole comment object, and passes no user id.
        subscribeBackground(feedManager.unlikeFeedComment(post.getId(), comment), new SingleObserver<FeedItemComment>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onSuccess(FeedItemComment feedComment) {
                try {
                    comment.setupData(feedComment);
                    getView().updateFeedItemCommentInfo(comment);
                } catch (ViewUnboundException e) {
                    handleUnboundException(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    getView().updateFeedItemCommentInfo(comment);
                } catch (ViewUnboundException viewUnboundException) {
                    handleUnboundException(viewUnboundException);
                }
            }
        });
    }

    @Override
    public void viewAuthor() {
        viewAuthor(post.getAuthorId());
    }

    @Override
    public void viewAuthor(FeedItemComment comment) {
        viewAuthor(comment.getAuthorId());
    }

    private void viewAuthor(String authorId) {
        // Fetches full user details first, because the router's user screen takes UserDetails
        // rather than an id.
        subscribeIO(userManager.getUser(authorId), new SingleObserver<UserDetails>() {
            @Override
            public void onSubscribe(Disposable d) {}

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
                } catch (ViewUnboundException viewUnboundException) {
                    handleUnboundException(viewUnboundException);
                }
            }
        });
    }

    @Override
    public void like() {
        subscribeBackground(feedManager.likePost(post.getId()), new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onSuccess(String s) {
                try {
                    // The local feedItem is updated instead of being refetched. The count rises
                    // only if the item was not already liked, so repeated likes are not counted
                    // twice. For example, 4 and not liked become 5 and liked, while 4 and already
                    // liked stay 4. The comment count is pushed again unchanged.
                    boolean liked = Boolean.TRUE.equals(feedItem.getLikedByUser());
                    int likeCount = feedItem.getLikeCount() != null ? feedItem.getLikeCount() : 0;
                    int commentsCount = feedItem.getCommentCount() != null ? feedItem.getCommentCount() : 0;
                    if (!liked) {
                        feedItem.setLikeCount(++likeCount);
                    }
                    feedItem.setLikedByUser(true);
                    getView().setupFeedCommentsCount(commentsCount);

                    LikesInfo likesInfo = new LikesInfo(String.valueOf(feedItem.getLikeCount() != null ? feedItem.getLikeCount() : 0), feedItem.getLikedByUser());
                    liveData.postValue(likesInfo);
                } catch (ViewUnboundException e) {
                    handleUnboundException(e);
                }
            }

            // The server rejected the like, so the item's unchanged values, when it was loaded, are
            // published again to bring the like button back to them.
            @Override
            public void onError(Throwable e) {
                AppLogger.getDefault().warn(e);
                try {
                    if (feedItem != null) {
                        int commentsCount = feedItem.getCommentCount() != null ? feedItem.getCommentCount() : 0;
                        getView().setupFeedCommentsCount(commentsCount);

                        LikesInfo likesInfo = new LikesInfo(String.valueOf(feedItem.getLikeCount() != null ? feedItem.getLikeCount() : 0), feedItem.getLikedByUser());
                        liveData.postValue(likesInfo);
                    }
                } catch (ViewUnboundException viewUnboundException) {
                    handleUnboundException(viewUnboundException);
                }
            }
        });
    }

    @Override
    public void unlike() {
        subscribeBackground(feedManager.unlikePost(post.getId()), new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onSuccess(String s) {
                try {
                    boolean liked = Boolean.TRUE.equals(feedItem.getLikedByUser());
                    int likeCount = feedItem.getLikeCount() != null ? feedItem.getLikeCount() : 0;
                    int commentsCount = feedItem.getCommentCount() != null ? feedItem.getCommentCount() : 0;
                    if (liked) {
                        // The count falls only if the item was liked. For example, 5 and liked
                        // become 4 and not liked, while an item that was not liked keeps its
                        // count.
                        feedItem.setLikeCount(--likeCount);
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
                    // Publishes the stored, unchanged counts and like state again, so the like
                    // button returns to the values from the last load. Unlike like's failure path,
                    // this one logs nothing.
                    int commentsCount = feedItem.getCommentCount() != null ? feedItem.getCommentCount() : 0;
                    getView().setupFeedCommentsCount(commentsCount);

                    LikesInfo likesInfo = new LikesInfo(String.valueOf(feedItem.getLikeCount() != null ? feedItem.getLikeCount() : 0), feedItem.getLikedByUser());
                    liveData.postValue(likesInfo);
                } catch (ViewUnboundException viewUnboundException) {
                    handleUnboundException(viewUnboundException);
                }
            }
        });
    }

    @Override
    public void showUsersListWhoHaveLiked() {
        try {

            // Uses the loaded feedItem's id rather than the passed post's id.
            getRouter().routeUsersListWhoHaveLiked(feedItem.getId());
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public LiveData<LikesInfo> getLikeInfoLiveData() {
        // The mutable instance is handed out typed as LiveData, so callers using this type can
        // observe but not set values.
        return liveData;
    }
}
