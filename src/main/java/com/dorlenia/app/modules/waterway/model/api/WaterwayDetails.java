/*
 * Gson-bound detail record of one waterway. Between screens it travels as a JSON string, as in
 * SpotListActivity and WaterwayViewActivity. The only setters are for the following flag and the
 * member count. Everything else is read-only after parsing.
 */
package com.dorlenia.app.modules.waterway.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The full record of one waterway (waterway/detail/{id}): counts, description texts, the species
 * groups and the latest catches.
 */
public class WaterwayDetails {
    /**
     * Id, Name, IsFollowing, MemberCount, Latitude and Longitude share their keys with Waterway.
     * They are the only values kept when WaterwayViewActivity converts this record for the map.
     */
    @Expose
    @SerializedName("Id")
    private String id;
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("IsFollowing")
    private boolean following;
    @Expose
    @SerializedName("MemberCount")
    private int memberCount;
    /**
     * The counts are primitives, so a missing key reads as 0.
     */
    @Expose
    @SerializedName("CatchCount")
    private int catchCount;
    @Expose
    @SerializedName("SpotCount")
    private int spotCount;
    @Expose
    @SerializedName("Description")
    private String description;
    @Expose
    @SerializedName("Latitude")
    private double latitude;
    @Expose
    @SerializedName("Longitude")
    private double longitude;
    /**
     * The descriptive texts are plain strings and are null when the server omits their keys.
     */
    @Expose
    @SerializedName("Bottom")
    private String bottom;
    @Expose
    @SerializedName("Cover")
    private String cover;
    @Expose
    @SerializedName("SeasonalMoves")
    private String seasonalMoves;
    @Expose
    @SerializedName("Stocking")
    private String stocking;
    @Expose
    @SerializedName("Features")
    private String features;
    /**
     * A missing key reads as false.
     */
    @Expose
    @SerializedName("IsSaltWater")
    private boolean saltWater;
    /**
     * Both lists are null, not empty, when their keys are absent, so readers must handle null.
     */
    @Expose
    @SerializedName("Species")
    private List<WaterwaySpecies> speciesList;
    @Expose
    @SerializedName("RecentCatches")
    private List<WaterwayRecentCatch> recentCatches;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getCatchCount() {
        return catchCount;
    }

    public int getSpotCount() {
        return spotCount;
    }

    public String getDescription() {
        return description;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getBottom() {
        return bottom;
    }

    public String getCover() {
        return cover;
    }

    public String getSeasonalMoves() {
        return seasonalMoves;
    }

    public String getStocking() {
        return stocking;
    }

    public String getFeatures() {
        return features;
    }

    public boolean isSaltWater() {
        return saltWater;
    }

    public List<WaterwaySpecies> getSpeciesList() {
        return speciesList;
    }

    public List<WaterwayRecentCatch> getRecentCatches() {
        return recentCatches;
    }
}
