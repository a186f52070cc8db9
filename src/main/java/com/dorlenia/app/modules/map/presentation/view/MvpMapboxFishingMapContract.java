/*
 * Declares the three roles of the Mapbox fishing map screen. The view passes map events to the
 * presenter: style loading, camera moves, taps on a point or on a catch or spot marker. The
 * presenter answers through view calls that pan the camera, draw catch and spot markers, toggle
 * the premium banner and show identify results. Opening another screen is the router's job, so the
 * presenter only asks for it.
 */
package com.dorlenia.app.modules.map.presentation.view;

import android.location.Location;

import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.app.modules.map.model.identify.IdentifyCatch;
import com.dorlenia.app.modules.map.model.identify.IdentifyHotSpot;
import com.dorlenia.app.modules.map.model.identify.IdentifyResult;
import com.dorlenia.app.modules.map.model.identify.IdentifySpot;
import com.dorlenia.app.modules.map.model.providers.CatchMapMarker;
import com.dorlenia.app.modules.map.model.providers.SpotMapMarker;
import com.dorlenia.app.modules.premium.presentation.PremiumViewResolver;
import com.dorlenia.app.modules.species.model.api.Species;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.app.modules.waterway.model.api.Waterway;
import com.dorlenia.app.modules.waterway.model.api.WaterwayDetails;
import com.dorlenia.app.presentation.mvp.MvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpRouter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.workflows.PhotoSize;
import com.dorlenia.persistence.db.MarkerLocalType;
import com.dorlenia.persistence.db.spot.LocalSpot;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

import java.util.Collection;

/**
 * Ties together the view, presenter and router of the Mapbox fishing map.
 */
public interface MvpMapboxFishingMapContract
{
    /**
     * Each method opens another screen and carries the data that screen needs.
     */
    interface Router extends MvpRouter
    {
        void routeWaterwayDetails(WaterwayDetails waterway);
        /**
         * Two overloads: a spot from the API with its local marker type, or a spot stored locally.
         */
        void routeSpotDetails(Spot spot, MarkerLocalType type);
        void routeSpotDetails(LocalSpot spot);
        void routeCatchDetails(CatchDetails catchItem);
        void routeGetPremium(PremiumViewResolver.GetPremiumInitiator which);
        void routeDownloadMap(Location location);
        void routeMapSettings();
        void routeOfflineMaps();
        void routeMapContextMenu(Location point);
        void routeSearch();
    }

    /**
     * The presenter drives everything this view shows.
     */
    interface View extends MvpView<Presenter>
    {
        /**
         * The location's altitude is the zoom level.
         */
        void panToViewpoint(Location location, String title, String subtitle);
        void showCurrentWaterwayInformation(Waterway currentWaterway);
        void showPremiumAvailableBanner();
        void hidePremiumAvailableBanner();
        void hideCurrentRegionInformation();
        /**
         * Markers come as collections, one call per kind, catches and spots.
         */
        void showCatchMarkers(Collection<CatchMapMarker> catchMapMarkers);
        void showSpotMarkers(Collection<SpotMapMarker> spotMapMarkers);
        /**
         * Used for several results at once, together with the clicked point.
         */
        void showIdentifiedMultipleInfo(Collection<IdentifyResult> resultDescriptors, LatLng clicked);
        void showIdentifiedSpotInfo(IdentifySpot identifySpot);
        void showIdentifiedCatchInfo(IdentifyCatch identifyCatch);
        void showIdentifiedHotSpotInfo(IdentifyHotSpot identifyHotSpot);
        /**
         * Untyped counterpart of the three typed show methods above, taking any IdentifyResult.
         */
        void showIdentifiedResultInfo(IdentifyResult identifyResult);
    }

    interface Presenter extends MvpPresenter
    {
        /**
         * The style is not returned but delivered through the callback, together with the map it
         * is for.
         */
        void loadMapStyle(MapboxMap mapBox, MvpView.SingleCallback<Style> callback);
        void refreshMap();
        /**
         * Receives the visible bounds and the animated camera zoom.
         */
        void cameraPositionChanged(LatLngBounds visibleRegion, double animCameraZoom);
        void queryLocationInformation(MapboxMap mapBox, LatLng location);

        void showCatchDetails(CatchMapMarker catchMapMarker);
        void showSpotDetails(SpotMapMarker spotMarker);
        /**
         * The URL is delivered through the callback, at the requested PhotoSize.
         */
        void loadSpeciesImageUrl(Species species, PhotoSize photoSize, MvpView.SingleCallback<String> callback);
        void showWaterwayDetails();

        void showGetPremium(PremiumViewResolver.GetPremiumInitiator initiator);
        void showDownloadMap(Location initialViewpoint);
        void showAddContextMenu(Location locationPoint);
        void showSearch();
        void showSettings();
        boolean isOfflineMap();
        /**
         * Two pan entry points: one from catch details, one from a spot marker.
         */
        void panToCatch(CatchDetails catchDetails);
        void panToSpot(SpotMapMarker spotMapMarker);
    }
}
