/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.offline.OfflineManager, 9.x API).
 * The SDK is native and cannot load on the JVM. This manager keeps the offline regions in a small
 * JSON file, files/mbgl-offline/regions.json (definition, metadata, resource counts and sizes), and
 * each region's downloaded files in files/mbgl-offline/<region id>/. As in the SDK, the callbacks
 * run on the main looper.
 */
package com.mapbox.mapboxsdk.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class OfflineManager {

    private static OfflineManager instance;

    final Context context;
    private final File folder;
    private final File regionsFile;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OfflineManager(Context context) {
        this.context = context.getApplicationContext();
        this.folder = new File(this.context.getFilesDir(), "mbgl-offline");
        this.regionsFile = new File(folder, "regions.json");
    }

    /** One manager per application context (a test's new application gets its own). */
    public static synchronized OfflineManager getInstance(Context context) {
        // The SDK keeps the first manager it makes for the whole process, while this stub makes a
        // new one whenever the application context differs from the current manager's.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new OfflineManager(context);
        }
        return instance;
    }

    public void listOfflineRegions(final ListOfflineRegionsCallback callback) {
        try {
            List<OfflineRegion> regions = new ArrayList<>();
            for (JsonElement record : read().getAsJsonArray("regions")) {
                regions.add(toRegion(record.getAsJsonObject()));
            }
            final OfflineRegion[] found = regions.toArray(new OfflineRegion[0]);
            post(() -> callback.onList(found));
        } catch (IOException | RuntimeException e) {
            post(() -> callback.onError(String.valueOf(e.getMessage())));
        }
    }

    /** Only tile pyramid definitions are kept (the app makes no other kind). */
    public void createOfflineRegion(OfflineRegionDefinition definition, byte[] metadata,
                                    final CreateOfflineRegionCallback callback) {
        try {
            // Any definition that is not a tile pyramid fails this cast and reaches the callback
            // as onError. This includes an OfflineGeometryRegionDefinition, which the SDK accepts.
            OfflineTilePyramidRegionDefinition pyramid = (OfflineTilePyramidRegionDefinition) definition;
            JsonObject record = new JsonObject();
            JsonArray bounds = new JsonArray();
            bounds.add(pyramid.bounds.getLatNorth());
            bounds.add(pyramid.bounds.getLonEast());
            bounds.add(pyramid.bounds.getLatSouth());
            bounds.add(pyramid.bounds.getLonWest());
            record.addProperty("styleURL", pyramid.styleURL);
            record.add("bounds", bounds);
            record.addProperty("minZoom", pyramid.minZoom);
            record.addProperty("maxZoom", pyramid.maxZoom);
            record.addProperty("pixelRatio", pyramid.pixelRatio);
            record.addProperty("metadata", Base64.getEncoder().encodeToString(metadata));
            // The one resource the stand-in downloads for a region is its style file.
            record.addProperty("requiredResourceCount", 1);
            record.addProperty("completedResourceCount", 0);
            record.addProperty("completedResourceSize", 0);
            // Tile size stays 0 because this stub never fetches a tile, while the SDK adds up the
            // size of each tile it downloads.
            record.addProperty("completedTileSize", 0);
            synchronized (this) {
                JsonObject root = read();
                long id = root.get("nextId").getAsLong();
                root.addProperty("nextId", id + 1);
                record.addProperty("id", id);
                root.getAsJsonArray("regions").add(record);
                write(root);
            }
            final OfflineRegion region = toRegion(record);
            post(() -> callback.onCreate(region));
        } catch (IOException | RuntimeException e) {
            post(() -> callback.onError(String.valueOf(e.getMessage())));
        }
    }

    private OfflineRegion toRegion(JsonObject record) {
        JsonArray bounds = record.getAsJsonArray("bounds");
        OfflineTilePyramidRegionDefinition definition = new OfflineTilePyramidRegionDefinition(
                record.get("styleURL").isJsonNull() ? null : record.get("styleURL").getAsString(),
                LatLngBounds.from(bounds.get(0).getAsDouble(), bounds.get(1).getAsDouble(), bounds.get(2).getAsDouble(), bounds.get(3).getAsDouble()),
                record.get("minZoom").getAsDouble(),
                record.get("maxZoom").getAsDouble(),
                record.get("pixelRatio").getAsFloat());
        return new OfflineRegion(this, record.get("id").getAsLong(), definition,
                Base64.getDecoder().decode(record.get("metadata").getAsString()));
    }

    // Store access for OfflineRegion

    /** The stored record of a region, or null once it is deleted. */
    synchronized JsonObject readRecord(long id) throws IOException {
        for (JsonElement record : read().getAsJsonArray("regions")) {
            if (record.getAsJsonObject().get("id").getAsLong() == id) {
                return record.getAsJsonObject();
            }
        }
        return null;
    }

    /** Replaces (or with null, removes) the record of a region; false if it is not stored. */
    synchronized boolean writeRecord(long id, JsonObject replacement) throws IOException {
        JsonObject root = read();
        JsonArray regions = root.getAsJsonArray("regions");
        for (int i = 0; i < regions.size(); i++) {
            if (regions.get(i).getAsJsonObject().get("id").getAsLong() == id) {
                if (replacement == null) {
                    regions.remove(i);
                } else {
                    regions.set(i, replacement);
                }
                write(root);
                return true;
            }
        }
        return false;
    }

    File regionFolder(long id) {
        return new File(folder, String.valueOf(id));
    }

    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private JsonObject read() throws IOException {
        if (!regionsFile.isFile()) {
            JsonObject empty = new JsonObject();
            empty.addProperty("nextId", 1);
            empty.add("regions", new JsonArray());
            return empty;
        }
        return JsonParser.parseString(new String(Files.readAllBytes(regionsFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private void write(JsonObject root) throws IOException {
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        Files.write(regionsFile.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
    }

    public interface ListOfflineRegionsCallback {

        void onList(OfflineRegion[] offlineRegions);

        void onError(String error);
    }

    public interface CreateOfflineRegionCallback {

        void onCreate(OfflineRegion offlineRegion);

        void onError(String error);
    }
}
