/*
 * Turns a spot marker into an identify result titled with the spot's name, keeping the marker for
 * later use.
 */
package com.dorlenia.app.modules.map.model.identify;

import com.dorlenia.app.modules.map.model.providers.SpotMapMarker;

/**
 * A spot marker found on the map.
 */
public class IdentifySpot extends IdentifyResult {

    private SpotMapMarker spotMapMarker;

    private IdentifySpot() {
    }

    public static IdentifySpot from(final SpotMapMarker spotMapMarker) {
        IdentifySpot identifySpot = new IdentifySpot();
        identifySpot.spotMapMarker = spotMapMarker;
        identifySpot.title = spotMapMarker.getName();
        identifySpot.location = spotMapMarker.getLocation();
        // Carrying the id in the attributes keeps two same-named spots at one point from counting
        // as duplicates.
        identifySpot.attributes.put("id", spotMapMarker.getAppIdentificator());
        return identifySpot;
    }

    public SpotMapMarker getSpotMapMarker() {
        return spotMapMarker;
    }
}
