/*
 * Lists the two news stream sources, each pairing the number that is stored and sent with its
 * label string resource.
 */
package com.dorlenia.app.modules.activitystream.model;

import com.dorlenia.R;

public enum NewsStreamSourceType {
    Followed(4, R.string.feed_filter_followed),
    Recent(5, R.string.feed_filter_recent);

    private int _source;
    private int _resId;

    NewsStreamSourceType(int source, int resId) {
        _source = source;
        _resId = resId;
    }

    public int getSource() {
        return _source;
    }

    public int getResId() {
        return _resId;
    }

    /**
     * Looks up a type by source number. Any unmatched number returns Followed rather than null.
     */
    public static NewsStreamSourceType from(int source) {
        for (NewsStreamSourceType type : values()) {
            if (type.getSource() == source) {
                return type;
            }
        }
        return Followed;
    }
}
