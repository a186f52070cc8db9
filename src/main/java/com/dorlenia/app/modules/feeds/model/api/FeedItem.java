/*
 * Gson fills the fields from the JSON keys named in the SerializedName annotations, and from
 * builds the same shape field by field out of LocalCatchDetails. Only the like count and the liked
 * flag have setters, so those two can change on the object while every other field keeps what was
 * read.
 */
package com.dorlenia.app.modules.feeds.model.api;

import com.dorlenia.persistence.db.catchDetails.LocalCatchDetails;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.joda.time.DateTime;

/**
 * A post, catch or spot as a feed item (feed/item/{id}): its text, author, counters and comments.
 * The boxed counters stay null when the key is absent. Serializable, so it can travel in an Intent.
 */
public class FeedItem implements Serializable {
    @SerializedName("Id")
    private String id;
    @SerializedName("PhotoId")
    private String photoId;
    @SerializedName("AuthorId")
    private String authorId;
    @SerializedName("AuthorName")
    private String authorName;
    @SerializedName("Message")
    private String message;
    @SerializedName("DatePosted")
    private DateTime datePosted;
    @SerializedName("LikeCount")
    private Integer likeCount;
    @SerializedName("LikedByUser")
    private Boolean likedByUser;
    @SerializedName("CommentCount")
    private Integer commentCount;
    /**
     * A missing "Comments" key leaves this null, as with every other object field, so callers must
     * check before iterating.
     */
    @SerializedName("Comments")
    private List<FeedItemComment> comments;

    /**
     * The feed item of a post kept in the local catch store, for reading it offline.
     */
    public static FeedItem from(LocalCatchDetails details) {
        // Nothing is computed: each value is taken as the details return it, so a null there stays
        // null here.
        FeedItem feedItem = new FeedItem();
        feedItem.id = details.getFeedItemId();
        feedItem.photoId = details.getPhotoId();
        feedItem.authorId = details.getAuthorId();
        feedItem.authorName = details.getAuthorName();
        feedItem.message = details.getMessage();
        feedItem.datePosted = details.getPostedDateTime();
        feedItem.likeCount = details.getLikeCount();
        feedItem.likedByUser = details.getLikedByUser();
        feedItem.commentCount = details.getCommentCount();
        feedItem.comments = details.getComments();
        return feedItem;
    }

    public String getId() {
        return id;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getMessage() {
        return message;
    }

    public DateTime getDatePosted() {
        return datePosted;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    /**
     * Changes only this object; nothing is sent to the server.
     */
    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public Boolean getLikedByUser() {
        return likedByUser;
    }

    public void setLikedByUser(Boolean likedByUser) {
        this.likedByUser = likedByUser;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public List<FeedItemComment> getComments() {
        return comments;
    }
}
