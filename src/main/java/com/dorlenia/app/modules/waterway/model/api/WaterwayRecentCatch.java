package com.dorlenia.app.modules.waterway.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A recent catch on a waterway, by the catch's id; the details are loaded separately.
 */
public class WaterwayRecentCatch {
    @Expose
    @SerializedName("Id")
    private String id;

    public String getId() {
        return id;
    }
}
