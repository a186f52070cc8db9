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

/**
 * Data access for the spots table that maps one row onto a LocalSpot. Each lookup returns at most
 * one spot and returns null when no row matches, so callers must handle null.
 */
public final class LocalSpotDao_Impl implements LocalSpotDao {
  /**
   * The type column is stored as an int and turned back into the marker type by this converter
   * instance. The date and owner columns use static converters instead.
   */
  private final MarkEnumConverter __markEnumConverter = new MarkEnumConverter();
  private final RoomDatabase __db;

  /**
   * Finds the newest spot with this server id and type. When several rows match, the descending
   * _id order makes the row with the highest _id the one returned.
   */
  @Override
  public LocalSpot getByServerId(final String serverId, final int type) {
    // Only the first row is read, so this ordering is what decides between duplicates. Removing it
    // would leave the choice to SQLite.
    final String _sql = "SELECT * FROM spots WHERE server_id=? AND type = ? ORDER BY _id DESC";
    // The 2 must equal the number of placeholders in the SQL. Bind indices start at 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null server id is bound as SQL NULL. Since "server_id = NULL" is never true in SQL, a null
    // id always yields no row and a null result.
    if (serverId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serverId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    // Guards against running this blocking query inside a coroutine-based transaction, where it
    // could deadlock.
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied and has no cancellation signal, so it stays open on the database
    // until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once, before any row is read. Each lookup throws if the
      // spots table lacks that column, so renaming a column here must match the schema exactly.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfRayGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "ray_guid");
      final int _cursorIndexOfSearchFingerPrint = CursorUtil.getColumnIndexOrThrow(_cursor, "finger_print");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfIsUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "is_updated");
      final int _cursorIndexOfIsRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recycled");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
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
      final LocalSpot _result;
      // An empty result leaves moveToFirst false and the method returns null. Any rows after the
      // first are ignored.
      if (_cursor.moveToFirst()) {
        _result = new LocalSpot();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        _result.setServerId(_tmpServerId);
        // The type is read as a plain int with no null check. The converter decides how each
        // stored number maps back to a marker type.
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfType);
        _result.setType(__markEnumConverter.toMarkerLocalType(_tmp_1));
        final String _tmpRayGuid;
        if (_cursor.isNull(_cursorIndexOfRayGuid)) {
          _tmpRayGuid = null;
        } else {
          _tmpRayGuid = _cursor.getString(_cursorIndexOfRayGuid);
        }
        _result.setRayGuid(_tmpRayGuid);
        final String _tmpSearchFingerPrint;
        if (_cursor.isNull(_cursorIndexOfSearchFingerPrint)) {
          _tmpSearchFingerPrint = null;
        } else {
          _tmpSearchFingerPrint = _cursor.getString(_cursorIndexOfSearchFingerPrint);
        }
        _result.setSearchFingerPrint(_tmpSearchFingerPrint);
        // Latitude and longitude are read as primitive doubles with no null check, unlike the text
        // columns.
        _result.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
        final boolean _tmpIsUpdated;
        // Flags are stored as integers. Any non-zero value reads as true, not only 1.
        _tmpIsUpdated = _cursor.getInt(_cursorIndexOfIsUpdated) != 0;
        _result.setUpdated(_tmpIsUpdated);
        final boolean _tmpIsRecycled;
        _tmpIsRecycled = _cursor.getInt(_cursorIndexOfIsRecycled) != 0;
        _result.setRecycled(_tmpIsRecycled);
        final boolean _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
        _result.setDeleted(_tmpIsDeleted);
        final boolean _tmpIsSyncedWithCloud;
        _tmpIsSyncedWithCloud = _cursor.getInt(_cursorIndexOfSyncedWithCloud) != 0;
        _result.setSyncedWithCloud(_tmpIsSyncedWithCloud);
        final boolean _tmpIsSyncedWithMfd;
        _tmpIsSyncedWithMfd = _cursor.getInt(_cursorIndexOfSyncedWithMfd) != 0;
        _result.setSyncedWithMfd(_tmpIsSyncedWithMfd);
        // A NULL last update date is kept as null, not read as 0, before it reaches the converter.
        // This column holds a number, while spot_date_time below holds text.
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
        }
        _result.setLastUpdateTime(DateTimeConverter.toDate(_tmp_2));
        final int _tmpLikeCount;
        _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
        _result.setLikeCount(_tmpLikeCount);
        final int _tmpCommentCount;
        _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
        _result.setCommentCount(_tmpCommentCount);
        // This flag is three-state. SQL NULL stays a null Boolean, so "unknown" is kept apart from
        // false; is_brag and liked_by_user work the same way.
        final Boolean _tmpCommentedOnByUser;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCommentedOnByUser)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfCommentedOnByUser);
        }
        _tmpCommentedOnByUser = _tmp_3 == null ? null : _tmp_3 != 0;
        _result.setCommentedOnByUser(_tmpCommentedOnByUser);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpFeedItemId;
        if (_cursor.isNull(_cursorIndexOfFeedItemId)) {
          _tmpFeedItemId = null;
        } else {
          _tmpFeedItemId = _cursor.getString(_cursorIndexOfFeedItemId);
        }
        _result.setFeedItemId(_tmpFeedItemId);
        // The spot date is stored as text and parsed by a different converter than
        // last_update_date. Moving a value between the two columns needs a format change.
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfSpotDateTime)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfSpotDateTime);
        }
        _result.setSpotDateTime(CatchesDateTimeConverter.toDate(_tmp_4));
        // The owner is stored as one string and rebuilt into user details by the converter. A NULL
        // column passes null through.
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfOwner)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfOwner);
        }
        _result.setOwner(OwnerConverter.toUserDetails(_tmp_5));
        final Boolean _tmpIsBrag;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfIsBrag)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfIsBrag);
        }
        _tmpIsBrag = _tmp_6 == null ? null : _tmp_6 != 0;
        _result.setBrag(_tmpIsBrag);
        final Boolean _tmpLikedByUser;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfLikedByUser)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfLikedByUser);
        }
        _tmpLikedByUser = _tmp_7 == null ? null : _tmp_7 != 0;
        _result.setLikedByUser(_tmpLikedByUser);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final String _tmpPhotoId;
        if (_cursor.isNull(_cursorIndexOfPhotoId)) {
          _tmpPhotoId = null;
        } else {
          _tmpPhotoId = _cursor.getString(_cursorIndexOfPhotoId);
        }
        _result.setPhotoId(_tmpPhotoId);
        final int _tmpPrivacy;
        _tmpPrivacy = _cursor.getInt(_cursorIndexOfPrivacy);
        // Privacy is assigned to the field directly, so no setter logic runs for it, unlike
        // privacy_type.
        _result.privacy = _tmpPrivacy;
        final int _tmpPrivacyType;
        _tmpPrivacyType = _cursor.getInt(_cursorIndexOfPrivacyType);
        _result.setPrivacyType(_tmpPrivacyType);
        final boolean _tmpPublicGps;
        _tmpPublicGps = _cursor.getInt(_cursorIndexOfPublicGps) != 0;
        _result.setPublicGps(_tmpPublicGps);
        final String _tmpSpecies;
        if (_cursor.isNull(_cursorIndexOfSpecies)) {
          _tmpSpecies = null;
        } else {
          _tmpSpecies = _cursor.getString(_cursorIndexOfSpecies);
        }
        _result.setSpecies(_tmpSpecies);
        final String _tmpSpeciesId;
        if (_cursor.isNull(_cursorIndexOfSpeciesId)) {
          _tmpSpeciesId = null;
        } else {
          _tmpSpeciesId = _cursor.getString(_cursorIndexOfSpeciesId);
        }
        _result.setSpeciesId(_tmpSpeciesId);
        final String _tmpWaterwayId;
        if (_cursor.isNull(_cursorIndexOfWaterwayId)) {
          _tmpWaterwayId = null;
        } else {
          _tmpWaterwayId = _cursor.getString(_cursorIndexOfWaterwayId);
        }
        _result.setWaterwayId(_tmpWaterwayId);
        final String _tmpWaterwayName;
        if (_cursor.isNull(_cursorIndexOfWaterwayName)) {
          _tmpWaterwayName = null;
        } else {
          _tmpWaterwayName = _cursor.getString(_cursorIndexOfWaterwayName);
        }
        _result.setWaterwayName(_tmpWaterwayName);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpInternalApiJson;
        if (_cursor.isNull(_cursorIndexOfInternalApiJson)) {
          _tmpInternalApiJson = null;
        } else {
          _tmpInternalApiJson = _cursor.getString(_cursorIndexOfInternalApiJson);
        }
        _result.setInternalApiJson(_tmpInternalApiJson);
        final String _tmpOfflineRegionUUID;
        if (_cursor.isNull(_cursorIndexOfOfflineRegionUUID)) {
          _tmpOfflineRegionUUID = null;
        } else {
          _tmpOfflineRegionUUID = _cursor.getString(_cursorIndexOfOfflineRegionUUID);
        }
        _result.setOfflineRegionUUID(_tmpOfflineRegionUUID);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds a spot matching server id, offline region and type together. The same server id may
   * therefore have one row per region.
   */
  @Override
  public LocalSpot getByServerIdAndRegion(final String serverId, final String regionUUID,
      final int type) {
    // There is no ORDER BY here. If several rows match all three values, which one is returned is
    // not defined by SQL.
    final String _sql = "SELECT * FROM spots WHERE server_id=? AND offline_region_uuid = ? AND type = ?";
    // Three placeholders, bound in order: server id, region, type.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (serverId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serverId);
    }
    _argIndex = 2;
    // A null region is bound as SQL NULL. It never matches, so it cannot be used to find spots
    // that have no region; the same holds for a null server id.
    if (regionUUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, regionUUID);
    }
    _argIndex = 3;
    // The int type widens to a long for binding, so every int value is bound unchanged.
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfRayGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "ray_guid");
      final int _cursorIndexOfSearchFingerPrint = CursorUtil.getColumnIndexOrThrow(_cursor, "finger_print");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfIsUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "is_updated");
      final int _cursorIndexOfIsRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recycled");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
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
      final LocalSpot _result;
      // Same row mapping as getByServerId. A column added to one method must be added to the
      // other, or the two lookups will fill a LocalSpot differently.
      if (_cursor.moveToFirst()) {
        _result = new LocalSpot();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        _result.setServerId(_tmpServerId);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfType);
        _result.setType(__markEnumConverter.toMarkerLocalType(_tmp_1));
        final String _tmpRayGuid;
        if (_cursor.isNull(_cursorIndexOfRayGuid)) {
          _tmpRayGuid = null;
        } else {
          _tmpRayGuid = _cursor.getString(_cursorIndexOfRayGuid);
        }
        _result.setRayGuid(_tmpRayGuid);
        final String _tmpSearchFingerPrint;
        if (_cursor.isNull(_cursorIndexOfSearchFingerPrint)) {
          _tmpSearchFingerPrint = null;
        } else {
          _tmpSearchFingerPrint = _cursor.getString(_cursorIndexOfSearchFingerPrint);
        }
        _result.setSearchFingerPrint(_tmpSearchFingerPrint);
        _result.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
        final boolean _tmpIsUpdated;
        _tmpIsUpdated = _cursor.getInt(_cursorIndexOfIsUpdated) != 0;
        _result.setUpdated(_tmpIsUpdated);
        final boolean _tmpIsRecycled;
        _tmpIsRecycled = _cursor.getInt(_cursorIndexOfIsRecycled) != 0;
        _result.setRecycled(_tmpIsRecycled);
        final boolean _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
        _result.setDeleted(_tmpIsDeleted);
        final boolean _tmpIsSyncedWithCloud;
        _tmpIsSyncedWithCloud = _cursor.getInt(_cursorIndexOfSyncedWithCloud) != 0;
        _result.setSyncedWithCloud(_tmpIsSyncedWithCloud);
        final boolean _tmpIsSyncedWithMfd;
        _tmpIsSyncedWithMfd = _cursor.getInt(_cursorIndexOfSyncedWithMfd) != 0;
        _result.setSyncedWithMfd(_tmpIsSyncedWithMfd);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
        }
        _result.setLastUpdateTime(DateTimeConverter.toDate(_tmp_2));
        final int _tmpLikeCount;
        _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
        _result.setLikeCount(_tmpLikeCount);
        final int _tmpCommentCount;
        _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
        _result.setCommentCount(_tmpCommentCount);
        final Boolean _tmpCommentedOnByUser;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCommentedOnByUser)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfCommentedOnByUser);
        }
        _tmpCommentedOnByUser = _tmp_3 == null ? null : _tmp_3 != 0;
        _result.setCommentedOnByUser(_tmpCommentedOnByUser);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpFeedItemId;
        if (_cursor.isNull(_cursorIndexOfFeedItemId)) {
          _tmpFeedItemId = null;
        } else {
          _tmpFeedItemId = _cursor.getString(_cursorIndexOfFeedItemId);
        }
        _result.setFeedItemId(_tmpFeedItemId);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfSpotDateTime)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfSpotDateTime);
        }
        _result.setSpotDateTime(CatchesDateTimeConverter.toDate(_tmp_4));
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfOwner)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfOwner);
        }
        _result.setOwner(OwnerConverter.toUserDetails(_tmp_5));
        final Boolean _tmpIsBrag;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfIsBrag)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfIsBrag);
        }
        _tmpIsBrag = _tmp_6 == null ? null : _tmp_6 != 0;
        _result.setBrag(_tmpIsBrag);
        final Boolean _tmpLikedByUser;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfLikedByUser)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfLikedByUser);
        }
        _tmpLikedByUser = _tmp_7 == null ? null : _tmp_7 != 0;
        _result.setLikedByUser(_tmpLikedByUser);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final String _tmpPhotoId;
        if (_cursor.isNull(_cursorIndexOfPhotoId)) {
          _tmpPhotoId = null;
        } else {
          _tmpPhotoId = _cursor.getString(_cursorIndexOfPhotoId);
        }
        _result.setPhotoId(_tmpPhotoId);
        final int _tmpPrivacy;
        _tmpPrivacy = _cursor.getInt(_cursorIndexOfPrivacy);
        _result.privacy = _tmpPrivacy;
        final int _tmpPrivacyType;
        _tmpPrivacyType = _cursor.getInt(_cursorIndexOfPrivacyType);
        _result.setPrivacyType(_tmpPrivacyType);
        final boolean _tmpPublicGps;
        _tmpPublicGps = _cursor.getInt(_cursorIndexOfPublicGps) != 0;
        _result.setPublicGps(_tmpPublicGps);
        final String _tmpSpecies;
        if (_cursor.isNull(_cursorIndexOfSpecies)) {
          _tmpSpecies = null;
        } else {
          _tmpSpecies = _cursor.getString(_cursorIndexOfSpecies);
        }
        _result.setSpecies(_tmpSpecies);
        final String _tmpSpeciesId;
        if (_cursor.isNull(_cursorIndexOfSpeciesId)) {
          _tmpSpeciesId = null;
        } else {
          _tmpSpeciesId = _cursor.getString(_cursorIndexOfSpeciesId);
        }
        _result.setSpeciesId(_tmpSpeciesId);
        final String _tmpWaterwayId;
        if (_cursor.isNull(_cursorIndexOfWaterwayId)) {
          _tmpWaterwayId = null;
        } else {
          _tmpWaterwayId = _cursor.getString(_cursorIndexOfWaterwayId);
        }
        _result.setWaterwayId(_tmpWaterwayId);
        final String _tmpWaterwayName;
        if (_cursor.isNull(_cursorIndexOfWaterwayName)) {
          _tmpWaterwayName = null;
        } else {
          _tmpWaterwayName = _cursor.getString(_cursorIndexOfWaterwayName);
        }
        _result.setWaterwayName(_tmpWaterwayName);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpInternalApiJson;
        if (_cursor.isNull(_cursorIndexOfInternalApiJson)) {
          _tmpInternalApiJson = null;
        } else {
          _tmpInternalApiJson = _cursor.getString(_cursorIndexOfInternalApiJson);
        }
        _result.setInternalApiJson(_tmpInternalApiJson);
        final String _tmpOfflineRegionUUID;
        if (_cursor.isNull(_cursorIndexOfOfflineRegionUUID)) {
          _tmpOfflineRegionUUID = null;
        } else {
          _tmpOfflineRegionUUID = _cursor.getString(_cursorIndexOfOfflineRegionUUID);
        }
        _result.setOfflineRegionUUID(_tmpOfflineRegionUUID);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
