package com.dorlenia.app.modules.spot.model;

import android.database.Cursor;
import android.text.TextUtils;
import androidx.paging.DataSource;
import com.dorlenia.DorleniaApp;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.persistence.db.MarkEnumConverter;
import com.dorlenia.persistence.db.MarkerLocalType;
import com.dorlenia.persistence.db.spot.LocalSpot;
import com.dorlenia.persistence.db.spot.LocalSpotDao;
import com.google.gson.Gson;
import io.reactivex.Flowable;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The signed-in user's spots in the local database, with the flags that tell the cloud and MFD
 * synchronisations what is still to be sent. Lists and counts cover the user's own (Detail) spots.
 */
public class LocalSpotRepository {

    /**
     * Who made a change: the user in the app, the boat's MFD, or the server.
     */
    public enum ActionInitiator {
        App,
        Mfd,
        Cloud
    }

    private static LocalSpotRepository instance;

    private final MarkEnumConverter markEnumConverter = new MarkEnumConverter();

    private LocalSpotRepository() {
    }

    public static synchronized LocalSpotRepository getInstance() {
        if (instance == null) {
            instance = new LocalSpotRepository();
        }
        return instance;
    }

    private LocalSpotDao dao() {
        return DorleniaApp.getDatabase().getSpotDao();
    }

    private String currentUserId() {
        return AuthenticationManager.getInstance().getCurrentSession().getCurrentUserId();
    }

    /**
     * Inserts a spot that has no row id yet, else updates its row. The columns that the queries
     * filter and sort on are taken from the API model first. A change from the app or the MFD
     * marks the spot as still to be sent to the cloud; a change from the cloud marks it as synced.
     */
    public void save(LocalSpot spot, ActionInitiator initiator) {
        Gson gson = DorleniaApp.getGson();
        Spot apiSpot = spot.getApiSpotModel();
        if (apiSpot == null) {
            // A spot filled field by field (e.g. from a server answer) gets its model from those fields.
            apiSpot = gson.fromJson(gson.toJson(spot), Spot.class);
            apiSpot.setId(spot.getServerId());
            spot.setApiSpotModel(apiSpot);
        }
        if (apiSpot.getId() != null) {
            spot.setServerId(apiSpot.getId());
        }
        if (apiSpot.getOwner() != null && apiSpot.getOwner().getId() != null) {
            spot.setUserId(apiSpot.getOwner().getId());
        }
        if (spot.getUserId() == null) {
            spot.setUserId(currentUserId());
        }
        spot.setLatitude(apiSpot.getLatitude());
        spot.setLongitude(apiSpot.getLongitude());
        spot.setSpotDateTime(apiSpot.getDate());
        if (apiSpot.getMfdWaypoint() != null) {
            spot.setRayGuid(apiSpot.getMfdWaypoint().getRayGuid());
        }
        spot.setSearchFingerPrint(TextUtils.join(" ", new String[]{
                apiSpot.getName() != null ? apiSpot.getName() : "",
                apiSpot.getDescription() != null ? apiSpot.getDescription() : ""}));
        spot.setLastUpdateTime(new Date());

        switch (initiator) {
            case App:
                spot.setUpdated(true);
                spot.setSyncedWithCloud(false);
                spot.setSyncedWithMfd(false);
                break;
            case Mfd:
                spot.setUpdated(true);
                spot.setSyncedWithCloud(false);
                spot.setSyncedWithMfd(true);
                break;
            case Cloud:
                spot.setUpdated(false);
                spot.setSyncedWithCloud(true);
                break;
        }

        if (spot.getId() == 0) {
            spot.setId(dao().insert(spot));
        } else {
            dao().update(spot);
        }
    }

    /**
     * Saves a copy of a spot for an offline region; a copy already kept for that region is
     * replaced.
     */
    public void saveToOfflineMap(LocalSpot spot, ActionInitiator initiator) {
        LocalSpot existing = dao().getByServerIdAndRegion(spot.getServerId(), spot.getOfflineRegionUUID(),
                markEnumConverter.fromMarkerLocalType(spot.getType()));
        if (existing != null) {
            spot.setId(existing.getId());
        }
        save(spot, initiator);
    }

    /**
     * Marks the spot deleted; the row stays until the synchronisations have removed it elsewhere.
     */
    public void delete(LocalSpot spot, ActionInitiator initiator) {
        spot.setDeleted(true);
        save(spot, initiator);
    }

    public void deleteSpotsByRegion(String regionUUID, int type) {
        dao().deleteSpotsByRegion(regionUUID, type);
    }

    public LocalSpot get(long id) {
        return dao().get(id);
    }

    public LocalSpot getWithServerId(String serverId, MarkerLocalType type) {
        return dao().getByServerId(serverId, markEnumConverter.fromMarkerLocalType(type));
    }

    public LocalSpot getWithRayGuid(String rayGuid) {
        return dao().getByRayGuid(rayGuid);
    }

    public int countActive() {
        return dao().countActive(currentUserId());
    }

    /**
     * The user's spots that are neither recycled nor deleted.
     */
    public List<LocalSpot> listActive() {
        List<LocalSpot> active = new ArrayList<>();
        for (LocalSpot spot : dao().listAll(currentUserId())) {
            if (!spot.isRecycled() && !spot.isDeleted()) {
                active.add(spot);
            }
        }
        return active;
    }

    public List<LocalSpot> listAllRecycled() {
        return dao().listRecycled(currentUserId());
    }

    public List<LocalSpot> listAllDeleted() {
        return dao().listDeleted(currentUserId());
    }

    /**
     * The user's active spots, newest first; a non-empty query keeps those whose name or
     * description contains it, and loadOnlySynced keeps those already on the server.
     */
    public DataSource.Factory<Integer, LocalSpot> listActivePaged(String query, boolean loadOnlySynced) {
        String userId = currentUserId();
        if (TextUtils.isEmpty(query)) {
            return loadOnlySynced ? dao().listActiveSyncedPaged(userId) : dao().listActivePaged(userId);
        }
        String pattern = "%" + query + "%";
        return loadOnlySynced ? dao().listActiveSyncedPaged(pattern, userId) : dao().listActivePaged(pattern, userId);
    }

    /**
     * The local spots inside the extent that are neither recycled nor deleted, read from the cursor
     * as they are requested.
     */
    public Flowable<LocalSpot> cursorActiveWithinExtent(double llx, double lly, double urx, double ury) {
        return Flowable.<LocalSpot, Cursor>generate(
                () -> dao().cursorActive(llx, lly, urx, ury),
                (cursor, emitter) -> {
                    if (cursor.moveToNext()) {
                        emitter.onNext(LocalSpot.fromCursor(cursor));
                    } else {
                        emitter.onComplete();
                    }
                },
                Cursor::close)
                .filter(spot -> !spot.isRecycled() && !spot.isDeleted());
    }

    /**
     * The folder of photos taken for spots not yet sent; created when missing.
     */
    public File getLocalSpotImagesDir() {
        File dir = new File(DorleniaApp.getCurrentApplicationContext().getFilesDir(), "local_spot_images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * This only builds the path. The file may not exist.
     */
    public File getLocalSpotImageFile(String photoId) {
        return new File(getLocalSpotImagesDir(), photoId);
    }
}
