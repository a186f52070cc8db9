package com.dorlenia.app.modules.map.model.identify;

import android.location.Location;

import com.dorlenia.persistence.db.LayersInfoDatabase;
import com.mapbox.geojson.Feature;

import javax.annotation.Nullable;

/**
 * Any other map feature the layers info database describes.
 */
public class IdentifyGeneral extends IdentifyResult {

    private IdentifyGeneral() {
    }

    /**
     * Null when the layers info database knows no such feature.
     */
    @Nullable
    public static IdentifyGeneral from(final String featureClass, final Feature feature, final LayersInfoDatabase layersInfoDatabase, final Location location) {
        IdentifyGeneral general = new IdentifyGeneral();
        general.location = location;
        if (!general.readFeature(featureClass, feature, layersInfoDatabase))
            return null;
        return general;
    }

    public String getName() {
        return title;
    }
}
