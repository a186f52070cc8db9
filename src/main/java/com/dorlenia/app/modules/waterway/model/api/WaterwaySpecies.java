/*
 * Gson model of one species group: the JSON key SpeciesList is parsed into a list of Species that
 * the getter hands out as is.
 */
package com.dorlenia.app.modules.waterway.model.api;

import com.dorlenia.app.modules.species.model.api.Species;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One group of a waterway's species.
 */
public class WaterwaySpecies {
    @Expose
    @SerializedName("SpeciesList")
    private List<Species> speciesList;

    public List<Species> getSpeciesList() {
        return speciesList;
    }
}
