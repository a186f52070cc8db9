/*
 * Builds spot markers from four sources: an API Spot, a LocalSpot row, an offline map row and a
 * server attribute map. The LocalSpot and offline factories start from the Spot factory and then
 * replace the ids. Spot-based markers store the full Spot as JSON, which getSpot later turns back
 * into a Spot. Map-based markers store no JSON, so their getSpot returns null.
 */
package com.dorlenia.app.modules.map.model.providers;

import com.dorlenia.DorleniaApp;
import com.dorlenia.app.modules.account.model.AccountManager;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.app.workflows.DateTimeUtils;
import com.dorlenia.persistence.db.offline.map.OfflineMapBoxMarker;
import com.dorlenia.persistence.db.spot.LocalSpot;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

import javax.annotation.Nullable;

import org.joda.time.DateTime;

public class SpotMapMarker extends MapMarker {

    /**
     * Set only by the LocalSpot factory; null for server or offline markers.
     */
    @SerializedName("LocalSpot")
    private LocalSpot localSpot;

    @SerializedName("privateSymbolIndex")
    private int privateSymbolIndex;

    @SerializedName("publicSymbolIndex")
    private int publicSymbolIndex;

    @SerializedName("name")
    private String name;

    /**
     * None of the factories set this; it stays null until setSymbolResourceName is called.
     */
    @SerializedName("symbolResourceName")
    private String symbolResourceName;

    private SpotMapMarker() {
        super();
    }

    public static SpotMapMarker from(Spot spot) {
        SpotMapMarker marker = new SpotMapMarker();
        marker.serverId = spot.getId();
        marker.appIdentificator = spot.getId();
        marker.latitude = spot.getLatitude();
        marker.longitude = spot.getLongitude();
        marker.privacy = spot.getPrivacyType().getId();
        marker.privateSymbolIndex = spot.getPrivateWaypointSymbol();
        marker.publicSymbolIndex = spot.getPublicWaypointSymbol();
        marker.name = spot.getName();
        marker.date = spot.getDate();
        // A spot without an owner leaves ownerId and ownerName unset.
        if (spot.getOwner() != null) {
            marker.ownerId = spot.getOwner().getId();
            marker.ownerName = spot.getOwner().getFullName();
        }
        marker.jsonContent = DorleniaApp.getGson().toJson(spot);
        return marker;
    }

    public static SpotMapMarker from(LocalSpot localSpot) {
        SpotMapMarker marker = SpotMapMarker.from(localSpot.getApiSpotModel());
        // Uses the server id once the spot has been synced, otherwise the local row id as text;
        // for example, unsynced row 42 gives "42" for both ids.
        marker.appIdentificator = localSpot.getServerId() != null ? localSpot.getServerId() : Long.valueOf(localSpot.getId()).toString();
        marker.serverId = localSpot.getServerId() != null ? localSpot.getServerId() : Long.valueOf(localSpot.getId()).toString();
        marker.localSpot = localSpot;
        return marker;
    }

    public static SpotMapMarker from(OfflineMapBoxMarker offlineMarker) {
        SpotMapMarker marker = SpotMapMarker.from(DorleniaApp.getGson().fromJson(offlineMarker.getMarkerContent(), Spot.class));
        // The stored content names the spot's id SpotId, not Id, so both ids come from the row.
        marker.serverId = offlineMarker.getServerId();
        marker.appIdentificator = offlineMarker.getServerId();
        return marker;
    }

    /**
     * Reads the attribute maps produced by OnlineMapProvider.getMarkerAttributes, so keys and
     * value types follow that method.
     */
    public static SpotMapMarker from(Map<String, Object> properties) {
        SpotMapMarker marker = new SpotMapMarker();
        Object spotId = properties.get("SpotId");
        // A SpotId that is missing or not a String leaves both ids unset.
        if (spotId != null&&  spotId instanceof String) {
            marker.serverId = (String) spotId;
            marker.appIdentificator = marker.serverId;
        }
        marker.latitude = (Double) properties.get("Latitude");
        marker.longitude = (Double) properties.get("Longitude");
        marker.privacy = AccountManager.PrivacyType.fromType((Integer) properties.get("PrivacyType"), true).getId();
        // A symbol that is missing or not an Integer falls back to the Spot defaults. The public
        // symbol is read from "PublicWaypointCategory".
        Object privateSymbol = properties.get("PrivateWaypointSymbol");
        if (privateSymbol instanceof Integer) {
            marker.privateSymbolIndex = (Integer) privateSymbol;
        }
        else {
            marker.privateSymbolIndex = Spot.DEFAULT_PRIVATE_SYMBOL;
        }
        Object publicSymbol = properties.get("PublicWaypointCategory");
        if (publicSymbol instanceof Integer) {
            marker.publicSymbolIndex = (Integer) publicSymbol;
        }
        else {
            marker.publicSymbolIndex = Spot.DEFAULT_PUBLIC_SYMBOL;
        }
        // Name and owner name default to an empty string, while ownerId stays null when "UserId"
        // is absent.
        marker.name = properties.get("Name") != null ? properties.get("Name").toString() : "";
        marker.ownerName = properties.get("UserName") != null ? properties.get("UserName").toString() : "";
        marker.ownerId = (String) properties.get("UserId");

        if (properties.containsKey("SpotDateTime")) {
            // The value must be an ISO date-time string in the same format OnlineMapProvider uses
            // for its query dates.
            marker.date = DateTimeUtils.ISO_DATE_TIME_FORMATTER.parseDateTime((String) properties.get("SpotDateTime"));
        }
        else {
            // A missing date becomes the epoch instant rather than null.
            marker.date = new DateTime(0L);
        }
        return marker;
    }

    @Override
    public JsonObject toJson() {
        // Serializes this marker's own @SerializedName fields, including the LocalSpot, plus
        // whatever MapMarker contributes.
        return (JsonObject) DorleniaApp.getGson().toJsonTree(this);
    }

    @Nullable
    public LocalSpot getLocalSpot() {
        return localSpot;
    }

    @Nullable
    public Spot getSpot() {
        // Parses a new Spot on each call, so changes to the returned object are not kept in the
        // marker.
        if (jsonContent != null) {
            return DorleniaApp.getGson().fromJson(jsonContent, Spot.class);
        }
        return null;
    }

    public int getPrivateSymbolIndex() {
        return privateSymbolIndex;
    }

    public int getPublicSymbolIndex() {
        return publicSymbolIndex;
    }

    public String getName() {
        return name;
    }

    public String getSymbolResourceName() {
        return symbolResourceName;
    }

    public void setSymbolResourceName(String symbolResourceName) {
        this.symbolResourceName = symbolResourceName;
    }
}
