package com.dorlenia.persistence.db.catchDetails;

import com.dorlenia.DorleniaApp;
import com.dorlenia.app.modules.user.model.api.beans.UserDetails;

/**
 * Stores the owner as its JSON text. Null stays null both ways.
 */
public class OwnerConverter {

    public static String toString(UserDetails owner) {
        return owner == null ? null : DorleniaApp.getGson().toJson(owner);
    }

    public static UserDetails toUserDetails(String value) {
        return value == null ? null : DorleniaApp.getGson().fromJson(value, UserDetails.class);
    }
}
