/*
 * Coordinates spot data between the local repository, the remote API, MfdDeviceManager waypoints
 * and the bundled symbol lists. Reads fall back to the stored copy when no network is available.
 * Writes go to the repository first, then signal the subscriber, then update device waypoints and
 * queue an API sync, and finally post an EventBus change event. Symbol lookups parse a
 * semicolon-separated raw resource into named sections on every call, and single-symbol results
 * are memoised in an LRU cache. Photos load through Glide from a local image file when one exists,
 * otherwise from the photo API.
 */
package com.dorlenia.app.modules.spot.model;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.paging.DataSource;

import com.android.volley.VolleyError;
import com.dorlenia.DorleniaApp;
import com.dorlenia.GlideApp;
import com.dorlenia.GlideRequest;
import com.dorlenia.R;
import com.dorlenia.api.ApiException;
import com.dorlenia.api.EndpointUrlBuilder;
import com.dorlenia.api.ServiceApiResolver;
import com.dorlenia.api.VolleySingleton;
import com.dorlenia.api.volley.GetApiJsonRequest;
import com.dorlenia.app.asyncbus.events.LocalSpotChangeEvent;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.account.model.AccountManager;
import com.dorlenia.app.modules.mfd.model.MfdDeviceManager;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.app.services.spots.ApiSpotSyncManager;
import com.dorlenia.app.workflows.BusinessRuleException;
import com.dorlenia.app.workflows.PhotoSize;
import com.dorlenia.persistence.db.MarkerLocalType;
import com.dorlenia.persistence.db.spot.LocalSpot;
import com.dorlenia.util.UIDGenerator;
import com.dorlenia.wifi.WifiNetworkManager;
import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class SpotManager {

    /**
     * Exclusive upper bound on active spots: checkSpotCountLimit passes only while countActive()
     * is below 10000, so with 10000 active spots restoreSpots fails.
     */
    private static final int SPOT_COUNT_LIMIT = 10000;

    private LocalSpotRepository localSpotRepository;
    private Gson gson;
    /**
     * Only the privacy-type overload of getSpotSymbol reads and fills this cache.
     */
    private LruCache<String, SpotSymbol> spotSymbolLruCache;

    public SpotManager() {
        this.localSpotRepository = LocalSpotRepository.getInstance();
        // Holds up to 130 symbols, keyed by the list the symbol came from and its number.
        this.spotSymbolLruCache = new LruCache<>(130);
        this.gson = DorleniaApp.getGson();
    }

    /**
     * Paging and the query and visibility filtering are handled entirely by the repository's
     * active listing.
     */
    public DataSource.Factory<Integer, LocalSpot> listLocalSpots(String searchQuery, boolean isVisibleOnly) {
        return localSpotRepository.listActivePaged(searchQuery, isVisibleOnly);
    }

    /**
     * Emits the spot with the given server id. Offline, it is rebuilt from the stored copy;
     * online, it comes from the spot detail endpoint.
     */
    public Single<Spot> getSpot(String spotId, MarkerLocalType spotType) {

        // Network availability is checked once, when the Single is built, not when it is
        // subscribed.
        if (!WifiNetworkManager.getInstance().isNetworkAvailable()) {
            return Single.create(emitter -> {
                LocalSpot localSpot = localSpotRepository.getWithServerId(spotId, spotType);
                if (localSpot != null) {
                    // Round-trips the LocalSpot through Gson JSON to map matching fields onto a
                    // Spot, then forces the id to spotId.
                    Spot spot = DorleniaApp.getGson().fromJson(DorleniaApp.getGson().toJson(localSpot), Spot.class);
                    spot.setId(spotId);
                    emitter.onSuccess(spot);
                } else {
                    // A missing stored copy while offline surfaces as a VolleyError, so callers
                    // can handle it the same way as a failed request.
                    emitter.onError(new VolleyError(DorleniaApp.getCurrentApplicationContext().getString(R.string.error_network_error)));
                }
            });
        }

        return Single.create(emitter -> {
            // Builds the path api/spot/detail/spotId from the resolved API base URL.
            EndpointUrlBuilder commandUrl = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                .withDirectory("spot")
                .appendSubDirectory("detail")
                .appendSubDirectory(spotId);
            final GetApiJsonRequest request = new GetApiJsonRequest(commandUrl.build(),
                json -> {
                    try {
                        // The response envelope carries a Success flag. Only when it is true is
                        // Result parsed as the Spot; otherwise the whole JSON is wrapped in an
                        // ApiException.
                        final boolean isSuccess = json.getBoolean("Success");
                        if (isSuccess) {
                            final Spot spot = DorleniaApp.getGson().fromJson(
                                json.getJSONObject("Result").toString(), Spot.class);
                            emitter.onSuccess(spot);
                        } else {
                            emitter.onError(new ApiException(json));
                        }
                    } catch (JSONException ex) {
                        emitter.onError(ex);
                    }
                },
                emitter::onError);

            // The Volley tag lets queued spot-detail requests be cancelled together.
            request.setTag("request_spot");
            VolleySingleton.getInstance().addToRequestQueue(request);
        });

    }

    /**
     * Returns null when the spot has no photo id.
     */
    public String getSpotPhotoUrl(Spot spot, PhotoSize size) {
        return getPhotoUrl(spot.getPhotoId(), size);
    }

    @Deprecated
    public String getPhotoUrl(String photoId, PhotoSize size) {

        if (TextUtils.isEmpty(photoId)) {
            return null;
        }

        // Variants are addressed as photoId_sizeIdentification; for example, photo id abc with a
        // size identified as s asks the photo API for abc_s.
        return ServiceApiResolver.getPhotoApi().getEndpoint(photoId + "_" + size.getIdentification());
    }

    /**
     * Runs on subscription. It stores the bitmap first so the spot's photo id points at the new
     * file, then persists the spot; the sticky event lets subscribers that register later still
     * see the last saved spot.
     */
    public Single<LocalSpot> saveSpot(LocalSpot localSpot, Bitmap spotImage) {

        return Single.<LocalSpot>create(emitter -> {

            // save spot image and assign photo id
            if (spotImage != null) {
                // Throws IOException if the file cannot be created, which errors the Single before
                // anything is saved.
                String photoId = saveLocalSpotImageResource(spotImage);
                localSpot.getApiSpotModel().setPhotoId(photoId);
            }

            localSpotRepository.save(localSpot, LocalSpotRepository.ActionInitiator.App);
            // Subscribers get success as soon as the spot is stored, before the waypoint and API
            // sync steps run.
            emitter.onSuccess(localSpot);
            MfdDeviceManager.getInstance().saveWaypoint(localSpot);
            ApiSpotSyncManager.enqueueApiSynchronization();

        }).doOnSuccess(spot -> EventBus.getDefault().postSticky(LocalSpotChangeEvent.getSingleUpdateEvent(spot)));
    }

    /**
     * Prefers the local image file written by saveSpot, where photoSize is ignored. Only when that
     * file is absent does Glide load the size-specific remote URL. Returns null for an empty id.
     */
    public GlideRequest getSpotPhotoLoader(String spotPhotoId, PhotoSize photoSize) {
        if (!TextUtils.isEmpty(spotPhotoId)) {
            File localImageFile = localSpotRepository.getLocalSpotImageFile(spotPhotoId);
            if (localImageFile != null && localImageFile.exists()) {
                return GlideApp.with(DorleniaApp.getCurrentApplicationContext()).load(localImageFile);
            } else {
                return GlideApp.with(DorleniaApp.getCurrentApplicationContext()).load(getPhotoUrl(spotPhotoId, photoSize));
            }
        }
        return null;
    }

    public GlideRequest getSpotPhotoLoader(Spot spot, PhotoSize photoSize) {
        return getSpotPhotoLoader(spot.getPhotoId(), photoSize);
    }

    /**
     * Resolves through the Spot model held inside the local record.
     */
    public GlideRequest getSpotPhotoLoader(LocalSpot localSpot, PhotoSize photoSize) {
        return getSpotPhotoLoader(localSpot.getApiSpotModel(), photoSize);
    }

    /**
     * Returns null when the spot has no owner. The owner's profile photo id uses the same
     * size-suffixed URL scheme.
     */
    public GlideRequest getSpotOwnerPhotoLoader(Spot spot, PhotoSize photoSize) {
        if (spot.getOwner() != null) {
            return GlideApp.with(DorleniaApp.getCurrentApplicationContext())
                .load(getPhotoUrl(spot.getOwner().getProfilePhoto(), photoSize));
        }
        return null;
    }

    /**
     * Each call re-reads and re-parses the raw resource, because the section map itself is never
     * cached.
     */
    public Single<Map<String, List<SpotSymbol>>> getPrivateSymbolsSection() {
        return loadSymbolsFromRawResource(R.raw.spot_symbols_private);
    }

    public Single<Map<String, List<SpotSymbol>>> getPublicSymbolsSection() {
        return loadSymbolsFromRawResource(R.raw.spot_symbols_public);
    }

    /**
     * Uses privateIndex for PRIVATE and publicIndex for any other type. For example, PUBLIC with
     * publicIndex 12 gives the key built from PUBLIC and 12, and searches the public sections.
     */
    public Single<SpotSymbol> getSpotSymbol(AccountManager.PrivacyType privacyType, final int privateIndex, final int publicIndex) {

        int symbolNumber = privacyType == AccountManager.PrivacyType.PRIVATE ? privateIndex : publicIndex;
        Single<Map<String, List<SpotSymbol>>> symbolsSection = privacyType == AccountManager.PrivacyType.PRIVATE ?
            getPrivateSymbolsSection() : getPublicSymbolsSection();

        String cacheKey = privacyType + ":" + symbolNumber;
        // On a hit, the lazily built symbolsSection is never subscribed, so no resource parsing
        // happens.
        if (spotSymbolLruCache.get(cacheKey) != null) {
            return Single.create(emitter -> emitter.onSuccess(spotSymbolLruCache.get(cacheKey)));
        } else {
            return symbolsSection
                .flatMapMaybe(symbolsMap -> Maybe.<SpotSymbol>create(emitter -> {
                    // Scans sections in file order and stops at the first matching number, so
                    // duplicate numbers resolve to the earliest row.
                    for (List<SpotSymbol> symbols: symbolsMap.values()) {
                        for (SpotSymbol symbol: symbols) {
                            if (symbol.getNumber() == symbolNumber) {
                                emitter.onSuccess(symbol);
                                spotSymbolLruCache.put(cacheKey, symbol);
                                return;
                            }
                        }
                    }
                    // With no match, the Maybe completes empty and toSingle substitutes the
                    // default symbol, which is never cached.
                    emitter.onComplete();
                }))
                .toSingle(SpotSymbol.getDefault());
        }
    }

    /**
     * Unlike the overload above, this bypasses the cache and completes empty rather than giving
     * the default, both when nothing matches and when the privacy type is neither PRIVATE nor
     * PUBLIC.
     */
    public Maybe<SpotSymbol> getSpotSymbol(Spot spot) {

        int spotSymbolIndex = spot.getPrivateWaypointSymbol();
        Single<Map<String, List<SpotSymbol>>> symbolsSection = null;

        if (spot.getPrivacyType() == AccountManager.PrivacyType.PRIVATE) {
            spotSymbolIndex = spot.getPrivateWaypointSymbol();
            symbolsSection = getPrivateSymbolsSection();
        } else if (spot.getPrivacyType() == AccountManager.PrivacyType.PUBLIC) {
            spotSymbolIndex = spot.getPublicWaypointSymbol();
            symbolsSection = getPublicSymbolsSection();
        }

        if (symbolsSection != null) {
            int symbolNumber = spotSymbolIndex;
            return symbolsSection
                .flatMapMaybe(symbolsMap -> Maybe.create(emitter -> {
                    for (List<SpotSymbol> symbols: symbolsMap.values()) {
                        for (SpotSymbol symbol: symbols) {
                            if (symbol.getNumber() == symbolNumber) {
                                emitter.onSuccess(symbol);
                                return;
                            }
                        }
                    }
                    emitter.onComplete();
                }));

        } else {
            return Maybe.empty();
        }
    }


    /**
     * Parses rows of the form number;name;section;resourceId after one header line into a map from
     * section name to symbols. LinkedHashMap and LinkedList keep sections and symbols in file
     * order.
     */
    private Single<Map<String, List<SpotSymbol>>> loadSymbolsFromRawResource(int rawResource) {

        return Single.create(emitter -> {

            final Map<String, List<SpotSymbol>> symbolsSection = new LinkedHashMap<>();

            // read symbols
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(DorleniaApp
                    .getCurrentApplicationContext().getResources()
                    .openRawResource(rawResource)));
                String line;
                // skip the header line
                reader.readLine();

                while ((line = reader.readLine()) != null) {

                    // Each row is expected to hold four semicolon-separated fields, with an
                    // integer first.
                    final String[] tokens = line.split(";");

                    // parse file for spot symbol
                    final int symbolNumber = Integer.parseInt(tokens[0]);
                    final String symbolName = tokens[1];
                    final String sectionName = tokens[2];
                    final String resourceId = tokens[3];

                    // Rows with an empty name or section are skipped without error.
                    if (!TextUtils.isEmpty(sectionName) && !TextUtils.isEmpty(symbolName)) {
                        final SpotSymbol spotSymbol = new SpotSymbol(symbolNumber, symbolName, resourceId);
                        List<SpotSymbol> symbols = symbolsSection.get(sectionName);
                        if (symbols == null) {
                            symbols = new LinkedList<>();
                            symbolsSection.put(sectionName, symbols);
                        }
                        symbols.add(spotSymbol);
                    }
                }
            } catch (IOException ex) {
                emitter.onError(ex);
            } finally {

                // emits whatever was read so far; ignored if an error was already signalled
                emitter.onSuccess(symbolsSection);
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ex) {
                        AppLogger.getDefault().warn(ex);
                    }
                }
            }
        });
    }

    /**
     * Filters with a case-sensitive substring match on name or description; a null or empty query
     * returns every recycled spot.
     */
    public Single<List<LocalSpot>> listRecycledSpots(String query) {

        return Single.<List<LocalSpot>>create(emitter -> {
            emitter.onSuccess(localSpotRepository.listAllRecycled());
        }).map((Function<List<LocalSpot>, List<LocalSpot>>) recycledSpots -> {

            if (TextUtils.isEmpty(query)) {
                return recycledSpots;
            }

            final List<LocalSpot> filtered = new LinkedList<>();

            for (LocalSpot localSpot: recycledSpots) {
                Spot spot = localSpot.getApiSpotModel();
                if (spot.getName().contains(query) ||
                    spot.getDescription().contains(query)) {
                    filtered.add(localSpot);
                }
            }

            return filtered;
        });
    }

    /**
     * Removes each spot from the repository and signals completion, then deletes the matching
     * device waypoints and queues a single API sync for the whole set.
     */
    public Completable deleteSpots(Set<LocalSpot> selectedItems) {

        return Completable.create(emitter -> {
            for (LocalSpot item: selectedItems) {
                localSpotRepository.delete(item, LocalSpotRepository.ActionInitiator.App);
            }
            emitter.onComplete();
            MfdDeviceManager waypointManager = MfdDeviceManager.getInstance();
            for (LocalSpot item: selectedItems) {
                waypointManager.deleteWaypoint(item);
            }
            ApiSpotSyncManager.enqueueApiSynchronization();
        });
    }

    /**
     * Fails with BusinessRuleException before touching anything if the active count is already at
     * the limit. The limit is checked once for the whole set, not per restored spot.
     */
    public Completable restoreSpots(Set<LocalSpot> selectedItems) {

        return checkSpotCountLimit()
            .andThen((CompletableSource) observer -> {
                for (LocalSpot item: selectedItems) {
                    // Clearing the recycled flag and saving again is what restores a spot;
                    // waypoints are pushed back to the device afterwards.
                    item.setRecycled(false);
                    localSpotRepository.save(item, LocalSpotRepository.ActionInitiator.App);
                }
                observer.onComplete();
                MfdDeviceManager waypointManager = MfdDeviceManager.getInstance();
                for (LocalSpot item: selectedItems) {
                    waypointManager.saveWaypoint(item);
                }
                ApiSpotSyncManager.enqueueApiSynchronization();
            })
            .doOnComplete(() -> EventBus.getDefault().post(LocalSpotChangeEvent.getMultipleUpdateEvent()));
    }

    public Completable recycleSpot(LocalSpot selectedItem) {

        return Completable.create(emitter -> {
            // Reloads the stored copy by id so the flag is set on current data, falling back to
            // the passed object when nothing is stored under that id.
            LocalSpot spot = localSpotRepository.get(selectedItem.getId());
            spot = spot != null ? spot : selectedItem;
            spot.setRecycled(true);
            localSpotRepository.save(spot, LocalSpotRepository.ActionInitiator.App);
            emitter.onComplete();
            // A recycled spot stays in the repository, but its device waypoint is removed.
            MfdDeviceManager.getInstance().deleteWaypoint(spot);
            ApiSpotSyncManager.enqueueApiSynchronization();

        }).doOnComplete(() -> EventBus.getDefault().post(LocalSpotChangeEvent.getSingleUpdateEvent(selectedItem)));

    }

    /**
     * The active count is read at subscription time, not when the Completable is built.
     */
    public Completable checkSpotCountLimit() {
        return Completable.create(emitter -> {
            if (localSpotRepository.countActive() < SPOT_COUNT_LIMIT) {
                emitter.onComplete();
            } else {
                emitter.onError(new BusinessRuleException(DorleniaApp.getCurrentApplicationContext().getString(R.string.spot_limit_hit_error_message)));
            }
        });
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named by a fresh image UID in the repository's spot
     * image directory, and returns that UID as the photo id. getSpotPhotoLoader later finds the
     * file by the same id.
     */
    private String saveLocalSpotImageResource(Bitmap spotImage) throws IOException {

        String imageId = UIDGenerator.generateImageUid();
        File localImageFile = new File(localSpotRepository.getLocalSpotImagesDir().getPath() + File.separatorChar + imageId);
        // createNewFile returns false when the file already exists, so an id collision raises
        // IOException instead of overwriting.
        if (localImageFile.createNewFile()) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(localImageFile);
                spotImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }
        } else {
            throw new IOException("Cannot create image file " + localImageFile.getAbsolutePath());
        }

        return imageId;
    }

}
