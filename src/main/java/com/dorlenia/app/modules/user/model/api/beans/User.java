/*
 * Holds the compact user record that Gson fills from the "Users" and "Result" arrays in
 * UserManager's list calls, with JSON keys given by @SerializedName and each field marked @Expose
 * for Gson instances set to use only exposed fields. UserManager reads the id and photo id to
 * build requests and URLs. It sets hasPendingRequest after a follow succeeds and clears
 * isConnected after an unfollow succeeds.
 */
package com.dorlenia.app.modules.user.model.api.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {
    @Expose
    @SerializedName("Id")
    public String id;
    @Expose
    @SerializedName("Name")
    public String name;
    @Expose
    @SerializedName("ProfilePhoto")
    public String photoId;
    @Expose
    @SerializedName("IsConnected")
    public boolean isConnected;
    @Expose
    @SerializedName("CatchCount")
    public int catchCount;
    @Expose
    @SerializedName("SpotCount")
    public int spotCount;
    @Expose
    @SerializedName("FriendCount")
    public int friendCount;
    @Expose
    @SerializedName("HasPendingRequest")
    public boolean hasPendingRequest;
    @Expose
    @SerializedName("AccountType")
    public String accountType;
    @Expose
    @SerializedName("Location")
    public String location;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Treats placeholder ids as no photo. replaceAll("0", "") leaves nothing for ids made only of
     * zeros, and the text "null" in any letter case is rejected as well. "000" and "NULL" give
     * null, while "a0b" is returned as is.
     */
    public String getPhotoId() {
        if (null == photoId || photoId.replaceAll("0", "").length() == 0 || photoId.equalsIgnoreCase("null")) {
            return null;
        }
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public int getCatchCount() {
        return catchCount;
    }

    public void setCatchCount(int catchCount) {
        this.catchCount = catchCount;
    }

    public int getSpotCount() {
        return spotCount;
    }

    public void setSpotCount(int spotCount) {
        this.spotCount = spotCount;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public boolean isHasPendingRequest() {
        return hasPendingRequest;
    }

    public void setHasPendingRequest(boolean hasPendingRequest) {
        this.hasPendingRequest = hasPendingRequest;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Identity is the id alone, so two records with the same id but different counts or flags are
     * equal, and two with null ids are equal too. hashCode follows the same rule so hash-based
     * collections stay consistent with equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        User user = (User) o;

        return id != null ? id.equals(user.id) : user.id == null;

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
