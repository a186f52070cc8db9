/*
 * Declares the operations the persistence layer calls on stored spots. They cover an insert that
 * returns a long, an update, and hard deletes of one spot, of all spots, by user, by region or by
 * a list of ids. They also cover a count, lookups by local id, server id, region or guid, plain
 * lists and paged sources. Only declarations are here, so the filtering and ordering rules live in
 * whatever implements the interface.
 */
package com.dorlenia.persistence.db.spot;

import android.database.Cursor;

import androidx.paging.DataSource;

import java.util.List;

/**
 * Data access to the spots table. The type arguments are the codes of MarkEnumConverter.
 */
public interface LocalSpotDao {

    long insert(LocalSpot spot);

    void hardDelete(LocalSpot spot);

    void update(LocalSpot spot);

    void hardDeleteAll();

    void deleteSpotsBelongToUser(String currentUserId, int type);

    void deleteSpotsByRegion(String regionUUID, int type);

    int countActive(String userId);

    List<LocalSpot> listAll(String userId);

    /**
     * The two overloads differ: this one takes a user id plus limit and offset besides the four
     * corner values, while the other takes only the four values. Any Cursor returned is the
     * caller's to close.
     */
    Cursor cursorActive(String userId, double llX, double llY, double urX, double urY, int limit, int offset);

    Cursor cursorActive(double llX, double llY, double urX, double urY);

    List<LocalSpot> listActive(String userId);

    DataSource.Factory<Integer, LocalSpot> listActiveSyncedPaged(String userId);

    DataSource.Factory<Integer, LocalSpot> listActiveSyncedPaged(String query, String userId);

    DataSource.Factory<Integer, LocalSpot> listActivePaged(String userId);

    DataSource.Factory<Integer, LocalSpot> listActivePaged(String fingerPrint, String userId);

    List<LocalSpot> listCreatedNotSyncedWithCloud(String userId);

    List<LocalSpot> listUpdatedNotSyncedWithCloud(String userId);

    List<LocalSpot> listRecycled(String userId);

    List<LocalSpot> listRecycledNotSyncedWithCloud(String userId);

    List<LocalSpot> listDeleted(String userId);

    List<LocalSpot> listDeletedNotSyncedWithCloud(String userId);

    LocalSpot get(long id);

    LocalSpot getByServerId(String serverId, int type);

    LocalSpot getByServerIdAndRegion(String serverId, String regionUUID, int type);

    LocalSpot getByRayGuid(String guid);

    List<LocalSpot> listAllByRegion(String offlineRegionUUID, int type);

    void deleteSpotsByIds(List<String> ids, int type);
}
