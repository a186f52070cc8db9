package com.dorlenia.persistence.db.species;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A species of the list downloaded from the server, kept with its full JSON so the list works
 * offline.
 */
@Entity(tableName = "SPECIES")
public class StaticSpecies {

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "_id")
    private String id;

    @NonNull
    @ColumnInfo(name = "name")
    private String name;

    @ColumnInfo(name = "photoId")
    private String photoId;

    /**
     * The species as the server sent it, in JSON.
     */
    @NonNull
    @ColumnInfo(name = "json_value")
    private String json;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    @NonNull
    public String getJson() {
        return json;
    }

    public void setJson(@NonNull String json) {
        this.json = json;
    }
}
