/*
 * Plain serializable data holder for one waypoint exchanged with the MFD as JSON through Gson.
 * When reading, each field accepts its lowerCamel key or the listed alternate spelling; when
 * writing, Gson uses only the lowerCamel value name. Identity rests on rayGuid alone, so equals
 * and hashCode ignore position, names and every other field.
 */
package com.dorlenia.app.modules.mfd.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model representing Waypoint from MFD
 */
public class MfdWaypoint implements Serializable {

    @SerializedName(value="rayGuid", alternate = "RayGuid")
    @Expose
    private String rayGuid;

    @SerializedName(value="lat", alternate = "Lat")
    @Expose
    private double lat;

    @SerializedName(value="lng", alternate = "Lng")
    @Expose
    private double lng;

    @SerializedName(value="repInt", alternate = "RepInt")
    @Expose
    private int repInt;

    @SerializedName(value="symbol", alternate = "Symbol")
    @Expose
    private int symbol;

    /**
     * Reading accepts dateCreated, WpTime or Time for this field; the primitive long stays 0 when
     * none of them is present.
     */
    @SerializedName(value="dateCreated", alternate = {"WpTime", "Time"})
    @Expose
    private long dateCreated;

    /**
     * Filled from dateModified, WpDate or Date in the same way.
     */
    @SerializedName(value="dateModified", alternate = {"WpDate","Date"})
    @Expose
    private long dateModified;

    /**
     * Gson reads and writes this field directly even though no accessor exposes it, so its value
     * survives a fromJson/toJson round trip.
     */
    @SerializedName(value ="waterDepth", alternate = "WaterDepth")
    @Expose
    private double waterDepth;

    @SerializedName(value ="waterTemp", alternate = "WaterTemp")
    @Expose
    private double waterTemp;

    @SerializedName(value="statusFlag", alternate = "StatusFlag")
    @Expose
    private int statusFlag;

    @SerializedName(value="type", alternate = "Type")
    @Expose
    private int type;

    @SerializedName(value="publicSymbol", alternate = "PublicSymbol")
    @Expose
    private int publicSymbol;

    @SerializedName(value="name", alternate = "Name")
    @Expose
    private String name;

    @SerializedName(value="comment", alternate = "Comment")
    @Expose
    private String comment;

    /**
     * Gson can build instances through this no-argument constructor, so any key absent from the
     * JSON leaves null for strings and 0 for numbers.
     */
    public MfdWaypoint() {
    }

    public String getRayGuid() {
        return rayGuid;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getRepInt() {
        return repInt;
    }

    public int getSymbol() {
        return symbol;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public long getDateModified() {
        return dateModified;
    }

    public int getStatusFlag() {
        return statusFlag;
    }

    public int getType() {
        return type;
    }

    public int getPublicSymbol() {
        return publicSymbol;
    }

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }

    public void setRayGuid(String rayGuid) {
        this.rayGuid = rayGuid;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setRepInt(int repInt) {
        this.repInt = repInt;
    }

    public void setSymbol(int symbol) {
        this.symbol = symbol;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public void setStatusFlag(int statusFlag) {
        this.statusFlag = statusFlag;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPublicSymbol(int publicSymbol) {
        this.publicSymbol = publicSymbol;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MfdWaypoint waypoint = (MfdWaypoint) o;

        // Two waypoints whose rayGuid is null compare equal, and a waypoint with a GUID never
        // equals one without.
        return rayGuid != null ? rayGuid.equals(waypoint.rayGuid) : waypoint.rayGuid == null;
    }

    @Override
    public int hashCode() {
        // Hashes only rayGuid, with 0 for null, to agree with equals; changing rayGuid after
        // putting the object in a HashSet or HashMap would lose the entry.
        return rayGuid != null ? rayGuid.hashCode() : 0;
    }
}
