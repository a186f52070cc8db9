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
 * Room DAO for the spots table that maps each row to a LocalSpot; both queries read the full
 * column list and convert stored values through the converters named below.
 */
public final class LocalSpotDao_Impl implements LocalSpotDao {
  /**
   * One converter instance serves every row this DAO maps, and it is the only converter here
   * called through an instance, not statically.
   */
  private final MarkEnumConverter __markEnumConverter = new MarkEnumConverter();
  private final RoomDatabase __db;

/**
 * Returns a paging factory of the user's active spots whose finger_print matches the given LIKE
 * pattern, newest spot_date_time first; nothing is queried until a page is loaded.
 */
@Override
  public DataSource.Factory<Integer, LocalSpot> listActivePaged(final String fingerPrint,
      final String userId) {
    // Binding a null userId or fingerPrint compares against NULL, which never matches, so either
    // null yields an empty list. Wildcards such as % and _ in fingerPrint are honoured, so callers
    // must add or escape them.
    final String _sql = "SELECT * FROM spots WHERE user_id=? AND finger_print LIKE ? AND is_recycled=0 AND is_deleted=0 AND type = 1 ORDER BY spot_date_time DESC";
    // The statement is acquired once and shared by every data source this factory creates, so its
    // bound values stay fixed for the factory's lifetime.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Indexes follow the placeholder order in the SQL, which is user_id then finger_print, the
    // reverse of the parameter order; swapping them silently matches nothing.
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (fingerPrint == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fingerPrint);
    }
    // Paging asks for a fresh data source after each invalidation, and each one reuses the
    // statement bound above.
    return new DataSource.Factory<Integer, LocalSpot>() {
      @Override
      public LimitOffsetDataSource<LocalSpot> create() {
        // Naming "spots" ties invalidation to writes on that table, so pages reload when a spot
        // changes. The source pages with LIMIT and OFFSET, and without that reload, inserts or
        // deletes would shift rows between pages.
        return new LimitOffsetDataSource<LocalSpot>(__db, _statement, true, true, "spots") {
          @Override
          protected List<LocalSpot> convertRows(Cursor cursor) {
            // Columns are looked up by name once per cursor, not per row, and a missing column
            // throws here before any row is read, so renaming a column means changing both query
            // methods.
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
            final int _cursorIndexOfIsSyncedWithCloud = CursorUtil.getColumnIndexOrThrow(cursor, "is_synced_with_cloud");
            final int _cursorIndexOfIsSyncedWithMfd = CursorUtil.getColumnIndexOrThrow(cursor, "is_synced_with_mfd");
            final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "last_update_date");
            final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(cursor, "like_count");
            final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(cursor, "comment_count");
            final int _cursorIndexOfCommentedOnByUser = CursorUtil.getColumnIndexOrThrow(cursor, "commented_on_by_user");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfFeedItemId = CursorUtil.getColumnIndexOrThrow(cursor, "feed_item_id");
            final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(cursor, "spot_date_time");
            final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(cursor, "owner");
            final int _cursorIndexOfBrag = CursorUtil.getColumnIndexOrThrow(cursor, "is_brag");
            final int _cursorIndexOfLikedByUser = CursorUtil.getColumnIndexOrThrow(cursor, "liked_by_user");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int _cursorIndexOfPhotoId = CursorUtil.getColumnIndexOrThrow(cursor, "photo_id");
            final int _cursorIndexOfPrivacy = CursorUtil.getColumnIndexOrThrow(cursor, "privacy");
            final int _cursorIndexOfPrivacyType = CursorUtil.getColumnIndexOrThrow(cursor, "privacy_type");
            final int _cursorIndexOfPublicGps = CursorUtil.getColumnIndexOrThrow(cursor, "public_gps");
            final int _cursorIndexOfSpecies = CursorUtil.getColumnIndexOrThrow(cursor, "species");
            final int _cursorIndexOfSpeciesId = CursorUtil.getColumnIndexOrThrow(cursor, "species_id");
            final int _cursorIndexOfWaterWayId = CursorUtil.getColumnIndexOrThrow(cursor, "waterway_id");
            final int _cursorIndexOfWaterWayName = CursorUtil.getColumnIndexOrThrow(cursor, "waterway_name");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfInternalApiJson = CursorUtil.getColumnIndexOrThrow(cursor, "api_internal_json");
            final int _cursorIndexOfOfflineRegionUUID = CursorUtil.getColumnIndexOrThrow(cursor, "offline_region_uuid");
            // The list is sized from the row count, and an empty cursor gives an empty list, never
            // null.
            final List<LocalSpot> _result = new ArrayList<LocalSpot>(cursor.getCount());
            while(cursor.moveToNext()) {
              final LocalSpot _item;
              _item = new LocalSpot();
              final long _tmpId;
              // Columns read without an isNull check (id, type, latitude, longitude, counts, the
              // flags and privacy) are expected never to hold NULL. Only the columns wrapped in
              // isNull keep a null value through to the entity.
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
              // Every row here has type 1 because of the WHERE clause, yet the stored int still
              // goes through the enum converter so the entity gets its typed value.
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
              final boolean _tmpUpdated;
              // Non-null flags are stored as integers, and any nonzero value reads as true; for
              // example, a stored 2 becomes true, not an error.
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
              final boolean _tmpIsSyncedWithCloud;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfIsSyncedWithCloud);
              _tmpIsSyncedWithCloud = _tmp_3 != 0;
              _item.setSyncedWithCloud(_tmpIsSyncedWithCloud);
              final boolean _tmpIsSyncedWithMfd;
              final int _tmp_4;
              _tmp_4 = cursor.getInt(_cursorIndexOfIsSyncedWithMfd);
              _tmpIsSyncedWithMfd = _tmp_4 != 0;
              _item.setSyncedWithMfd(_tmpIsSyncedWithMfd);
              final Long _tmp_5;
              if (cursor.isNull(_cursorIndexOfLastUpdateTime)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = cursor.getLong(_cursorIndexOfLastUpdateTime);
              }
              // last_update_date is stored as a number and converted by DateTimeConverter. A NULL
              // column is passed on as null, so the converter decides what a missing time becomes.
              _item.setLastUpdateTime(DateTimeConverter.toDate(_tmp_5));
              final int _tmpLikeCount;
              _tmpLikeCount = cursor.getInt(_cursorIndexOfLikeCount);
              _item.setLikeCount(_tmpLikeCount);
              final int _tmpCommentCount;
              _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
              _item.setCommentCount(_tmpCommentCount);
              final Boolean _tmpCommentedOnByUser;
              final Integer _tmp_6;
              if (cursor.isNull(_cursorIndexOfCommentedOnByUser)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = cursor.getInt(_cursorIndexOfCommentedOnByUser);
              }
              // These nullable flags are three-state: NULL stays null, 0 is false and any other
              // value is true, so "unknown" is kept apart from "no".
              _tmpCommentedOnByUser = _tmp_6 == null ? null : _tmp_6 != 0;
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
              if (cursor.isNull(_cursorIndexOfDateTime)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = cursor.getString(_cursorIndexOfDateTime);
              }
              // spot_date_time is read back as text and parsed by a different converter than
              // last_update_date. The ORDER BY above compares the stored values as they are, so
              // the newest-first order depends on how that text sorts.
              _item.setSpotDateTime(CatchesDateTimeConverter.toDate(_tmp_7));
              final String _tmp_8;
              if (cursor.isNull(_cursorIndexOfOwner)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = cursor.getString(_cursorIndexOfOwner);
              }
              // owner is stored as a single string and expanded into user details by
              // OwnerConverter. A NULL column reaches the converter as null.
              _item.setOwner(OwnerConverter.toUserDetails(_tmp_8));
              final Boolean _tmpBrag;
              final Integer _tmp_9;
              if (cursor.isNull(_cursorIndexOfBrag)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = cursor.getInt(_cursorIndexOfBrag);
              }
              _tmpBrag = _tmp_9 == null ? null : _tmp_9 != 0;
              _item.setBrag(_tmpBrag);
              final Boolean _tmpLikedByUser;
              final Integer _tmp_10;
              if (cursor.isNull(_cursorIndexOfLikedByUser)) {
                _tmp_10 = null;
              } else {
                _tmp_10 = cursor.getInt(_cursorIndexOfLikedByUser);
              }
              _tmpLikedByUser = _tmp_10 == null ? null : _tmp_10 != 0;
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
              // privacy is assigned straight to the field, while every other column goes through a
              // setter.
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
              if (cursor.isNull(_cursorIndexOfWaterWayId)) {
                _tmpWaterwayId = null;
              } else {
                _tmpWaterwayId = cursor.getString(_cursorIndexOfWaterWayId);
              }
              _item.setWaterwayId(_tmpWaterwayId);
              final String _tmpWaterwayName;
              if (cursor.isNull(_cursorIndexOfWaterWayName)) {
                _tmpWaterwayName = null;
              } else {
                _tmpWaterwayName = cursor.getString(_cursorIndexOfWaterWayName);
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
    
    /**
     * Lists the user's spots that were changed locally but never uploaded: no server id, marked
     * updated, not synced with the cloud, and neither recycled nor deleted. It blocks the calling
     * thread and reads everything at once.
     */
    @Override
    public List<LocalSpot> listCreatedNotSyncedWithCloud(final String userId) {
    // A null userId binds NULL, and user_id=NULL matches nothing, so the result is an empty list,
    // not all users' rows.
    final String _sql = "SELECT * FROM spots WHERE user_id=?  AND is_synced_with_cloud=0 AND is_updated=1 AND is_recycled=0 AND is_deleted=0 AND server_id IS NULL AND type = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // This blocking read must not run inside a suspending transaction on this thread, and Room
    // throws here if it does.
    __db.assertNotSuspendingTransaction();
    // The read runs inside a transaction so that all rows come from one consistent snapshot, even
    // when the cursor loads them in several windows; a concurrent write could otherwise land
    // between windows.
    __db.beginTransaction();
    try {
      // The query itself is not cancellable, because no cancellation signal is passed.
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
        final int _cursorIndexOfIsSyncedWithCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced_with_cloud");
        final int _cursorIndexOfIsSyncedWithMfd = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced_with_mfd");
        final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update_date");
        final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
        final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
        final int _cursorIndexOfCommentedOnByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "commented_on_by_user");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfFeedItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_item_id");
        final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_date_time");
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
        final int _cursorIndexOfWaterWayId = CursorUtil.getColumnIndexOrThrow(_cursor, "waterway_id");
        final int _cursorIndexOfWaterWayName = CursorUtil.getColumnIndexOrThrow(_cursor, "waterway_name");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfInternalApiJson = CursorUtil.getColumnIndexOrThrow(_cursor, "api_internal_json");
        final int _cursorIndexOfOfflineRegionUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_region_uuid");
        final List<LocalSpot> _result = new ArrayList<LocalSpot>(_cursor.getCount());
        while(_cursor.moveToNext()) {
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
          final int _tmpType;
          _tmpType = _cursor.getInt(_cursorIndexOfType);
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
          final boolean _tmpIsSyncedWithCloud;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsSyncedWithCloud);
          _tmpIsSyncedWithCloud = _tmp_3 != 0;
          _item.setSyncedWithCloud(_tmpIsSyncedWithCloud);
          final boolean _tmpIsSyncedWithMfd;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsSyncedWithMfd);
          _tmpIsSyncedWithMfd = _tmp_4 != 0;
          _item.setSyncedWithMfd(_tmpIsSyncedWithMfd);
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
          final Boolean _tmpCommentedOnByUser;
          final Integer _tmp_6;
          if (_cursor.isNull(_cursorIndexOfCommentedOnByUser)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getInt(_cursorIndexOfCommentedOnByUser);
          }
          _tmpCommentedOnByUser = _tmp_6 == null ? null : _tmp_6 != 0;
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
          final String _tmp_7;
          if (_cursor.isNull(_cursorIndexOfDateTime)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getString(_cursorIndexOfDateTime);
          }
          _item.setSpotDateTime(CatchesDateTimeConverter.toDate(_tmp_7));
          final String _tmp_8;
          if (_cursor.isNull(_cursorIndexOfOwner)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getString(_cursorIndexOfOwner);
          }
          _item.setOwner(OwnerConverter.toUserDetails(_tmp_8));
          final Boolean _tmpBrag;
          final Integer _tmp_9;
          if (_cursor.isNull(_cursorIndexOfBrag)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _cursor.getInt(_cursorIndexOfBrag);
          }
          _tmpBrag = _tmp_9 == null ? null : _tmp_9 != 0;
          _item.setBrag(_tmpBrag);
          final Boolean _tmpLikedByUser;
          final Integer _tmp_10;
          if (_cursor.isNull(_cursorIndexOfLikedByUser)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _cursor.getInt(_cursorIndexOfLikedByUser);
          }
          _tmpLikedByUser = _tmp_10 == null ? null : _tmp_10 != 0;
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
          if (_cursor.isNull(_cursorIndexOfWaterWayId)) {
            _tmpWaterwayId = null;
          } else {
            _tmpWaterwayId = _cursor.getString(_cursorIndexOfWaterWayId);
          }
          _item.setWaterwayId(_tmpWaterwayId);
          final String _tmpWaterwayName;
          if (_cursor.isNull(_cursorIndexOfWaterWayName)) {
            _tmpWaterwayName = null;
          } else {
            _tmpWaterwayName = _cursor.getString(_cursorIndexOfWaterWayName);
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
        // The transaction is marked successful only after every row has been mapped. If mapping
        // throws, the transaction still ends in the outer finally and the exception propagates.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the statement released before the transaction ends. Once
        // released, the statement is back in Room's pool and must not be touched again.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // This runs on every path, so the transaction never stays open on this thread, whether
      // mapping succeeds or throws.
      __db.endTransaction();
    }
  }

}
