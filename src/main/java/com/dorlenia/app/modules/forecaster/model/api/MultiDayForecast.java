/*
 * Holds one day of the multi-day outlook read from JSON. The date, rating and moon phase are text,
 * while score and moon age are `int`s that read 0 when their keys are absent. Solunar periods come
 * from the `SolunarPeriodList` key.
 */
package com.dorlenia.app.modules.forecaster.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MultiDayForecast {
    @SerializedName("Date")
    private String date;
    @SerializedName("Score")
    private int score;
    @SerializedName("Rating")
    private String rating;
    @SerializedName("MoonPhase")
    private String moonPhase;
    @SerializedName("MoonAge")
    private int moonAge;
    @SerializedName("SolunarPeriodList")
    private List<SolunarPeriod> solunarPeriods;

    public String getDate() {
        return date;
    }

    public int getScore() {
        return score;
    }

    public String getRating() {
        return rating;
    }

    public String getMoonPhase() {
        return moonPhase;
    }

    public int getMoonAge() {
        return moonAge;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this object. It is null
     * when the key was missing.
     */
    public List<SolunarPeriod> getSolunarPeriods() {
        return solunarPeriods;
    }
}
