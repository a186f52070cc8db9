/*
 * Holds a profile's activity counters, parsed by Gson from the "Stats" object of a UserDetails:
 * friends, waterways, catches, spots, posts, likes and comments. Each field is a primitive int, so
 * any counter missing from the JSON reads as 0. UserDetails keeps its own top-level copies of the
 * friend, waterway, catch and spot counts. Of this class, only spotCount is shown being read
 * elsewhere.
 */
package com.dorlenia.app.modules.user.model.api.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserStats implements Serializable {

    @SerializedName("FriendCount")
    private int friendCount;
    @SerializedName("WaterWayCount")
    private int waterwayCount;
    @SerializedName("CatchCount")
    private int catchCount;
    /**
     * UserDetails.getSpotCount returns this value instead of its own top-level count whenever
     * Stats was present in the JSON, even when this value is 0.
     */
    @SerializedName("SpotCount")
    private int spotCount;
    @SerializedName("PostCount")
    private int postCount;
    @SerializedName("LikeCount")
    private int likeCount;
    @SerializedName("CommentCount")
    private int commentCount;
    @SerializedName("CommentedCount")
    private int commentedCount;
    @SerializedName("LikedCount")
    private int likedCount;

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public int getWaterwayCount() {
        return waterwayCount;
    }

    public void setWaterwayCount(int waterwayCount) {
        this.waterwayCount = waterwayCount;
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

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getCommentedCount() {
        return commentedCount;
    }

    public void setCommentedCount(int commentedCount) {
        this.commentedCount = commentedCount;
    }

    public int getLikedCount() {
        return likedCount;
    }

    public void setLikedCount(int likedCount) {
        this.likedCount = likedCount;
    }
}
