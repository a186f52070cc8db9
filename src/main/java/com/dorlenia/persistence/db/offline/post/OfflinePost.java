package com.dorlenia.persistence.db.offline.post;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A post saved while offline, kept as the JSON of its API model until it is sent.
 */
@Entity(tableName = "offline_posts")
public class OfflinePost {

    /**
     * 0 until inserted; the insert then lets SQLite assign the key.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private long id;

    @ColumnInfo(name = "post_json")
    private String postJson;

    @ColumnInfo(name = "post_type")
    private OfflinePostType postType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPostJson() {
        return postJson;
    }

    public void setPostJson(String postJson) {
        this.postJson = postJson;
    }

    public OfflinePostType getPostType() {
        return postType;
    }

    public void setPostType(OfflinePostType postType) {
        this.postType = postType;
    }
}
