/*
 * Declares how locally stored catch details are inserted, updated, hard-deleted and read. Reads
 * and bulk deletes are narrowed by a user id, a region UUID, catch ids and an int type code or
 * list of codes; listAllPostObserve returns LiveData to observe, and the other reads return plain
 * values.
 */
package com.dorlenia.persistence.db.catchDetails;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Data access to the catch_details table. The type arguments are the codes of MarkEnumConverter.
 */
public interface LocalCatchDetailDao {

    long insert(LocalCatchDetails catchDetails);

    void hardDelete(LocalCatchDetails catchDetails);

    void update(LocalCatchDetails catchDetails);

    void deleteCatchesByRegion(String regionUUID, int type);

    List<LocalCatchDetails> listAll(String userId);

    LiveData<List<LocalCatchDetails>> listAllPostObserve(String userId);

    LocalCatchDetails find(String id, int type);

    LocalCatchDetails findWithCatchIdAndRegion(String id, String regionUUID, int type);

    List<LocalCatchDetails> listAllByRegion(String regionUUID, int type);

    void deleteCatchesBelongToUserByType(String currentUserId, List<Integer> types);

    void deleteCatchesByIds(List<String> catchIds, int type);
}
