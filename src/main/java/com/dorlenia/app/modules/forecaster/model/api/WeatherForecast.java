/*
 * Holds one timestamped weather reading read from JSON, with `@Expose` on every field. Most
 * getters return stored values unchanged. The temperature getters convert Celsius to Fahrenheit
 * and `getSeaLevel` converts metres to feet, with null passing through as null in each case.
 */
package com.dorlenia.app.modules.forecaster.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.LocalDateTime;

public class WeatherForecast {
    @Expose
    @SerializedName("Date")
    private LocalDateTime date;
    @Expose
    @SerializedName("AirTemperature")
    private Double airTemperature;
    @Expose
    @SerializedName("WaterTemperature")
    private Double waterTemperature;
    @Expose
    @SerializedName("Precipitation")
    private Double precipitation;
    @Expose
    @SerializedName("WindSpeed")
    private Double windSpeed;
    @Expose
    @SerializedName("WindDirection")
    private Double windDirection;
    @Expose
    @SerializedName("CloudCover")
    private Double cloudCover;
    @Expose
    @SerializedName("Humidity")
    private Double humidity;
    @Expose
    @SerializedName("Pressure")
    private Double pressure;
    @Expose
    @SerializedName("SeaLevel")
    private Double seaLevel;
    @Expose
    @SerializedName("CurrentSpeed")
    private String currentSpeed;
    @Expose
    @SerializedName("CurrentDirection")
    private String currentDirection;
    @Expose
    @SerializedName("WaveHeight")
    private Object waveHeight;
    @Expose
    @SerializedName("WavePeriod")
    private Double wavePeriod;
    @Expose
    @SerializedName("WaveDirection")
    private Double waveDirection;
    @Expose
    @SerializedName("SwellHeight")
    private Object swellHeight;
    @Expose
    @SerializedName("SwellPeriod")
    private Object swellPeriod;
    @Expose
    @SerializedName("SwellDirection")
    private Object swellDirection;
    @Expose
    @SerializedName("WindWaveHeight")
    private Object windWaveHeight;
    @Expose
    @SerializedName("WindWavePeriod")
    private Object windWavePeriod;
    @Expose
    @SerializedName("WindWaveDirection")
    private Object windWaveDirection;
    @Expose
    @SerializedName("Gust")
    private Double gust;
    @Expose
    @SerializedName("Visibility")
    private Double visibility;

    public LocalDateTime getDate() {
        return date;
    }

    public Double getAirTemperature() {
        // Computes F = C × 9 / 5 + 32; for example, a stored 20.0 returns 68.0. The multiplication
        // runs first on a `double`, so `9 / 5` is never evaluated as integer division. Writing it
        // as `C * (9 / 5)` would multiply by 1.
        return airTemperature != null ? ((airTemperature * 9 / 5) + 32) : null;
    }

    public Double getCloudCover() {
        return cloudCover;
    }

    public String getCurrentDirection() {
        return currentDirection;
    }

    public String getCurrentSpeed() {
        return currentSpeed;
    }

    public Double getGust() {
        return gust;
    }

    public Double getHumidity() {
        return humidity;
    }

    public Double getPrecipitation() {
        return precipitation;
    }

    public Double getPressure() {
        return pressure;
    }

    public Double getSeaLevel() {
        // Multiplies by 3.281 feet per metre; for example, 2.0 returns 6.562. The null check keeps
        // a missing value from throwing on unboxing.
        return seaLevel != null ? seaLevel * 3.281 : null;
    }

    public Double getVisibility() {
        return visibility;
    }

    public Double getWaterTemperature() {
        // Uses the same Celsius-to-Fahrenheit conversion as `getAirTemperature`; for example, 10.0
        // returns 50.0.
        return waterTemperature != null ? ((waterTemperature * 9 / 5) + 32) : null;
    }

    public Double getWaveDirection() {
        return waveDirection;
    }

    public Double getWavePeriod() {
        return wavePeriod;
    }

    public Double getWindDirection() {
        return windDirection;
    }

    public Double getWindSpeed() {
        return windSpeed;
    }
}
