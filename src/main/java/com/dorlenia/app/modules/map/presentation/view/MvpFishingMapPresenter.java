/*
 * Declares the presenter side of the fishing map screen. MvpFishingMapView is typed to this
 * interface, so these are the calls the view can make for rendering, marker refresh, panning,
 * identify, premium and viewpoint handling. Only signatures are declared here.
 */
package com.dorlenia.app.modules.map.presentation.view;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.app.modules.map.model.providers.CatchMapMarker;
import com.dorlenia.app.modules.map.model.providers.SpotMapMarker;
import com.dorlenia.app.modules.premium.presentation.PremiumViewResolver;
import com.dorlenia.app.modules.species.model.api.Species;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.app.presentation.mvp.MvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.workflows.PhotoSize;

interface MvpFishingMapPresenter extends MvpPresenter {

    void initializeMapRendering();

    void refreshMap();

    void refreshCatchMarkers();

    void refreshSpotMarkers();

    boolean isOfflineMap();

    void panToSpot(Spot spot);

    void panToCatch(CatchDetails catchDetails);

    /**
     * This method and showCatchDetails take the marker types that the map providers emit.
     */
    void showSpotDetails(SpotMapMarker spotMapMarker);

    void showCatchDetails(CatchMapMarker catchMapGraphic);

    /**
     * Takes an android.graphics screen point, not an ArcGIS geometry point, together with the
     * MapView it was read from.
     */
    void identifyPoint(Point point, MapView mapView);

    void showWaterwayDetails();

    void loadCurrentExtentInformation();

    void showSettings();

    void showSearch();

    void loadViewpoint();

    void saveCurrentViewpoint(Viewpoint viewpoint);

    /**
     * Delivers the URL through the callback rather than a return value, so the result can arrive
     * after the call returns.
     */
    void loadSpeciesImageUrl(Species species, PhotoSize photoSize, MvpView.SingleCallback<String> callback);

    boolean isCurrentUserPremium();

    void showGetPremium(PremiumViewResolver.GetPremiumInitiator initiator);

    void showAddContextMenu(Viewpoint currentCenterViewpoint, Bitmap viewBitmap);

    void showDownloadMap(Viewpoint currentBoundingViewpoint);

    void locationPermissionResult(boolean isGranted);

    boolean hasLocationPermission();
}
