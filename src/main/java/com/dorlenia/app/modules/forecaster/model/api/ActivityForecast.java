/*
 * Holds one hourly fishing-activity entry read from JSON, with `hour` and `activity` kept as text.
 * `FishingForecast` parses `activity` with `Float.valueOf` when averaging, so that string must
 * hold a number. `mockItem` fills only `hour` and `activity` for placeholder lists.
 */
package com.dorlenia.app.modules.forecaster.model.api;

import com.google.gson.annotations.SerializedName;

public class ActivityForecast {
    @SerializedName("Hour")
    private String hour;
    @SerializedName("Activity")
    private String activity;
    @SerializedName("LocationDescription")
    private String locationDescription;
    @SerializedName("BaitDescription")
    private String baitDescription;
    @SerializedName("BaitID")
    private String baitId;

    /**
     * Sets only `hour` and `activity`, then returns this instance so it can be chained after the
     * constructor. The location and bait fields stay null. For example, `mockItem("3", "0")` gives
     * an hour "3" entry with zero activity.
     */
    public ActivityForecast mockItem(String hour, String activity) {
        setHour(hour);
        setActivity(activity);
        return this;
    }

    public String getHour() {
        return hour;
    }

    public String getActivity() {
        return activity;
    }

    public String getLocationDescription() {
        return locationDescription;
    }

    public String getBaitDescription() {
        return baitDescription;
    }

    public String getBaitId() {
        return baitId;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setLocationDescription(String locationDescription) {
        this.locationDescription = locationDescription;
    }

    public void setBaitDescription(String baitDescription) {
        this.baitDescription = baitDescription;
    }

    public void setBaitId(String baitId) {
        this.baitId = baitId;
    }
}
