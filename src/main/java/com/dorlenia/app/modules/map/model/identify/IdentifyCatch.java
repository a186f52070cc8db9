/*
 * Turns a catch marker into an identify result and keeps the marker so the tap can lead on to the
 * catch.
 */
package com.dorlenia.app.modules.map.model.identify;

import com.dorlenia.app.modules.map.model.providers.CatchMapMarker;

/**
 * A catch marker found on the map.
 */
public class IdentifyCatch extends IdentifyResult {

    private CatchMapMarker catchMapMarker;

    private IdentifyCatch() {
    }

    public static IdentifyCatch from(final CatchMapMarker catchMapMarker) {
        IdentifyCatch identifyCatch = new IdentifyCatch();
        identifyCatch.catchMapMarker = catchMapMarker;
        identifyCatch.title = catchMapMarker.getSpeciesName();
        identifyCatch.location = catchMapMarker.getLocation();
        // The id attribute makes two catches of one species at one spot unequal, so both are
        // listed.
        identifyCatch.attributes.put("id", catchMapMarker.getAppIdentificator());
        return identifyCatch;
    }

    public CatchMapMarker getCatchMapMarker() {
        return catchMapMarker;
    }
}
