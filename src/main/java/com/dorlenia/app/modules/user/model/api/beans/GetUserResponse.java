package com.dorlenia.app.modules.user.model.api.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of user/getUserProfile. Success stays null when the key is absent.
 */
public class GetUserResponse {
    @SerializedName("Success")
    private Boolean success;
    @SerializedName("User")
    private UserDetails user;
    @SerializedName("Message")
    private String message;

    public Boolean getSuccess() {
        return success;
    }

    public UserDetails getUser() {
        return user;
    }

    public String getMessage() {
        return message;
    }
}
