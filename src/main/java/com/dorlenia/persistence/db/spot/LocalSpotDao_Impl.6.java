package com.dorlenia.persistence.db.spot;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.dorlenia.persistence.db.DateTimeConverter;
import com.dorlenia.persistence.db.MarkEnumConverter;
import com.dorlenia.persistence.db.catchDetails.CatchesDateTimeConverter;
import com.dorlenia.persistence.db.catchDetails.OwnerConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads rows of the spots table into LocalSpot objects. Each column is looked up by name, so
 * renaming or dropping a column makes every call fail at the index lookup. No partially filled
 * objects are returned in that case.
 */
public final class LocalSpotDao_Impl implements LocalSpotDao {
    /**
     * This converter is held as an instance because toMarkerLocalType is called on an object. The
     * date and owner converters are called statically.
     */
    private final MarkEnumConverter __markEnumConverter = new MarkEnumConverter();
    private final RoomDatabase __db;

    /**
     * Returns this user's type 1 spots that are marked updated, are not synced with the cloud, and
     * are neither recycled nor deleted.
     */
    @Override
    public List<LocalSpot> listUpdatedNotSyncedWithCloud(final String userId) {
        // The literal type = 1 limits results to one stored marker type. server_id IS NOT NULL
        // keeps only spots that already have a server id, so a spot edited before its first upload
        // never appears here. The flags are tested against exactly 0 or 1, so a stored 2 fails
        // is_updated=1 here even though the mapping below reads 2 as true.
        final String _sql = "SELECT * FROM spots WHERE user_id=? AND is_synced_with_cloud=0 AND is_updated=1 AND is_recycled=0 AND is_deleted=0 AND server_id IS NOT NULL AND type = 1";
        // Takes a pooled statement with one bind slot. It is handed back by release() in the inner
        // finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null userId binds SQL NULL. Because user_id=NULL is never true in SQL, a null id
        // returns an empty list, not the rows whose user_id is null.
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        // Throws if the calling thread is inside a suspending transaction on this database, so
        // this method must be called from blocking code.
        __db.assertNotSuspendingTransaction();
        // The read runs inside a transaction so that all rows come from one consistent state, even
        // when the cursor fetches them in several windows while other connections write.
        __db.beginTransaction();
        try {
            // false keeps the plain cursor instead of first copying all rows into memory. null
            // means the query has no cancellation signal.
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                // Indexes are looked up once, before the loop. getColumnIndexOrThrow throws
                // IllegalArgumentException when the name is not in the result.
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
                final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                final int _cursorIndexOfRayGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "ray_guid");
                final int _cursorIndexOfSearchFingerPrint = CursorUtil.getColumnIndexOrThrow(_cursor, "finger_print");
                final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "is_updated");
                final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recycled");
                final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
                final int _cursorIndexOfSyncedWithCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced_with_cloud");
                final int _cursorIndexOfSyncedWithMFD = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced_with_mfd");
                final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update_date");
                final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
                final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
                final int _cursorIndexOfCommentedOnByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "commented_on_by_user");
                final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                final int _cursorIndexOfFeedItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_item_id");
                final int _cursorIndexOfSpotDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_date_time");
                final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
                final int _cursorIndexOfBrag = CursorUtil.getColumnIndexOrThrow(_cursor, "is_brag");
                final int _cursorIndexOfLikedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "liked_by_user");
                final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                final int _cursorIndexOfPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_id");
                final int _cursorIndexOfPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy");
                final int _cursorIndexOfPrivacyType = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy_type");
                final int _cursorIndexOfPublicGps = CursorUtil.getColumnIndexOrThrow(_cursor, "public_gps");
                final int _cursorIndexOfSpecies = CursorUtil.getColumnIndexOrThrow(_cursor, "species");
                final int _cursorIndexOfSpeciesId = CursorUtil.getColumnIndexOrThrow(_cursor, "species_id");
                final int _cursorIndexOfWaterwayId = CursorUtil.getColumnIndexOrThrow(_cursor, "waterway_id");
                final int _cursorIndexOfWaterwayName = CursorUtil.getColumnIndexOrThrow(_cursor, "waterway_name");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                final int _cursorIndexOfInternalApiJson = CursorUtil.getColumnIndexOrThrow(_cursor, "api_internal_json");
                final int _cursorIndexOfOfflineRegionUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_region_uuid");
                // The list is sized from the row count. With no matching rows the method returns
                // an empty list, never null.
                final List<LocalSpot> _result = new ArrayList<LocalSpot>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final LocalSpot _item;
                    _item = new LocalSpot();
                    final long _tmpId;
                    // Primitive columns such as _id, latitude, longitude, the counts and privacy
                    // get no null check. A NULL in one of them is read by the SQLite cursor as 0
                    // or 0.0.
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    _item.setId(_tmpId);
                    final String _tmpUserId;
                    if (_cursor.isNull(_cursorIndexOfUserId)) {
                        _tmpUserId = null;
                    } else {
                        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                    }
                    _item.setUserId(_tmpUserId);
                    final String _tmpServerId;
                    if (_cursor.isNull(_cursorIndexOfServerId)) {
                        _tmpServerId = null;
                    } else {
                        _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
                    }
                    _item.setServerId(_tmpServerId);
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfType);
                    // The stored int passes through the converter. By the WHERE clause it is
                    // always 1 for rows from this query.
                    _item.setType(__markEnumConverter.toMarkerLocalType(_tmp));
                    final String _tmpRayGuid;
                    if (_cursor.isNull(_cursorIndexOfRayGuid)) {
                        _tmpRayGuid = null;
                    } else {
                        _tmpRayGuid = _cursor.getString(_cursorIndexOfRayGuid);
                    }
                    _item.setRayGuid(_tmpRayGuid);
                    final String _tmpSearchFingerPrint;
                    if (_cursor.isNull(_cursorIndexOfSearchFingerPrint)) {
                        _tmpSearchFingerPrint = null;
                    } else {
                        _tmpSearchFingerPrint = _cursor.getString(_cursorIndexOfSearchFingerPrint);
                    }
                    _item.setSearchFingerPrint(_tmpSearchFingerPrint);
                    final double _tmpLatitude;
                    _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                    _item.setLatitude(_tmpLatitude);
                    final boolean _tmpUpdated;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfUpdated);
                    // Any nonzero value counts as true: 1 or 2 becomes true, 0 becomes false. The
                    // same rule applies to the other non-null flags below.
                    _tmpUpdated = _tmp_1 != 0;
                    _item.setUpdated(_tmpUpdated);
                    final boolean _tmpRecycled;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                    _tmpRecycled = _tmp_2 != 0;
                    _item.setRecycled(_tmpRecycled);
                    final boolean _tmpDeleted;
                    final int _tmp_3;
                    _tmp_3 = _cursor.getInt(_cursorIndexOfDeleted);
                    _tmpDeleted = _tmp_3 != 0;
                    _item.setDeleted(_tmpDeleted);
                    final boolean _tmpSyncedWithCloud;
                    final int _tmp_4;
                    _tmp_4 = _cursor.getInt(_cursorIndexOfSyncedWithCloud);
                    _tmpSyncedWithCloud = _tmp_4 != 0;
                    _item.setSyncedWithCloud(_tmpSyncedWithCloud);
                    final boolean _tmpSyncedWithMFD;
                    final int _tmp_5;
                    _tmp_5 = _cursor.getInt(_cursorIndexOfSyncedWithMFD);
                    _tmpSyncedWithMFD = _tmp_5 != 0;
                    _item.setSyncedWithMfd(_tmpSyncedWithMFD);
                    final Long _tmp_6;
                    if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
                        _tmp_6 = null;
                    } else {
                        // last_update_date is stored as an integer. A NULL is passed on as null to
                        // DateTimeConverter rather than being read as 0.
                        _tmp_6 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
                    }
                    _item.setLastUpdateTime(DateTimeConverter.toDate(_tmp_6));
                    final int _tmpLikeCount;
                    _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
                    _item.setLikeCount(_tmpLikeCount);
                    final int _tmpCommentCount;
                    _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
                    _item.setCommentCount(_tmpCommentCount);
                    final Boolean _tmpCommentedOnByUser;
                    final Integer _tmp_7;
                    // This flag has three states: NULL stays null, 0 becomes false and any other
                    // value becomes true. is_brag and liked_by_user follow the same rule.
                    if (_cursor.isNull(_cursorIndexOfCommentedOnByUser)) {
                        _tmp_7 = null;
                    } else {
                        _tmp_7 = _cursor.getInt(_cursorIndexOfCommentedOnByUser);
                    }
                    if (_tmp_7 == null) {
                        _tmpCommentedOnByUser = null;
                    } else {
                        _tmpCommentedOnByUser = _tmp_7 != 0;
                    }
                    _item.setCommentedOnByUser(_tmpCommentedOnByUser);
                    final String _tmpDescription;
                    if (_cursor.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null;
                    } else {
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                    }
                    _item.setDescription(_tmpDescription);
                    final String _tmpFeedItemId;
                    if (_cursor.isNull(_cursorIndexOfFeedItemId)) {
                        _tmpFeedItemId = null;
                    } else {
                        _tmpFeedItemId = _cursor.getString(_cursorIndexOfFeedItemId);
                    }
                    _item.setFeedItemId(_tmpFeedItemId);
                    final String _tmp_8;
                    if (_cursor.isNull(_cursorIndexOfSpotDateTime)) {
                        _tmp_8 = null;
                    } else {
                        // spot_date_time is stored as text, unlike last_update_date, and is parsed
                        // by a different converter.
                        _tmp_8 = _cursor.getString(_cursorIndexOfSpotDateTime);
                    }
                    _item.setSpotDateTime(CatchesDateTimeConverter.toDate(_tmp_8));
                    final String _tmp_9;
                    if (_cursor.isNull(_cursorIndexOfOwner)) {
                        _tmp_9 = null;
                    } else {
                        // owner is one text column that OwnerConverter turns into a user-details
                        // object. A NULL is handed to the converter as null.
                        _tmp_9 = _cursor.getString(_cursorIndexOfOwner);
                    }
                    _item.setOwner(OwnerConverter.toUserDetails(_tmp_9));
                    final Boolean _tmpBrag;
                    final Integer _tmp_10;
                    if (_cursor.isNull(_cursorIndexOfBrag)) {
                        _tmp_10 = null;
                    } else {
                        _tmp_10 = _cursor.getInt(_cursorIndexOfBrag);
                    }
                    if (_tmp_10 == null) {
                        _tmpBrag = null;
                    } else {
                        _tmpBrag = _tmp_10 != 0;
                    }
                    _item.setBrag(_tmpBrag);
                    final Boolean _tmpLikedByUser;
                    final Integer _tmp_11;
                    if (_cursor.isNull(_cursorIndexOfLikedByUser)) {
                        _tmp_11 = null;
                    } else {
                        _tmp_11 = _cursor.getInt(_cursorIndexOfLikedByUser);
                    }
                    if (_tmp_11 == null) {
                        _tmpLikedByUser = null;
                    } else {
                        _tmpLikedByUser = _tmp_11 != 0;
                    }
                    _item.setLikedByUser(_tmpLikedByUser);
                    final double _tmpLongitude;
                    _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                    _item.setLongitude(_tmpLongitude);
                    final String _tmpPhotoId;
                    if (_cursor.isNull(_cursorIndexOfPhotoId)) {
                        _tmpPhotoId = null;
                    } else {
                        _tmpPhotoId = _cursor.getString(_cursorIndexOfPhotoId);
                    }
                    _item.setPhotoId(_tmpPhotoId);
                    final int _tmpPrivacy;
                    _tmpPrivacy = _cursor.getInt(_cursorIndexOfPrivacy);
                    // privacy is assigned to the field directly, unlike the other columns, which
                    // go through setters.
                    _item.privacy = _tmpPrivacy;
                    final int _tmpPrivacyType;
                    _tmpPrivacyType = _cursor.getInt(_cursorIndexOfPrivacyType);
                    _item.setPrivacyType(_tmpPrivacyType);
                    final boolean _tmpPublicGPS;
                    final int _tmp_12;
                    _tmp_12 = _cursor.getInt(_cursorIndexOfPublicGps);
                    _tmpPublicGPS = _tmp_12 != 0;
                    _item.setPublicGps(_tmpPublicGPS);
                    final String _tmpSpecies;
                    if (_cursor.isNull(_cursorIndexOfSpecies)) {
                        _tmpSpecies = null;
                    } else {
                        _tmpSpecies = _cursor.getString(_cursorIndexOfSpecies);
                    }
                    _item.setSpecies(_tmpSpecies);
                    final String _tmpSpeciesId;
                    if (_cursor.isNull(_cursorIndexOfSpeciesId)) {
                        _tmpSpeciesId = null;
                    } else {
                        _tmpSpeciesId = _cursor.getString(_cursorIndexOfSpeciesId);
                    }
                    _item.setSpeciesId(_tmpSpeciesId);
                    final String _tmpWaterwayId;
                    if (_cursor.isNull(_cursorIndexOfWaterwayId)) {
                        _tmpWaterwayId = null;
                    } else {
                        _tmpWaterwayId = _cursor.getString(_cursorIndexOfWaterwayId);
                    }
                    _item.setWaterwayId(_tmpWaterwayId);
                    final String _tmpWaterwayName;
                    if (_cursor.isNull(_cursorIndexOfWaterwayName)) {
                        _tmpWaterwayName = null;
                    } else {
                        _tmpWaterwayName = _cursor.getString(_cursorIndexOfWaterwayName);
                    }
                    _item.setWaterwayName(_tmpWaterwayName);
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    _item.setName(_tmpName);
                    final String _tmpInternalApiJson;
                    if (_cursor.isNull(_cursorIndexOfInternalApiJson)) {
                        _tmpInternalApiJson = null;
                    } else {
                        _tmpInternalApiJson = _cursor.getString(_cursorIndexOfInternalApiJson);
                    }
                    _item.setInternalApiJson(_tmpInternalApiJson);
                    final String _tmpOfflineRegionUUID;
                    if (_cursor.isNull(_cursorIndexOfOfflineRegionUUID)) {
                        _tmpOfflineRegionUUID = null;
                    } else {
                        _tmpOfflineRegionUUID = _cursor.getString(_cursorIndexOfOfflineRegionUUID);
                    }
                    _item.setOfflineRegionUUID(_tmpOfflineRegionUUID);
                    _result.add(_item);
                }
                // This is reached only after every row has been mapped. If the query or a
                // converter throws, this line is skipped and the transaction ends without success;
                // since the query only reads, no data changes either way.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                // The cursor is closed and the statement released before the transaction ends. The
                // released statement goes back to a shared pool and must not be used afterward.
                _cursor.close();
                _statement.release();
            }
        } finally {
            // This runs on every path, including a throw from the query or a converter, so the
            // transaction is never left open.
            __db.endTransaction();
        }
    }

    /**
     * Returns every recycled type 1 spot of this user.
     */
    @Override
    public List<LocalSpot> listRecycled(final String userId) {
        // Unlike listUpdatedNotSyncedWithCloud, this query tests neither is_deleted nor any sync
        // flag. Recycled rows are therefore returned whether or not they are also marked deleted
        // or synced. The type = 1 filter and the null userId rule are the same as above.
        final String _sql = "SELECT * FROM spots WHERE user_id=? AND is_recycled=1 AND type = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        __db.assertNotSuspendingTransaction();
        // The transaction, cursor and cleanup order are the same as in
        // listUpdatedNotSyncedWithCloud, for the same reasons.
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
                final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                final int _cursorIndexOfRayGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "ray_guid");
                final int _cursorIndexOfSearchFingerPrint = CursorUtil.getColumnIndexOrThrow(_cursor, "finger_print");
                final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "is_updated");
                final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recycled");
                final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
                final int _cursorIndexOfSyncedWithCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced_with_cloud");
                final int _cursorIndexOfSyncedWithMFD = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced_with_mfd");
                final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update_date");
                final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
                final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
                final int _cursorIndexOfCommentedOnByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "commented_on_by_user");
                final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                final int _cursorIndexOfFeedItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_item_id");
                final int _cursorIndexOfSpotDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_date_time");
                final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
                final int _cursorIndexOfBrag = CursorUtil.getColumnIndexOrThrow(_cursor, "is_brag");
                final int _cursorIndexOfLikedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "liked_by_user");
                final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                final int _cursorIndexOfPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_id");
                final int _cursorIndexOfPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy");
                final int _cursorIndexOfPrivacyType = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy_type");
                final int _cursorIndexOfPublicGps = CursorUtil.getColumnIndexOrThrow(_cursor, "public_gps");
                final int _cursorIndexOfSpecies = CursorUtil.getColumnIndexOrThrow(_cursor, "species");
                final int _cursorIndexOfSpeciesId = CursorUtil.getColumnIndexOrThrow(_cursor, "species_id");
                final int _cursorIndexOfWaterwayId = CursorUtil.getColumnIndexOrThrow(_cursor, "waterway_id");
                final int _cursorIndexOfWaterwayName = CursorUtil.getColumnIndexOrThrow(_cursor, "waterway_name");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                final int _cursorIndexOfInternalApiJson = CursorUtil.getColumnIndexOrThrow(_cursor, "api_internal_json");
                final int _cursorIndexOfOfflineRegionUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_region_uuid");
                // The row mapping matches listUpdatedNotSyncedWithCloud column for column, so a
                // change to one mapping has to be made in both methods.
                final List<LocalSpot> _result = new ArrayList<LocalSpot>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final LocalSpot _item;
                    _item = new LocalSpot();
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    _item.setId(_tmpId);
                    final String _tmpUserId;
                    if (_cursor.isNull(_cursorIndexOfUserId)) {
                        _tmpUserId = null;
                    } else {
                        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                    }
                    _item.setUserId(_tmpUserId);
                    final String _tmpServerId;
                    if (_cursor.isNull(_cursorIndexOfServerId)) {
                        _tmpServerId = null;
                    } else {
                        _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
                    }
                    _item.setServerId(_tmpServerId);
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfType);
                    _item.setType(__markEnumConverter.toMarkerLocalType(_tmp));
                    final String _tmpRayGuid;
                    if (_cursor.isNull(_cursorIndexOfRayGuid)) {
                        _tmpRayGuid = null;
                    } else {
                        _tmpRayGuid = _cursor.getString(_cursorIndexOfRayGuid);
                    }
                    _item.setRayGuid(_tmpRayGuid);
                    final String _tmpSearchFingerPrint;
                    if (_cursor.isNull(_cursorIndexOfSearchFingerPrint)) {
                        _tmpSearchFingerPrint = null;
                    } else {
                        _tmpSearchFingerPrint = _cursor.getString(_cursorIndexOfSearchFingerPrint);
                    }
                    _item.setSearchFingerPrint(_tmpSearchFingerPrint);
                    final double _tmpLatitude;
                    // As above, a NULL latitude or longitude reads back as 0.0.
                    _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                    _item.setLatitude(_tmpLatitude);
                    final boolean _tmpUpdated;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfUpdated);
                    // Any nonzero value counts as true. Every row here has is_recycled nonzero,
                    // but a stored 2 is not returned because the query tests is_recycled=1.
                    _tmpUpdated = _tmp_1 != 0;
                    _item.setUpdated(_tmpUpdated);
                    final boolean _tmpRecycled;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                    _tmpRecycled = _tmp_2 != 0;
                    _item.setRecycled(_tmpRecycled);
                    final boolean _tmpDeleted;
                    final int _tmp_3;
                    _tmp_3 = _cursor.getInt(_cursorIndexOfDeleted);
                    _tmpDeleted = _tmp_3 != 0;
                    _item.setDeleted(_tmpDeleted);
                    final boolean _tmpSyncedWithCloud;
                    final int _tmp_4;
                    _tmp_4 = _cursor.getInt(_cursorIndexOfSyncedWithCloud);
                    _tmpSyncedWithCloud = _tmp_4 != 0;
                    _item.setSyncedWithCloud(_tmpSyncedWithCloud);
                    final boolean _tmpSyncedWithMFD;
                    final int _tmp_5;
                    _tmp_5 = _cursor.getInt(_cursorIndexOfSyncedWithMFD);
                    _tmpSyncedWithMFD = _tmp_5 != 0;
                    _item.setSyncedWithMfd(_tmpSyncedWithMFD);
                    final Long _tmp_6;
                    if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
                        _tmp_6 = null;
                    } else {
                        _tmp_6 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
                    }
                    _item.setLastUpdateTime(DateTimeConverter.toDate(_tmp_6));
                    final int _tmpLikeCount;
                    _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
                    _item.setLikeCount(_tmpLikeCount);
                    final int _tmpCommentCount;
                    _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
                    _item.setCommentCount(_tmpCommentCount);
                    final Boolean _tmpCommentedOnByUser;
                    final Integer _tmp_7;
                    // NULL stays null, 0 becomes false and any other value becomes true, as in the
                    // method above.
                    if (_cursor.isNull(_cursorIndexOfCommentedOnByUser)) {
                        _tmp_7 = null;
                    } else {
                        _tmp_7 = _cursor.getInt(_cursorIndexOfCommentedOnByUser);
                    }
                    if (_tmp_7 == null) {
                        _tmpCommentedOnByUser = null;
                    } else {
                        _tmpCommentedOnByUser = _tmp_7 != 0;
                    }
                    _item.setCommentedOnByUser(_tmpCommentedOnByUser);
                    final String _tmpDescription;
                    if (_cursor.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null;
                    } else {
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                    }
                    _item.setDescription(_tmpDescription);
                    final String _tmpFeedItemId;
                    if (_cursor.isNull(_cursorIndexOfFeedItemId)) {
                        _tmpFeedItemId = null;
                    } else {
                        _tmpFeedItemId = _cursor.getString(_cursorIndexOfFeedItemId);
                    }
                    _item.setFeedItemId(_tmpFeedItemId);
                    final String _tmp_8;
                    if (_cursor.isNull(_cursorIndexOfSpotDateTime)) {
                        _tmp_8 = null;
                    } else {
                        _tmp_8 = _cursor.getString(_cursorIndexOfSpotDateTime);
                    }
                    _item.setSpotDateTime(CatchesDateTimeConverter.toDate(_tmp_8));
                    final String _tmp_9;
                    if (_cursor.isNull(_cursorIndexOfOwner)) {
                        _tmp_9 = null;
                    } else {
                        _tmp_9 = _cursor.getString(_cursorIndexOfOwner);
                    }
                    _item.setOwner(OwnerConverter.toUserDetails(_tmp_9));
                    final Boolean _tmpBrag;
                    final Integer _tmp_10;
                    if (_cursor.isNull(_cursorIndexOfBrag)) {
                        _tmp_10 = null;
                    } else {
                        _tmp_10 = _cursor.getInt(_cursorIndexOfBrag);
                    }
                    if (_tmp_10 == null) {
                        _tmpBrag = null;
                    } else {
                        _tmpBrag = _tmp_10 != 0;
                    }
                    _item.setBrag(_tmpBrag);
                    final Boolean _tmpLikedByUser;
                    final Integer _tmp_11;
                    if (_cursor.isNull(_cursorIndexOfLikedByUser)) {
                        _tmp_11 = null;
                    } else {
                        _tmp_11 = _cursor.getInt(_cursorIndexOfLikedByUser);
                    }
                    if (_tmp_11 == null) {
                        _tmpLikedByUser = null;
                    } else {
                        _tmpLikedByUser = _tmp_11 != 0;
                    }
                    _item.setLikedByUser(_tmpLikedByUser);
                    final double _tmpLongitude;
                    _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                    _item.setLongitude(_tmpLongitude);
                    final String _tmpPhotoId;
                    if (_cursor.isNull(_cursorIndexOfPhotoId)) {
                        _tmpPhotoId = null;
                    } else {
                        _tmpPhotoId = _cursor.getString(_cursorIndexOfPhotoId);
                    }
                    _item.setPhotoId(_tmpPhotoId);
                    final int _tmpPrivacy;
                    _tmpPrivacy = _cursor.getInt(_cursorIndexOfPrivacy);
                    _item.privacy = _tmpPrivacy;
                    final int _tmpPrivacyType;
                    _tmpPrivacyType = _cursor.getInt(_cursorIndexOfPrivacyType);
                    _item.setPrivacyType(_tmpPrivacyType);
                    final boolean _tmpPublicGPS;
                    final int _tmp_12;
                    _tmp_12 = _cursor.getInt(_cursorIndexOfPublicGps);
                    _tmpPublicGPS = _tmp_12 != 0;
                    _item.setPublicGps(_tmpPublicGPS);
                    final String _tmpSpecies;
                    if (_cursor.isNull(_cursorIndexOfSpecies)) {
                        _tmpSpecies = null;
                    } else {
                        _tmpSpecies = _cursor.getString(_cursorIndexOfSpecies);
                    }
                    _item.setSpecies(_tmpSpecies);
                    final String _tmpSpeciesId;
                    if (_cursor.isNull(_cursorIndexOfSpeciesId)) {
                        _tmpSpeciesId = null;
                    } else {
                        _tmpSpeciesId = _cursor.getString(_cursorIndexOfSpeciesId);
                    }
                    _item.setSpeciesId(_tmpSpeciesId);
                    final String _tmpWaterwayId;
                    if (_cursor.isNull(_cursorIndexOfWaterwayId)) {
                        _tmpWaterwayId = null;
                    } else {
                        _tmpWaterwayId = _cursor.getString(_cursorIndexOfWaterwayId);
                    }
                    _item.setWaterwayId(_tmpWaterwayId);
                    final String _tmpWaterwayName;
                    if (_cursor.isNull(_cursorIndexOfWaterwayName)) {
                        _tmpWaterwayName = null;
                    } else {
                        _tmpWaterwayName = _cursor.getString(_cursorIndexOfWaterwayName);
                    }
                    _item.setWaterwayName(_tmpWaterwayName);
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    _item.setName(_tmpName);
                    final String _tmpInternalApiJson;
                    if (_cursor.isNull(_cursorIndexOfInternalApiJson)) {
                        _tmpInternalApiJson = null;
                    } else {
                        _tmpInternalApiJson = _cursor.getString(_cursorIndexOfInternalApiJson);
                    }
                    _item.setInternalApiJson(_tmpInternalApiJson);
                    final String _tmpOfflineRegionUUID;
                    if (_cursor.isNull(_cursorIndexOfOfflineRegionUUID)) {
                        _tmpOfflineRegionUUID = null;
                    } else {
                        _tmpOfflineRegionUUID = _cursor.getString(_cursorIndexOfOfflineRegionUUID);
                    }
                    _item.setOfflineRegionUUID(_tmpOfflineRegionUUID);
                    _result.add(_item);
                }
                // This is skipped if mapping throws, and the transaction then ends without
                // success.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            // This runs on every path, so the transaction is never left open.
            __db.endTransaction();
        }
    }
}
