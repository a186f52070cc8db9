/*
 * success is a primitive, so an answer without the Success key reads as false and counts as a
 * failure.
 */
package com.dorlenia.app.modules.account.model.api;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of account/UpdateProfile and account/UpdateEmail.
 */
public class AccountUpdateResponse {
    @SerializedName("Success")
    private boolean success;
    @SerializedName("Message")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
