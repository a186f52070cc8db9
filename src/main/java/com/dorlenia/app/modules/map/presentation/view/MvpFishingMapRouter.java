/*
 * Declares the navigation targets the fishing map screen can open, each taking the data that the
 * target needs.
 */
package com.dorlenia.app.modules.map.presentation.view;

import android.graphics.Bitmap;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.app.modules.premium.presentation.PremiumViewResolver;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.app.modules.waterway.model.api.WaterwayDetails;
import com.dorlenia.app.presentation.mvp.MvpRouter;
import com.dorlenia.persistence.db.spot.LocalSpot;

public interface MvpFishingMapRouter extends MvpRouter {

    void routeSearch();

    void routeSpotDetails(Spot spot);

    /**
     * Overload for a spot stored in the local database, alongside the one for an API Spot.
     */
    void routeSpotDetails(LocalSpot spot);

    void routeCatchDetails(CatchDetails catchDetails);

    void routeWaterwayDetails(WaterwayDetails details);

    void routeMapSettings();

    void routeOfflineMaps();

    void routeGetPremium(PremiumViewResolver.GetPremiumInitiator initiator);

    void routeMapContextMenu(Viewpoint centerPoint, Bitmap bitmap);

    /**
     * Takes an ArcGIS geometry Point and a double, while the presenter's showDownloadMap receives
     * a Viewpoint.
     */
    void routeDownloadMap(Point geometry, double panorama);
}
