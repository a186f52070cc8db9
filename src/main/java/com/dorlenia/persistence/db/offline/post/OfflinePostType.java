package com.dorlenia.persistence.db.offline.post;

/**
 * Kind of a post saved while offline. The code is what the post_type column stores.
 */
public enum OfflinePostType {
    CATCH(0);

    private final int code;

    OfflinePostType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null for a code no constant has.
     */
    public static OfflinePostType fromCode(int code) {
        for (OfflinePostType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
