/*
 * Groups a whole fishing forecast read from JSON: activity summary, key location, peak times, key
 * baits, an hourly `ActivityForecast` list and a multi-day list. `getAverageActivityValue` reduces
 * the hourly list to one mean by parsing each entry's activity text. `mockItem` builds a 25-entry
 * hourly list of zero activity, so the average can be taken without server data.
 */
package com.dorlenia.app.modules.forecaster.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FishingForecast {
    /**
     * Size of the mock hourly list, giving hours "0" through "24".
     */
    private static final int ACTIVITY_FORECAST_ITEMS_COUNT = 25;
    @SerializedName("FishActivity")
    private FishActivity fishActivity;
    @SerializedName("KeyLocation")
    private KeyLocation keyLocation;
    @SerializedName("PeakTimes")
    private PeakTimes peakTimes;
    @SerializedName("KeyBaits")
    private KeyBaits keyBaits;
    @SerializedName("ActivityForecast")
    private List<ActivityForecast> activityForecast;
    @SerializedName("MultidayForecast")
    private List<MultiDayForecast> multiDayForecast;

    /**
     * Replaces any existing `activityForecast` list and leaves the other fields untouched. Every
     * mock entry has activity "0", so the average afterwards is 0.0.
     */
    public FishingForecast mockItem() {
        List<ActivityForecast> mockActivityForecast = new ArrayList<>(ACTIVITY_FORECAST_ITEMS_COUNT);

        for (int i = 0; i < ACTIVITY_FORECAST_ITEMS_COUNT; ++i) {
            mockActivityForecast.add(new ActivityForecast().mockItem(String.valueOf(i), "0"));
        }

        setActivityForecast(mockActivityForecast);
        return this;
    }

    /**
     * Sums the parsed activity values and divides by the list size, or returns 0 when the list is
     * null. For example, activities "2", "4" and "9" give 15 / 3 = 5.0. An empty, non-null list
     * divides 0 by 0 and yields `NaN`. A null or non-numeric activity string makes `Float.valueOf`
     * throw.
     */
    public float getAverageActivityValue() {
        float total = 0;

        if (activityForecast != null) {
            int length = activityForecast.size();

            for (ActivityForecast item : activityForecast) {
                total += Float.valueOf(item.getActivity());
            }

            total = total / (float) length;
        }

        return total;
    }

    public FishActivity getFishActivity() {
        return fishActivity;
    }

    public void setFishActivity(FishActivity fishActivity) {
        this.fishActivity = fishActivity;
    }

    public KeyLocation getKeyLocation() {
        return keyLocation;
    }

    public void setKeyLocation(KeyLocation keyLocation) {
        this.keyLocation = keyLocation;
    }

    public PeakTimes getPeakTimes() {
        return peakTimes;
    }

    public void setPeakTimes(PeakTimes peakTimes) {
        this.peakTimes = peakTimes;
    }

    public KeyBaits getKeyBaits() {
        return keyBaits;
    }

    public void setKeyBaits(KeyBaits keyBaits) {
        this.keyBaits = keyBaits;
    }

    public List<ActivityForecast> getActivityForecast() {
        return activityForecast;
    }

    public void setActivityForecast(List<ActivityForecast> activityForecast) {
        this.activityForecast = activityForecast;
    }

    public List<MultiDayForecast> getMultiDayForecast() {
        return multiDayForecast;
    }

    public void setMultiDayForecast(List<MultiDayForecast> multiDayForecast) {
        this.multiDayForecast = multiDayForecast;
    }
}
