/*
 * Holds one comment on a feed item, filled by Gson from the JSON key named on each field.
 * `setupData` copies every field from another instance onto this one, so an object that is already
 * held can be refreshed in place. `DatePosted` is kept as a Joda `DateTime`, and the class is
 * `Serializable`.
 */
package com.dorlenia.app.modules.feeds.model.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.joda.time.DateTime;

public class FeedItemComment implements Serializable {
    @SerializedName("Id")
    private String id;
    @SerializedName("AuthorId")
    private String authorId;
    @SerializedName("AuthorName")
    private String authorName;
    @SerializedName("AuthorProfilePhoto")
    private String authorProfilePhoto;
    @SerializedName("AuthorType")
    private int authorType;
    @SerializedName("DatePosted")
    private DateTime datePosted;
    @SerializedName("Message")
    private String message;
    @SerializedName("ParentId")
    private String parentId;
    @SerializedName("IsOwner")
    private Boolean isOwner;
    @SerializedName("LikedByUser")
    private Boolean likedByUser;
    @SerializedName("LikeCount")
    private Integer likeCount;

    /**
     * Overwrites all eleven fields, including `id`, so afterwards this object takes on the other
     * comment's identity. Null values in the source replace existing values here rather than being
     * skipped. A null `feedComment` throws `NullPointerException` on the first getter. References
     * such as `datePosted` are shared, not duplicated.
     */
    public void setupData(FeedItemComment feedComment) {
        setLikeCount(feedComment.getLikeCount());
        setLikedByUser(feedComment.getLikedByUser());
        setIsOwner(feedComment.isOwner());
        setParentId(feedComment.getParentId());
        setMessage(feedComment.getMessage());
        setDatePosted(feedComment.getDatePosted());
        setAuthorType(feedComment.getAuthorType());
        setAuthorProfilePhoto(feedComment.getAuthorProfilePhoto());
        setAuthorName(feedComment.getAuthorName());
        setAuthorId(feedComment.getAuthorId());
        setId(feedComment.getId());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorProfilePhoto() {
        return authorProfilePhoto;
    }

    public void setAuthorProfilePhoto(String authorProfilePhoto) {
        this.authorProfilePhoto = authorProfilePhoto;
    }

    public int getAuthorType() {
        return authorType;
    }

    public void setAuthorType(int authorType) {
        this.authorType = authorType;
    }

    public DateTime getDatePosted() {
        return datePosted;
    }

    public void setDatePosted(DateTime datePosted) {
        this.datePosted = datePosted;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Returns the boxed value, which is null when `IsOwner` was absent. Unboxing it directly in a
     * condition would then throw.
     */
    public Boolean isOwner() {
        return isOwner;
    }

    public void setIsOwner(Boolean owner) {
        isOwner = owner;
    }

    public Boolean getLikedByUser() {
        return likedByUser;
    }

    public void setLikedByUser(Boolean likedByUser) {
        this.likedByUser = likedByUser;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }
}
