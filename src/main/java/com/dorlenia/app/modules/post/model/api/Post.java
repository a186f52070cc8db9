/*
 * Holds a post as a plain Gson-mapped bean. Each field is bound to a capitalised JSON key by
 * SerializedName. Only some fields have getters.
 */
package com.dorlenia.app.modules.post.model.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A post as it is added or edited (post/add, post/edit): its text, photo, privacy, recipient and
 * waterway. Serializable, so it can travel in an Intent to the post editor.
 */
public class Post implements Serializable {
    /**
     * Stays null on the Post that AddPostActivity creates for a new post.
     */
    @SerializedName("Id")
    private String id;
    /**
     * AddPostActivity replaces this only when a photo upload returns a non-empty id, so an edit
     * without a new photo keeps the old one.
     */
    @SerializedName("PhotoId")
    private String photoId;
    @SerializedName("Message")
    private String message;
    /**
     * Write-only from Java, like recipientType, recipientId and waterwayName. Gson reads the
     * fields directly, so they are still serialized.
     */
    @SerializedName("Privacy")
    private int privacy;
    @SerializedName("RecipientType")
    private int recipientType;
    @SerializedName("RecipientId")
    private String recipientId;
    @SerializedName("WaterwayId")
    private String waterwayId;
    @SerializedName("WaterwayName")
    private String waterwayName;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public void setRecipientType(int recipientType) {
        this.recipientType = recipientType;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public String getWaterwayId() {
        return waterwayId;
    }

    public void setWaterwayId(String waterwayId) {
        this.waterwayId = waterwayId;
    }

    public void setWaterwayName(String waterwayName) {
        this.waterwayName = waterwayName;
    }
}
