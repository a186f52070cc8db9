package com.dorlenia.app.services.spots;

import android.graphics.BitmapFactory;

import com.dorlenia.DorleniaApp;
import com.dorlenia.api.ApiException;
import com.dorlenia.api.EndpointUrlBuilder;
import com.dorlenia.api.ServiceApiResolver;
import com.dorlenia.api.VolleySingleton;
import com.dorlenia.api.volley.DeleteApiJsonRequest;
import com.dorlenia.api.volley.PostApiJsonRequest;
import com.dorlenia.app.asyncbus.events.LocalSpotChangeEvent;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.spot.model.LocalSpotRepository;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.app.workflows.ImageUploadManager;
import com.dorlenia.persistence.db.spot.LocalSpot;
import com.dorlenia.persistence.db.spot.LocalSpotDao;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Brings the server up to date with the user's local spots: new spots are added, changed ones
 * edited, recycled and deleted ones removed. Each spot the server took is marked as synced with
 * the cloud. A spot already being sent by an earlier run is left to that run.
 */
public class ApiSpotSyncManager {

    private static final String LOGGER_TAG = "SPOT_SYNC_API";
    private static final Set<String> SPOTS_IN_SYNC = Collections.synchronizedSet(new HashSet<>());

    private final LocalSpotRepository localSpotRepository = LocalSpotRepository.getInstance();

    public static void enqueueApiSynchronization() {
        new ApiSpotSyncManager().synchronize()
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, error -> AppLogger.getDefault(LOGGER_TAG).warn(error));
    }

    /**
     * A spot the server refuses stays unsynced and is sent again by a later run.
     */
    private Completable synchronize() {
        return Completable.defer(() -> {
            String userId = AuthenticationManager.getInstance().getCurrentSession().getCurrentUserId();
            LocalSpotDao spotDao = DorleniaApp.getDatabase().getSpotDao();
            List<Completable> steps = new ArrayList<>();
            for (LocalSpot spot : spotDao.listCreatedNotSyncedWithCloud(userId)) {
                steps.add(syncSpot(userId, spot, uploadLocalPhoto(spot.getApiSpotModel())
                        .andThen(Single.defer(() -> post("add", spot.getApiSpotModel())))
                        .doOnSuccess(response -> {
                            spot.getApiSpotModel().setId(response.getString("Id"));
                            spot.getApiSpotModel().setFeedItemId(response.optString("FeedItemId", null));
                        })
                        .ignoreElement()));
            }
            for (LocalSpot spot : spotDao.listUpdatedNotSyncedWithCloud(userId)) {
                steps.add(syncSpot(userId, spot, uploadLocalPhoto(spot.getApiSpotModel())
                        .andThen(Single.defer(() -> post("edit", spot.getApiSpotModel())))
                        .ignoreElement()));
            }
            for (LocalSpot spot : spotDao.listRecycledNotSyncedWithCloud(userId)) {
                steps.add(syncSpot(userId, spot, delete(spot)));
            }
            for (LocalSpot spot : spotDao.listDeletedNotSyncedWithCloud(userId)) {
                steps.add(syncSpot(userId, spot, delete(spot)));
            }
            return Completable.concat(steps);
        });
    }

    /**
     * Once the server took the spot, its stored row (which may have changed meanwhile) gets the
     * server's ids and photo and is saved as synced.
     */
    private Completable syncSpot(String userId, LocalSpot spot, Completable step) {
        String key = userId + ":" + spot.getId();
        if (!SPOTS_IN_SYNC.add(key)) {
            return Completable.complete();
        }
        // Another run may have synced the spot between this run's listing and now.
        return Completable.defer(() -> {
                    LocalSpot current = localSpotRepository.get(spot.getId());
                    return current == null || current.isSyncedWithCloud() ? Completable.complete() : step;
                })
                .observeOn(Schedulers.io())
                .doOnComplete(() -> {
                    LocalSpot stored = localSpotRepository.get(spot.getId());
                    if (stored != null) {
                        Spot sent = spot.getApiSpotModel();
                        stored.getApiSpotModel().setId(sent.getId());
                        stored.getApiSpotModel().setFeedItemId(sent.getFeedItemId());
                        stored.getApiSpotModel().setPhotoId(sent.getPhotoId());
                        localSpotRepository.save(stored, LocalSpotRepository.ActionInitiator.Cloud);
                        // The spot as listed: the map holds its marker under the id it had before the sync.
                        EventBus.getDefault().postSticky(LocalSpotChangeEvent.getSingleUpdateEvent(spot));
                    }
                })
                .doOnError(error -> AppLogger.getDefault(LOGGER_TAG).warn(error, "Spot " + spot.getId() + " not synchronized"))
                .onErrorComplete()
                .doFinally(() -> SPOTS_IN_SYNC.remove(key));
    }

    /**
     * A photo picked on the device is known by its local file until it is uploaded; then the
     * spot takes the server's photo id.
     */
    private Completable uploadLocalPhoto(Spot spot) {
        if (spot.getPhotoId() == null) {
            return Completable.complete();
        }
        File localImage = localSpotRepository.getLocalSpotImageFile(spot.getPhotoId());
        if (localImage == null || !localImage.exists()) {
            return Completable.complete();
        }
        return Single.fromCallable(() -> BitmapFactory.decodeFile(localImage.getPath()))
                .flatMap(ImageUploadManager::uploadImage)
                .doOnSuccess(spot::setPhotoId)
                .ignoreElement();
    }

    private Single<JSONObject> post(String command, Spot spot) {
        String url = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                .appendSubDirectory("spot").appendSubDirectory(command).build();
        return Single.create(emitter -> {
            PostApiJsonRequest request = new PostApiJsonRequest(url, DorleniaApp.getGson().toJson(spot),
                    response -> {
                        if (response.optBoolean("Success")) {
                            emitter.onSuccess(response);
                        } else {
                            emitter.onError(new ApiException(response));
                        }
                    }, emitter::onError);
            request.setTag("ApiSpotSyncManager");
            VolleySingleton.getInstance().addToRequestQueue(request);
        });
    }

    /**
     * A spot that never reached the server has nothing to remove there.
     */
    private Completable delete(LocalSpot spot) {
        if (spot.getServerId() == null) {
            return Completable.complete();
        }
        String url = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                .appendSubDirectory("spot").appendSubDirectory("delete").appendSubDirectory(spot.getServerId()).build();
        return Completable.create(emitter -> {
            DeleteApiJsonRequest request = new DeleteApiJsonRequest(url,
                    response -> {
                        if (response.optBoolean("Success")) {
                            emitter.onComplete();
                        } else {
                            emitter.onError(new ApiException(response));
                        }
                    }, emitter::onError);
            request.setTag("ApiSpotSyncManager");
            VolleySingleton.getInstance().addToRequestQueue(request);
        });
    }
}
