/*
 * Keeps offline map areas on the device: it saves an area row with its descriptor and preview
 * image, exports the area's data into the app cache directory, and deletes, retries, extends and
 * measures areas. An export runs in a fixed order. Catch and spot markers come from the app's API,
 * then a tile cache comes from the ArcGIS tiled basemap service, then one geodatabase is made per
 * feature layer, and status changes are written to the database along the way. The static
 * loadingProgressMap is the shared state. exportOfflineArea adds an area's entry before the stages
 * read it and removes it when the chain ends, and each stage updates that entry and posts it over
 * EventBus. Most operations are RxJava Singles that do nothing until subscribed, so the caller
 * picks the thread.
 */
package com.dorlenia.app.modules.map.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.SyncModel;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.UserCredential;
import com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseJob;
import com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters;
import com.esri.arcgisruntime.tasks.geodatabase.GenerateLayerOption;
import com.esri.arcgisruntime.tasks.geodatabase.GeodatabaseSyncTask;
import com.esri.arcgisruntime.tasks.tilecache.ExportTileCacheJob;
import com.esri.arcgisruntime.tasks.tilecache.ExportTileCacheParameters;
import com.esri.arcgisruntime.tasks.tilecache.ExportTileCacheTask;
import com.dorlenia.DorleniaApp;
import com.dorlenia.api.EndpointUrlBuilder;
import com.dorlenia.api.MappingApi;
import com.dorlenia.api.ServiceApiResolver;
import com.dorlenia.api.VolleySingleton;
import com.dorlenia.api.volley.GetApiJsonRequest;
import com.dorlenia.app.asyncbus.events.OfflineAreaDownloadEvent;
import com.dorlenia.app.asyncbus.events.OfflineMapDownloadProgressUpdateEvent;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.services.offline.maps.OfflineMapsWorkManager;
import com.dorlenia.hardware.DeviceManager;
import com.dorlenia.persistence.db.PersistenceDatabase;
import com.dorlenia.persistence.db.offline.OfflineArea;
import com.dorlenia.persistence.db.offline.OfflineAreaDao;
import com.dorlenia.persistence.db.offline.OfflineAreaDescriptor;
import com.dorlenia.persistence.db.offline.OfflineMarker;
import com.dorlenia.persistence.db.offline.OfflineMarkerDao;
import com.dorlenia.persistence.preferences.PreferenceBoolean;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance fields; the progress map and constants are static, so every instance sees the
 * same progress state.
 */
public class OfflineMapsManager {

    /**
     * Lifetime of an area in days, counted from its create date; getNotifyDate subtracts
     * DAYS_COUNT_NOTIFY_BEFORE_EXPIRE from it.
     */
    public static final int DAYS_COUNT_BEFORE_EXPIRATION = 30;
    public static final int DAYS_COUNT_NOTIFY_BEFORE_EXPIRE = 3;
    /**
     * Error text used both when isMapDownloadAllowableNow refuses a marker request and when a tile
     * or layer job fails with error code 18 in the ArcGIS runtime domain; through
     * exportOfflineArea it ends up as the area's status details.
     */
    private static final String DOWNLOAD_FORBIDDEN_ON_THIS_NETWORK = "Download is forbidden on this network";
    /**
     * Joined with IMAGERY_MAP_SERVER or STREET_MAP_SERVER to form the tile export service URL in
     * exportOfflineTiles.
     */
    public static final String SERVER_BASE_URL = "https://tiledbasemaps.arcgis.com/arcgis/rest/services/";
    public static final String IMAGERY_MAP_SERVER = "World_Imagery/MapServer";
    public static final String STREET_MAP_SERVER = "World_Street_Map/MapServer";
    /**
     * Paired with ARCGIS_PASSWORD by getExportCredentials and attached to the tile export task.
     */
    private static final String ARCGIS_USERNAME = "ARCGIS_USERNAME_PLACEHOLDER";
    private static final String ARCGIS_PASSWORD = "ARCGIS_PASSWORD_PLACEHOLDER";
    /**
     * Finest scale passed to the tile parameter request; exportOfflineTiles raises any stored
     * minimal scale that is at or below this value so the range stays non-empty.
     */
    public static final double MAXIMUM_EXPORT_SCALE = 2256.994353d;
    /**
     * Read by isMapDownloadAllowableNow; it defaults to true, and while it is true marker
     * downloads require a Wi-Fi network.
     */
    public static final PreferenceBoolean LOAD_OVER_WIFI_ONLY = new PreferenceBoolean(
            OfflineMapsManager.class.getSimpleName(), "PREF_LOAD_OVER_WIFI_ONLY",
            true);
    /**
     * Level IDs that replace the default levels in the tile export parameters, so every tile cache
     * holds exactly these three levels whatever scale range was requested.
     */
    private static final List <Integer> TILE_CACHE_LEVELS = Arrays.asList(
            12, 15, 18
    );

    /**
     * Progress per area id, keyed by OfflineArea id. Export stages and job listeners call get()
     * and use the result directly, so they must run inside an exportOfflineArea chain that has
     * already put the entry.
     */
    static Map <Long, OfflineMapDownloadProgress> loadingProgressMap =
            new HashMap <>();

    /**
     * One hour. Each export stage applies it with timeout(), and a new Pair is built on every
     * call.
     */
    public static Pair <Integer, TimeUnit> getDownloadTimeout() {
        Pair <Integer, TimeUnit> downloadTimeout = new Pair <>(1,
                TimeUnit.HOURS);
        return downloadTimeout;
    }

    /**
     * Returns null for any area that is not being exported at the moment, because the entry is
     * removed when the export chain finishes or fails.
     */
    public static OfflineMapDownloadProgress getLoadingMapProgress(
            Long offlineAreaId) {
        return loadingProgressMap.get(offlineAreaId);
    }

    /**
     * Converts bytes to whole mebibytes by two integer divisions, so the result is rounded down;
     * for example 5,767,168 bytes becomes 5632 KiB and then 5, and anything under 1,048,576 bytes
     * gives 0.
     */
    public int getOfflineMapsDataSize() {
        final long offlineMapsCacheSize = fileSize(
                getInternalOfflineMapCacheDir());
        return (int) (offlineMapsCacheSize / 1024 / 1024);
    }

    /**
     * Recursive size in bytes. Null gives 0, a regular file gives its length, a symbolic link to a
     * directory is not followed and counts as 0, and a directory sums its children.
     */
    public long fileSize(File f) {
        if (f == null) return 0;

        // The isFile check comes before the link test, so a link to a file still counts the
        // target's length.
        if (f.isFile()) return f.length();

        try {
            // Canonicalising can fail with an IOException; the path then counts as 0 rather than
            // aborting the whole sum.
            if (isSymlink(f)) return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }

        // listFiles returns null for a path that is neither a readable directory nor a file, such
        // as one that no longer exists, so such paths add nothing.
        File[] children = f.listFiles();
        if (children == null) return 0;

        long total = 0;
        for (File child : children) {
            total += fileSize(child);
        }
        return total;
    }

    /**
     * Resolves the parent to its canonical form first, so links higher up the path do not matter;
     * a difference between canonical and absolute forms then can only come from the last name
     * being a link.
     */
    private static boolean isSymlink(File file) throws IOException {
        if (file.getParent() != null) {
            file = new File(file.getParentFile().getCanonicalFile(),
                    file.getName());
        }
        return !file.getCanonicalFile().equals(file.getAbsoluteFile());
    }


    /**
     * Every file this class reads, writes or deletes lives in this "offline_maps" folder under the
     * app cache directory; the folder is created on demand and the result of mkdirs is not
     * checked.
     */
    public static File getInternalOfflineMapCacheDir() {
        final File offlineMapCacheDir = new File(
                DorleniaApp.getCurrentApplicationContext().getCacheDir(),
                "offline_maps");
        if (!offlineMapCacheDir.exists()) {
            offlineMapCacheDir.mkdirs();
        }
        return offlineMapCacheDir;
    }

    /**
     * Builds a fresh credential object on each call from the two static fields.
     */
    private Credential getExportCredentials() {
        return new UserCredential(ARCGIS_USERNAME, ARCGIS_PASSWORD);
    }

    /**
     * Adds 30 - 3 = 27 days to the create date; for example 1 March gives 28 March, and Calendar
     * rolls the date into the next month when needed.
     */
    private Date getNotifyDate(final Date createDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(createDate);
        cal.add(Calendar.DAY_OF_MONTH,
                DAYS_COUNT_BEFORE_EXPIRATION - DAYS_COUNT_NOTIFY_BEFORE_EXPIRE);
        return cal.getTime();
    }

    /**
     * The deletion runs when the Single is subscribed; anything deleteOfflineMap throws reaches
     * the subscriber as onError, because Single.create routes exceptions from its body there.
     */
    public Single <OfflineArea> deleteOfflineArea(OfflineArea area) {
        return Single.create(emitter -> {
            deleteOfflineMap(area);
            emitter.onSuccess(area);
        });
    }

    /**
     * Removes the area's files before its row: each layer geodatabase, the tile cache file and the
     * preview image, then the database row. File deletion results are ignored, so a file that
     * cannot be removed stays on disk while the row is still deleted.
     */
    public void deleteOfflineMap(OfflineArea area) {
        final OfflineAreaDescriptor mapDescriptor = DorleniaApp.getDatabase()
                .getOfflineAreaDao().getOfflineMapDescriptor(area.getId());
        final File offlineMapsCacheDir = OfflineMapsManager.getInternalOfflineMapCacheDir();
        // Loops over every FeatureLayersDescriptor value and builds each filename with the same
        // extractLayerFilename call that exportOfflineLayer uses for its output path, so deletion
        // finds the files export wrote.
        for (FeatureLayersDescriptor featureLayer :
                FeatureLayersDescriptor.values()) {
            final String exportedVectorLayerName =
                    OfflineAreaDescriptor.extractLayerFilename(
                    mapDescriptor, featureLayer);
            final File exportedVectorLayerFile = new File(
                    offlineMapsCacheDir.getPath() + File.separator +
                            exportedVectorLayerName);
            if (exportedVectorLayerFile.exists()) {
                exportedVectorLayerFile.delete();
            }
        }

        final String exportedMapFilename = mapDescriptor.getMapFilename();
        final File exportedTilesMapFile = new File(
                offlineMapsCacheDir.getPath() + File.separator +
                        exportedMapFilename);
        if (exportedTilesMapFile.exists()) {
            exportedTilesMapFile.delete();
        }

        final File exportedOfflineAreaPreview = new File(
                offlineMapsCacheDir.getPath() + File.separator +
                        area.getAreaPreviewFileName());
        if (exportedOfflineAreaPreview.exists()) {
            exportedOfflineAreaPreview.delete();
        }


        // The row is deleted last, so an exception while building file paths leaves the row in
        // place.
        DorleniaApp.getDatabase().getOfflineAreaDao().delete(area);
    }

    /**
     * Writes the given dates through the DAO on subscription and emits the same id back; the
     * method itself computes no dates.
     */
    public Single <Long> extendOfflineArea(long offlineAreaId, Date
            createDateTime, Date notifyDateTime) {
        return Single.create(emitter -> {
            DorleniaApp.getDatabase().getOfflineAreaDao().extendOfflineArea(offlineAreaId, createDateTime, notifyDateTime);
            emitter.onSuccess(offlineAreaId);
        });
    }

    /**
     * Resets the area for another attempt: create and update times become now, the notify date and
     * status details are cleared, and the given status is stored. A null area gives an error
     * instead.
     */
    public Single <OfflineArea> retryArea(
            OfflineArea area, OfflineArea.LoadStatus status) {
        return Single.create(emitter -> {
            if (area != null) {
                area.setCreateDateTime(new Date());
                area.setUpdateDateTime(new Date());
                area.setNotifyDateTime(null);
                area.setStatus(status);
                area.setStatusDetails(null);

                DorleniaApp.getDatabase().getOfflineAreaDao().update(area);
                emitter.onSuccess(area);
            } else {
                emitter.onError(new Throwable("Area is NULL"));
            }

            // Runs after either branch, so the download work is scheduled even when the area was
            // null.
            OfflineMapsWorkManager.scheduleOfflineMapsDownload();
        });
    }

    /**
     * Stores a new PENDING area in two steps, because filenames come from database ids. The area
     * row is inserted to get its id, then the descriptor row with that id, and then generated
     * filenames are written back with updates. All of this runs in one transaction. The preview
     * bitmap, if any, is written to the cache folder after the transaction is marked successful.
     */
    public Single <OfflineArea> saveOfflineArea(
            Bitmap areaPreview, OfflineArea area, Geometry offlineAreaGeometry,
            double minimalScale) {
        return Single.create(emitter -> {
            // One Date is used for create and update time, so a new area starts with equal
            // timestamps, and the notify date is 27 days later.
            final Date createDateTime = new Date();

            area.setCreateDateTime(createDateTime);
            area.setUpdateDateTime(createDateTime);
            area.setNotifyDateTime(getNotifyDate(createDateTime));
            area.setStatus(OfflineArea.LoadStatus.PENDING);


            OfflineAreaDescriptor areaDescriptor = new OfflineAreaDescriptor();
            areaDescriptor.setGeometry(offlineAreaGeometry);
            areaDescriptor.setMinimalScale(minimalScale);

            final PersistenceDatabase db = DorleniaApp.getDatabase();
            db.beginTransaction();
            try {
                final OfflineAreaDao areaDao = db.getOfflineAreaDao();

                // The preview filename and the descriptor both need this generated id, so the
                // insert must come first.
                final long id = areaDao.insert(area);
                area.setId(id);

                // The preview filename is set only when a bitmap is supplied; without one the area
                // keeps the preview filename value it came with.
                if (areaPreview != null) {
                    area.setAreaPreviewFileName(
                            OfflineArea.generateMapPreviewFilename(area));
                    areaDao.update(area);
                }

                areaDescriptor.setOfflineAreaId(id);
                // The descriptor row needs the area id, and its own id is set before any filename
                // is generated from it.
                final long areaDescriptorId = areaDao.insert(areaDescriptor);

                areaDescriptor.setId(areaDescriptorId);

                // The map and layer filenames are generated from the descriptor after it has its
                // id, one per FeatureLayersDescriptor name used below.
                areaDescriptor.setMapFilename(
                        OfflineAreaDescriptor.generateMapFilename(
                                areaDescriptor));

                areaDescriptor.setContourLayerFilename(
                        OfflineAreaDescriptor.generateLayerFilename(
                                areaDescriptor,
                                FeatureLayersDescriptor.Contours.getName()));

                areaDescriptor.setNavigationLayerFilename(
                        OfflineAreaDescriptor.generateLayerFilename(
                                areaDescriptor,
                                FeatureLayersDescriptor.NavigationPoints.getName()));

                areaDescriptor.setAccessPointLayerFilename(
                        OfflineAreaDescriptor.generateLayerFilename(
                                areaDescriptor,
                                FeatureLayersDescriptor.AccessPoints.getName()));

                areaDescriptor.setGeneralFeaturesLayerFilename(
                        OfflineAreaDescriptor.generateLayerFilename(
                                areaDescriptor,
                                FeatureLayersDescriptor.GeneralFeatures.getName()));

                areaDescriptor.setVegetationLayerFilename(
                        OfflineAreaDescriptor.generateLayerFilename(
                                areaDescriptor,
                                FeatureLayersDescriptor.Vegetation.getName()));

                areaDescriptor.setUnderwaterStructureLayerFilename(
                        OfflineAreaDescriptor.generateLayerFilename(
                                areaDescriptor,
                                FeatureLayersDescriptor.UnderwaterStructures.getName()));

                areaDescriptor.setBottomCompositionLayerFilename(
                        OfflineAreaDescriptor.generateLayerFilename(
                                areaDescriptor,
                                FeatureLayersDescriptor.BottomComposition.getName()));

                areaDescriptor.setHotPointLayerFilename(
                        OfflineAreaDescriptor.generateLayerFilename(
                                areaDescriptor,
                                FeatureLayersDescriptor.FishingHotSpots.getName()));

                // Second write of the descriptor, storing all filenames set above, inside the same
                // transaction.
                areaDao.update(areaDescriptor);

                // Marked successful before the preview is written, so an IOException while saving
                // the image is only logged and does not roll back the rows.
                db.setTransactionSuccessful();

                if (areaPreview != null) {
                    final File offlineMapCover = new File(
                            OfflineMapsManager.getInternalOfflineMapCacheDir()
                                    + File.separator
                                    + area.getAreaPreviewFileName());
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(offlineMapCover);
                        // JPEG at quality 30, written to the filename stored on the area above.
                        areaPreview.compress(Bitmap.CompressFormat.JPEG, 30,
                                out);
                        out.close();
                    } catch (IOException e) {
                        AppLogger.getDefault().debug(e);
                    }
                }
            } finally {
                // Commits if setTransactionSuccessful was reached; an exception before that point
                // rolls back both inserts and reaches the subscriber as onError.
                db.endTransaction();
            }

            // Emitted only after the transaction has ended; the area now carries its database id.
            emitter.onSuccess(area);
        });
    }

    /**
     * Runs the full export for a saved area. The first step stores LOADING and puts a fresh
     * progress entry, then markers, tiles and layers run one after another through flatMap, each
     * receiving the area from the step before. Success stores COMPLETED. Any failure stores ERROR
     * with a message and posts an error event. The progress entry is removed in every outcome.
     */
    public Single <OfflineArea> exportOfflineArea(final OfflineArea area) {
        AppLogger.getDefault()
                .debug(String.format("Starting exporting '%s'", area.getName()));

        //set socket timeout to 5 minutes
        RequestConfiguration current = RequestConfiguration.getGlobalRequestConfiguration();
        // 5 minutes is 300,000 ms. It is set when this method is called, not on subscription, and
        // it changes the global ArcGIS request configuration for all later requests in the
        // process.
        current.setSocketTimeout((int) TimeUnit.MINUTES.toMillis(5));
        RequestConfiguration.setGlobalRequestConfiguration(current );

        // This first Single must run before the stages, because each stage reads the progress
        // entry it puts.
        return Single.<OfflineArea>create(emitter -> {
            area.setStatus(OfflineArea.LoadStatus.LOADING);
            DorleniaApp.getDatabase().getOfflineAreaDao().update(area);

            final OfflineMapDownloadProgress downloadProgress =
                    new OfflineMapDownloadProgress();
            // Replaces any earlier entry for the same id, so a retried area starts its progress
            // from a new object.
            loadingProgressMap.put(area.getId(), downloadProgress);

            EventBus.getDefault().post(
                    new OfflineMapDownloadProgressUpdateEvent(area,
                            downloadProgress));

            emitter.onSuccess(area);
        }).flatMap(this::exportOfflineMarkers)
                .flatMap(this::exportOfflineTiles)
                .flatMap(this::exportOfflineLayers)
                .map(it -> {
                    // Reached only when markers, tiles and all layers have each emitted; details
                    // from an earlier error are cleared.
                    it.setStatus(OfflineArea.LoadStatus.COMPLETED);
                    it.setStatusDetails(null);
                    DorleniaApp.getDatabase()
                            .getOfflineAreaDao().update(it);

                    // The progress entry still exists here because doFinally removes it only after
                    // this map step.
                    EventBus.getDefault().post(
                            new OfflineMapDownloadProgressUpdateEvent(area,
                                    loadingProgressMap.get(it.getId())));
                    return it;
                })
                .doOnError(e -> {
                    // Timeouts from the stage timeout() operators get a fixed text; other errors
                    // keep their own message, such as the forbidden-network text built by the
                    // stages.
                    String errorDetails = e.getMessage();
                    if (e instanceof TimeoutException) {
                        errorDetails = "Event emission timeout";
                    }
                    AppLogger.getDefault().warn(String.format("Settings " +
                            "error status for '%s'. %s", area.getName(),
                            errorDetails));
                    // Persists ERROR on the area object captured by this method and posts an Error
                    // download event so listeners can react.
                    area.setStatus(OfflineArea.LoadStatus.ERROR);
                    area.setStatusDetails(errorDetails);
                    DorleniaApp.getDatabase().getOfflineAreaDao().update(area);

                    EventBus.getDefault().post(
                            new OfflineAreaDownloadEvent(area,
                                    OfflineAreaDownloadEvent.Status.Error));
                })
                .doFinally(
                        () -> loadingProgressMap.remove(area.getId()));
    }

    /**
     * Builds one Single per feature layer and concatenates them, so layers download one after
     * another in enum order and lastOrError emits the area after the last one. The timeout here
     * applies to each gap between layer completions, and each layer also has its own timeout. The
     * descriptor is read, and every layer job is created, when this method runs rather than on
     * subscription.
     */
    private Single <OfflineArea> exportOfflineLayers(OfflineArea area) {
        AppLogger.getDefault()
                .debug("Starting export '" + area.getName() + "' area layers...");
        final OfflineAreaDescriptor mapDescriptor = DorleniaApp.getDatabase()
                .getOfflineAreaDao().getOfflineMapDescriptor(area.getId());
        // One mapping API instance resolves every layer's endpoint.
        final MappingApi mappingService = ServiceApiResolver.getMappingApi();

        List <Single <OfflineArea>> exportLayersSingles = new ArrayList <>();
        final FeatureLayersDescriptor[] values =
                FeatureLayersDescriptor.values();
        // Each layer gets its own GeodatabaseSyncTask and output file from exportOfflineLayer.
        for (FeatureLayersDescriptor featureLayer : values) {
            final Single <OfflineArea> areaExport =
                    exportOfflineLayer(featureLayer, mapDescriptor,
                            mappingService,
                            area);
            exportLayersSingles.add(areaExport);
        }

        return Single.concat(exportLayersSingles)
                .timeout(getDownloadTimeout().first,
                        getDownloadTimeout().second)
                .lastOrError();
    }

    /**
     * Exports the base map tiles in two async steps. The first turns the task's default parameter
     * request into a Single and then fixes the area of interest, compression and levels. The
     * second runs the export job into the area's map file and reports tile progress. The task and
     * its credential are set up when this method is called; failures cancel the job or the task
     * load.
     */
    private Single <OfflineArea> exportOfflineTiles(OfflineArea area) {
        AppLogger.getDefault()
                .debug("Exporting '%s' area tiled map...", area.getName());
        MapSettingsManager mapSettingsManager = new MapSettingsManager();
        // Any base map type other than "Standard" uses the imagery service; "Standard" selects the
        // street map service.
        String mapServer = !"Standard".equals(
                mapSettingsManager.getBaseMapType()) ? IMAGERY_MAP_SERVER :
                STREET_MAP_SERVER;
        final ExportTileCacheTask exportTileCacheTask =
                new ExportTileCacheTask(SERVER_BASE_URL + mapServer);
        exportTileCacheTask.setCredential(getExportCredentials());

        return Single.<ExportTileCacheParameters>create(mapLevelsLoader -> {
            final OfflineAreaDescriptor mapDescriptor =
                    DorleniaApp.getDatabase().getOfflineAreaDao()
                            .getOfflineMapDescriptor(
                                    area.getId());

            // Keeps the minimal scale strictly above MAXIMUM_EXPORT_SCALE; for example a stored
            // 2000.0 becomes MAXIMUM_EXPORT_SCALE + 1.0, while a stored 50000.0 is kept as is.
            double minScale = mapDescriptor.getMinimalScale();
            if (minScale <= MAXIMUM_EXPORT_SCALE) {
                minScale = MAXIMUM_EXPORT_SCALE + 1.0;
            }
            AppLogger.getDefault().debug("MinScale - "+minScale+" ;MaxScale - "+MAXIMUM_EXPORT_SCALE);

            final ListenableFuture <ExportTileCacheParameters>
                    parametersFuture =
                    exportTileCacheTask
                            .createDefaultExportTileCacheParametersAsync(
                                    mapDescriptor.getGeometry(),
                                    minScale, MAXIMUM_EXPORT_SCALE);
            // Runs once the default-parameter future completes; the future is done at that point,
            // so get() returns at once or throws.
            parametersFuture.addDoneListener(() -> {
                try {
                    if (parametersFuture.isCancelled()) {
                        mapLevelsLoader.onError(
                                new Exception("Tile cache parameters export " +
                                        "failed"));
                    }

                    AppLogger.getDefault().debug("Export tile cache params created");

                    // Failures of the asynchronous parameter request surface here as
                    // ExecutionException and are passed to the emitter below.
                    final ExportTileCacheParameters result =
                            parametersFuture.get();
                    // Compression quality is set to 75 on the returned parameters.
                    result.setCompressionQuality(75f);

                    //set export area of interest to the stored area geometry
                    result.setAreaOfInterest(mapDescriptor.getGeometry());

                    //remove any old level IDs and set it based on levels specified in TILE_CACHE_LEVELS
                    result.getLevelIDs().clear();
                    // The default level list, derived from the scale range, is discarded, so the
                    // scale range above does not decide which levels are exported.
                    result.getLevelIDs().addAll(TILE_CACHE_LEVELS);

                    AppLogger.getDefault().debug(
                            "Levels' Ids:" + Arrays.toString(result
                                    .getLevelIDs().toArray()));
                    AppLogger.getDefault().debug(
                            "Compression Quality: " + result
                                    .getCompressionQuality());
                    mapLevelsLoader.onSuccess(result);

                } catch (InterruptedException | ExecutionException |
                        ArcGISRuntimeException error) {
                    // Interruption, execution failure or a runtime error from the parameter step
                    // ends the chain before any job is created.
                    mapLevelsLoader.onError(error);
                }
            });
        }).flatMap(parameters -> {
            // Read again inside this step to get the map filename saved by saveOfflineArea.
            final OfflineAreaDescriptor mapDescriptor =
                    DorleniaApp.getDatabase().getOfflineAreaDao()
                            .getOfflineMapDescriptor(
                                    area.getId());

            final File offlineMapFile = new File(getInternalOfflineMapCacheDir().getPath() +
                    File.separatorChar + mapDescriptor.getMapFilename());
            // An old file at this path is removed first, so the job writes a new cache file.
            if (offlineMapFile.exists()) {
                offlineMapFile.delete();
            }

            AppLogger.getDefault().debug("File:" + offlineMapFile.getPath());

            // The job is created when parameters arrive but starts only when the inner Single is
            // subscribed.
            final ExportTileCacheJob exportTileCacheJob =
                    exportTileCacheTask.exportTileCache(parameters,
                            offlineMapFile.getPath());
            return Single.<OfflineArea>create(mapTilesExportEmitter -> {
                // Listener for every job status change. While STARTED it stores the tile
                // percentage and posts an event only when the whole-number overall progress
                // changes; for example 41.7 to 41.9 posts nothing, and 41.9 to 42.1 posts one
                // event.
                exportTileCacheJob.addJobChangedListener(() -> {
                    if (exportTileCacheJob.getStatus() ==
                            Job.Status.STARTED) {
                        final OfflineMapDownloadProgress downloadProgress =
                                loadingProgressMap.get(area.getId());
                        int oldProgress = (int) downloadProgress
                                .getOverallProgress();
                        downloadProgress
                                .setTileProgress(exportTileCacheJob.getProgress());
                        final double overallProgress =
                                downloadProgress.getOverallProgress();
                        if ((int) overallProgress != oldProgress) {
                            EventBus.getDefault().post(
                                    new OfflineMapDownloadProgressUpdateEvent(area,
                                            downloadProgress));
                        }
                        AppLogger.getDefault().debug(
                                String.format("Export tile for map '%s' - %s" +
                                                "(%d). Total progress %f",
                                        area.getName(),
                                        exportTileCacheJob.getStatus().name(),
                                        exportTileCacheJob.getProgress(),
                                        overallProgress));
                    } else if (exportTileCacheJob.getStatus() == Job.Status.FAILED
                            || exportTileCacheJob.getStatus() ==
                            Job.Status.NOT_STARTED) {
                        Exception exportedError =
                                new Exception("Export tile cache failed");
                        // The job error is turned into a message: code 18 in the ArcGIS runtime
                        // domain becomes the forbidden-network text, any other error uses its
                        // cause's message or else its own, and a null error keeps the generic
                        // message.
                        ArcGISRuntimeException jobError = exportTileCacheJob.getError();
                        AppLogger.getDefault().error(jobError);

                        if (jobError != null) {
                            AppLogger.getDefault().error(jobError);
                            if (jobError.getErrorCode() == 18 &&
                                    jobError.getErrorDomain() ==
                                            ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME) {
                                exportedError =
                                        new Exception(DOWNLOAD_FORBIDDEN_ON_THIS_NETWORK);
                            } else {
                                exportedError = new Exception(
                                        jobError.getCause() !=
                                                null ? jobError.getCause().getMessage() :
                                                jobError.getMessage());
                            }
                        }
                        mapTilesExportEmitter.onError(exportedError);
                    } else if (exportTileCacheJob.getStatus() ==
                            Job.Status.SUCCEEDED) {
                        // Tile progress is forced to 100 on success, whatever the last reported
                        // value was.
                        loadingProgressMap.get(area.getId()).setTileProgress(100);
                        AppLogger.getDefault()
                                .debug("Finish export job for '" + area.getName() + "' area tiled map");
                        mapTilesExportEmitter.onSuccess(area);
                    }
                });
                // Started after the listener is attached, so the first status change is not
                // missed.
                exportTileCacheJob.start();
            }).timeout(getDownloadTimeout().first,
                    getDownloadTimeout().second)
                    .doOnError(error -> {
                        // Called on a timeout or a job failure; cancelling stops the running
                        // export so it does not keep writing to the file.
                        AppLogger.getDefault().debug(error);
                        exportTileCacheJob.cancel();
                    });
        }).doOnError(error -> {
            // Handles failures from either step; it removes the progress entry early and cancels
            // the task's loading.
            AppLogger.getDefault().debug(error);
            loadingProgressMap.remove(area.getId());
            exportTileCacheTask.cancelLoad();
        });
    }

    /**
     * Creates one layer's geodatabase export. The job is created at once, writing to the cache
     * file named by extractLayerFilename, and it runs only when the returned Single is subscribed.
     * Its listener updates this layer's share of the progress and ends the Single on FAILED or
     * SUCCEEDED.
     */
    private Single <OfflineArea> exportOfflineLayer(
            FeatureLayersDescriptor layerDescriptor,
            OfflineAreaDescriptor mapDescriptor, MappingApi mappingService,
            OfflineArea area) {
        AppLogger.getDefault()
                .debug("Generate layer export job for layer " + layerDescriptor.getName());
        final GenerateGeodatabaseParameters params =
                new GenerateGeodatabaseParameters();
        // Asks for per-layer sync and no attachment sync; setReturnAttachments(false) below also
        // leaves attachments out of the download.
        params.setSyncModel(SyncModel.PER_LAYER);
        params.setAttachmentSyncDirection(GenerateGeodatabaseParameters.AttachmentSyncDirection.NONE);

        final List <GenerateLayerOption> layerOptions =
                params.getLayerOptions();
        // Each sub-layer index becomes one GenerateLayerOption added to the parameters' own option
        // list, so only these sub-layers of the service are exported.
        for (FeatureLayersDescriptor.FeatureSubLayer subLayer : layerDescriptor.getSubLayers()) {
            layerOptions.add(new GenerateLayerOption(subLayer.getIndex()));
        }

        // The full stored area geometry is used as the extent, the same geometry the tile export
        // uses.
        params.setExtent(mapDescriptor.getGeometry());
        params.setReturnAttachments(false);

        // The service URL comes from the mapping API for this layer's URI resource.
        final GeodatabaseSyncTask geodatabaseSyncTask =
                new GeodatabaseSyncTask(
                        mappingService.getEndpoint(layerDescriptor.getUriResource()));
        final GenerateGeodatabaseJob geodatabaseGenerateJob =
                geodatabaseSyncTask.generateGeodatabase(params,
                        getInternalOfflineMapCacheDir().getPath() +
                                File.separator +
                                OfflineAreaDescriptor.extractLayerFilename(
                                        mapDescriptor, layerDescriptor));

        return Single.<OfflineArea>create(layerEmitter -> {
            AppLogger.getDefault()
                    .debug(String.format("Starting layer export job %s...",
                            layerDescriptor.getName()));
            geodatabaseGenerateJob
                    .addJobChangedListener(() -> {
                        // Failure uses the same error mapping as the tile export: code 18 in the
                        // ArcGIS runtime domain becomes the forbidden-network text, and otherwise
                        // the cause's message or the job error's message is used.
                        if (geodatabaseGenerateJob.getStatus() ==
                                Job.Status.FAILED) {
                            Exception exportedError = new Exception(
                                    String.format("Export layer %s failed",
                                            layerDescriptor.getName()));
                            ArcGISRuntimeException jobError =
                                    geodatabaseGenerateJob.getError();
                            AppLogger.getDefault().error(jobError);
                            if (jobError != null) {
                                AppLogger.getDefault().debug(
                                        "Code: " + jobError.getErrorCode()
                                                + " Domain: " +
                                                jobError.getErrorDomain());
                                AppLogger.getDefault().debug(jobError);
                                if (jobError.getErrorCode() == 18 &&
                                        jobError.getErrorDomain() ==
                                                ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME) {
                                    exportedError =
                                            new Exception(DOWNLOAD_FORBIDDEN_ON_THIS_NETWORK);
                                } else {
                                    exportedError =
                                            new Exception(jobError.getCause() ==
                                                    null ? jobError.getMessage() : jobError.getCause().getMessage());
                                }
                            }
                            layerEmitter.onError(exportedError);
                        } else if (geodatabaseGenerateJob.getStatus() ==
                                Job.Status.STARTED) {
                            // While running, the layer's percentage is stored, and an event is
                            // posted only when the whole-number overall progress changes, the same
                            // throttling as tiles.
                            OfflineMapDownloadProgress downloadProgress =
                                    loadingProgressMap.get(area.getId());
                            int oldProgress = (int) (downloadProgress
                                    .getOverallProgress());
                            downloadProgress.setLayerProgress(layerDescriptor,
                                    geodatabaseGenerateJob.getProgress());
                            final double overallProgress =
                                    downloadProgress.getOverallProgress();
                            if ((int) overallProgress != oldProgress) {
                                EventBus.getDefault().post(
                                        new OfflineMapDownloadProgressUpdateEvent(area,
                                                downloadProgress));
                            }
                            AppLogger.getDefault().debug(
                                    String.format("Export layer '%s' for map '%s' - %s(%d)." +
                                                    " Total progress %f",
                                            layerDescriptor.getName(),
                                            area.getName(),
                                            geodatabaseGenerateJob.getStatus()
                                                    .name(),
                                            geodatabaseGenerateJob.getProgress(),
                                            overallProgress));
                        } else if (geodatabaseGenerateJob.getStatus() ==
                                Job.Status.SUCCEEDED) {
                            AppLogger.getDefault()
                                    .debug("Exported '" + area.getName() + "' area " + layerDescriptor
                                            .getName() + " layer");

                            // On success this layer is set to 100 and an event is always posted,
                            // even if the whole-number total did not change.
                            OfflineMapDownloadProgress downloadProgress =
                                    loadingProgressMap.get(area.getId());
                            downloadProgress.setLayerProgress(layerDescriptor,
                                    100);
                            EventBus.getDefault().post(
                                    new OfflineMapDownloadProgressUpdateEvent(
                                            area,
                                            downloadProgress));
                            layerEmitter.onSuccess(area);
                        }
                    });
            // Started after the listener is attached, inside subscribe, so the timeout below
            // counts from job start.
            geodatabaseGenerateJob.start();
        }).timeout(getDownloadTimeout().first,
                        getDownloadTimeout().second)
                .doOnError(error -> {
                    // A timeout or failure cancels the job, which would otherwise keep running
                    // after the Single has ended.
                    AppLogger.getDefault().error(error);
                    geodatabaseGenerateJob.cancel();
                });
    }

    /**
     * Markers already stored for this area skip the network: the step only marks markers done.
     * Otherwise the catch and spot loaders are zipped, so both requests are in flight together and
     * both must succeed. The two arrays are then written to the database in one transaction on the
     * io scheduler.
     */
    private Single <OfflineArea> exportOfflineMarkers(OfflineArea area) {
        AppLogger.getDefault()
                .debug("Starting exporting '" + area.getName() + "' area markers");

        final PersistenceDatabase db = DorleniaApp.getDatabase();
        final OfflineAreaDao areaDao = db.getOfflineAreaDao();
        final OfflineMarkerDao markerDao = db.getOfflineMarkerDao();

        //check if already downloaded
        if (markerDao.hasAnyMarkers(area.getId()) != 0) {
            // This branch makes no request, so it is not subject to the download gate or the
            // timeout.
            return Single.create(emitter -> {
                final OfflineMapDownloadProgress downloadProgress =
                        loadingProgressMap.get(area.getId());
                downloadProgress.setMarkersDone(true);
                AppLogger.getDefault()
                        .debug("Total progress: " + downloadProgress.getOverallProgress() + "%");
                EventBus.getDefault().post(
                        new OfflineMapDownloadProgressUpdateEvent(area,
                                downloadProgress));
                emitter.onSuccess(area);
            });
        } else {
            // Uses the envelope of the stored geometry, so the marker query covers the area's
            // bounding box rather than its exact shape.
            final Envelope areaExtent =
                    areaDao.getOfflineMapDescriptor(area.getId())
                            .getGeometry().getExtent();

            //load catch and spot markers within the area extent and store them in the database
            return
                    Single.zip(
                            getMarkersLoader(GraphicsOverlaysDescriptor.CATCHES, areaExtent),
                            getMarkersLoader(GraphicsOverlaysDescriptor.SPOTS, areaExtent),
                            (markersArray, pointsArray) ->
                                    new JSONArray[]{
                                            markersArray,
                                            pointsArray
                                    })
                            .observeOn(Schedulers.io())
                            .flatMap(loaderOutput ->
                                    Single.create(
                                            new SingleOnSubscribe <OfflineArea>() {

                                                // Runs on Schedulers.io because of the observeOn
                                                // above, so the database inserts stay off the thread
                                                // that delivered the HTTP responses.
                                                @Override
                                                public void subscribe(
                                                        SingleEmitter <OfflineArea> emitter)
                                                        throws
                                                        Exception {

                                                    AppLogger.getDefault().debug(
                                                            "Export marker " +
                                                                    "for " + area.getName() + "' area. Beginning " +
                                                                    "transaction");
                                                    // One transaction covers catches and spots. Any
                                                    // exception, for example a JSONException from a
                                                    // marker missing its id field, rolls back every
                                                    // insert, emits the error and returns before
                                                    // progress is touched.
                                                    db.beginTransaction();
                                                    try {
                                                        for (int i = 0;
                                                             i <
                                                                     loaderOutput[0]
                                                                             .length(); i++) {
                                                            // Each catch JSON object is stored whole as marker
                                                            // content; its server id comes from "CatchId", and
                                                            // layer and overlay come from CATCHES.
                                                            final JSONObject catchMarker =
                                                                    loaderOutput[0]
                                                                            .getJSONObject(i);
                                                            final OfflineMarker offlineMapMarker =
                                                                    new OfflineMarker();
                                                            offlineMapMarker
                                                                    .setServerId(catchMarker.getString("CatchId"));
                                                            offlineMapMarker
                                                                    .setLayerId(GraphicsOverlaysDescriptor.CATCHES.getIdentifyLayerId());
                                                            offlineMapMarker
                                                                    .setOverlayName(GraphicsOverlaysDescriptor.CATCHES
                                                                            .getOverlayName());
                                                            offlineMapMarker
                                                                    .setMarkerContent(catchMarker
                                                                            .toString());
                                                            offlineMapMarker
                                                                    .setOfflineAreaId(area.getId());
                                                            markerDao
                                                                    .insert(offlineMapMarker);
                                                        }
                                                        AppLogger.getDefault()
                                                                .debug("Exported '" + area.getName() + "' area " +
                                                                        GraphicsOverlaysDescriptor
                                                                                .CATCHES.getOverlayName() + " markers");

                                                        for (int i = 0;
                                                             i <
                                                                     loaderOutput[1]
                                                                             .length(); i++) {
                                                            // Spots are stored the same way, using "SpotId" and
                                                            // the SPOTS descriptor values.
                                                            final JSONObject pointMarker =
                                                                    loaderOutput[1]
                                                                            .getJSONObject(i);
                                                            final OfflineMarker offlineMapMarker =
                                                                    new OfflineMarker();
                                                            offlineMapMarker.setServerId(pointMarker.getString("SpotId"));
                                                            offlineMapMarker.setLayerId(GraphicsOverlaysDescriptor.SPOTS.getIdentifyLayerId());
                                                            offlineMapMarker.setOverlayName(GraphicsOverlaysDescriptor.SPOTS.getOverlayName());
                                                            offlineMapMarker.setMarkerContent(pointMarker.toString());
                                                            offlineMapMarker
                                                                    .setOfflineAreaId(area.getId());
                                                            markerDao
                                                                    .insert(offlineMapMarker);
                                                        }
                                                        AppLogger.getDefault()
                                                                .debug("Exported '" + area.getName() + "' area " +
                                                                        GraphicsOverlaysDescriptor
                                                                                .SPOTS.getOverlayName() + " markers");

                                                        AppLogger.getDefault()
                                                                .debug("Exported all markers for " + area.getName()
                                                                        + "' area. Marking transaction as successful");
                                                        // Reached only after both loops finish without an
                                                        // exception.
                                                        db.setTransactionSuccessful();
                                                    } catch (Exception e) {
                                                        emitter.onError(e);
                                                        return;
                                                    } finally {
                                                        db.endTransaction();
                                                    }

                                                    // Markers count as done only after the commit, and
                                                    // the updated total is posted once.
                                                    final OfflineMapDownloadProgress downloadProgress =
                                                            loadingProgressMap.get(area.getId());
                                                    downloadProgress.setMarkersDone(true);
                                                    AppLogger.getDefault()
                                                            .debug("Total progress: " + downloadProgress.getOverallProgress() + "%");
                                                    EventBus.getDefault().post(
                                                            new OfflineMapDownloadProgressUpdateEvent(area, downloadProgress));
                                                    emitter.onSuccess(area);
                                                }
                                            }))
                    .timeout(getDownloadTimeout().first,
                            getDownloadTimeout().second);
        }
    }

    /**
     * Builds and queues the marker request for one overlay. It first applies the download gate,
     * then converts the extent corners to geographic coordinates and rounds them outward to three
     * decimals. It then sends them as query parameters. The "Result" array of the JSON response is
     * emitted on success, and HTTP or parse failures reach onError.
     */
    public Single <JSONArray> getMarkersLoader(
            GraphicsOverlaysDescriptor descriptor, Envelope mapExtent) {
        return Single.create(emitter -> {
            if (!isMapDownloadAllowableNow()) {
                AppLogger.getDefault()
                        .debug("Download is forbidden on this network");
                // A disposed emitter gets no error; the early return means no request is queued
                // either way.
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(
                            DOWNLOAD_FORBIDDEN_ON_THIS_NETWORK));
                }
                return;
            }

            //convert the extent corners to geographic coordinates
            final Point minPoint =
                    ArcGisMapUtils.getGeoPointFromMapCoordinates(
                            mapExtent.getXMin(),
                            mapExtent.getYMin());
            final Point maxPoint =
                    ArcGisMapUtils.getGeoPointFromMapCoordinates(
                            mapExtent.getXMax(),
                            mapExtent.getYMax());

            // The values are boxed so that toString gives the shortest decimal text, and
            // BigDecimal built from that text keeps those digits rather than the full binary
            // expansion.
            final Double minX = minPoint.getX();
            final Double minY = minPoint.getY();
            final Double maxX = maxPoint.getX();
            final Double maxY = maxPoint.getY();

            // The minimum corner is rounded down and the maximum corner up, which only widens the
            // box. For example minY 45.12349 becomes 45.123 and maxY 45.67801 becomes 45.679, and
            // a negative minX of -73.4561 floors to -73.457.
            final BigDecimal upperLatBound =
                    new BigDecimal(minY.toString())
                            .setScale(3, BigDecimal.ROUND_FLOOR);
            final BigDecimal upperLonBound =
                    new BigDecimal(minX.toString())
                            .setScale(3, BigDecimal.ROUND_FLOOR);
            final BigDecimal lowerLatBound =
                    new BigDecimal(maxY.toString())
                            .setScale(3, BigDecimal.ROUND_CEILING);
            final BigDecimal lowerLonBound =
                    new BigDecimal(maxX.toString())
                            .setScale(3, BigDecimal.ROUND_CEILING);

            final EndpointUrlBuilder endpointUrlBuilder =
                    new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi()
                            .getApiUrl());

            // Only CATCHES and SPOTS set a path, giving catch/map and spot/map; any other value
            // leaves the builder with no directory.
            switch (descriptor) {
                case CATCHES:
                    endpointUrlBuilder.withDirectory("catch");
                    endpointUrlBuilder.appendSubDirectory("map");
                    break;
                case SPOTS:
                    endpointUrlBuilder.withDirectory("spot");
                    endpointUrlBuilder.appendSubDirectory("map");
                    break;
            }

            // The rounded minimum corner is sent as lowerLat and lowerLon, and the rounded maximum
            // corner as upperLat and upperLon.
            endpointUrlBuilder.addParams("lowerLat",
                    upperLatBound.toString());
            endpointUrlBuilder.addParams("lowerLon",
                    upperLonBound.toString());

            endpointUrlBuilder.addParams("upperLat",
                    lowerLatBound.toString());
            endpointUrlBuilder.addParams("upperLon",
                    lowerLonBound.toString());


            final Context context =
                    DorleniaApp.getCurrentApplicationContext();
            // Volley calls these listeners with the parsed JSON object on success and the request
            // error on failure.
            final GetApiJsonRequest getMarkersRequest =
                    new GetApiJsonRequest(endpointUrlBuilder.build(),
                            response -> {
                                try {
                                    // A response without a "Result" array raises a JSONException,
                                    // which becomes onError.
                                    emitter.onSuccess(response.getJSONArray("Result"));
                                } catch (JSONException e) {
                                    emitter.onError(e);
                                }
                            }, error -> {
                        if (!emitter.isDisposed()) {
                            emitter.onError(error);
                        }
                    });
            getMarkersRequest.addHeader("Content-Type", "application/json");
            // The tag includes the overlay name, so catch and spot requests can be told apart in
            // the shared queue.
            getMarkersRequest.setTag("load_markers_" +
                    descriptor.getOverlayName());
            VolleySingleton.getInstance(context)
                    .addToRequestQueue(getMarkersRequest);
        });
    }

    /**
     * Requires a premium session, and also a Wi-Fi network when the LOAD_OVER_WIFI_ONLY preference
     * is on; for example a premium user on mobile data with the preference on gets false, and with
     * it off gets true.
     */
    public boolean isMapDownloadAllowableNow() {
        final boolean isPremiumUser =
                AuthenticationManager.getInstance().getCurrentSession()
                        .isUserPremium();
        if (!isPremiumUser) {
            return false;
        }

        final boolean downloadOnlyViaWifi = LOAD_OVER_WIFI_ONLY.get();
        if (downloadOnlyViaWifi &&
                !DeviceManager.getInstance().isWifiNetwork()) {
            return false;
        }
        return true;
    }

    /**
     * Adds up in bytes the files of one area that exist: each layer geodatabase, the tile cache
     * and the preview. Missing files add 0, and paths are built the same way as in
     * deleteOfflineMap.
     */
    public Single <Long> getOfflineAreaDataSize(OfflineArea area) {
        return Single.create(singleEmitter -> {
            long offlineAreaDataSize = 0;
            final OfflineAreaDescriptor mapDescriptor =
                    DorleniaApp.getDatabase().getOfflineAreaDao()
                            .getOfflineMapDescriptor(area.getId());
            final File offlineMapsCacheDir = getInternalOfflineMapCacheDir();
            for (FeatureLayersDescriptor layerDescriptor :
                    FeatureLayersDescriptor.values()) {
                final File layerStorIfExistent = new File(
                        offlineMapsCacheDir.getPath() + File.separator +
                                OfflineAreaDescriptor.extractLayerFilename(
                                        mapDescriptor,
                                        layerDescriptor));
                if (layerStorIfExistent.exists()) {
                    offlineAreaDataSize += fileSize(layerStorIfExistent);
                }
            }

            final File tiledMapStorIfExistent = new File(
                    offlineMapsCacheDir.getPath() + File.separator +
                            mapDescriptor.getMapFilename());
            if (tiledMapStorIfExistent.exists()) {
                offlineAreaDataSize +=
                        fileSize(tiledMapStorIfExistent);
            }

            final File areaPreviewOnDiskIfExistent = new File(
                    offlineMapsCacheDir.getPath() + File.separator +
                            area.getAreaPreviewFileName());
            if (areaPreviewOnDiskIfExistent.exists()) {
                offlineAreaDataSize +=
                        fileSize(areaPreviewOnDiskIfExistent);
            }

            // Emits bytes, unlike getOfflineMapsDataSize, which returns whole mebibytes for the
            // whole folder.
            singleEmitter.onSuccess(offlineAreaDataSize);
        });
    }
}
