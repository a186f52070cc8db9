/*
 * Manages offline Mapbox regions: creating them from a builder-made definition, listing them,
 * deleting them with their local data, measuring their size and running a full export. An export
 * has three stages in order: a JPEG preview snapshot, a blocking fetch of catch and spot markers
 * into the database, and the tile download, whose progress is posted to the default EventBus.
 * Adding a region only creates it and schedules background work, and that work is expected to call
 * the export. The single instance also installs, once, the OkHttp client that Mapbox uses for its
 * HTTP requests. That client adds the session token to each request and strips six named sources
 * from the style document.
 */
package com.dorlenia.app.modules.offline.maps.model;

import android.graphics.Bitmap;

import com.dorlenia.DorleniaApp;
import com.dorlenia.app.asyncbus.events.OfflineMapDownloadEvent;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.catches.model.CatchManager;
import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.app.modules.map.model.MapBoxManager;
import com.dorlenia.app.modules.map.model.api.MapRestService;
import com.dorlenia.app.modules.spot.model.LocalCatchRepository;
import com.dorlenia.app.modules.spot.model.LocalSpotRepository;
import com.dorlenia.app.modules.spot.model.SpotManager;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.app.services.offline.maps.OfflineMapsWorkManager;
import com.dorlenia.hardware.DeviceManager;
import com.dorlenia.persistence.db.AppDatabase;
import com.dorlenia.persistence.db.MarkerLocalType;
import com.dorlenia.persistence.db.catchDetails.LocalCatchDetails;
import com.dorlenia.persistence.db.offline.map.OfflineMapBoxMarker;
import com.dorlenia.persistence.db.offline.map.OfflineMapBoxMarkerDao;
import com.dorlenia.persistence.db.spot.LocalSpot;
import com.dorlenia.persistence.preferences.PreferenceBoolean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.module.http.HttpRequestUtil;
import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.mapbox.mapboxsdk.offline.OfflineRegion;
import com.mapbox.mapboxsdk.offline.OfflineRegionDefinition;
import com.mapbox.mapboxsdk.offline.OfflineRegionError;
import com.mapbox.mapboxsdk.offline.OfflineRegionStatus;
import com.mapbox.mapboxsdk.offline.OfflineTilePyramidRegionDefinition;
import com.mapbox.mapboxsdk.snapshotter.MapSnapshotter;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * The suppression covers the boolean results of mkdirs, createNewFile and delete on the snapshot
 * files below, which are ignored.
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class MapBoxOfflineMapsManager {

    /**
     * Tag shared by every log call in this class, so offline-map messages can be filtered
     * together.
     */
    public static final String LOGGER_TAG = "Offline_Maps";

    /**
     * Read by isMapDownloadAllowableNow. While it holds true, even a premium session may download
     * only over Wi-Fi.
     */
    public static final PreferenceBoolean LOAD_OVER_WIFI_ONLY = new PreferenceBoolean("MapBoxOfflineMapsManager", "PREF_LOAD_OVER_WIFI_ONLY", true);

    /**
     * Percentage posted once markers are stored. It is also the floor for every tile-progress
     * event, so progress never reads lower than this after the marker stage.
     */
    public static final int MARKERS_DOWNLOAD_PERCENTAGE = 5;

    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile MapBoxOfflineMapsManager _instance;

    public static final int DAYS_COUNT_NOTIFY_BEFORE_EXPIRE = 3;
    public static final int DAYS_COUNT_BEFORE_EXPIRATION = 30;

    /**
     * Taken from the MapBoxManager passed on first construction. Every region creation and listing
     * below goes through it.
     */
    private final OfflineManager offlineManager;
    private final CatchManager catchManager;
    private final SpotManager spotManager;
    /**
     * These repositories hold the full local catch and spot records. saveCatches and saveSpots
     * clear and refill them per region UUID.
     */
    private final LocalCatchRepository localCatchRepo;
    private final LocalSpotRepository localSpotRepo;

    private MapBoxOfflineMapsManager(final MapBoxManager mapBoxManager) {
        offlineManager = mapBoxManager.getOfflineManager();
        catchManager = new CatchManager();
        spotManager = new SpotManager();
        localCatchRepo = LocalCatchRepository.getInstance();
        localSpotRepo = LocalSpotRepository.getInstance();
    }

    /**
     * Only the first call's mapBoxManager is used. Later calls return the existing instance and
     * ignore the argument.
     */
    public static MapBoxOfflineMapsManager getInstance(final MapBoxManager mapBoxManager) {
        if (_instance == null) {
            synchronized (MapBoxOfflineMapsManager.class) {
                if (_instance == null) {
                    _instance = new MapBoxOfflineMapsManager(mapBoxManager);
                    // Runs inside the lock, so the custom Mapbox HTTP client is installed exactly
                    // once, together with the first instance.
                    customMapboxOkHttp();
                }
            }
        }

        return _instance;
    }

    private static void customMapboxOkHttp() {
        // Two interceptors are used. The network one adds a header to every request, and the
        // application one rewrites only the style response.
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(
                        chain -> {
                            // The token is read per request, so it follows whatever session is
                            // current at that moment. As a network interceptor, this also runs for
                            // each redirect or retry that goes to the network.
                            String token = AuthenticationManager.getInstance().getCurrentSession().getToken();
                            Request mapRequest = chain.request().newBuilder().addHeader("Token", token).build();
                            return chain.proceed(mapRequest);
                        }
                )
                .addInterceptor( chain -> {
                    // As an application interceptor, this runs once per call and sees the final
                    // response produced after the network interceptor.
                    Request request = chain.request();
                    try {
                        Response response = chain.proceed(request);
                        // Only a successful style document is rewritten. Every other response
                        // passes through untouched.
                        boolean isMapStyle = request.url().toString().endsWith("Mapbox/GetStyleFile");
                        if (!isMapStyle || !response.isSuccessful()) return response;

                        // The body can be read only once, so the parsed JSON is sent on as a new
                        // body. The original content type, code, message and headers are kept. A
                        // body that is not a JSON style with sources is sent on as it came.
                        String style = response.body().string();
                        try {
                            // Parsing can throw on a non-JSON body. A body that is not an object,
                            // or has no sources object, fails on the next lines instead, and all
                            // of these land in the catch below.
                            JsonElement el = new JsonParser().parse(style);
                            JsonObject jObj = el.getAsJsonObject();

                            JsonObject sourceRemoveObj = jObj.getAsJsonObject("sources");
                            // Only these six keys are taken out of sources. Every other source and
                            // every other section of the style is kept as received.
                            sourceRemoveObj.remove("pressure");
                            sourceRemoveObj.remove("precipitation");
                            sourceRemoveObj.remove("clouds");
                            sourceRemoveObj.remove("wind");
                            sourceRemoveObj.remove("temperature");
                            sourceRemoveObj.remove("NOAA_SST");
                            // The trimmed object replaces the body text. If parsing failed, style
                            // still holds the original text.
                            style = jObj.toString();
                        } catch (RuntimeException notAStyle) {
                            // Mapbox reports the body itself.
                        }

                        ResponseBody body = ResponseBody.create(response.body().contentType(), style);
                        response = response.newBuilder()
                                .protocol(response.protocol())
                                .code(response.code())
                                .message(response.message())
                                .headers(response.headers())
                                .body(body)
                                .build();

                        return response;
                    } catch (IOException ex) {
                        throw ex;
                    }
                })
                .build();

        // From here on, Mapbox style, tile and offline requests go through this client and both
        // interceptors.
        HttpRequestUtil.setOkHttpClient(client);
    }

    /**
     * Downloads require a premium session and, when the Wi-Fi-only preference is on, a Wi-Fi
     * network. A premium user with the preference on while on cellular gets false. With the
     * preference off, the same user gets true. A non-premium user always gets false.
     */
    public boolean isMapDownloadAllowableNow() {
        final boolean isPremiumAccount = AuthenticationManager.getInstance().getCurrentSession().isUserPremium();

        if (isPremiumAccount)
            return !LOAD_OVER_WIFI_ONLY.get() || DeviceManager.getInstance().isWifiNetwork();

        return false;
    }

    public long getDownloadTimeout() {
        // One hour, which is 3,600,000 ms.
        return TimeUnit.HOURS.toMillis(1L);
    }

    @NonNull
    public Completable addOfflineMap(final OfflineMapTaskDefinitionBuilder definitionBuilder) {
        // The definition and metadata are built when the Completable is subscribed, so each
        // subscription creates another region. No tiles are fetched here. onCreate only schedules
        // the background download work before completing.
        return Completable.create(emitter ->
            offlineManager.createOfflineRegion(
                    definitionBuilder.buildRegionDefinition(),
                    definitionBuilder.buildMetadata(),
                    new OfflineManager.CreateOfflineRegionCallback() {

                        @Override
                        public void onCreate(OfflineRegion offlineRegion) {
                            OfflineMapsWorkManager.scheduleOfflineMapsDownload();
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(String error) {
                            AppLogger.getDefault(LOGGER_TAG).error(error);
                            // Creation failures surface as OfflineMapDownloadException carrying
                            // Mapbox's message.
                            emitter.onError(new OfflineMapDownloadException(error));
                        }
                    })
        );
    }

    public Observable<OfflineRegion> listOfflineMaps() {
        // Each subscription asks Mapbox afresh. Regions are emitted in array order and then the
        // stream completes, so an empty array just completes.
        return Observable.create(emitter -> offlineManager.listOfflineRegions(new OfflineManager.ListOfflineRegionsCallback() {

            @Override
            public void onList(OfflineRegion[] offlineRegions) {
                for (OfflineRegion offlineRegion : offlineRegions) {
                    emitter.onNext(offlineRegion);
                }
                emitter.onComplete();
            }

            @Override
            public void onError(String error) {
                AppLogger.getDefault(LOGGER_TAG).error(error);
                emitter.onError(new Exception(error));
            }
        }));
    }

    public Observable<OfflineRegion> listIncompleteOfflineMaps() {
        // Each region's status is queried and only regions that are not complete are passed on.
        // flatMap merges the asynchronous callbacks, so output order can differ from listing
        // order. A single status error fails the whole stream.
        return listOfflineMaps()
                .flatMap(offlineRegion -> Observable.create(emitter ->
                    offlineRegion.getStatus(new OfflineRegion.OfflineRegionStatusCallback() {
                        @Override
                        public void onStatus(OfflineRegionStatus status) {
                            if (status.isComplete())
                                emitter.onComplete();
                            else {
                                emitter.onNext(offlineRegion);
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onError(String error) {
                            AppLogger.getDefault(LOGGER_TAG).error(error);
                            emitter.onError(new Exception(error));
                        }
                    })
                ));
    }

    public Completable deleteOfflineMap(final OfflineRegion offlineRegion) {
        // The Mapbox region is removed first. The local cleanup is chained with andThen, so it
        // runs only after onDelete; a failed delete leaves the database rows and preview file in
        // place. observeOn moves the cleanup onto the io scheduler.
        return Completable.create(emitter -> offlineRegion.delete(
                new OfflineRegion.OfflineRegionDeleteCallback() {
                    @Override
                    public void onDelete() {
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(String error) {
                        AppLogger.getDefault(LOGGER_TAG).error(error);
                        emitter.onError(new Exception(error));
                    }
                }
        )).observeOn(Schedulers.io())
        .andThen((CompletableObserver completableObserver) -> {
            // Only Map-type catch and spot rows tagged with this region's UUID are removed. Rows
            // of other types survive.
            DorleniaApp.getDatabase().getCatchDetailDao().deleteCatchesByRegion(OfflineRegionExtension.getUUID(offlineRegion), MarkerLocalType.Map.ordinal());
            DorleniaApp.getDatabase().getSpotDao().deleteSpotsByRegion(OfflineRegionExtension.getUUID(offlineRegion), MarkerLocalType.Map.ordinal());
            DorleniaApp.getDatabase().getOfflineMapBoxMarkerDao().deleteAllForRegion(OfflineRegionExtension.getUUID(offlineRegion));
            // The preview may never have been written, and the delete result is ignored.
            getSnapshotFile(offlineRegion).delete();
            completableObserver.onComplete();
        });
    }

    public Completable exportOfflineMap(final OfflineRegion offlineRegion) {
        // UUID and name are read once, up front, and reused by every stage's log lines and events.
        final String regionUUID = OfflineRegionExtension.getUUID(offlineRegion);
        final String regionName = OfflineRegionExtension.getName(offlineRegion);

        return Completable.create(emitter -> {
            // Started is posted at subscription time, before the snapshot is requested.
            postOfflineMapExportEvent(new OfflineMapDownloadEvent(offlineRegion, OfflineMapDownloadEvent.Status.Started));

            final OfflineRegionDefinition regionDefinition = offlineRegion.getDefinition();
            // A 256x256 preview of the region's bounds drawn with the region's own style URL.
            MapSnapshotter.Options mapSnapshotterOptions = new MapSnapshotter.Options(256, 256);
            mapSnapshotterOptions.withRegion(regionDefinition.getBounds());
            mapSnapshotterOptions.withStyle(regionDefinition.getStyleURL());

            MapSnapshotter mapSnapshotter = new MapSnapshotter(DorleniaApp.getCurrentApplicationContext(), mapSnapshotterOptions);
            AppLogger.getDefault(LOGGER_TAG).debug(String.format("Getting '%s' region snapshot...", regionName));
            mapSnapshotter.start(mapSnapshot -> {
                AppLogger.getDefault(LOGGER_TAG).debug(String.format("Snapshot for region '%s' obtained", regionName));
                File snapshotFile = getSnapshotFile(offlineRegion);
                try {
                    // createNewFile returns false when the file already exists. In that case the
                    // existing preview is kept and the stage completes without rewriting it.
                    if (snapshotFile.createNewFile()) {
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(snapshotFile);

                            // The snapshot bitmap is written as JPEG at quality 99 and closed in
                            // finally even if compress or flush fails.
                            mapSnapshot.getBitmap().compress(Bitmap.CompressFormat.JPEG, 99, fos);
                            fos.flush();
                        } finally {
                            if (fos != null)
                                fos.close();
                        }
                    }
                    emitter.onComplete();
                } catch (IOException e) {
                    AppLogger.getDefault(LOGGER_TAG).error(e);
                    emitter.onError(e);
                }
            }, s -> {
                AppLogger.getDefault(LOGGER_TAG).error(s);
                emitter.onError(new OfflineMapDownloadException(s));
            });
        })
        .timeout(1, TimeUnit.MINUTES)
                .onErrorResumeNext(throwable -> {
            AppLogger.getDefault(LOGGER_TAG).debug("Snapshot timeout. Continue without snapshot.");
            return Completable.complete();
        })
                .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(Schedulers.io())
        .andThen((CompletableObserver completableObserver) -> {
            try {
                // exportOfflineMarkers returns at once when markers for the region already exist,
                // so a resumed export does not refetch them.
                exportOfflineMarkers(offlineRegion);
                // The first progress event fixes the bar at 5% once markers are stored, before any
                // tile status arrives.
                postOfflineMapExportEvent(new OfflineMapDownloadEvent(offlineRegion, MARKERS_DOWNLOAD_PERCENTAGE));
                completableObserver.onComplete();
            } catch (IOException e) {
                AppLogger.getDefault(LOGGER_TAG).error(e);
                completableObserver.onError(new OfflineMapDownloadException(e.getMessage(), e));
            }
        })
        .andThen(Observable.<OfflineMapDownloadEvent>create(emitter -> {
            AppLogger.getDefault(LOGGER_TAG).debug(String.format("Loading '%s' region tiles...", regionName));
            // Tile stage: the current status decides between finishing at once and starting the
            // download.
            offlineRegion.getStatus(new OfflineRegion.OfflineRegionStatusCallback() {

                @Override
                public void onStatus(OfflineRegionStatus status) {
                    // An already complete region is set inactive and the stream completes with no
                    // progress events. The doOnComplete below still posts Completed.
                    if (status.isComplete()) {
                        offlineRegion.setDownloadState(OfflineRegion.STATE_INACTIVE);
                        emitter.onComplete();
                        AppLogger.getDefault(LOGGER_TAG).debug(String.format("Region '%s' has been already exported", regionName));
                    }
                    else {
                        AppLogger.getDefault(LOGGER_TAG).debug(String.format("Exporting '%s' area tiled map...", regionName));
                        // The observer is attached before setDownloadState(STATE_ACTIVE) below, so
                        // the first status updates of the download are not missed.
                        offlineRegion.setObserver(new OfflineRegion.OfflineRegionObserver() {
                            @Override
                            public void onStatusChanged(OfflineRegionStatus status) {
                                // Percent of resources done. For example, 30 of 200 gives (int)
                                // 15.0 = 15. With 0 required, 0/0 is NaN and casts to 0. A
                                // negative required count falls back to 5.
                                final int progress =
                                        status.getRequiredResourceCount() >= 0 ?
                                                (int) ((100.0 * status.getCompletedResourceCount()) / status.getRequiredResourceCount()) :
                                                MARKERS_DOWNLOAD_PERCENTAGE;

                                AppLogger.getDefault(LOGGER_TAG).debug(
                                                        String.format("%s/%s resources; %s bytes downloaded."
                                                        , String.valueOf(status.getCompletedResourceCount())
                                                        , String.valueOf(status.getRequiredResourceCount())
                                                        , String.valueOf(status.getCompletedResourceSize())
                                    )
                                );

                                if (status.isComplete()) {
                                    offlineRegion.setDownloadState(OfflineRegion.STATE_INACTIVE);

                                    postOfflineMapExportEvent(new OfflineMapDownloadEvent(offlineRegion, OfflineMapDownloadEvent.Status.Completed));
                                    // Background download work is scheduled again once this region
                                    // finishes downloading.
                                    OfflineMapsWorkManager.scheduleOfflineMapsDownload();
                                    emitter.onComplete();
                                } else
                                    emitter.onNext(new OfflineMapDownloadEvent(offlineRegion, progress <= 5 ? MARKERS_DOWNLOAD_PERCENTAGE : progress));
                            }

                            @Override
                            public void onError(OfflineRegionError error) {
                                AppLogger.getDefault(LOGGER_TAG).error(error.getMessage() + "\n" + error.getReason());
                                // The export fails here, so the region stops downloading too,
                                // as a completed one does; a later export resumes it.
                                offlineRegion.setDownloadState(OfflineRegion.STATE_INACTIVE);
                                emitter.onError(new OfflineMapDownloadException(error.getMessage(), error.getReason()));
                            }

                            @Override
                            public void mapboxTileCountLimitExceeded(long limit) {
                                // Hitting Mapbox's tile limit fails the export, with the limit in
                                // the exception message.
                                AppLogger.getDefault(LOGGER_TAG).error(String.format("Tiles count limit (%d) exceeded for '%s' region", limit, regionName));
                                emitter.onError(new OfflineMapDownloadException("Tiles count limit (" + limit + ") exceeded"));
                            }
                        });

                        // Activating starts or resumes the download. All further progress arrives
                        // through the observer set above.
                        offlineRegion.setDownloadState(OfflineRegion.STATE_ACTIVE);
                    }
                }

                @Override
                public void onError(String error) {
                    // A failed status query fails the export before any download begins.
                    emitter.onError(new OfflineMapDownloadException(error));
                }
            });
        })
        .debounce(1, TimeUnit.SECONDS)
        .doOnNext(this::postOfflineMapExportEvent)
        .ignoreElements()
        .doOnComplete(() -> postOfflineMapExportEvent(new OfflineMapDownloadEvent(offlineRegion, OfflineMapDownloadEvent.Status.Completed)))
        .doOnError(throwable -> postOfflineMapExportEvent(new OfflineMapDownloadEvent(offlineRegion, OfflineMapDownloadEvent.Status.Error)))
        );
    }

    /**
     * Cached markers are cleared first because exportOfflineMarkers skips any region that already
     * has one. It blocks and throws on network failure. If it fails after the clear, the region is
     * left with no cached markers.
     */
    public void renewMapMarker(final OfflineRegion regionToRenew) throws IOException {
        DorleniaApp.getDatabase().getOfflineMapBoxMarkerDao().deleteAllForRegion(OfflineRegionExtension.getUUID(regionToRenew));
        exportOfflineMarkers(regionToRenew);
    }

    /**
     * This is a blocking method, because both Retrofit calls use execute(), so callers must run it
     * off the main thread. It fetches catch and spot markers for the rounded region bounds, stores
     * both lists in one transaction, then starts the detail fetches.
     */
    public void exportOfflineMarkers(final OfflineRegion offlineRegion) throws IOException {
        final String offlineRegionUUID = OfflineRegionExtension.getUUID(offlineRegion);
        final String offlineRegionName = OfflineRegionExtension.getName(offlineRegion);

        AppLogger.getDefault(LOGGER_TAG).debug("Starting exporting '" + offlineRegionName + "' area markers");

        final AppDatabase database = DorleniaApp.getDatabase();
        final OfflineMapBoxMarkerDao markerDao = database.getOfflineMapBoxMarkerDao();

        // Any existing marker for the region ends the method. Nothing is refetched, and the local
        // catch and spot rows are not touched either.
        if (markerDao.countMarkersForRegion(offlineRegionUUID) != 0) {
            AppLogger.getDefault(LOGGER_TAG).debug("Area markers has been already exported");
            return;
        }

        final MapRestService.MapDataApi mapDataApi = MapRestService.getInstance().getMapDataApiAPI();
        final LatLngBounds regionBounds = offlineRegion.getDefinition().getBounds();
        final double regionSW_Longitude = regionBounds.getLonWest();
        final double regionSW_Latitude = regionBounds.getLatSouth();
        final double regionNE_Longitude = regionBounds.getLonEast();
        final double regionNE_Latitude = regionBounds.getLatNorth();

        // Round coordinates outward to 3 digits after point so the bounds still cover the region
        final BigDecimal south_trimmed = new BigDecimal(Double.valueOf(regionSW_Latitude).toString()).setScale(3, BigDecimal.ROUND_FLOOR);
        // Building the BigDecimal from Double.toString uses the shortest decimal form of the
        // double rather than its exact binary expansion. Rounding therefore works on digits such
        // as 45.12345.
        final BigDecimal west_trimmed = new BigDecimal(Double.valueOf(regionSW_Longitude).toString()).setScale(3, BigDecimal.ROUND_FLOOR);
        // For example, south 45.12345 floors to 45.123, north 45.12345 ceils to 45.124, and west
        // -3.0004 floors to -3.001.
        final BigDecimal north_trimmed = new BigDecimal(Double.valueOf(regionNE_Latitude).toString()).setScale(3, BigDecimal.ROUND_CEILING);
        final BigDecimal east_trimmed = new BigDecimal(Double.valueOf(regionNE_Longitude).toString()).setScale(3, BigDecimal.ROUND_CEILING);

        // Catches are requested first and spots second. A non-success response from either throws
        // an IOException carrying the HTTP message before anything is written to the database.
        retrofit2.Response<MapRestService.CatchesMarkerResponse> catchesMarkers = mapDataApi.listCatchMarkers(
                south_trimmed.toString(),
                west_trimmed.toString(),
                north_trimmed.toString(),
                east_trimmed.toString()
        ).execute();

        if (!catchesMarkers.isSuccessful())
            throw new IOException(catchesMarkers.message());

        retrofit2.Response<MapRestService.SpotsMarkerResponse> spotsMarkers = mapDataApi.listSpotMarkers(
                south_trimmed.toString(),
                west_trimmed.toString(),
                north_trimmed.toString(),
                east_trimmed.toString()
        ).execute();

        if (!spotsMarkers.isSuccessful())
            throw new IOException(spotsMarkers.message());

        AppLogger.getDefault(LOGGER_TAG).debug("Export marker for " + offlineRegionName + "' area. Beginning transaction");

        List<MapRestService.CatchMapMarkerResponse> catches = new ArrayList<>();
        List<MapRestService.SpotMapMarkerResponse> spots = new ArrayList<>();
        final Gson gson = DorleniaApp.getGson();

        try {
            // A single transaction covers both lists. Either all markers for the region are
            // committed or, on any exception, endTransaction without setTransactionSuccessful
            // discards them all.
            database.beginTransaction();
            catches = catchesMarkers.body().result;

            for (MapRestService.CatchMapMarkerResponse marker : catches) {
                OfflineMapBoxMarker cachedMarker = new OfflineMapBoxMarker();
                cachedMarker.setServerId(marker.catchId);
                cachedMarker.setLatitude(marker.latitude);
                cachedMarker.setLongitude(marker.longitude);
                cachedMarker.setOverlayName("catch");
                // The full marker response is stored as JSON. The overlay name, "catch" or "spot",
                // tells the two kinds apart when they are read back.
                cachedMarker.setMarkerContent(gson.toJson(marker));
                cachedMarker.setOfflineRegionUUID(offlineRegionUUID);

                markerDao.insert(cachedMarker);
            }

            AppLogger.getDefault(LOGGER_TAG).debug("Exported '" + offlineRegionName + "' area catches markers");

            spots = spotsMarkers.body().result;

            for (MapRestService.SpotMapMarkerResponse marker : spots) {
                OfflineMapBoxMarker cachedMarker = new OfflineMapBoxMarker();
                cachedMarker.setServerId(marker.spotId);
                cachedMarker.setLatitude(marker.latitude);
                cachedMarker.setLongitude(marker.longitude);
                cachedMarker.setOverlayName("spot");
                cachedMarker.setMarkerContent(gson.toJson(marker));
                cachedMarker.setOfflineRegionUUID(offlineRegionUUID);

                markerDao.insert(cachedMarker);
            }

            AppLogger.getDefault(LOGGER_TAG).debug("Exported '" + offlineRegionName + "' area spots markers");
            AppLogger.getDefault(LOGGER_TAG).debug("Exported all markers for " + offlineRegionName + "' area. Marking transaction as successful");

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        // These run only after the commit and outside the transaction, using the same lists the
        // server returned.
        saveCatches(catches, offlineRegionUUID);
        saveSpots(spots, offlineRegionUUID);
    }

    /**
     * Existing Map-type local spots for the region are deleted, then one asynchronous detail fetch
     * starts per marker. The method returns before any fetch finishes.
     */
    private void saveSpots(final List<MapRestService.SpotMapMarkerResponse> spotsMarkers, final String regionUUID) {
        localSpotRepo.deleteSpotsByRegion(regionUUID, MarkerLocalType.Map.ordinal());
        for (MapRestService.SpotMapMarkerResponse spot : spotsMarkers) {
            saveSpotToLocal(spot, regionUUID);
        }
    }

    /**
     * Existing Map-type local catches for the region are deleted, then one asynchronous detail
     * fetch starts per marker. The method returns before any fetch finishes.
     */
    private void saveCatches(final List<MapRestService.CatchMapMarkerResponse> catchesMarkers, final String offlineRegionUUID) {
        localCatchRepo.deleteCatchesByRegion(offlineRegionUUID, MarkerLocalType.Map.ordinal());
        for (MapRestService.CatchMapMarkerResponse catchMarker : catchesMarkers) {
            saveCatchToLocal(catchMarker, offlineRegionUUID);
        }
    }

    private void saveCatchToLocal(final MapRestService.CatchMapMarkerResponse catchMarker, final String offlineRegionUUID) {
        // The subscription is not kept, and onError is empty. A catch whose fetch fails is simply
        // absent from local storage, and exportOfflineMarkers never learns of it.
        catchManager.getCatch(catchMarker.catchId, MarkerLocalType.Map)
                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<CatchDetails>() {
                    @Override
                    public void onSubscribe(@NonNull final Disposable d) {
                    }

                    @Override
                    public void onSuccess(@NonNull final CatchDetails catchDetails) {
                        // The Gson round trip copies every field whose JSON name matches a
                        // LocalCatchDetails field. The lines after it then set the identity,
                        // owner, sync flag, type and region explicitly.
                        final LocalCatchDetails localCatch = DorleniaApp.getGson().fromJson(DorleniaApp.getGson().toJson(catchDetails), LocalCatchDetails.class);
                        localCatch.setCatchId(catchDetails.getId());
                        localCatch.setUserId(catchDetails.getOwner().getId());
                        // Marked as synced because the record was just read from the server.
                        localCatch.setSyncedWithCloud(true);
                        localCatch.setType(MarkerLocalType.Map);
                        localCatch.setOfflineRegionUUID(offlineRegionUUID);
                        localCatchRepo.saveToOfflineMap(localCatch);
                    }

                    @Override
                    public void onError(@NonNull final Throwable e) {
                    }
                });
    }

    private void saveSpotToLocal(final MapRestService.SpotMapMarkerResponse spotMarker, final String offlineRegionUUID) {
        // The subscription is not kept, and onError is empty. A spot whose fetch fails is simply
        // absent from local storage.
        spotManager.getSpot(spotMarker.spotId, MarkerLocalType.Map)
                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<Spot>() {
                    @Override
                    public void onSubscribe(@NonNull final Disposable d) {
                    }

                    @Override
                    public void onSuccess(@NonNull final Spot spot) {
                        // The Gson round trip copies the fields whose JSON names match LocalSpot.
                        // The server id, owner, sync flag, type and region are then set
                        // explicitly.
                        final LocalSpot localSpot = DorleniaApp.getGson().fromJson(DorleniaApp.getGson().toJson(spot), LocalSpot.class);
                        localSpot.setServerId(spot.getId());
                        localSpot.setUserId(spot.getOwner().getId());
                        localSpot.setSyncedWithCloud(true);
                        localSpot.setType(MarkerLocalType.Map);
                        localSpot.setOfflineRegionUUID(offlineRegionUUID);
                        localSpotRepo.saveToOfflineMap(localSpot, LocalSpotRepository.ActionInitiator.Cloud);
                    }

                    @Override
                    public void onError(@NonNull final Throwable e) {
                    }
                });
    }

    private void postOfflineMapExportEvent(final OfflineMapDownloadEvent event) {
        // Every export event goes to the default EventBus, on whatever thread the calling stage
        // runs.
        EventBus.getDefault().post(event);
    }


    /**
     * Returns offline maps approximate sizes (bytes).
     *
     * @return offline maps approximate sizes (bytes)
     */
    public Single<Long> getOfflineMapsSizeBytes() {
        // Each region adds completed resource bytes plus completed tile bytes to this list. The
        // inner streams never emit, so last(0L) always yields its default and serves only to wait
        // for every region. map then ignores that value and sums the list. For example, regions of
        // 10+2 and 3+0 bytes give 15.
        final List<Long> mapSizes = new LinkedList<>();
        return listOfflineMaps()
                .flatMap(offlineRegion -> Observable.<Long>create(emitter -> {
                    offlineRegion.getStatus(new OfflineRegion.OfflineRegionStatusCallback() {
                        @Override
                        public void onStatus(OfflineRegionStatus status) {
                            long mapSize = status.getCompletedResourceSize() + status.getCompletedTileSize();
                            mapSizes.add(mapSize);
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(String error) {
                            // A region whose status fails is logged and contributes nothing to the
                            // total.
                            AppLogger.getDefault(LOGGER_TAG).warn(error);
                            emitter.onComplete();
                        }
                    });
                })).last(0L)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        long totalMapSize = 0L;
                        for (Long mapSize :mapSizes) {
                            totalMapSize += mapSize;
                        }
                        return totalMapSize;
                    }
                });
    }

    private File getPreviewSnapshotFolder() {
        // Previews live in the app's cache directory, in a folder created on first use.
        File previewSnapshotFolder = new File(DorleniaApp.getCurrentApplicationContext().getCacheDir(), "offline_maps_previews");
        if (!previewSnapshotFolder.exists()) {
            previewSnapshotFolder.mkdirs();
        }
        return previewSnapshotFolder;
    }

    public File getSnapshotFile(final OfflineRegion region) {
        // The file name is the region UUID plus ".jpg". exportOfflineMap writes it and
        // deleteOfflineMap removes it, both through this path.
        return new File(getPreviewSnapshotFolder(), OfflineRegionExtension.getUUID(region) + ".jpg");
    }

    /**
     * Collects the inputs for addOfflineMap: a tile-pyramid definition for Mapbox and a metadata
     * blob holding name, zoom and location.
     */
    public static class OfflineMapTaskDefinitionBuilder {

        /**
         * Both zoom clamps in this builder use these bounds.
         */
        public static final double MIN_ZOOM = 10D;
        public static final double MAX_ZOOM = 15D;

        private String name;
        private String locationName;
        private String styleUrl;
        private LatLngBounds bounds;
        private double zoom;
        private Double minZoom;
        private Double maxZoom;
        private Float pixelRatio;

        /**
         * The zoom is clamped to [10, 15]. For example, 8 becomes 10 and 17 becomes 15. This zoom
         * only reaches the metadata, not the tile range.
         */
        public OfflineMapTaskDefinitionBuilder(final LatLngBounds bounds, final double zoom) {
            this.bounds = bounds;
            this.zoom = zoom;
            if (this.zoom < MIN_ZOOM)
                this.zoom = MIN_ZOOM;
            if (this.zoom > MAX_ZOOM)
                this.zoom = MAX_ZOOM;
        }

        public OfflineMapTaskDefinitionBuilder withStyleUrl(final String styleUrl) {
            this.styleUrl = styleUrl;
            return this;
        }

        /**
         * withMinZoom and withMaxZoom must both be called before building, because
         * buildRegionDefinition unboxes the Double fields they set.
         */
        public OfflineMapTaskDefinitionBuilder withMinZoom(final double minZoom) {
            this.minZoom = minZoom;
            return this;
        }

        public OfflineMapTaskDefinitionBuilder withMaxZoom(final double maxZoom) {
            this.maxZoom = maxZoom;
            return this;
        }

        public OfflineMapTaskDefinitionBuilder withPixelRatio(final float pixelRatio) {
            this.pixelRatio = pixelRatio;
            return this;
        }

        public OfflineMapTaskDefinitionBuilder withName(final String name) {
            this.name = name;
            return this;
        }

        public OfflineMapTaskDefinitionBuilder withLocationName(final String locationName) {
            this.locationName = locationName;
            return this;
        }

        /**
         * minZoom is raised to at least 10 and maxZoom is lowered to at most 15. The other end of
         * each is not clamped. For example, 8 to 18 becomes 10 to 15, while 12 to 14 is unchanged.
         */
        OfflineTilePyramidRegionDefinition buildRegionDefinition() {
            double finalMinZoom = this.minZoom;
            double finalMaxZoom = this.maxZoom;

            if (finalMinZoom < MIN_ZOOM)
                finalMinZoom = MIN_ZOOM;

            if (finalMaxZoom > MAX_ZOOM)
                finalMaxZoom = MAX_ZOOM;

            return new OfflineTilePyramidRegionDefinition(
                    styleUrl,
                    bounds,
                    finalMinZoom,
                    finalMaxZoom,
                    pixelRatio
            );
        }

        /**
         * The metadata carries the name, the clamped zoom and the location name. The region's UUID
         * and name are later read back through OfflineRegionExtension.
         */
        byte[] buildMetadata() {
            return OfflineRegionExtension.createMetadata(
                    name,
                    zoom,
                    locationName
            );
        }
    }

}
