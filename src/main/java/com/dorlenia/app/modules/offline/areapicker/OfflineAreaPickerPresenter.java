/*
 * Backs the screen where the user frames an area on the map to download for offline use, then
 * saves that area and schedules its download. The constructor centres the map either on given
 * coordinates or on a waterway. On resume the presenter loads the base map once and collects the
 * names of stored areas, which the name check later compares against. saveArea waits for the map
 * snapshot bitmap, builds an OfflineArea record from the name and the reference waterway, and
 * saves it. It then starts the download job and either warns about Wi-Fi or routes on.
 */
package com.dorlenia.app.modules.offline.areapicker;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.dorlenia.DorleniaApp;
import com.dorlenia.R;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.map.model.ArcGisMapUtils;
import com.dorlenia.app.modules.map.model.MapRepository;
import com.dorlenia.app.modules.map.model.MapSettingsManager;
import com.dorlenia.app.modules.map.model.OfflineMapsManager;
import com.dorlenia.app.modules.map.model.providers.OnlineMapProvider;
import com.dorlenia.app.modules.waterway.model.api.Waterway;
import com.dorlenia.app.presentation.mvp.AbstractMvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;
import com.dorlenia.app.presentation.mvp.ViewUnboundException;
import com.dorlenia.app.services.offline.maps.OfflineMapsWorkManager;
import com.dorlenia.app.workflows.V2AnalyticsLogger;
import com.dorlenia.hardware.DeviceManager;
import com.dorlenia.persistence.db.offline.OfflineArea;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class OfflineAreaPickerPresenter extends AbstractMvpPresenter<MvpOfflineAreaPickerViewContract.View, MvpOfflineAreaPickerViewContract.Router> implements MvpOfflineAreaPickerViewContract.Presenter {

    /**
     * 10E6 is 1.0e7, so the threshold is 4 × 10,000,000 = 40,000,000 square units.
     */
    static final double AREA_SQUARE_WARN_VALUE = 4 * 10E6;

    /**
     * Stays null when the waterway constructor is given null; setupMap then receives a null
     * centre.
     */
    private Point centerPoint;
    /**
     * Holds trimmed, lower-cased names so comparisons ignore case and surrounding spaces; names
     * are appended on every resume, so repeats can occur, which contains() tolerates.
     */
    private List<String> areasNames = new LinkedList<>();
    private double initialScale;
    private ArcGISMap initializedMap;
    private MapSettingsManager mapSettingsManager = new MapSettingsManager();
    private OfflineMapsManager offlineMapsManager = new OfflineMapsManager();
    OfflineMapsWorkManager offlineMapsWorkManager = new OfflineMapsWorkManager();
    private MapRepository mapRepository = new MapRepository(new OnlineMapProvider());
    private Waterway referenceWaterway;


    /**
     * Both public constructors chain here, so every presenter instance sends the offline-download
     * analytics event exactly once.
     */
    private OfflineAreaPickerPresenter() {
        V2AnalyticsLogger.getInstance().sendGAEvent(R.string.ga_event_category_offline, R.string.ga_event_action_offline_download,
                R.string.ga_event_label_offline_download_list);
    }


    public OfflineAreaPickerPresenter(Point centerPoint, double initialScale) {
        this();
        this.centerPoint = centerPoint;
        this.initialScale = initialScale;
        // The session must already exist; the waterway taken from it later supplies the default
        // area name and the saved area's location.
        this.referenceWaterway = AuthenticationManager.getInstance().getCurrentSession().getCurrentWaterway();

    }

    public OfflineAreaPickerPresenter(Waterway referenceWaterway) {
        this();
        if (referenceWaterway != null) {
            this.centerPoint = ArcGisMapUtils.getMapPointFromGeoCoordinates(referenceWaterway.getLatitude(), referenceWaterway.getLongitude());
            this.referenceWaterway = referenceWaterway;
        }
        // A fixed starting scale is used whatever waterway is given, including null.
        this.initialScale = 160000.0;
    }

    @Override
    public void resume() {
        super.resume();

        // A non-empty disposables container means a load is already pending, so this keeps a
        // second map load from starting alongside it.
        if (initializedMap == null && disposables.size() == 0) {
            initializeMap();
        }

        disposables.add(DorleniaApp.getDatabase().getOfflineAreaDao().listAreas()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(offlineArea -> areasNames.add(offlineArea.getName().trim().toLowerCase())
                , e -> {
                    AppLogger.getDefault().warn(e);
                    try {
                        getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                    } catch (ViewUnboundException e1) {
                        handleUnboundException(e1);
                    }
                }));
    }

    @Override
    public String getAreaNameCandidate() {
        if (referenceWaterway != null) {
            return referenceWaterway.getName();
        }
        return null;
    }

    @Override
    public boolean isMapNameUnique(String mapName) {
        // Empty or null names are never unique; "LAKE ERIE " collides with a stored "lake erie".
        return !TextUtils.isEmpty(mapName) && !areasNames.contains(mapName.trim().toLowerCase());
    }

    public void initializeMap() {

        // The flatMap stores the base map in initializedMap as a side effect, then continues with
        // the layer listing, whose result is what setupMap receives.
        disposables.add(mapRepository.getMap(mapSettingsManager.getBaseMapType()).flatMap(map -> {
            initializedMap = map;
            return mapRepository.listLayer(map);
        }).subscribeOn(Schedulers.single())
        .observeOn(AndroidSchedulers.mainThread())
            .subscribe(map -> {
                try {
                    getView().setupMap(map, centerPoint, initialScale);
                } catch (ViewUnboundException e) {
                    handleUnboundException(e);
                }
            },e-> getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR)));
    }

    @Override
    public boolean isMapSquareHuge(Geometry geometry, SpatialReference spatialReference) {
        // Casts to Polygon, so a non-polygon geometry throws ClassCastException;
        // GeometryEngine.area measures in the units of the geometry's spatial reference.
        return GeometryEngine.area((Polygon) geometry) >= AREA_SQUARE_WARN_VALUE;
    }

    @Override
    public boolean hasMemory() {
        // The reported size is divided by 1024 × 1024 and must be strictly greater than 250, so a
        // value that divides to exactly 250 returns false.
        return DeviceManager.getInstance().getAvailableInternalMemorySize() / (1024 * 1024) > 250;
    }

    @Override
    public void cancel() {
        try {
            getRouter().routeCancelled();
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void saveArea(ListenableFuture<Bitmap> futureBitmap, Geometry geometry, double scale, String areaName) {

        // With no geometry there is nothing to save, so the user is warned and no snapshot or
        // record is created.
        if (geometry == null) {
            try {
                getView().showMessage("Envelope is null", MvpView.MESSAGE_SEVERITY_WARNING);
            } catch (ViewUnboundException e) {
                e.printStackTrace();
            }
            return;
        }

        futureBitmap.addDoneListener(() -> {
            if (futureBitmap.isDone()) {
                Bitmap bitmap = null;
                try {
                    // If the snapshot future failed, bitmap stays null and the area is still saved
                    // without an image.
                    bitmap = futureBitmap.get();
                } catch (InterruptedException | ExecutionException e) {
                    AppLogger.getDefault().warn(e);
                }

                OfflineArea offlineArea = new OfflineArea();
                offlineArea.setName(areaName);
                if (referenceWaterway != null) {
                    offlineArea.setWaterwayId(referenceWaterway.getId());
                    // Builds the location from the state, adding the county in parentheses only
                    // when it is present, e.g. state "Ohio" and county "Lake" give "Ohio (Lake)".
                    String location = referenceWaterway.getState();
                    if (referenceWaterway.getCounty() != null && !referenceWaterway.getCounty().isEmpty()) {
                        location = location + " (" + referenceWaterway.getCounty() + ")";
                    }
                    offlineArea.setLocation(location);
                }

                subscribeIO(offlineMapsManager.saveOfflineArea(bitmap, offlineArea, geometry, scale), new SingleObserver<OfflineArea>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // do nothing
                    }

                    @Override
                    public void onSuccess(OfflineArea offlineArea) {
                        // The download job is scheduled before the network check, so it is queued
                        // even when the Wi-Fi alert is shown instead of routing.
                        OfflineMapsWorkManager.scheduleOfflineMapsDownload();
                        try {
                            if(OfflineMapsManager.LOAD_OVER_WIFI_ONLY.get() && DeviceManager.getInstance().isMobileNetwork()){
                                getView().showWiFiRequiredAlert();
                            } else {
                                getRouter().routeJobScheduled();
                            }
                        } catch (RouterUnboundException | ViewUnboundException e) {
                            handleUnboundException(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                        } catch (ViewUnboundException e1) {
                            handleUnboundException(e1);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void offlineSettingsSelected() {
        try {
            getRouter().routeJobScheduled();
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }
}
