/*
 * Gson-mapped catch; being Serializable, it can travel in a Bundle or Intent. Most fields have
 * setters. The feed item id, owner and comment count are read-only after parsing. Absent keys
 * leave objects null and ints 0. likedByUser is the exception: it is boxed and read through a
 * null-safe getter.
 */
package com.dorlenia.app.modules.catches.model.api;

import com.dorlenia.app.modules.user.model.api.beans.UserDetails;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * A catch as the catch lists of the API return it. The JSON names are those of the API and of
 * LocalCatchDetails, so a Gson copy between them keeps every shared field.
 */
public class Catch implements Serializable {

    @SerializedName("Id")
    private String id;

    @SerializedName("PhotoId")
    private String photoId;

    @SerializedName("Species")
    private String species;

    @SerializedName("FeedItemId")
    private String feedItemId;

    /**
     * May be null; EditProfileFragment then shows the species without a date.
     */
    @SerializedName("CatchDateTime")
    private DateTime date;

    @SerializedName("WaterwayName")
    private String waterwayName;

    @SerializedName("Latitude")
    private String latitude;

    @SerializedName("Longitude")
    private String longitude;

    /**
     * The user who logged the catch, parsed as a nested UserDetails.
     */
    @SerializedName("Owner")
    private UserDetails owner;

    /**
     * Counters are primitives, so an absent key reads as 0.
     */
    @SerializedName("CommentCount")
    private int commentCount;

    @SerializedName("LikeCount")
    private int likeCount;

    /**
     * Boxed so an absent key stays null rather than false.
     */
    @SerializedName("LikedByUser")
    private Boolean likedByUser;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    /**
     * EditProfileFragment shows this text as the start of each highlight reel row.
     */
    public String getSpecies() {
        return species;
    }

    public void setSpecies(String species) {
        this.species = species;
    }

    public String getFeedItemId() {
        return feedItemId;
    }

    public DateTime getDate() {
        return date;
    }

    public void setDate(DateTime date) {
        this.date = date;
    }

    public String getWaterwayName() {
        return waterwayName;
    }

    public void setWaterwayName(String waterwayName) {
        this.waterwayName = waterwayName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public UserDetails getOwner() {
        return owner;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLikedByUser() {
        // Boolean.TRUE.equals turns null into false, so the getter never throws on unboxing.
        return Boolean.TRUE.equals(likedByUser);
    }

    /**
     * Autoboxes, so after any call the field is never null again.
     */
    public void setLikedByUser(boolean likedByUser) {
        this.likedByUser = likedByUser;
    }
}
