package com.dorlenia.app.modules.map.model.providers;

import android.location.Location;

import com.dorlenia.app.modules.account.model.AccountManager;
import com.dorlenia.helpers.LocationExtension;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * A catch or spot drawn on the map. Markers travel as the properties of the map's GeoJSON
 * features (their Gson form) and are read back from them when tapped.
 */
public abstract class MapMarker {

    @SerializedName("serverId")
    protected String serverId;

    @SerializedName("appIdentificator")
    protected String appIdentificator;

    @SerializedName("latitude")
    protected double latitude;

    @SerializedName("longitude")
    protected double longitude;

    @SerializedName("privacy")
    protected int privacy;

    @SerializedName("date")
    protected DateTime date;

    @SerializedName("ownerId")
    protected String ownerId;

    @SerializedName("ownerName")
    protected String ownerName;

    @SerializedName("jsonContent")
    protected String jsonContent;

    /**
     * Read by the marker layers' icon size expression (mag / 4), so 4 draws the icon at its size.
     */
    @SerializedName("mag")
    protected float mag = 4f;

    public abstract JsonObject toJson();

    public String getServerId() {
        return serverId;
    }

    public String getAppIdentificator() {
        return appIdentificator;
    }

    public Location getLocation() {
        return LocationExtension.from(latitude, longitude);
    }

    public AccountManager.PrivacyType getPrivacy() {
        return AccountManager.PrivacyType.fromType(privacy, true);
    }

    public String getOwnerId() {
        return ownerId;
    }

    public DateTime getDate() {
        return date;
    }
}
