/*
 * Backs the naming step for an offline map area, using MapBox offline regions as the source of
 * existing names. start loads the stored region names in the background into a set.
 * isMapNameUnique and download check new names against that set. download routes the chosen name
 * on only if the check passes, and otherwise shows a warning.
 */
package com.dorlenia.app.modules.offline.maps.presentation.areapicker.areanamepicker;

import android.text.TextUtils;

import com.dorlenia.DorleniaApp;
import com.dorlenia.app.presentation.mvp.AbstractMvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;
import com.dorlenia.app.presentation.mvp.ViewUnboundException;
import com.dorlenia.app.modules.offline.maps.model.MapBoxOfflineMapsManager;
import com.dorlenia.app.modules.offline.maps.model.OfflineRegionExtension;
import com.mapbox.mapboxsdk.offline.OfflineRegion;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OfflineAreaNamePresenter extends AbstractMvpPresenter<MvpOfflineAreaNameViewContract.View, MvpOfflineAreaNameViewContract.Router> implements MvpOfflineAreaNameViewContract.Presenter {


    /**
     * Until the region list loads in start, this set is empty, so any non-empty name counts as
     * unique.
     */
    private Set<String> areasNames = new HashSet<>();
    private String areaNameCandidate;

    public OfflineAreaNamePresenter(String areaNameCandidate) {
        this.areaNameCandidate = areaNameCandidate;
    }

    @Override
    public String getAreaNameCandidate() {
        return areaNameCandidate;
    }

    @Override
    public boolean isMapNameUnique(String mapName) {
        // Null or empty names are rejected; other names are compared trimmed and lower-cased, e.g.
        // " Home Bay" matches a stored "home bay".
        return !TextUtils.isEmpty(mapName) && !areasNames.contains(mapName.trim().toLowerCase());
    }

    @Override
    public void start() {
        super.start();

        subscribeBackground(MapBoxOfflineMapsManager.getInstance(DorleniaApp.getMapBoxManager()).listOfflineMaps().toList(), new SingleObserver<List<OfflineRegion>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // do nothing
            }

            @Override
            public void onSuccess(List<OfflineRegion> offlineRegions) {
                for (OfflineRegion region : offlineRegions) {
                    // Stored names are lower-cased and trimmed so they match the normalisation in
                    // isMapNameUnique.
                    areasNames.add(OfflineRegionExtension.getName(region).toLowerCase().trim());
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



    @Override
    public void cancel() {
        try {
            getRouter().routeCancel();
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void download(String name) {
        try {
            // The check is repeated here so that a name that is empty or already taken never
            // reaches the router, even if a caller skipped its own check.
            if (isMapNameUnique(name)) {
                getRouter().routeNameSelected(name);
            } else {
                getView().showMessage("Map name should be unique", MvpView.MESSAGE_SEVERITY_WARNING);
            }
        } catch (RouterUnboundException | ViewUnboundException e) {
            handleUnboundException(e);
        }
    }
}
