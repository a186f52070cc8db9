package com.dorlenia.app.services.spots;

import android.graphics.BitmapFactory;

import com.dorlenia.DorleniaApp;
import com.dorlenia.api.ApiException;
import com.dorlenia.api.EndpointUrlBuilder;
import com.dorlenia.api.ServiceApiResolver;
import com.dorlenia.api.VolleySingleton;
import com.dorlenia.api.volley.DeleteApiJsonRequest;
import com.dorlenia.api.volley.PostApiJsonRequest;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.spot.model.LocalSpotRepository;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.app.workflows.ImageUploadManager;
import com.dorlenia.persistence.db.spot.LocalSpot;
import com.dorlenia.persistence.db.spot.LocalSpotDao;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Brings the server up to date with the user's local spots: new spots are added, changed ones
 * edited, recycled and deleted ones removed. Each spot the server took is saved back as synced
 * with the cloud. Runs are queued one after another in the background.
 */
public class ApiSpotSyncManager {

    private static final String LOGGER_TAG = "SPOT_SYNC_API";
    private static final Scheduler SYNC_SCHEDULER = Schedulers.from(Executors.newSingleThreadExecutor());

    private final LocalSpotRepository localSpotRepository = LocalSpotRepository.getInstance();
    private final LocalSpotDao spotDao = DorleniaApp.getDatabase().getSpotDao();

    public static void enqueueApiSynchronization() {
        Completable.fromAction(() -> new ApiSpotSyncManager().synchronize())
                .subscribeOn(SYNC_SCHEDULER)
                .subscribe(() -> {
                }, error -> AppLogger.getDefault(LOGGER_TAG).warn(error));
    }

    /**
     * A spot the server refuses stays unsynced and is sent again by the next run.
     */
    private void synchronize() {
        String userId = AuthenticationManager.getInstance().getCurrentSession().getCurrentUserId();
        for (LocalSpot spot : spotDao.listCreatedNotSyncedWithCloud(userId)) {
            syncSpot(spot, () -> {
                uploadLocalPhoto(spot.getApiSpotModel());
                JSONObject response = post("add", spot.getApiSpotModel());
                spot.getApiSpotModel().setId(response.getString("Id"));
                spot.getApiSpotModel().setFeedItemId(response.optString("FeedItemId", null));
                spot.setServerId(response.getString("Id"));
            });
        }
        for (LocalSpot spot : spotDao.listUpdatedNotSyncedWithCloud(userId)) {
            syncSpot(spot, () -> {
                uploadLocalPhoto(spot.getApiSpotModel());
                post("edit", spot.getApiSpotModel());
            });
        }
        for (LocalSpot spot : spotDao.listRecycledNotSyncedWithCloud(userId)) {
            syncSpot(spot, () -> delete(spot));
        }
        for (LocalSpot spot : spotDao.listDeletedNotSyncedWithCloud(userId)) {
            syncSpot(spot, () -> delete(spot));
        }
    }

    private interface SyncStep {
        void run() throws Exception;
    }

    private void syncSpot(LocalSpot spot, SyncStep step) {
        try {
            step.run();
            localSpotRepository.save(spot, LocalSpotRepository.ActionInitiator.Cloud);
        } catch (Exception e) {
            AppLogger.getDefault(LOGGER_TAG).warn(e, "Spot " + spot.getId() + " not synchronized");
        }
    }

    /**
     * A photo picked on the device is known by its local file until it is uploaded; then the
     * spot takes the server's photo id.
     */
    private void uploadLocalPhoto(Spot spot) {
        if (spot.getPhotoId() == null) {
            return;
        }
        File localImage = localSpotRepository.getLocalSpotImageFile(spot.getPhotoId());
        if (localImage != null && localImage.exists()) {
            spot.setPhotoId(ImageUploadManager.uploadImage(BitmapFactory.decodeFile(localImage.getPath())).blockingGet());
        }
    }

    private JSONObject post(String command, Spot spot) {
        String url = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                .appendSubDirectory("spot").appendSubDirectory(command).build();
        return Single.<JSONObject>create(emitter -> {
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
        }).blockingGet();
    }

    /**
     * A spot that never reached the server has nothing to remove there.
     */
    private void delete(LocalSpot spot) {
        if (spot.getServerId() == null) {
            return;
        }
        String url = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                .appendSubDirectory("spot").appendSubDirectory("delete").appendSubDirectory(spot.getServerId()).build();
        Completable.create(emitter -> {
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
        }).blockingAwait();
    }
}
