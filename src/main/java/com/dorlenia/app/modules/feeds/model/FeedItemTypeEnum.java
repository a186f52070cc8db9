package com.dorlenia.app.modules.feeds.model;

/**
 * What a feed item or notification opens.
 */
public enum FeedItemTypeEnum {
    Post,
    Catch,
    Spot,
    Unspecified
}
