package com.dorlenia.persistence.db.catchDetails;

import com.dorlenia.DorleniaApp;
import com.dorlenia.app.modules.feeds.model.api.FeedItemComment;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Stores the comment list as one JSON array text. Null stays null both ways.
 */
public class FeedItemCommentConverter {

    public static String toString(List<FeedItemComment> comments) {
        return comments == null ? null : DorleniaApp.getGson().toJson(comments);
    }

    public static List<FeedItemComment> toFeedItemComments(String value) {
        return value == null ? null : DorleniaApp.getGson().fromJson(value, new TypeToken<List<FeedItemComment>>() {}.getType());
    }
}
