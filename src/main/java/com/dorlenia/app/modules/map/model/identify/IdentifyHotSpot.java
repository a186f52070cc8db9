/*
 * Builds an identify result for a tapped hot spot feature from its layers info records.
 */
package com.dorlenia.app.modules.map.model.identify;

import android.location.Location;

import com.dorlenia.persistence.db.LayersInfoDatabase;
import com.mapbox.geojson.Feature;

/**
 * A fishing hot spot found on the map.
 */
public class IdentifyHotSpot extends IdentifyResult {

    static final String FEATURE_CLASS = "HotSpots";

    private IdentifyHotSpot() {
    }

    public static IdentifyHotSpot from(final Feature feature, final LayersInfoDatabase layersInfoDatabase, final Location location) {
        IdentifyHotSpot hotSpot = new IdentifyHotSpot();
        hotSpot.location = location;
        // The result is reported even when the database knows no such feature; the title then
        // defaults to "HotSpots" if no record supplied a description.
        hotSpot.readFeature(FEATURE_CLASS, feature, layersInfoDatabase);
        if (hotSpot.title == null)
            hotSpot.title = FEATURE_CLASS;
        return hotSpot;
    }
}
