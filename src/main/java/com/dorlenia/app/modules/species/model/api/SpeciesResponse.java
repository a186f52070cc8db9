/*
 * A species reply as Gson reads it: a success flag and the species list, each left null when the
 * JSON lacks it.
 */
package com.dorlenia.app.modules.species.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpeciesResponse {
    @Expose
    @SerializedName("Success")
    private Boolean success;
    @Expose
    @SerializedName("Result")
    private List<Species> result;

    public Boolean getSuccess() {
        return success;
    }

    public List<Species> getResult() {
        return result;
    }
}
