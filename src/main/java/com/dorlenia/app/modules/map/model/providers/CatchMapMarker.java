/*
 * Builds catch markers from two sources. One is a catch object, whose full JSON is kept in
 * jsonContent so getCatch can rebuild it; the other is the property map of a server marker row,
 * which has no such JSON. Both fill the shared MapMarker fields plus species id and name. toJson
 * serializes the marker with Gson for use as map feature properties.
 */
package com.dorlenia.app.modules.map.model.providers;

import com.dorlenia.DorleniaApp;
import com.dorlenia.app.modules.catches.model.api.Catch;
import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.app.workflows.DateTimeUtils;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

import javax.annotation.Nullable;

import org.joda.time.DateTime;

/**
 * A catch on the map, made from a catch or from a row of the map's catch markers endpoint.
 */
public class CatchMapMarker extends MapMarker {

    @SerializedName("speciesId")
    private String speciesId;

    @SerializedName("speciesName")
    private String speciesName;

    private CatchMapMarker() {
        super();
    }

    /**
     * Null for a null catch. Species id and privacy are known only for full catch details.
     */
    @Nullable
    public static CatchMapMarker from(Catch aCatch) {
        if (aCatch == null)
            return null;
        CatchMapMarker marker = new CatchMapMarker();
        marker.serverId = aCatch.getId();
        marker.appIdentificator = aCatch.getId();
        // The catch stores coordinates as strings, and a value that is not a number makes
        // parseDouble throw NumberFormatException.
        marker.latitude = Double.parseDouble(aCatch.getLatitude());
        marker.longitude = Double.parseDouble(aCatch.getLongitude());
        marker.date = aCatch.getDate();
        marker.speciesName = aCatch.getSpecies();
        if (aCatch instanceof CatchDetails) {
            marker.speciesId = ((CatchDetails) aCatch).getSpeciesId();
            // A plain Catch leaves privacy at 0 and speciesId null.
            marker.privacy = ((CatchDetails) aCatch).getPrivacyType().getId();
        }
        if (aCatch.getOwner() != null) {
            marker.ownerId = aCatch.getOwner().getId();
            marker.ownerName = aCatch.getOwner().getFullName();
        }
        // Gson serializes the catch by its runtime type, so a CatchDetails keeps its extra fields
        // for getCatch.
        marker.jsonContent = DorleniaApp.getGson().toJson(aCatch);
        return marker;
    }

    /**
     * This expects the map built by OnlineMapProvider, where Latitude and Longitude are always
     * Double.
     */
    public static CatchMapMarker from(Map<String, Object> properties) {
        CatchMapMarker marker = new CatchMapMarker();
        Object catchId = properties.get("CatchId");
        if (catchId instanceof String) {
            marker.serverId = (String) catchId;
            marker.appIdentificator = marker.serverId;
        }
        // An absent coordinate gives null, and unboxing it into the double field throws
        // NullPointerException.
        marker.latitude = (Double) properties.get("Latitude");
        marker.longitude = (Double) properties.get("Longitude");
        Object privacyType = properties.get("PrivacyType");
        if (privacyType instanceof Number)
            marker.privacy = ((Number) privacyType).intValue();
        marker.speciesId = properties.get("SpeciesId") instanceof String ? (String) properties.get("SpeciesId") : null;
        // A missing species name becomes an empty string, unlike the other text fields, which stay
        // null.
        marker.speciesName = properties.get("SpeciesName") instanceof String ? (String) properties.get("SpeciesName") : "";
        marker.ownerId = properties.get("UserId") instanceof String ? (String) properties.get("UserId") : null;
        marker.ownerName = properties.get("UserName") instanceof String ? (String) properties.get("UserName") : null;
        // Without a date string the marker gets the epoch (0 ms) rather than null, so markers from
        // this path always carry a date.
        marker.date = properties.get("CatchDateTime") instanceof String
                ? DateTimeUtils.ISO_DATE_TIME_FORMATTER.parseDateTime((String) properties.get("CatchDateTime"))
                : new DateTime(0L);
        return marker;
    }

    @Override
    public JsonObject toJson() {
        // The result includes the inherited MapMarker fields under their serialized names, e.g.
        // "mag" as 4.0.
        return (JsonObject) DorleniaApp.getGson().toJsonTree(this);
    }

    public String getSpeciesId() {
        return speciesId;
    }

    public String getSpeciesName() {
        return speciesName;
    }

    /**
     * The catch the marker was made from; null for a marker from the markers endpoint.
     */
    @Nullable
    public Catch getCatch() {
        // Only markers made from a Catch have jsonContent, and it is read back as CatchDetails
        // whatever the original type was.
        if (jsonContent != null)
            return DorleniaApp.getGson().fromJson(jsonContent, CatchDetails.class);
        return null;
    }
}
