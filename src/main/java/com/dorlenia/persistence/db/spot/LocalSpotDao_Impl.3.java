package com.dorlenia.persistence.db.spot;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.dorlenia.persistence.db.DateTimeConverter;
import com.dorlenia.persistence.db.MarkEnumConverter;
import com.dorlenia.persistence.db.catchDetails.CatchesDateTimeConverter;
import com.dorlenia.persistence.db.catchDetails.OwnerConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Room data access for the spots table. Each query maps every column of a row onto a new
 * LocalSpot, and the mapping in the two methods must be kept identical when a column is added or
 * renamed.
 */
public final class LocalSpotDao_Impl implements LocalSpotDao {
  private final RoomDatabase __db;

  /**
   * This is the only converter held as an instance. The other converters are called statically.
   */
  private final MarkEnumConverter __markEnumConverter = new MarkEnumConverter();

  @Override
  public List<LocalSpot> listActive(final String userId) {
    // Only the caller's spots that are neither recycled nor deleted and whose type column is 0 are
    // listed. The paged query below takes type 1 instead, so the two lists never share a row.
    final String _sql = "SELECT * FROM spots WHERE user_id=? AND is_recycled=0 AND is_deleted=0 AND type = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds SQL NULL, and user_id=NULL is never true in SQL, so the result is then
    // always empty rather than all users' spots.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Fails fast if this blocking read is called on a thread that already holds a suspending
    // transaction, where it could deadlock.
    __db.assertNotSuspendingTransaction();
    // The read runs inside a transaction so the row count used to size the list and all mapped
    // rows come from one consistent state of the table.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Columns are found by name once before the loop, so SELECT * does not depend on column
        // order. A renamed or missing column throws here instead of filling the wrong field.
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
        final int _cursorIndexOfSyncedWithMfd = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced_with_mfd");
        final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update_date");
        final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
        final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
        final int _cursorIndexOfCommentedOnByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "commented_on_by_user");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfFeedItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_item_id");
        final int _cursorIndexOfSpotDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_date_time");
        final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
        final int _cursorIndexOfIsBrag = CursorUtil.getColumnIndexOrThrow(_cursor, "is_brag");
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
        // Sized from the cursor's row count so the list does not grow while rows are added. An
        // empty result gives an empty list, never null.
        final List<LocalSpot> _result = new ArrayList<LocalSpot>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final LocalSpot _item;
          _item = new LocalSpot();
          // _id, latitude, longitude, type, the counts and privacy are primitives, so they are
          // read without an isNull check and cannot carry null into the entity.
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
          final int _tmpType;
          _tmpType = _cursor.getInt(_cursorIndexOfType);
          // The raw int goes through the instance converter. Under this query's WHERE clause it is
          // always 0.
          _item.setType(__markEnumConverter.toMarkerLocalType(_tmpType));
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
          // Flags are stored as integers. Any non-zero value counts as true, so 2 maps to true
          // just like 1.
          final boolean _tmpUpdated;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfUpdated);
          _tmpUpdated = _tmp != 0;
          _item.setUpdated(_tmpUpdated);
          final boolean _tmpRecycled;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfRecycled);
          _tmpRecycled = _tmp_1 != 0;
          _item.setRecycled(_tmpRecycled);
          final boolean _tmpDeleted;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
          _tmpDeleted = _tmp_2 != 0;
          _item.setDeleted(_tmpDeleted);
          final boolean _tmpSyncedWithCloud;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfSyncedWithCloud);
          _tmpSyncedWithCloud = _tmp_3 != 0;
          _item.setSyncedWithCloud(_tmpSyncedWithCloud);
          final boolean _tmpSyncedWithMfd;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfSyncedWithMfd);
          _tmpSyncedWithMfd = _tmp_4 != 0;
          _item.setSyncedWithMfd(_tmpSyncedWithMfd);
          // The timestamp is read as a boxed Long so a NULL column stays null instead of becoming
          // 0 before conversion.
          final Long _tmp_5;
          if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
          }
          _item.setLastUpdateTime(DateTimeConverter.toDate(_tmp_5));
          final int _tmpLikeCount;
          _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
          _item.setLikeCount(_tmpLikeCount);
          final int _tmpCommentCount;
          _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
          _item.setCommentCount(_tmpCommentCount);
          // This nullable flag has three states: NULL gives null, 0 gives false, and any other
          // value gives true. Checking isNull first keeps NULL from collapsing into false.
          final Boolean _tmpCommentedOnByUser;
          final Integer _tmp_6;
          if (_cursor.isNull(_cursorIndexOfCommentedOnByUser)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getInt(_cursorIndexOfCommentedOnByUser);
          }
          if (_tmp_6 == null) {
            _tmpCommentedOnByUser = null;
          } else {
            _tmpCommentedOnByUser = _tmp_6 != 0;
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
          // The spot time is stored as text, unlike last_update_date, and goes to a separate
          // converter.
          final String _tmp_7;
          if (_cursor.isNull(_cursorIndexOfSpotDateTime)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getString(_cursorIndexOfSpotDateTime);
          }
          _item.setSpotDateTime(CatchesDateTimeConverter.toDate(_tmp_7));
          // The owner column holds a string that the converter turns into the owner's details, and
          // a NULL is passed on unchanged.
          final String _tmp_8;
          if (_cursor.isNull(_cursorIndexOfOwner)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getString(_cursorIndexOfOwner);
          }
          _item.setOwner(OwnerConverter.toUserDetails(_tmp_8));
          final Boolean _tmpIsBrag;
          final Integer _tmp_9;
          if (_cursor.isNull(_cursorIndexOfIsBrag)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsBrag);
          }
          if (_tmp_9 == null) {
            _tmpIsBrag = null;
          } else {
            _tmpIsBrag = _tmp_9 != 0;
          }
          _item.setBrag(_tmpIsBrag);
          final Boolean _tmpLikedByUser;
          final Integer _tmp_10;
          if (_cursor.isNull(_cursorIndexOfLikedByUser)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _cursor.getInt(_cursorIndexOfLikedByUser);
          }
          if (_tmp_10 == null) {
            _tmpLikedByUser = null;
          } else {
            _tmpLikedByUser = _tmp_10 != 0;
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
          // privacy is written straight to the field, while every other column goes through a
          // setter.
          _item.privacy = _tmpPrivacy;
          final int _tmpPrivacyType;
          _tmpPrivacyType = _cursor.getInt(_cursorIndexOfPrivacyType);
          _item.setPrivacyType(_tmpPrivacyType);
          final boolean _tmpPublicGps;
          final int _tmp_11;
          _tmp_11 = _cursor.getInt(_cursorIndexOfPublicGps);
          _tmpPublicGps = _tmp_11 != 0;
          _item.setPublicGps(_tmpPublicGps);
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
        // Marked successful only after every row has been mapped. If any mapping step throws, the
        // transaction ends without this mark and the exception reaches the caller.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // Closing the cursor and releasing the pooled statement happen in this inner finally, so
        // both run even when mapping fails, and both happen before the transaction ends.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DataSource.Factory<Integer, LocalSpot> listActiveSyncedPaged(final String userId) {
    // server_id NOT NULL is SQLite's postfix NOTNULL test, the same as IS NOT NULL, so only spots
    // that already carry a server id are paged. Rows are ordered by the stored spot_date_time
    // text, which matches time order only if that text format sorts that way.
    final String _sql = "SELECT * FROM spots WHERE user_id=? AND is_recycled=0 AND is_deleted=0 AND server_id NOT NULL AND type = 1 ORDER BY spot_date_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in listActive, a null userId binds NULL, and user_id=NULL is never true, so the paged
    // list stays empty.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The statement is bound once, outside create(), and every data source the factory makes
    // reuses it. It is not released here because later pages and later data sources still need it.
    return new DataSource.Factory<Integer, LocalSpot>() {
      @Override
      public LimitOffsetDataSource<LocalSpot> create() {
        // Watching the "spots" table makes Room invalidate this source when that table changes, so
        // a new source is created and paging restarts. The two flags run the count and page loads
        // in a transaction and register the table observer right away instead of on first load.
        return new LimitOffsetDataSource<LocalSpot>(__db, _statement, true, true, "spots") {
          @Override
          protected List<LocalSpot> convertRows(final Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(cursor, "server_id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfRayGuid = CursorUtil.getColumnIndexOrThrow(cursor, "ray_guid");
            final int _cursorIndexOfSearchFingerPrint = CursorUtil.getColumnIndexOrThrow(cursor, "finger_print");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(cursor, "is_updated");
            final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(cursor, "is_recycled");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "is_deleted");
            final int _cursorIndexOfSyncedWithCloud = CursorUtil.getColumnIndexOrThrow(cursor, "is_synced_with_cloud");
            final int _cursorIndexOfSyncedWithMfd = CursorUtil.getColumnIndexOrThrow(cursor, "is_synced_with_mfd");
            final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "last_update_date");
            final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(cursor, "like_count");
            final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(cursor, "comment_count");
            final int _cursorIndexOfCommentedOnByUser = CursorUtil.getColumnIndexOrThrow(cursor, "commented_on_by_user");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfFeedItemId = CursorUtil.getColumnIndexOrThrow(cursor, "feed_item_id");
            final int _cursorIndexOfSpotDateTime = CursorUtil.getColumnIndexOrThrow(cursor, "spot_date_time");
            final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(cursor, "owner");
            final int _cursorIndexOfIsBrag = CursorUtil.getColumnIndexOrThrow(cursor, "is_brag");
            final int _cursorIndexOfLikedByUser = CursorUtil.getColumnIndexOrThrow(cursor, "liked_by_user");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int _cursorIndexOfPhotoId = CursorUtil.getColumnIndexOrThrow(cursor, "photo_id");
            final int _cursorIndexOfPrivacy = CursorUtil.getColumnIndexOrThrow(cursor, "privacy");
            final int _cursorIndexOfPrivacyType = CursorUtil.getColumnIndexOrThrow(cursor, "privacy_type");
            final int _cursorIndexOfPublicGps = CursorUtil.getColumnIndexOrThrow(cursor, "public_gps");
            final int _cursorIndexOfSpecies = CursorUtil.getColumnIndexOrThrow(cursor, "species");
            final int _cursorIndexOfSpeciesId = CursorUtil.getColumnIndexOrThrow(cursor, "species_id");
            final int _cursorIndexOfWaterwayId = CursorUtil.getColumnIndexOrThrow(cursor, "waterway_id");
            final int _cursorIndexOfWaterwayName = CursorUtil.getColumnIndexOrThrow(cursor, "waterway_name");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfInternalApiJson = CursorUtil.getColumnIndexOrThrow(cursor, "api_internal_json");
            final int _cursorIndexOfOfflineRegionUUID = CursorUtil.getColumnIndexOrThrow(cursor, "offline_region_uuid");
            final List<LocalSpot> _result = new ArrayList<LocalSpot>(cursor.getCount());
            while (cursor.moveToNext()) {
              final LocalSpot _item;
              _item = new LocalSpot();
              final long _tmpId;
              _tmpId = cursor.getLong(_cursorIndexOfId);
              _item.setId(_tmpId);
              final String _tmpUserId;
              if (cursor.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = cursor.getString(_cursorIndexOfUserId);
              }
              _item.setUserId(_tmpUserId);
              final String _tmpServerId;
              if (cursor.isNull(_cursorIndexOfServerId)) {
                _tmpServerId = null;
              } else {
                _tmpServerId = cursor.getString(_cursorIndexOfServerId);
              }
              _item.setServerId(_tmpServerId);
              final int _tmpType;
              _tmpType = cursor.getInt(_cursorIndexOfType);
              // Under this query's filter the stored type is always 1.
              _item.setType(__markEnumConverter.toMarkerLocalType(_tmpType));
              final String _tmpRayGuid;
              if (cursor.isNull(_cursorIndexOfRayGuid)) {
                _tmpRayGuid = null;
              } else {
                _tmpRayGuid = cursor.getString(_cursorIndexOfRayGuid);
              }
              _item.setRayGuid(_tmpRayGuid);
              final String _tmpSearchFingerPrint;
              if (cursor.isNull(_cursorIndexOfSearchFingerPrint)) {
                _tmpSearchFingerPrint = null;
              } else {
                _tmpSearchFingerPrint = cursor.getString(_cursorIndexOfSearchFingerPrint);
              }
              _item.setSearchFingerPrint(_tmpSearchFingerPrint);
              final double _tmpLatitude;
              _tmpLatitude = cursor.getDouble(_cursorIndexOfLatitude);
              _item.setLatitude(_tmpLatitude);
              // Non-zero integers map to true, matching listActive.
              final boolean _tmpUpdated;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfUpdated);
              _tmpUpdated = _tmp != 0;
              _item.setUpdated(_tmpUpdated);
              final boolean _tmpRecycled;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfRecycled);
              _tmpRecycled = _tmp_1 != 0;
              _item.setRecycled(_tmpRecycled);
              final boolean _tmpDeleted;
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfDeleted);
              _tmpDeleted = _tmp_2 != 0;
              _item.setDeleted(_tmpDeleted);
              final boolean _tmpSyncedWithCloud;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfSyncedWithCloud);
              _tmpSyncedWithCloud = _tmp_3 != 0;
              _item.setSyncedWithCloud(_tmpSyncedWithCloud);
              final boolean _tmpSyncedWithMfd;
              final int _tmp_4;
              _tmp_4 = cursor.getInt(_cursorIndexOfSyncedWithMfd);
              _tmpSyncedWithMfd = _tmp_4 != 0;
              _item.setSyncedWithMfd(_tmpSyncedWithMfd);
              final Long _tmp_5;
              if (cursor.isNull(_cursorIndexOfLastUpdateTime)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = cursor.getLong(_cursorIndexOfLastUpdateTime);
              }
              _item.setLastUpdateTime(DateTimeConverter.toDate(_tmp_5));
              final int _tmpLikeCount;
              _tmpLikeCount = cursor.getInt(_cursorIndexOfLikeCount);
              _item.setLikeCount(_tmpLikeCount);
              final int _tmpCommentCount;
              _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
              _item.setCommentCount(_tmpCommentCount);
              // NULL, 0 and other values map to null, false and true, the same as in listActive.
              final Boolean _tmpCommentedOnByUser;
              final Integer _tmp_6;
              if (cursor.isNull(_cursorIndexOfCommentedOnByUser)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = cursor.getInt(_cursorIndexOfCommentedOnByUser);
              }
              if (_tmp_6 == null) {
                _tmpCommentedOnByUser = null;
              } else {
                _tmpCommentedOnByUser = _tmp_6 != 0;
              }
              _item.setCommentedOnByUser(_tmpCommentedOnByUser);
              final String _tmpDescription;
              if (cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null;
              } else {
                _tmpDescription = cursor.getString(_cursorIndexOfDescription);
              }
              _item.setDescription(_tmpDescription);
              final String _tmpFeedItemId;
              if (cursor.isNull(_cursorIndexOfFeedItemId)) {
                _tmpFeedItemId = null;
              } else {
                _tmpFeedItemId = cursor.getString(_cursorIndexOfFeedItemId);
              }
              _item.setFeedItemId(_tmpFeedItemId);
              final String _tmp_7;
              if (cursor.isNull(_cursorIndexOfSpotDateTime)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = cursor.getString(_cursorIndexOfSpotDateTime);
              }
              _item.setSpotDateTime(CatchesDateTimeConverter.toDate(_tmp_7));
              final String _tmp_8;
              if (cursor.isNull(_cursorIndexOfOwner)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = cursor.getString(_cursorIndexOfOwner);
              }
              _item.setOwner(OwnerConverter.toUserDetails(_tmp_8));
              final Boolean _tmpIsBrag;
              final Integer _tmp_9;
              if (cursor.isNull(_cursorIndexOfIsBrag)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = cursor.getInt(_cursorIndexOfIsBrag);
              }
              if (_tmp_9 == null) {
                _tmpIsBrag = null;
              } else {
                _tmpIsBrag = _tmp_9 != 0;
              }
              _item.setBrag(_tmpIsBrag);
              final Boolean _tmpLikedByUser;
              final Integer _tmp_10;
              if (cursor.isNull(_cursorIndexOfLikedByUser)) {
                _tmp_10 = null;
              } else {
                _tmp_10 = cursor.getInt(_cursorIndexOfLikedByUser);
              }
              if (_tmp_10 == null) {
                _tmpLikedByUser = null;
              } else {
                _tmpLikedByUser = _tmp_10 != 0;
              }
              _item.setLikedByUser(_tmpLikedByUser);
              final double _tmpLongitude;
              _tmpLongitude = cursor.getDouble(_cursorIndexOfLongitude);
              _item.setLongitude(_tmpLongitude);
              final String _tmpPhotoId;
              if (cursor.isNull(_cursorIndexOfPhotoId)) {
                _tmpPhotoId = null;
              } else {
                _tmpPhotoId = cursor.getString(_cursorIndexOfPhotoId);
              }
              _item.setPhotoId(_tmpPhotoId);
              final int _tmpPrivacy;
              _tmpPrivacy = cursor.getInt(_cursorIndexOfPrivacy);
              // Assigned to the field directly, as in listActive.
              _item.privacy = _tmpPrivacy;
              final int _tmpPrivacyType;
              _tmpPrivacyType = cursor.getInt(_cursorIndexOfPrivacyType);
              _item.setPrivacyType(_tmpPrivacyType);
              final boolean _tmpPublicGps;
              final int _tmp_11;
              _tmp_11 = cursor.getInt(_cursorIndexOfPublicGps);
              _tmpPublicGps = _tmp_11 != 0;
              _item.setPublicGps(_tmpPublicGps);
              final String _tmpSpecies;
              if (cursor.isNull(_cursorIndexOfSpecies)) {
                _tmpSpecies = null;
              } else {
                _tmpSpecies = cursor.getString(_cursorIndexOfSpecies);
              }
              _item.setSpecies(_tmpSpecies);
              final String _tmpSpeciesId;
              if (cursor.isNull(_cursorIndexOfSpeciesId)) {
                _tmpSpeciesId = null;
              } else {
                _tmpSpeciesId = cursor.getString(_cursorIndexOfSpeciesId);
              }
              _item.setSpeciesId(_tmpSpeciesId);
              final String _tmpWaterwayId;
              if (cursor.isNull(_cursorIndexOfWaterwayId)) {
                _tmpWaterwayId = null;
              } else {
                _tmpWaterwayId = cursor.getString(_cursorIndexOfWaterwayId);
              }
              _item.setWaterwayId(_tmpWaterwayId);
              final String _tmpWaterwayName;
              if (cursor.isNull(_cursorIndexOfWaterwayName)) {
                _tmpWaterwayName = null;
              } else {
                _tmpWaterwayName = cursor.getString(_cursorIndexOfWaterwayName);
              }
              _item.setWaterwayName(_tmpWaterwayName);
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              _item.setName(_tmpName);
              final String _tmpInternalApiJson;
              if (cursor.isNull(_cursorIndexOfInternalApiJson)) {
                _tmpInternalApiJson = null;
              } else {
                _tmpInternalApiJson = cursor.getString(_cursorIndexOfInternalApiJson);
              }
              _item.setInternalApiJson(_tmpInternalApiJson);
              final String _tmpOfflineRegionUUID;
              if (cursor.isNull(_cursorIndexOfOfflineRegionUUID)) {
                _tmpOfflineRegionUUID = null;
              } else {
                _tmpOfflineRegionUUID = cursor.getString(_cursorIndexOfOfflineRegionUUID);
              }
              _item.setOfflineRegionUUID(_tmpOfflineRegionUUID);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }
}
