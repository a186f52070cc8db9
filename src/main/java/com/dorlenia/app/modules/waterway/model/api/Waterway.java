/*
 * Gson-bound waterway record. It is Serializable, so it can travel in Bundle and Intent extras.
 * Only the id and the following flag have setters.
 */
package com.dorlenia.app.modules.waterway.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A waterway as the search and list endpoints send it.
 */
public class Waterway implements Serializable {
    @Expose
    @SerializedName("Id")
    private String id;
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("County")
    private String county;
    /**
     * Primitive fields: a missing key leaves 0, false or 0.0 rather than null.
     */
    @Expose
    @SerializedName("MemberCount")
    private int memberCount;
    @Expose
    @SerializedName("IsFollowing")
    private boolean following;
    @Expose
    @SerializedName("Latitude")
    private double latitude;
    @Expose
    @SerializedName("Longitude")
    private double longitude;

    /**
     * Its Id key matches WaterwayDetails, which lets a details object be converted into this class
     * by a Gson round trip.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getCounty() {
        return county;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
