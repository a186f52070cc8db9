/*
 * success is a Boolean, so isSuccess returns null when the key is absent, and unboxing that null
 * throws NullPointerException.
 */
package com.dorlenia.app.modules.account.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of Notification/List/{userId}?type=N.
 */
public class ListNotificationsByTypeResponse {
    @SerializedName("Success")
    private Boolean success;
    @SerializedName("Notifications")
    private List<Notification> notifications;

    public Boolean isSuccess() {
        return success;
    }

    public List<Notification> getNotifications() {
        return notifications;
    }
}
