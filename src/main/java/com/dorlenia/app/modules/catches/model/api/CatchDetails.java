/*
 * Holds every field of one catch as the API exchanges it, on top of what Catch already carries,
 * with Gson mapping each annotated field to its API key. Privacy is stored as two raw fields, a
 * numeric code and a GPS flag, which only the privacy getter and setter read or write. They
 * convert to and from a single AccountManager.PrivacyType, so callers see one value. Two
 * unannotated fields hold local state: the marker's local type and the offline post id that
 * AddCatchActivity checks to choose how a catch is edited. clone returns a copy made by the
 * superclass's clone.
 */
package com.dorlenia.app.modules.catches.model.api;

import com.dorlenia.app.modules.account.model.AccountManager;
import com.dorlenia.persistence.db.MarkerLocalType;
import com.google.gson.annotations.SerializedName;

/**
 * A whole catch, as catch/detail returns it and catch/add and catch/edit take it. Privacy travels
 * as the API's pair of PrivacyType code and PublicGPS flag.
 */
public class CatchDetails extends Catch implements Cloneable {

    @SerializedName("SpeciesId")
    private String speciesId;

    @SerializedName("Description")
    private String description;

    @SerializedName("Weight")
    private Double weight;

    @SerializedName("Length")
    private Double length;

    @SerializedName("WaterwayId")
    private String waterwayId;

    @SerializedName("Lure")
    private String lure;

    @SerializedName("WaterDepth")
    private String depth;

    /**
     * Raw privacy code; a catch read from JSON without the "PrivacyType" key keeps the int default
     * 0.
     */
    @SerializedName("PrivacyType")
    private int privacyType;

    /**
     * Starts as true, so JSON without the "PublicGPS" key is read with the GPS flag set.
     */
    @SerializedName("PublicGPS")
    private boolean publicGps = true;

    @SerializedName("SkyCondition")
    private String skyConditions;

    @SerializedName("WindDirection")
    private String windDirection;

    @SerializedName("Pressure")
    private String pressure;

    @SerializedName("WindSpeed")
    private Integer windSpeed;

    @SerializedName("AirTemperature")
    private Integer airTemperature;

    @SerializedName("WaterTemperature")
    private Integer waterTemperature;

    private MarkerLocalType markerLocalType;

    /**
     * Non-null only for a catch kept as an offline post; AddCatchActivity then builds its editor
     * from this id instead of from the catch's own fields.
     */
    private Long offlinePostId;

    /**
     * Casts whatever super.clone returns; the checked CloneNotSupportedException is rethrown as
     * IllegalStateException, so callers need no try block.
     */
    @Override
    public CatchDetails clone() {
        try {
            return (CatchDetails) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public MarkerLocalType getMarkerLocalType() {
        return markerLocalType;
    }

    public void setMarkerLocalType(MarkerLocalType markerLocalType) {
        this.markerLocalType = markerLocalType;
    }

    public Long getOfflinePostId() {
        return offlinePostId;
    }

    public void setOfflinePostId(Long offlinePostId) {
        this.offlinePostId = offlinePostId;
    }

    public String getSpeciesId() {
        return speciesId;
    }

    public void setSpeciesId(String speciesId) {
        this.speciesId = speciesId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public Double getLength() {
        return length;
    }

    public void setLength(Double length) {
        this.length = length;
    }

    public String getWaterwayId() {
        return waterwayId;
    }

    public void setWaterwayId(String waterwayId) {
        this.waterwayId = waterwayId;
    }

    public String getLure() {
        return lure;
    }

    public void setLure(String lure) {
        this.lure = lure;
    }

    public String getDepth() {
        return depth;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    /**
     * Rebuilds the enum on each call from both stored parts; for example, a catch whose JSON had
     * neither key goes to fromType(0, true).
     */
    public AccountManager.PrivacyType getPrivacyType() {
        return AccountManager.PrivacyType.fromType(privacyType, publicGps);
    }

    /**
     * Splits the enum into its id and its GPS flag so both API keys are written; a null argument
     * throws NullPointerException before either field changes.
     */
    public void setPrivacyType(AccountManager.PrivacyType privacyType) {
        this.privacyType = privacyType.getId();
        this.publicGps = privacyType.isPublicGps();
    }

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

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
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
