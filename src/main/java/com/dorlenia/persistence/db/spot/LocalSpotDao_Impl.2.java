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
 * Room DAO for the spots table. Each query builds a RoomSQLiteQuery, binds arguments by 1-based
 * position and either maps rows to LocalSpot or hands back the raw Cursor.
 */
public final class LocalSpotDao_Impl implements LocalSpotDao {
  private final MarkEnumConverter __markEnumConverter = new MarkEnumConverter();
  private final RoomDatabase __db;

  /**
   * Returns every type = 1 row for the user. A null userId binds SQL NULL, and user_id = NULL
   * never matches, so the result is an empty list rather than all users' rows.
   */
  @Override
  public List<LocalSpot> listAll(String userId) {
    final String _sql = "SELECT * FROM spots WHERE user_id=? AND type = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The read runs inside a transaction so the whole cursor walk sees one consistent snapshot.
    // The assert rejects being called from within a suspending transaction on this thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Indexes are resolved once by column name, not per row. A renamed or missing column
        // throws here before any row is read.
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
        final int _cursorIndexOfLastUpdP = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update_date");
        final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
        final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
        final int _cursorIndexOfCommentedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "commented_on_by_user");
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
        // getCount sizes the list up front. An empty table yields an empty list, never null.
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
          // The stored integer is mapped back to the marker type by the shared converter instance.
          // It must accept every value stored in this column, including the 1 this query filters
          // on.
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
          // Boolean flags are stored as integers, and any nonzero value reads as true.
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
          final boolean _tmpSyncedWithMfd;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfSyncedWithMFD);
          _tmpSyncedWithMfd = _tmp_5 != 0;
          _item.setSyncedWithMfd(_tmpSyncedWithMfd);
          final Long _tmpLastUpdP;
          if (_cursor.isNull(_cursorIndexOfLastUpdP)) {
            _tmpLastUpdP = null;
          } else {
            _tmpLastUpdP = _cursor.getLong(_cursorIndexOfLastUpdP);
          }
          // The timestamp is read as a nullable Long, so a NULL column reaches the converter as
          // null instead of 0.
          _item.setLastUpdateTime(DateTimeConverter.toDate(_tmpLastUpdP));
          final int _tmpLikeCount;
          _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
          _item.setLikeCount(_tmpLikeCount);
          final int _tmpCommentCount;
          _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
          _item.setCommentCount(_tmpCommentCount);
          // This flag is tri-state: NULL stays null, 0 becomes false and any other value becomes
          // true. The same holds for is_brag and liked_by_user.
          final Integer _tmpCommentedByUser;
          if (_cursor.isNull(_cursorIndexOfCommentedByUser)) {
            _tmpCommentedByUser = null;
          } else {
            _tmpCommentedByUser = _cursor.getInt(_cursorIndexOfCommentedByUser);
          }
          final Boolean _tmpCommentedOnByUser;
          if (_tmpCommentedByUser == null) {
            _tmpCommentedOnByUser = null;
          } else {
            _tmpCommentedOnByUser = _tmpCommentedByUser != 0;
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
          final String _tmpSpotDateTime;
          if (_cursor.isNull(_cursorIndexOfSpotDateTime)) {
            _tmpSpotDateTime = null;
          } else {
            _tmpSpotDateTime = _cursor.getString(_cursorIndexOfSpotDateTime);
          }
          // spot_date_time is stored as text and goes through a different converter than
          // last_update_date, which is stored as a long.
          _item.setSpotDateTime(CatchesDateTimeConverter.toDate(_tmpSpotDateTime));
          final String _tmpOwner;
          if (_cursor.isNull(_cursorIndexOfOwner)) {
            _tmpOwner = null;
          } else {
            _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
          }
          // The owner column holds serialized user details that the converter turns back into an
          // object.
          _item.setOwner(OwnerConverter.toUserDetails(_tmpOwner));
          final Integer _tmpIsBrag;
          if (_cursor.isNull(_cursorIndexOfIsBrag)) {
            _tmpIsBrag = null;
          } else {
            _tmpIsBrag = _cursor.getInt(_cursorIndexOfIsBrag);
          }
          final Boolean _tmpIsBrag_1;
          if (_tmpIsBrag == null) {
            _tmpIsBrag_1 = null;
          } else {
            _tmpIsBrag_1 = _tmpIsBrag != 0;
          }
          _item.setBrag(_tmpIsBrag_1);
          final Integer _tmpLikedByUser;
          if (_cursor.isNull(_cursorIndexOfLikedByUser)) {
            _tmpLikedByUser = null;
          } else {
            _tmpLikedByUser = _cursor.getInt(_cursorIndexOfLikedByUser);
          }
          final Boolean _tmpLikedByUser_1;
          if (_tmpLikedByUser == null) {
            _tmpLikedByUser_1 = null;
          } else {
            _tmpLikedByUser_1 = _tmpLikedByUser != 0;
          }
          _item.setLikedByUser(_tmpLikedByUser_1);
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
          // privacy is assigned straight to the field. Every other column goes through a setter.
          _item.privacy = _tmpPrivacy;
          final int _tmpPrivacyType;
          _tmpPrivacyType = _cursor.getInt(_cursorIndexOfPrivacyType);
          _item.setPrivacyType(_tmpPrivacyType);
          final boolean _tmpPublicGps;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfPublicGps);
          _tmpPublicGps = _tmp_6 != 0;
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
        // The transaction is marked successful only after every row is mapped. An exception skips
        // this, and endTransaction then rolls back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the statement released before the transaction ends. On every
        // path, endTransaction still runs last in the outer finally.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * X is longitude and Y is latitude: llY..urY bounds latitude and llX..urX bounds longitude, both
   * inclusive. For llX=-90, llY=30, urX=-80, urY=40, rows with latitude 30..40 and longitude
   * -90..-80 match. If llX > urX, as for a box spanning the 180th meridian, nothing matches.
   */
  @Override
  public Cursor cursorActive(String userId, double llX, double llY, double urX, double urY,
      int limit, int offset) {
    // Only type = 0 rows that are neither recycled nor deleted are returned, one page at a time. A
    // negative LIMIT means no upper bound in SQLite.
    final String _sql = "SELECT * FROM spots WHERE user_id=? AND is_recycled=0 AND is_deleted=0 AND latitude>=? AND latitude<=? AND longitude>=? AND longitude<=? AND type = 0 LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The bind order must follow the placeholder order in the SQL, which is latitude first.
    // Swapping these pairs would silently filter on the wrong axis.
    _argIndex = 2;
    _statement.bindDouble(_argIndex, llY);
    _argIndex = 3;
    _statement.bindDouble(_argIndex, urY);
    _argIndex = 4;
    _statement.bindDouble(_argIndex, llX);
    _argIndex = 5;
    _statement.bindDouble(_argIndex, urX);
    _argIndex = 6;
    // limit and offset are widened to long for binding. With offset = 40 and limit = 20, rows 41
    // to 60 of the match are returned.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 7;
    _statement.bindLong(_argIndex, offset);
    // No transaction or close happens here. The caller owns the returned Cursor and must close it.
    return __db.query(_statement);
  }

  /**
   * Unlike the paged overload, this one filters neither by user nor by the recycled or deleted
   * flags. It selects type = 1 rows, the same type listAll returns.
   */
  @Override
  public Cursor cursorActive(double llX, double llY, double urX, double urY) {
    final String _sql = "SELECT * FROM spots WHERE  latitude>=? AND latitude<=? AND longitude>=? AND longitude<=? AND type = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // The placeholders are numbered from 1 here because there is no user_id argument. The lat/lon
    // order is the same as in the paged overload.
    _statement.bindDouble(_argIndex, llY);
    _argIndex = 2;
    _statement.bindDouble(_argIndex, urY);
    _argIndex = 3;
    _statement.bindDouble(_argIndex, llX);
    _argIndex = 4;
    _statement.bindDouble(_argIndex, urX);
    return __db.query(_statement);
  }
}
