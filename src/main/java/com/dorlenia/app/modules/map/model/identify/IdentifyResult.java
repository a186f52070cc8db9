package com.dorlenia.app.modules.map.model.identify;

import android.location.Location;

import com.dorlenia.persistence.db.LayersInfoDatabase;
import com.google.gson.JsonElement;
import com.mapbox.geojson.Feature;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * One thing found under a tap on the map: a title, the tapped location and the attributes to
 * show (field alias to value, in the layers info database's order). Equal results are reported
 * once.
 */
public abstract class IdentifyResult {

    /**
     * The feature property that holds a feature's subtype code in the layers info database.
     */
    static final String SUBTYPE_PROPERTY = "SubtypeCode";

    protected String title;
    protected Location location;
    protected final Map<String, String> attributes = new LinkedHashMap<>();

    public String getTitle() {
        return title;
    }

    public Location getLocation() {
        return location;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    /**
     * Reads the feature's records of the layers info database: the callout attributes the feature
     * has go into the attributes, the first record's description into the title. Returns false
     * when the database knows no such feature.
     */
    protected boolean readFeature(final String featureClass, final Feature feature, final LayersInfoDatabase layersInfoDatabase) {
        int subtypeCode = 0;
        if (feature.hasProperty(SUBTYPE_PROPERTY))
            subtypeCode = feature.getNumberProperty(SUBTYPE_PROPERTY).intValue();

        Collection<LayersInfoDatabase.LayerInfoRecord> records = layersInfoDatabase.getLayerInfoDao().findRecords(featureClass, subtypeCode);
        if (records.isEmpty())
            return false;

        for (LayersInfoDatabase.LayerInfoRecord record : records) {
            if (title == null)
                title = record.getDescription();
            if (record.isCallout() && feature.hasNonNullValueForProperty(record.getAttribute())) {
                JsonElement value = feature.getProperty(record.getAttribute());
                attributes.put(record.getAlias(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IdentifyResult that = (IdentifyResult) o;
        return Objects.equals(title, that.title)
                && sameLocation(location, that.location)
                && attributes.equals(that.attributes);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass(), title, attributes,
                location == null ? null : location.getLatitude(),
                location == null ? null : location.getLongitude());
    }

    private static boolean sameLocation(Location a, Location b) {
        if (a == null || b == null)
            return a == b;
        return a.getLatitude() == b.getLatitude() && a.getLongitude() == b.getLongitude();
    }
}
