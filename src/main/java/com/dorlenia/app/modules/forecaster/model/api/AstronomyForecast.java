/*
 * Holds one day's sun and moon data read from JSON. There are no setters, so values arrive only
 * through deserialization. Every field carries `@Expose`, so it is included even when Gson is
 * built to exclude fields without that annotation.
 */
package com.dorlenia.app.modules.forecaster.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class AstronomyForecast {
    @Expose
    @SerializedName("Date")
    private DateTime date;
    @Expose
    @SerializedName("Sunrise")
    private DateTime sunrise;
    @Expose
    @SerializedName("Sunset")
    private DateTime sunset;
    @Expose
    @SerializedName("Moonrise")
    private DateTime moonrise;
    @Expose
    @SerializedName("Moonset")
    private DateTime moonset;
    @Expose
    @SerializedName("CurrentMoonPhase")
    private int currentMoonPhase;
    @Expose
    @SerializedName("CurrentMoonPhaseName")
    private String currentMoonPhaseName;
    @Expose
    @SerializedName("MoonFraction")
    private double moonFraction;

    public DateTime getDate() {
        return date;
    }

    public DateTime getSunrise() {
        return sunrise;
    }

    public DateTime getSunset() {
        return sunset;
    }

    public DateTime getMoonrise() {
        return moonrise;
    }

    public DateTime getMoonset() {
        return moonset;
    }

    public int getCurrentMoonPhase() {
        return currentMoonPhase;
    }

    public String getCurrentMoonPhaseName() {
        return currentMoonPhaseName;
    }

    public double getMoonFraction() {
        return moonFraction;
    }
}
