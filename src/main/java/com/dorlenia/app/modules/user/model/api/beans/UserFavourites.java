/*
 * Holds a profile's favourite species and lures, which Gson fills from the "Species" and "Lures"
 * keys inside a UserDetails. UserManager returns these lists directly, without copying. waterway
 * has no JSON key and is set through its setter.
 */
package com.dorlenia.app.modules.user.model.api.beans;

import com.dorlenia.app.modules.bait.model.api.Bait;
import com.dorlenia.app.modules.species.model.api.Species;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserFavourites implements Serializable {
    @SerializedName("Species")
    private List<Species> species;
    @SerializedName("Lures")
    private List<Bait> lures;
    private String waterway;

    public List<Species> getSpecies() {
        return species;
    }

    public List<Bait> getLures() {
        return lures;
    }

    public String getWaterway() {
        return waterway;
    }

    public void setWaterway(String waterway) {
        this.waterway = waterway;
    }
}
