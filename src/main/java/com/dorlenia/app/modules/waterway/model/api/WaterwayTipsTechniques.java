/*
 * Gson model of a tips reply, read from the JSON keys Success and Tips; the getters return the
 * parsed values unchanged.
 */
package com.dorlenia.app.modules.waterway.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WaterwayTipsTechniques {
    @Expose
    @SerializedName("Success")
    private Boolean success;
    @Expose
    @SerializedName("Tips")
    private List<String> tips;

    /**
     * Null, not false, when the reply omits Success.
     */
    public Boolean getSuccess() {
        return success;
    }

    public List<String> getTips() {
        return tips;
    }
}
