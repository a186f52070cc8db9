/*
 * Defines the catch detail screen's View, Presenter and Router. The fragment pulls the catch and
 * several yes-or-no flags from the Presenter when it builds its widgets. The Presenter pushes feed
 * data, species, privacy and comment changes back through the View methods. The Router covers
 * leaving the screen, editing, the full-screen photo, user details, likers, the map and a
 * successful report.
 */
package com.dorlenia.app.modules.catches.presentation.view;

import android.graphics.drawable.Drawable;

import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.app.modules.feeds.model.api.FeedItem;
import com.dorlenia.app.modules.feeds.model.api.FeedItemComment;
import com.dorlenia.app.modules.species.model.api.Species;
import com.dorlenia.app.modules.user.model.api.beans.UserDetails;
import com.dorlenia.app.presentation.mvp.MvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpRouter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.uicomponents.buttons.like.LikeButton;
import com.dorlenia.app.workflows.PhotoSize;

public interface MvpCatchViewContract {

    interface View extends MvpView<Presenter> {
        void setupFeedItemData(FeedItem feedItem);

        void setupFeedCommentsCount(int count);

        void setupSpeciesData(Species species);

        void setupPrivacyData(int titleResId, int iconResId);

        void clearNewComment();

        void updateFeedItemCommentInfo(FeedItemComment comment);
    }

    /**
     * Extends LikeButton.LikeSupportPresenter so the detail fragment can give this presenter to
     * its like button.
     */
    interface Presenter extends MvpPresenter, LikeButton.LikeSupportPresenter {
        boolean isCatchFeedIdExist();

        /**
         * In map mode the fragment hides the edit button even for an editable catch.
         */
        boolean isMapType();

        void reportCatch(String message);

        boolean isShowComments();

        /**
         * The fragment checks this only together with isMadeByCurrentUser for uploaded catches,
         * and an offline catch is editable without it.
         */
        boolean canEditCatch();

        void edit();

        /**
         * Receives the DMS text as displayed, not the raw coordinates.
         */
        void copyLocation(String addressText);

        boolean isOnline();

        boolean isMadeByCurrentUser();

        CatchDetails getCatchDetails();

        void addComment(String comment);

        void cancel();

        void likeComment(FeedItemComment comment);

        void unlikeComment(FeedItemComment comment);

        String getCatchPhotoUrl();

        void showFullScreenPhoto(Drawable drawable);

        String getPhotoUrl(String photoId, PhotoSize photoSize);

        void viewOnMap();

        /**
         * The no-argument form is used for the catch owner, and the overload for a comment's
         * author.
         */
        void viewAuthor();

        void viewAuthor(FeedItemComment comment);
    }

    interface Router extends MvpRouter {
        void reportCatchSuccessful(String message);

        void routeBack();

        void routeEdit(CatchDetails catchDetails);

        void routeShowFullScreenPhoto(Drawable drawable);

        void routeUserDetails(UserDetails userDetails);

        /**
         * Takes a feed item id, where the list contract's version takes an activity post id.
         */
        void routeUsersListWhoHaveLiked(String feedItemId);

        void routeViewOnMap(CatchDetails catchDetails);
    }
}
