/*
 * Declares the three roles of the offline area picker screen. The presenter answers size, name and
 * memory queries and takes the save request. The router reports whether the picker was cancelled
 * or a job was scheduled. The view shows the map and a Wi‑Fi alert.
 */
package com.dorlenia.app.modules.offline.areapicker;

import android.graphics.Bitmap;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.dorlenia.app.presentation.mvp.MvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpRouter;
import com.dorlenia.app.presentation.mvp.MvpView;

public interface MvpOfflineAreaPickerViewContract {

    interface Presenter extends MvpPresenter {
        boolean isMapSquareHuge(Geometry newExtent, SpatialReference extentSpatialReference);
        boolean isMapNameUnique(String mapName);
        String getAreaNameCandidate();
        boolean hasMemory();
        /**
         * The image comes as a future, so an implementation has to wait for the export to finish
         * before it can use the bitmap.
         */
        void saveArea(ListenableFuture<Bitmap> exportedImage, Geometry geometry, double geometryScale, String mapName);
        void offlineSettingsSelected();
        void cancel();
    }

    interface Router extends MvpRouter {
        void routeCancelled();
        void routeJobScheduled();
    }

    interface View extends MvpView<Presenter> {
        void setupMap(ArcGISMap map, Point centerPoint, double zoomLevel);
        void showWiFiRequiredAlert();
    }
}
