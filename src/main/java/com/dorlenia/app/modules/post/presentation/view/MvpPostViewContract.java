/*
 * Defines the MVP pieces of the post details screen. The View draws the post, its comments and the
 * comment count. The Router leaves the screen or opens the related screens. The Presenter feeds
 * data to the View and takes the user's actions, likes included, since it also serves LikeButton.
 */
package com.dorlenia.app.modules.post.presentation.view;

import android.graphics.drawable.Drawable;

import androidx.lifecycle.LiveData;

import com.dorlenia.app.modules.feeds.model.api.FeedItem;
import com.dorlenia.app.modules.feeds.model.api.FeedItemComment;
import com.dorlenia.app.modules.post.model.api.Post;
import com.dorlenia.app.modules.user.model.api.beans.UserDetails;
import com.dorlenia.app.presentation.mvp.MvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpRouter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.uicomponents.buttons.like.LikeButton;
import com.dorlenia.app.uicomponents.buttons.like.LikesInfo;
import com.dorlenia.app.workflows.PhotoSize;

public interface MvpPostViewContract {

    interface View extends MvpView<Presenter> {

        void showPostDetails(FeedItem post);

        /**
         * In PostViewFragment this also sets the comment count and the comment list.
         */
        void setupFeedItemData(FeedItem feedItem);

        void clearNewComment();

        void updateFeedItemCommentInfo(FeedItemComment comment);

        void setupFeedCommentsCount(int count);
    }

    interface Router extends MvpRouter {

        void routeBack();

        void routeEdit(Post post);

        void reportPostSuccessful(String message);

        void routeShowFullScreenPhoto(Drawable drawable);

        void routeUserDetails(UserDetails userDetails);

        void routeUsersListWhoHaveLiked(String feedItemId);
    }

    /**
     * Being a LikeSupportPresenter lets PostViewFragment hand the same presenter to its
     * LikeButton.
     */
    interface Presenter extends MvpPresenter, LikeButton.LikeSupportPresenter {

        boolean isShowComments();

        String getPostPhotoUrl();

        String getAccountPhotoUrl(PhotoSize photoSize);

        String getUserPhotoUrl(String authorPhotoId, PhotoSize photoSize);

        /**
         * Together with isPostIdExist, decides whether PostViewFragment shows an Edit button, a
         * Report button or none.
         */
        boolean isPostMadeByCurrentUser();

        void back();

        void edit();

        /**
         * Receives the text typed in the report dialog.
         */
        void reportCatch(String description);

        boolean isPostIdExist();

        void showFullScreenPhoto(Drawable drawable);

        void addComment(String comment);

        void likeComment(FeedItemComment comment);

        void unlikeComment(FeedItemComment comment);

        void viewAuthor();

        void viewAuthor(FeedItemComment comment);

        void like();

        void unlike();

        void showUsersListWhoHaveLiked();

        LiveData<LikesInfo> getLikeInfoLiveData();
    }
}
