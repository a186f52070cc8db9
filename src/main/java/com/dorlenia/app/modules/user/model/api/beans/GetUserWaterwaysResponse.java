/*
 * Gson maps the Success and Waterways keys onto the two fields. Both are object types, so each
 * stays null when its key is missing.
 */
package com.dorlenia.app.modules.user.model.api.beans;

import com.dorlenia.app.modules.waterway.model.api.Waterway;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of waterway/list: the waterways the current user follows.
 */
public class GetUserWaterwaysResponse {
    @SerializedName("Success")
    private Boolean success;
    @SerializedName("Waterways")
    private List<Waterway> waterways;

    public Boolean getSuccess() {
        return success;
    }

    public List<Waterway> getWaterways() {
        return waterways;
    }
}
