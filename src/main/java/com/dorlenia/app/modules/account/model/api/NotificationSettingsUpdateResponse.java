package com.dorlenia.app.modules.account.model.api;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of account/UpdateNotificationSettings. Success stays null when the key is absent.
 */
public class NotificationSettingsUpdateResponse {
    @SerializedName("Success")
    private Boolean success;
    @SerializedName("Message")
    private String message;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
