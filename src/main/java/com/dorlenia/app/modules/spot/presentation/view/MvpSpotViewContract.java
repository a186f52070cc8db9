/*
 * Contract for the spot details screen. The View shows the spot, its feed item, the comment count
 * and comment updates. The Presenter answers the view's yes/no questions, such as ownership,
 * recycled, online, map type and comments. It also carries out the actions: photos, copying the
 * location, comments and their likes, editing, deleting or restoring a recycled spot, reporting
 * and viewing the author. The Router leaves the screen or opens other screens with the data the
 * presenter hands it. Liking the spot itself comes through LikeButton.LikeSupportPresenter.
 */
package com.dorlenia.app.modules.spot.presentation.view;

import android.graphics.drawable.Drawable;

import com.dorlenia.GlideRequest;
import com.dorlenia.app.modules.feeds.model.api.FeedItem;
import com.dorlenia.app.modules.feeds.model.api.FeedItemComment;
import com.dorlenia.app.modules.spot.model.SpotSymbol;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.app.modules.user.model.api.beans.UserDetails;
import com.dorlenia.app.presentation.mvp.MvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpRouter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.uicomponents.buttons.like.LikeButton;
import com.dorlenia.app.workflows.PhotoSize;
import com.dorlenia.persistence.db.spot.LocalSpot;

public interface MvpSpotViewContract {

    interface View extends MvpView<Presenter> {
        void showSpotDetails(Spot spot);

        void setupFeedItemData(FeedItem feedItem);

        void setupFeedCommentsCount(int count);

        void clearNewComment();

        void updateFeedItemCommentInfo(FeedItemComment feedItemComment);
    }

    interface Presenter extends MvpPresenter, LikeButton.LikeSupportPresenter {
        boolean isSpotFeedIdExist();

        boolean isMapType();

        boolean isShowComments();

        GlideRequest getSpotPhotoLoader(PhotoSize photoSize);

        void copyLocation(String copyLocationText);

        boolean isOnline();

        GlideRequest getSpotOwnerPhotoLoader(PhotoSize photoSize);

        void editSpot();

        String getAccountPhotoUrl(PhotoSize photoSize);

        boolean isCurrentUserSpot();

        boolean isRecycledSpot();

        void deleteRecycled();

        void restoreRecycled();

        void reportSpot(String reportText);

        void back();

        void showFullScreenPhoto(Drawable drawable);

        void addComment(String commentMessage);

        void likeComment(FeedItemComment feedItemComment);

        void unlikeComment(FeedItemComment feedItemComment);

        void viewOnMap();

        void viewAuthor();

        /**
         * Overload for a comment's author; the parameterless version is for the spot's author.
         */
        void viewAuthor(FeedItemComment feedItemComment);

        /**
         * Symbols arrive through the callback rather than as a return value.
         */
        void getSpotSymbols(MvpView.SingleCallback<SpotSymbol> spotSingle);
    }

    interface Router extends MvpRouter {
        void routeEditSpot(LocalSpot localSpot);

        void routeStateChanged();

        /**
         * Receives a message to show once a report has gone through.
         */
        void reportSpotSuccessful(String message);

        void routeBack();

        void routeShowFullScreenPhoto(Drawable drawable);

        /**
         * The likers list is keyed by the spot's feed item id.
         */
        void routeUsersListWhoHaveLiked(String feedItemId);

        void routeViewOnMap(Spot spot);

        void routeUserDetails(UserDetails userDetails);
    }
}
