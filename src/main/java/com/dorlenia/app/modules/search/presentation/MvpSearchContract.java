/*
 * Defines the three sides of the search screen. The presenter takes input from the view, answers
 * through the view's showWaterways and showMembers, and sends navigation to the router. Follow
 * requests and the offline size report back through callbacks handed in by the caller, not through
 * the view.
 */
package com.dorlenia.app.modules.search.presentation;

import com.dorlenia.app.modules.user.model.api.beans.User;
import com.dorlenia.app.modules.user.model.api.beans.UserDetails;
import com.dorlenia.app.modules.waterway.model.api.Waterway;
import com.dorlenia.app.presentation.mvp.MvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpRouter;
import com.dorlenia.app.presentation.mvp.MvpView;

import java.util.List;

/**
 * Contract of the search screen: waterways and members by name, and the offline maps entry.
 */
public interface MvpSearchContract {

    interface View extends MvpView<Presenter> {

        void showWaterways(List<Waterway> waterways);

        void showMembers(List<User> members);
    }

    interface Router extends MvpRouter {

        void routeBack();

        /**
         * searchTerm is the term the results were found for; the "see more" list runs its own
         * query with it.
         */
        void routeWaterways(String searchTerm, boolean followedOnly);

        void routeMembers(String searchTerm, boolean followedOnly);

        void routeOfflineMaps();

        void routeViewWaterway(Waterway waterway);

        void routeUser(UserDetails user);
    }

    interface Presenter extends MvpPresenter {

        /**
         * The size arrives in bytes; the search fragment turns it into megabytes for display.
         */
        void getOfflineDataSize(MvpView.SingleCallback<Long> callback);

        void search(String criteria);

        /**
         * The callback reports only success or a message; the new follow state is read from the
         * waterway object afterwards.
         */
        void followUnfollowWaterway(Waterway waterway, MvpView.CompletableCallback callback);

        void followUnfollowMember(User user, MvpView.CompletableCallback callback);

        String getMemberPhotoUrl(User member);

        void cancelled();

        void showWaterways(String currentSearch);

        void showMembers(String currentSearch);

        void showOfflineMaps();

        void waterwaySelected(Waterway waterway);

        void memberSelected(User member);
    }
}
