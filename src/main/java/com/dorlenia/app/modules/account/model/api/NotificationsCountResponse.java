package com.dorlenia.app.modules.account.model.api;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of notification/notificationcount, kept as is on the current session.
 */
public class NotificationsCountResponse {
    @SerializedName("Count")
    private int count;
}
