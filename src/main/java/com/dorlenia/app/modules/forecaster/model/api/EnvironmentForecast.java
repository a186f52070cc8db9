/*
 * Gson target for the "Result" of the environment forecast; either list stays null when its key is
 * missing, and only getters are offered.
 */
package com.dorlenia.app.modules.forecaster.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Hourly weather/water forecast and daily astronomy for one place over some days.
 */
public class EnvironmentForecast {
    /**
     * Expose only matters to a Gson built to require it.
     */
    @Expose
    @SerializedName("WeatherForecast")
    private List<WeatherForecast> weatherForecast;
    @Expose
    @SerializedName("AstronomyForecast")
    private List<AstronomyForecast> astronomyForecast;

    public List<WeatherForecast> getWeatherForecast() {
        return weatherForecast;
    }

    public List<AstronomyForecast> getAstronomyForecast() {
        return astronomyForecast;
    }
}
