/*
 * Declares the three roles of the offline maps list screen: the presenter receives user actions
 * from the view, the view renders the list, the empty states and single-item changes, and the
 * router performs navigation. Maps travel between them as OfflineRegionDescriptor values.
 */
package com.dorlenia.app.modules.offline.maps.presentation.list;

import com.dorlenia.app.presentation.mvp.MvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpRouter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.mapbox.mapboxsdk.offline.OfflineRegion;

import java.io.File;
import java.util.List;

public interface MvpOfflineMapsListViewContract {
    interface View extends MvpView<Presenter> {

        void showMaps(List<OfflineRegionDescriptor> offlineMaps);

        /**
         * Refreshes one item already on screen, matched by its id, instead of the whole list.
         */
        void updateOfflineMapStatus(OfflineRegionDescriptor offlineRegionDescriptor);

        void showNoMapsState();

        void showNonPremiumUserState();

        void removeMap(OfflineRegionDescriptor offlineRegionDescriptor);

        /**
         * Drops the items the user checked in multi-select mode from the shown list.
         */
        void removeMarkedItems();
    }

    interface Router extends MvpRouter {

        void routeBack();

        void routeGetPremium();

        void routeMapDownload();

        void routeEditPage();

        void routeOpenMap(OfflineRegion value);
    }

    interface Presenter extends MvpPresenter {

        void back();

        void downloadMap();

        void getPremium();

        void retryMap(OfflineRegionDescriptor offlineMap);

        void extendMap(OfflineRegionDescriptor offlineMap);

        void openMap(OfflineRegionDescriptor offlineMap);

        /**
         * Gives the image file that the list decodes as an item's preview.
         */
        File getPreviewSnapshotsFile(OfflineRegionDescriptor offlineRegionDescriptor);

        void removeMaps(List<OfflineRegionDescriptor> mapsToRemove);

        void removeMap(OfflineRegionDescriptor offlineRegionDescriptor);
    }
}
