package com.dorlenia.app.modules.offline.maps.model;

import com.dorlenia.app.logger.AppLogger;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mapbox.mapboxsdk.offline.OfflineRegion;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.joda.time.DateTime;

/**
 * Reads and writes what the app keeps in an offline region's metadata (a small JSON object): its
 * UUID, name, location name, camera zoom, last update date and preview snapshot file name.
 */
public final class OfflineRegionExtension {

    private static final String KEY_UUID = "uuid";
    private static final String KEY_NAME = "name";
    private static final String KEY_LOCATION_NAME = "location_name";
    private static final String KEY_ZOOM = "zoom";
    private static final String KEY_UPDATE_DATE = "update_date";
    private static final String KEY_SNAPSHOT_FILE_NAME = "snapshot_file_name";

    private OfflineRegionExtension() {
    }

    /**
     * Metadata of a new region: a new UUID, the given values, updated now, and its preview
     * snapshot named after the UUID (as MapBoxOfflineMapsManager.getSnapshotFile names it).
     */
    public static byte[] createMetadata(String name, double zoom, String locationName) {
        String uuid = UUID.randomUUID().toString();
        JsonObject metadata = new JsonObject();
        metadata.addProperty(KEY_UUID, uuid);
        metadata.addProperty(KEY_NAME, name);
        metadata.addProperty(KEY_LOCATION_NAME, locationName);
        metadata.addProperty(KEY_ZOOM, zoom);
        metadata.addProperty(KEY_UPDATE_DATE, DateTime.now().getMillis());
        metadata.addProperty(KEY_SNAPSHOT_FILE_NAME, uuid + ".jpg");
        return metadata.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static String getUUID(OfflineRegion region) {
        return getString(region, KEY_UUID);
    }

    public static String getName(OfflineRegion region) {
        return getString(region, KEY_NAME);
    }

    public static String getLocationName(OfflineRegion region) {
        return getString(region, KEY_LOCATION_NAME);
    }

    public static String getSnapshotFileName(OfflineRegion region) {
        return getString(region, KEY_SNAPSHOT_FILE_NAME);
    }

    public static double getZoom(OfflineRegion region) {
        JsonObject metadata = readMetadata(region);
        return metadata.has(KEY_ZOOM) ? metadata.get(KEY_ZOOM).getAsDouble() : 0;
    }

    public static DateTime getUpdateDate(OfflineRegion region) {
        JsonObject metadata = readMetadata(region);
        return metadata.has(KEY_UPDATE_DATE) ? new DateTime(metadata.get(KEY_UPDATE_DATE).getAsLong()) : null;
    }

    /**
     * Stores the date in the region's metadata (the region keeps it once the update is done).
     */
    public static void setUpdateDate(OfflineRegion region, DateTime updateDate) {
        JsonObject metadata = readMetadata(region);
        metadata.addProperty(KEY_UPDATE_DATE, updateDate.getMillis());
        region.updateMetadata(metadata.toString().getBytes(StandardCharsets.UTF_8), new OfflineRegion.OfflineRegionUpdateMetadataCallback() {
            @Override
            public void onUpdate(byte[] metadata) {
            }

            @Override
            public void onError(String error) {
                AppLogger.getDefault().error(error);
            }
        });
    }

    private static String getString(OfflineRegion region, String key) {
        JsonObject metadata = readMetadata(region);
        return metadata.has(key) && !metadata.get(key).isJsonNull() ? metadata.get(key).getAsString() : null;
    }

    private static JsonObject readMetadata(OfflineRegion region) {
        byte[] metadata = region.getMetadata();
        if (metadata == null || metadata.length == 0)
            return new JsonObject();
        return new JsonParser().parse(new String(metadata, StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
