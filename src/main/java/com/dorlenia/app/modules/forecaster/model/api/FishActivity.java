/*
 * Holds a fish-activity summary read from JSON as three read-only strings. `percentage` is kept as
 * text rather than a number, and nothing here parses it.
 */
package com.dorlenia.app.modules.forecaster.model.api;

import com.google.gson.annotations.SerializedName;

public class FishActivity {
    @SerializedName("Percentage")
    private String percentage;
    @SerializedName("Description")
    private String description;
    @SerializedName("SpawnState")
    private String spawnState;

    public String getPercentage() {
        return percentage;
    }

    public String getDescription() {
        return description;
    }

    public String getSpawnState() {
        return spawnState;
    }
}
