/*
 * Flat row model for both spot lists, built only through the two factories because the constructor
 * is private. A local spot supplies its local and server ids from the LocalSpot, and its content
 * from the attached API model. A post supplies everything from the ActivityPost and keeps the post
 * itself for liking. After building, only the like count, the liked flag and the post can change.
 * equals and hashCode follow the same id order.
 */
package com.dorlenia.app.modules.spot.presentation.list;

import com.dorlenia.app.modules.activitystream.model.ActivityPost;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.persistence.db.spot.LocalSpot;

import org.joda.time.DateTime;

/**
 * Row model of the spot lists, built from one of the user's local spots or from a spot's activity
 * post. Rows are the same spot when their local ids match, else their server ids.
 */
public class SpotListItemViewModel {

    /**
     * Null for rows built from a post.
     */
    private Long localSpotId;
    private String id;
    private String feedItemId;
    private String name;
    private DateTime date;
    private String photoId;
    private String description;
    private int commentCount;
    /**
     * Set only from a post; rows built from a local spot keep 0.
     */
    private int seenCount;
    private int likeCount;
    private boolean likedByUser;
    /**
     * Null for rows from a local spot until setActivityPost attaches one.
     */
    private ActivityPost activityPost;

    private SpotListItemViewModel() {
    }

    /**
     * A spot not yet synced with the server has no server id.
     */
    public static SpotListItemViewModel from(LocalSpot localSpot) {
        // Content fields come from the API model, while both ids come from the local record.
        Spot spot = localSpot.getApiSpotModel();
        SpotListItemViewModel item = new SpotListItemViewModel();
        item.localSpotId = localSpot.getId();
        item.id = localSpot.getServerId();
        item.feedItemId = spot.getFeedItemId();
        item.name = spot.getName();
        item.date = spot.getDate();
        item.photoId = spot.getPhotoId();
        item.description = spot.getDescription();
        item.commentCount = spot.getCommentCount();
        // seenCount is not filled here, since the API model is not read for views.
        item.likeCount = spot.getLikeCount();
        item.likedByUser = spot.isLikedByUser();
        return item;
    }

    /**
     * The post stands for the spot: its type id is the spot's id, its own id the feed item's, and
     * its content the spot's name.
     */
    public static SpotListItemViewModel from(ActivityPost activityPost) {
        SpotListItemViewModel item = new SpotListItemViewModel();
        item.id = activityPost.getTypeId();
        item.feedItemId = activityPost.getId();
        item.name = activityPost.getContent();
        item.date = activityPost.getDatePosted();
        item.photoId = activityPost.getPhotoId();
        item.description = activityPost.getDescription();
        item.commentCount = activityPost.getCommentCount();
        item.seenCount = activityPost.getViewCount();
        item.likeCount = activityPost.getLikeCount();
        item.likedByUser = activityPost.isLikedByUser();
        item.activityPost = activityPost;
        return item;
    }

    public Long getLocalSpotId() {
        return localSpotId;
    }

    public String getId() {
        return id;
    }

    public String getFeedItemId() {
        return feedItemId;
    }

    public String getName() {
        return name;
    }

    public DateTime getDate() {
        return date;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getDescription() {
        return description;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getSeenCount() {
        return seenCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLikedByUser() {
        return likedByUser;
    }

    public void setLikedByUser(boolean likedByUser) {
        this.likedByUser = likedByUser;
    }

    public ActivityPost getActivityPost() {
        return activityPost;
    }

    public void setActivityPost(ActivityPost activityPost) {
        this.activityPost = activityPost;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SpotListItemViewModel that = (SpotListItemViewModel) o;

        // With a local id, only local ids are compared. So a local row (5, "a") and a post row
        // (null, "a") are unequal both ways: the post row's server-id branch requires the other
        // side to have no local id. A row with neither id equals only itself.
        if (localSpotId != null) return localSpotId.equals(that.localSpotId);
        else if (id != null) return that.localSpotId == null && id.equals(that.id);
        return false;
    }

    @Override
    public int hashCode() {
        // Follows the same branches as equals. Equal rows share a hash, and rows with neither id
        // all hash to 0.
        if (localSpotId != null) return localSpotId.hashCode();
        else if (id != null) return id.hashCode();
        return 0;
    }
}
