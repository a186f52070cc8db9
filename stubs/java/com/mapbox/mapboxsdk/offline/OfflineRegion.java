/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.offline.OfflineRegion, 9.x API).
 * The SDK is native and cannot load on the JVM, and no tiles can be fetched here. A region is its
 * definition and metadata as OfflineManager stores them. Setting the download state to active
 * downloads, off the main thread, the one resource the stand-in can fetch, the region's style file
 * (through HttpRequestUtil.load), keeps it in the region's folder (where a style load finds it when
 * the network fails), records its size and marks the region complete; the observer then gets the
 * complete status, or an error when the style cannot be fetched. Callbacks run on the main looper.
 */
package com.mapbox.mapboxsdk.offline;

import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.module.http.HttpRequestUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

public class OfflineRegion {

    public static final int STATE_INACTIVE = 0;
    public static final int STATE_ACTIVE = 1;

    private final OfflineManager manager;
    private final long id;
    private final OfflineRegionDefinition definition;
    private volatile byte[] metadata;
    private volatile int downloadState = STATE_INACTIVE;
    private volatile boolean downloading;
    private volatile OfflineRegionObserver observer;

    OfflineRegion(OfflineManager manager, long id, OfflineRegionDefinition definition, byte[] metadata) {
        this.manager = manager;
        this.id = id;
        this.definition = definition;
        this.metadata = metadata;
    }

    public OfflineRegionDefinition getDefinition() {
        return definition;
    }

    public byte[] getMetadata() {
        return metadata;
    }

    public void setObserver(OfflineRegionObserver observer) {
        this.observer = observer;
    }

    public void setDownloadState(int state) {
        // Setting the state back to inactive only changes what later statuses report, and a
        // download thread that is already running still finishes. The SDK pauses the download
        // instead.
        downloadState = state;
        if (state == STATE_ACTIVE && !downloading) {
            downloading = true;
            new Thread(this::download, "mapbox-offline-download").start();
        }
    }

    private void download() {
        try {
            String uri = definition.getStyleURL();
            if (uri == null) {
                throw new IOException("The region has no style URL");
            }
            byte[] style = HttpRequestUtil.load(manager.context, uri).getBytes(StandardCharsets.UTF_8);
            final OfflineRegionStatus status;
            synchronized (manager) {
                JsonObject record = manager.readRecord(id);
                if (record == null) {
                    return;
                }
                File folder = manager.regionFolder(id);
                if (!folder.isDirectory() && !folder.mkdirs()) {
                    throw new IOException("Cannot create " + folder);
                }
                Files.write(HttpRequestUtil.offlineCopy(folder, uri).toPath(), style);
                record.addProperty("completedResourceCount", record.get("requiredResourceCount").getAsLong());
                record.addProperty("completedResourceSize", style.length);
                manager.writeRecord(id, record);
                status = toStatus(record);
            }
            // The observer gets only this one status, at the end, while the SDK sends a status as
            // each resource completes.
            manager.post(() -> {
                OfflineRegionObserver current = observer;
                if (current != null) {
                    current.onStatusChanged(status);
                }
            });
        } catch (IOException | RuntimeException e) {
            // Every failure gets this one reason, including a missing style URL and a disk error,
            // while the SDK chooses the reason from the cause, such as a server error or a
            // resource that was not found.
            final OfflineRegionError error = new OfflineRegionError("REASON_CONNECTION", String.valueOf(e.getMessage()));
            manager.post(() -> {
                OfflineRegionObserver current = observer;
                if (current != null) {
                    current.onError(error);
                }
            });
        } finally {
            downloading = false;
        }
    }

    public void getStatus(final OfflineRegionStatusCallback callback) {
        try {
            JsonObject record = manager.readRecord(id);
            if (record == null) {
                manager.post(() -> callback.onError("The region has been deleted"));
                return;
            }
            final OfflineRegionStatus status = toStatus(record);
            manager.post(() -> callback.onStatus(status));
        } catch (IOException | RuntimeException e) {
            manager.post(() -> callback.onError(String.valueOf(e.getMessage())));
        }
    }

    private OfflineRegionStatus toStatus(JsonObject record) {
        return new OfflineRegionStatus(downloadState,
                record.get("completedResourceCount").getAsLong(),
                record.get("completedResourceSize").getAsLong(),
                record.get("completedTileSize").getAsLong(),
                record.get("requiredResourceCount").getAsLong());
    }

    /** Removes the region's record and its folder. */
    public void delete(final OfflineRegionDeleteCallback callback) {
        try {
            synchronized (manager) {
                if (!manager.writeRecord(id, null)) {
                    manager.post(() -> callback.onError("The region has been deleted"));
                    return;
                }
                deleteFolder(manager.regionFolder(id));
            }
            manager.post(callback::onDelete);
        } catch (IOException | RuntimeException e) {
            manager.post(() -> callback.onError(String.valueOf(e.getMessage())));
        }
    }

    private static void deleteFolder(File folder) throws IOException {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                Files.delete(file.toPath());
            }
        }
        Files.deleteIfExists(folder.toPath());
    }

    public void updateMetadata(final byte[] bytes, final OfflineRegionUpdateMetadataCallback callback) {
        try {
            JsonObject record;
            synchronized (manager) {
                record = manager.readRecord(id);
                if (record != null) {
                    record.addProperty("metadata", Base64.getEncoder().encodeToString(bytes));
                    manager.writeRecord(id, record);
                }
            }
            if (record == null) {
                manager.post(() -> callback.onError("The region has been deleted"));
                return;
            }
            metadata = bytes;
            manager.post(() -> callback.onUpdate(bytes));
        } catch (IOException | RuntimeException e) {
            manager.post(() -> callback.onError(String.valueOf(e.getMessage())));
        }
    }

    public interface OfflineRegionObserver {

        void onStatusChanged(OfflineRegionStatus status);

        void onError(OfflineRegionError error);

        /**
         * This stub never calls it, because it counts no tiles, while the SDK calls it when a
         * download goes over the tile count limit.
         */
        void mapboxTileCountLimitExceeded(long limit);
    }

    public interface OfflineRegionStatusCallback {

        void onStatus(OfflineRegionStatus status);

        void onError(String error);
    }

    public interface OfflineRegionDeleteCallback {

        void onDelete();

        void onError(String error);
    }

    public interface OfflineRegionUpdateMetadataCallback {

        void onUpdate(byte[] metadata);

        void onError(String error);
    }
}
