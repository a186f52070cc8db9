/*
 * Room entity for the auto_complete_lures table, mapping id to the _id column and lure to the lure
 * column.
 */
package com.dorlenia.persistence.db.autocomplete;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "auto_complete_lures")
public class AutoCompleteLure {

    /**
     * Null until saved; inserting with a null id lets the database assign the next key.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private Long id;

    @ColumnInfo(name = "lure")
    private String lure;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLure() {
        return lure;
    }

    public void setLure(String lure) {
        this.lure = lure;
    }
}
