/*
 * Room entity with one row per saved map marker; each field maps to the column named in its
 * annotation, and Room reads and writes rows through the public getters and setters. Besides the
 * local _id, a marker carries the server's id, its position, the raw marker JSON, the overlay it
 * belongs to and the offline region it was saved with.
 */
package com.dorlenia.persistence.db.offline.map;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A spot or catch marker of a downloaded Mapbox region, kept for showing it offline.
 */
@Entity(tableName = "offline_mapbox_markers")
public class OfflineMapBoxMarker {

    /**
     * 0 until inserted; the insert then lets SQLite assign the key.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private long id;

    @ColumnInfo(name = "server_id")
    private String serverId;

    /**
     * Latitude and longitude are stored as two REAL columns.
     */
    @ColumnInfo(name = "latitude")
    private double latitude;

    @ColumnInfo(name = "longitude")
    private double longitude;

    /**
     * The marker as the server sent it, in JSON.
     */
    @ColumnInfo(name = "marker_content")
    private String markerContent;

    /**
     * "spot" or "catch".
     */
    @ColumnInfo(name = "overlay_name")
    private String overlayName;

    /**
     * UUID of the offline region the marker belongs to; markers of one region share it.
     */
    @ColumnInfo(name = "offline_region_uuid")
    private String offlineRegionUUID;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getMarkerContent() {
        return markerContent;
    }

    public void setMarkerContent(String markerContent) {
        this.markerContent = markerContent;
    }

    public String getOverlayName() {
        return overlayName;
    }

    public void setOverlayName(String overlayName) {
        this.overlayName = overlayName;
    }

    public String getOfflineRegionUUID() {
        return offlineRegionUUID;
    }

    public void setOfflineRegionUUID(String offlineRegionUUID) {
        this.offlineRegionUUID = offlineRegionUUID;
    }
}
