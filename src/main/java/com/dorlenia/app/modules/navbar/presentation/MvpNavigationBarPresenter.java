package com.dorlenia.app.modules.navbar.presentation;

import com.dorlenia.app.modules.account.AccountSettingsActivity;
import com.dorlenia.app.modules.map.FishingMapActivity;
import com.dorlenia.app.presentation.mvp.MvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpRouter;
import com.dorlenia.app.presentation.mvp.MvpView;

/**
 * The bar at the bottom of the navigation screens: one item per top-level screen.
 */
public interface MvpNavigationBarPresenter extends MvpPresenter {

    enum NavigationItem {
        Map,
        More;

        /**
         * The Activity that shows this item: the map, and the account's settings under More.
         */
        public Class<?> getScreen() {
            return this == Map ? FishingMapActivity.class : AccountSettingsActivity.class;
        }
    }

    void setCurrentItem(NavigationItem item);

    void itemSelected(NavigationItem item);

    interface View extends MvpView<MvpNavigationBarPresenter> {
        void showCurrentItem(NavigationItem item);
    }

    interface Router extends MvpRouter {
        void routeNavigationItem(NavigationItem item);
    }
}
