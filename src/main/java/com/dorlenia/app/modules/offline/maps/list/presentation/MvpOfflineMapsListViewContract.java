/*
 * Declares the three roles of the offline maps list screen: the presenter takes user actions on
 * OfflineArea items, the view draws whole-list states and single-item updates, and the router
 * leaves the screen for other destinations.
 */
package com.dorlenia.app.modules.offline.maps.list.presentation;

import com.dorlenia.app.presentation.mvp.MvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpRouter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.persistence.db.offline.OfflineArea;

import java.util.List;
import java.util.Map;

public interface MvpOfflineMapsListViewContract {

    interface Presenter extends MvpPresenter {
        void loadOfflineMaps();

        void processItemClicked(OfflineArea item);

        void openMap(OfflineArea item);

        void extendMap(OfflineArea offlineArea);

        void downloadMap();

        void getPremium();

        void back();

        void proceedToEditScreen();

        /**
         * The answer decides whether the screen shows checkboxes for marking areas or the
         * single-item delete action.
         */
        boolean isMultiSelectMode();

        void removeMarkedItems(List<OfflineArea> remainingAreasList);

        void removeMap(OfflineArea item);

        void retryMap(OfflineArea item);
    }

    interface View extends MvpView<Presenter> {
        void showNonPremiumUserState();

        void showNoMapsState();

        /**
         * The map is keyed by area id and gives the stored size for that area; an area may have no
         * entry.
         */
        void showMaps(List<OfflineArea> offlineAreas, Map<Long, Long> areaIdToSizeMap);

        void updateOfflineMapDownloadStatus(OfflineArea offlineArea);

        void makeEditable(boolean editable);

        void removeMarkedItems();

        /**
         * Takes only the id, so the view must find the matching item itself.
         */
        void mapStatusUpdated(long areaId);

        void removeMap(OfflineArea offlineArea);

        void toggleItem(OfflineArea areaToCheck);

    }

    interface Router extends MvpRouter {
        void routeMapDownload();

        void routeGetPremium();

        void routeBack();

        void routeEditPage();

        void routeOpenMap(OfflineArea offlineArea);
    }

}
