/*
 * Builds an identify result for a tapped access point feature from its layers info records.
 */
package com.dorlenia.app.modules.map.model.identify;

import android.location.Location;

import com.dorlenia.persistence.db.LayersInfoDatabase;
import com.mapbox.geojson.Feature;

/**
 * An access point (boat ramp, pier, ...) found on the map.
 */
public class IdentifyAccessPoint extends IdentifyResult {

    static final String FEATURE_CLASS = "AccessPoints";

    private IdentifyAccessPoint() {
    }

    public static IdentifyAccessPoint from(final Feature feature, final LayersInfoDatabase layersInfoDatabase, final Location location) {
        IdentifyAccessPoint accessPoint = new IdentifyAccessPoint();
        accessPoint.location = location;
        // The found/not-found result is not checked, so an access point is always reported; when
        // no record gave a description, the title falls back to "AccessPoints".
        accessPoint.readFeature(FEATURE_CLASS, feature, layersInfoDatabase);
        if (accessPoint.title == null)
            accessPoint.title = FEATURE_CLASS;
        return accessPoint;
    }
}
