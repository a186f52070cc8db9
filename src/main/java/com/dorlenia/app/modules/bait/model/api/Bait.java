/*
 * Bait carrying only its name. Serializable, and @Expose keeps the name when Gson skips fields
 * without that annotation.
 */
package com.dorlenia.app.modules.bait.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Bait implements Serializable {
    @Expose
    @SerializedName("Name")
    private String name;

    public String getName() {
        return name;
    }
}
