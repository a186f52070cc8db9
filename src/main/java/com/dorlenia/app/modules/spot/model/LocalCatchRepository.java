package com.dorlenia.app.modules.spot.model;

import androidx.lifecycle.LiveData;
import com.dorlenia.DorleniaApp;
import com.dorlenia.persistence.db.MarkEnumConverter;
import com.dorlenia.persistence.db.MarkerLocalType;
import com.dorlenia.persistence.db.catchDetails.LocalCatchDetailDao;
import com.dorlenia.persistence.db.catchDetails.LocalCatchDetails;
import java.util.List;

/**
 * Catches and posts kept in the local database: copies of offline regions and the user's posts.
 */
public class LocalCatchRepository {

    private static LocalCatchRepository instance;

    private final MarkEnumConverter markEnumConverter = new MarkEnumConverter();

    private LocalCatchRepository() {
    }

    public static synchronized LocalCatchRepository getInstance() {
        if (instance == null) {
            instance = new LocalCatchRepository();
        }
        return instance;
    }

    private LocalCatchDetailDao dao() {
        return DorleniaApp.getDatabase().getCatchDetailDao();
    }

    /**
     * The newest row of that catch and type, or null.
     */
    public LocalCatchDetails find(String catchId, MarkerLocalType type) {
        return dao().find(catchId, markEnumConverter.fromMarkerLocalType(type));
    }

    /**
     * The user's posts, newest first, refreshed whenever the table changes.
     */
    public LiveData<List<LocalCatchDetails>> listAllObserve(String userId) {
        return dao().listAllPostObserve(userId);
    }

    public void deleteCatchesByRegion(String regionUUID, int type) {
        dao().deleteCatchesByRegion(regionUUID, type);
    }

    /**
     * Saves a copy of a catch for an offline region; a copy already kept for that region is
     * replaced.
     */
    public void saveToOfflineMap(LocalCatchDetails catchDetails) {
        LocalCatchDetails existing = dao().findWithCatchIdAndRegion(catchDetails.getCatchId(),
                catchDetails.getOfflineRegionUUID(), markEnumConverter.fromMarkerLocalType(catchDetails.getType()));
        if (existing != null) {
            catchDetails.setId(existing.getId());
        }
        dao().insert(catchDetails);
    }
}
