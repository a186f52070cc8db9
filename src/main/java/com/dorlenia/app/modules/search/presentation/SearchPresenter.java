/*
 * Drives the search screen: it takes the search text, queries waterways and members side by side,
 * and hands each result list to the bound view. It also toggles follow state, reports offline map
 * storage size and forwards navigation to the router. All subscriptions for one search term go
 * into a shared composite, which is disposed when the next term arrives, so pending results for an
 * older term are dropped. Every view or router call is wrapped so that an unbound view or router
 * goes to handleUnboundException instead of escaping.
 */
package com.dorlenia.app.modules.search.presentation;

import android.text.TextUtils;

import com.dorlenia.DorleniaApp;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.offline.maps.model.MapBoxOfflineMapsManager;
import com.dorlenia.app.modules.user.model.UserManager;
import com.dorlenia.app.modules.user.model.api.beans.User;
import com.dorlenia.app.modules.user.model.api.beans.UserDetails;
import com.dorlenia.app.modules.waterway.model.WaterwayManager;
import com.dorlenia.app.modules.waterway.model.api.Waterway;
import com.dorlenia.app.presentation.mvp.AbstractMvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;
import com.dorlenia.app.presentation.mvp.ViewUnboundException;
import com.dorlenia.app.workflows.PhotoSize;
import com.dorlenia.app.workflows.V2AnalyticsLogger;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class SearchPresenter
        extends AbstractMvpPresenter<MvpSearchContract.View, MvpSearchContract.Router>
        implements MvpSearchContract.Presenter {

    private MapBoxOfflineMapsManager offlineMapsManager;
    private WaterwayManager waterwayManager;
    private UserManager memberManager;
    /**
     * Holds only the current search's subscriptions. It is null until the first non-empty search
     * and is replaced on each later one.
     */
    private CompositeDisposable searchDisposable;

    /**
     * Each presenter builds its own waterway and user managers and reports the screen view once,
     * at construction.
     */
    public SearchPresenter() {
        offlineMapsManager = MapBoxOfflineMapsManager.getInstance(DorleniaApp.getMapBoxManager());
        waterwayManager = new WaterwayManager();
        memberManager = new UserManager();
        V2AnalyticsLogger.getInstance().sendGAScreenView("Search");
    }

    @Override
    public void getOfflineDataSize(final MvpView.SingleCallback<Long> callback) {
        // The callback receives the total offline map size in bytes. On failure it gets only the
        // exception message, which can be null.
        subscribeBackground(offlineMapsManager.getOfflineMapsSizeBytes(), new SingleObserver<Long>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(Long aLong) {
                callback.success(aLong);
            }

            @Override
            public void onError(Throwable e) {
                callback.failed(e.getMessage());
            }
        });
    }

    @Override
    public void search(String criteria) {
        // The term is logged before the emptiness check, so clearing the field is logged too.
        V2AnalyticsLogger.getInstance().logEvent("SEARCH_TERM", criteria);
        // Cancels the previous term's pending queries so that late results for old text cannot
        // overwrite the view.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        // Empty or null text only cancels and leaves whatever the view already shows.
        if (!TextUtils.isEmpty(criteria)) {
            // Must be created before subscribing, because SearchObservable.onSubscribe adds each
            // subscription to this composite.
            searchDisposable = new CompositeDisposable();
            // Asks for the first page of 15 waterways, with a skip of 0.
            subscribeIO(waterwayManager.findWaterways(criteria, 15, 0), new SearchObservable<List<Waterway>>() {
                @Override
                public void onSuccess(List<Waterway> waterways) {
                    try {
                        getView().showWaterways(waterways);
                    } catch (ViewUnboundException e) {
                        handleUnboundException(e);
                    }
                }
            });
            // This member query runs alongside the waterway query, and each list is shown as it
            // arrives, in either order.
            subscribeIO(memberManager.findUsers(criteria, 15, 0), new SearchObservable<List<User>>() {
                @Override
                public void onSuccess(List<User> users) {
                    try {
                        getView().showMembers(users);
                    } catch (ViewUnboundException e) {
                        handleUnboundException(e);
                    }
                }
            });
        }
    }

    @Override
    public void followUnfollowWaterway(Waterway waterway, final MvpView.CompletableCallback callback) {
        Completable job;
        // The request is chosen from the current flag: a followed waterway is unfollowed and any
        // other is followed. The waterway object itself is not changed here.
        if (waterway.isFollowing()) {
            job = waterwayManager.unfollowWaterway(waterway);
        } else {
            job = waterwayManager.followWaterway(waterway);
        }
        subscribeIO(job, new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
                callback.success();
            }

            @Override
            public void onError(Throwable e) {
                // Failures are logged and passed to the caller as the message only.
                AppLogger.getDefault().warn(e);
                callback.failed(e.getMessage());
            }
        });
    }

    @Override
    public void followUnfollowMember(User user, final MvpView.CompletableCallback callback) {
        Completable job;
        // The user's connected flag serves as the follow state for choosing between unfollow and
        // follow.
        if (user.isConnected()) {
            job = memberManager.unfollowUser(user);
        } else {
            job = memberManager.followUser(user);
        }
        subscribeIO(job, new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
                callback.success();
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.getDefault().warn(e);
                callback.failed(e.getMessage());
            }
        });
    }

    @Override
    public String getMemberPhotoUrl(User member) {
        // Member list rows use the small photo size.
        return memberManager.getUserPhotoUrl(member, PhotoSize.Small);
    }

    @Override
    public void cancelled() {
        try {
            getRouter().routeBack();
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void showWaterways(String currentSearch) {
        try {
            getRouter().routeWaterways(currentSearch, false);
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void showMembers(String currentSearch) {
        try {
            getRouter().routeMembers(currentSearch, false);
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void showOfflineMaps() {
        try {
            getRouter().routeOfflineMaps();
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void waterwaySelected(Waterway waterway) {
        try {
            getRouter().routeViewWaterway(waterway);
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void memberSelected(User member) {
        // The list entry is not routed directly; full details are fetched by id first, and only a
        // successful fetch navigates.
        subscribeIO(memberManager.getUser(member.getId()), new SingleObserver<UserDetails>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(UserDetails userDetails) {
                try {
                    getRouter().routeUser(userDetails);
                } catch (RouterUnboundException e) {
                    handleUnboundException(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    // A failed fetch shows the error on the view at error severity instead of
                    // navigating.
                    getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                } catch (ViewUnboundException e1) {
                    handleUnboundException(e1);
                }
            }
        });
    }

    /**
     * Shared observer for both search queries. It registers each subscription with the current
     * composite so the next search can cancel it, and it ignores errors.
     */
    private abstract class SearchObservable<T> implements SingleObserver<T> {
        @Override
        public void onSubscribe(Disposable d) {
            searchDisposable.add(d);
        }

        @Override
        public void onError(Throwable e) {
            //search errors are ignored
        }
    }
}
