package com.dorlenia.app.modules.account.model.api;

import com.google.gson.annotations.SerializedName;

/**
 * One notification of Notification/List; the feed item type code tells what it opens.
 */
public class Notification {
    @SerializedName("FeedItemType")
    private int feedItemType;

    public int getFeedItemType() {
        return feedItemType;
    }
}
