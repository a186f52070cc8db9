/*
 * Declares what the fishing map presenter can ask the screen to do. It can install the map and its
 * graphics overlays, show identify popups, pan, draw spot and catch markers, and toggle the
 * premium banner. It also reports the current bounding and center viewpoints.
 */
package com.dorlenia.app.modules.map.presentation.view;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.dorlenia.app.modules.catches.model.api.Catch;
import com.dorlenia.app.modules.map.model.identify.IdentifyResultDescriptor;
import com.dorlenia.app.modules.map.model.providers.CatchMapMarker;
import com.dorlenia.app.modules.map.model.providers.SpotMapMarker;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.app.modules.waterway.model.api.Waterway;
import com.dorlenia.app.presentation.mvp.MvpProgressView;
import com.dorlenia.app.presentation.mvp.MvpView;

import java.util.Collection;
import java.util.List;

interface MvpFishingMapView extends MvpView<MvpFishingMapPresenter>, MvpProgressView {

    /**
     * Interface constants are implicitly public static final, and the DP suffix marks the value as
     * density-independent pixels.
     */
    int PREMIUM_BANNER_HEIGHT_DP = 28;

    Viewpoint getCurrentBoundingViewpoint();

    Viewpoint getCurrentCenterViewpoint();

    void setMapRenderer(ArcGISMap map, Collection<GraphicsOverlay> overlays);

    /**
     * Uses the fully qualified android.graphics.Point because the ArcGIS Point is imported for the
     * marker methods below.
     */
    void showSinglePopup(IdentifyResultDescriptor selectedItem, android.graphics.Point point);

    void showCurrentWaterwayInformation(Waterway waterway);

    void panToViewpoint(Viewpoint viewpoint, String wkid, String srid);

    void panToSpot(Spot spot);

    void panToCatch(Catch item);

    void showPremiumAvailableBanner();

    void hidePremiumAvailableBanner();

    /**
     * Counterpart of showSinglePopup for when several identify results are selected at once.
     */
    void showMultiplePopup(List<IdentifyResultDescriptor> selectedItems, android.graphics.Point point);

    void showSpotMarker(GraphicsOverlay spotsOverlay, String spotColor, Point spotMapPoint, SpotMapMarker spotMapMarker);

    void showCatchMarker(GraphicsOverlay catchesOverlay, Point catchMapPoint, CatchMapMarker catchMapMarker);
}
