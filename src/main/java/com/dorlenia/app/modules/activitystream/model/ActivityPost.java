/*
 * Gson-mapped activity feed entry. Each field takes the JSON key in its annotation. A missing key
 * leaves numbers at 0, booleans false and objects null. Only likeCount and likedByUser have
 * setters, so they are the only fields a caller can change after parsing.
 */
package com.dorlenia.app.modules.activitystream.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * One entry of the activity stream (feed/read, feed/stream): a catch, spot or post with its
 * counters. Type names the kind ("Catch", "Spot", "Photo" or "Post"); TypeId is the id of the
 * catch or spot it stands for.
 */
public class ActivityPost {
    @SerializedName("Id")
    private String id;
    @SerializedName("TypeId")
    private String typeId;
    @SerializedName("Type")
    private String type;
    @SerializedName("PhotoId")
    private String photoId;
    /**
     * Parsed into a Joda DateTime; how the text becomes a DateTime depends on the Gson instance
     * used.
     */
    @SerializedName("DatePosted")
    private DateTime datePosted;
    /**
     * Counters default to 0 when the key is absent, the same as a real zero.
     */
    @SerializedName("LikeCount")
    private int likeCount;
    /**
     * Whether the signed-in user has liked this entry, as the server reported it.
     */
    @SerializedName("LikedByUser")
    private boolean likedByUser;
    @SerializedName("CommentCount")
    private int commentCount;
    @SerializedName("ViewCount")
    private int viewCount;
    @SerializedName("Message")
    private String message;
    @SerializedName("Description")
    private String description;
    @SerializedName("Content")
    private String content;
    @SerializedName("Species")
    private String species;
    /**
     * Raw integer codes from the API; nothing here names or checks their values.
     */
    @SerializedName("Privacy")
    private int privacy;
    @SerializedName("RecipientType")
    private int recipientType;
    @SerializedName("RecipientId")
    private String recipientId;
    @SerializedName("RecipientName")
    private String recipientName;
    @SerializedName("WaterwayId")
    private String waterwayId;

    public String getId() {
        return id;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getType() {
        return type;
    }

    public String getPhotoId() {
        return photoId;
    }

    public DateTime getDatePosted() {
        return datePosted;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * Nothing ties this count to likedByUser; a caller that toggles a like locally must update
     * both to keep them consistent.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLikedByUser() {
        return likedByUser;
    }

    public void setLikedByUser(boolean likedByUser) {
        this.likedByUser = likedByUser;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getMessage() {
        return message;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public String getSpecies() {
        return species;
    }

    public int getPrivacy() {
        return privacy;
    }

    public int getRecipientType() {
        return recipientType;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public String getWaterwayId() {
        return waterwayId;
    }
}
