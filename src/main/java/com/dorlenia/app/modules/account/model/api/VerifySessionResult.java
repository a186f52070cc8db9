/*
 * Read-only Gson model of the verify answer. success and privacy are primitives, so a missing key
 * reads as false or 0; the strings read as null when missing. premiumEnd stays the server's text
 * and is not parsed here.
 */
package com.dorlenia.app.modules.account.model.api;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of account/verify/{userId}: the session fields that may have changed on the server.
 */
public class VerifySessionResult {
    @SerializedName("Success")
    private boolean success;
    @SerializedName("PremiumEnd")
    private String premiumEnd;
    @SerializedName("Id")
    private String id;
    @SerializedName("Name")
    private String name;
    @SerializedName("PhotoId")
    private String photoId;
    @SerializedName("Privacy")
    private int privacy;

    public boolean isSuccess() {
        return success;
    }

    public String getPremiumEnd() {
        return premiumEnd;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhotoId() {
        return photoId;
    }

    public int getPrivacy() {
        return privacy;
    }
}
