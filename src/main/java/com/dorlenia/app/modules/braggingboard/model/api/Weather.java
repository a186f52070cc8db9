/*
 * Mutable holder for catch weather. Sky, wind direction and air pressure are free text. Wind speed
 * and both temperatures are boxed Integers, so null means not entered and differs from 0. There
 * are no SerializedName annotations, so any Gson mapping uses the field names as they are.
 */
package com.dorlenia.app.modules.braggingboard.model.api;

/**
 * The weather conditions of a catch, as the catch editor reads and writes them.
 */
public class Weather {
    private String skyConditions;
    private String windDirection;
    private String airPressure;
    /**
     * Boxed so an empty field stays null instead of turning into 0.
     */
    private Integer windSpeed;
    private Integer airTemperature;
    private Integer waterTemperature;

    public String getSkyConditions() {
        return skyConditions;
    }

    public void setSkyConditions(String skyConditions) {
        this.skyConditions = skyConditions;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public String getAirPressure() {
        return airPressure;
    }

    public void setAirPressure(String airPressure) {
        this.airPressure = airPressure;
    }

    public Integer getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(Integer windSpeed) {
        this.windSpeed = windSpeed;
    }

    public Integer getAirTemperature() {
        return airTemperature;
    }

    public void setAirTemperature(Integer airTemperature) {
        this.airTemperature = airTemperature;
    }

    public Integer getWaterTemperature() {
        return waterTemperature;
    }

    public void setWaterTemperature(Integer waterTemperature) {
        this.waterTemperature = waterTemperature;
    }
}
