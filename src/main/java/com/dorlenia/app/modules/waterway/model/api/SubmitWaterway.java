/*
 * Holds the three form values, set once by the constructor. With no getters, Gson reads the fields
 * directly, and @Expose keeps each one when exposure filtering is on.
 */
package com.dorlenia.app.modules.waterway.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The new-waterway form (wiki/newwaterway), sent as JSON.
 */
public class SubmitWaterway {
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("State")
    private String state;
    @Expose
    @SerializedName("County")
    private String county;

    public SubmitWaterway(String name, String state, String county) {
        this.name = name;
        this.state = state;
        this.county = county;
    }
}
