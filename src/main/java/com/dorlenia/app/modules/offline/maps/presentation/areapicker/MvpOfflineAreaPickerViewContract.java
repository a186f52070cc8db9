package com.dorlenia.app.modules.offline.maps.presentation.areapicker;

import android.location.Location;

import com.dorlenia.app.presentation.mvp.MvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpRouter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.Style;

/**
 * Contract for the offline area picker: the user frames the area on the map, the router asks for
 * its name, and the presenter saves it as an offline region downloaded in the background.
 */
public interface MvpOfflineAreaPickerViewContract {

    interface Presenter extends MvpPresenter {
        /**
         * Where the map starts; its altitude is the zoom. Null when there is no such point.
         */
        Location getStartPoint();
        String getAreaNameCandidate();
        void loadMapStyle(MvpView.SingleCallback<Style.Builder> callback);
        /**
         * The framed area and zoom; the router is then asked for the area's name.
         */
        void selectArea(LatLngBounds bounds, double zoom);
        void saveArea(String mapName);
        void offlineSettingsSelected();
        void cancel();
    }

    interface Router extends MvpRouter {
        void routeCancelled();
        void routeJobScheduled();
        void routeAreaNamePicker(String defaultName);
    }

    interface View extends MvpView<Presenter> {
        void showWiFiRequiredAlert();
    }
}
