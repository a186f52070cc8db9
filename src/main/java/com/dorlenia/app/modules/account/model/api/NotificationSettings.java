/*
 * Mutable Gson model read from and written back to the server through its getters and setters. The
 * three switches are primitives and read as false when missing; newsLetter is the EmailInterval
 * constant by name and reads as null when missing or when the name matches no constant.
 */
package com.dorlenia.app.modules.account.model.api;

import com.dorlenia.app.modules.account.model.EmailInterval;
import com.google.gson.annotations.SerializedName;

/**
 * The four notification settings of account/getnotificationsettings and
 * account/UpdateNotificationSettings.
 */
public class NotificationSettings {
    @SerializedName("NewsLetter")
    private EmailInterval newsLetter;
    @SerializedName("FriendRequest")
    private boolean friendRequest;
    @SerializedName("Comments")
    private boolean comments;
    @SerializedName("WaterwayPost")
    private boolean waterwayPost;

    public EmailInterval getNewsLetter() {
        return newsLetter;
    }

    public void setNewsLetter(EmailInterval newsLetter) {
        this.newsLetter = newsLetter;
    }

    public boolean getFriendRequest() {
        return friendRequest;
    }

    public void setFriendRequest(boolean friendRequest) {
        this.friendRequest = friendRequest;
    }

    public boolean getComments() {
        return comments;
    }

    public void setComments(boolean comments) {
        this.comments = comments;
    }

    public boolean getWaterwayPost() {
        return waterwayPost;
    }

    public void setWaterwayPost(boolean waterwayPost) {
        this.waterwayPost = waterwayPost;
    }
}
