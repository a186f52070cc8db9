package com.dorlenia.persistence.db.spot;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorlenia.persistence.db.DateTimeConverter;
import com.dorlenia.persistence.db.MarkEnumConverter;
import com.dorlenia.persistence.db.catchDetails.CatchesDateTimeConverter;
import com.dorlenia.persistence.db.catchDetails.OwnerConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocalSpotDao_Impl implements LocalSpotDao {
  /**
   * One converter instance is kept per DAO and shared by every query here. The date and owner
   * converters are called statically, so they need no instance.
   */
  private final MarkEnumConverter __markEnumConverter = new MarkEnumConverter();

  private final RoomDatabase __db;

  @Override
  public LocalSpot getByRayGuid(String guid) {
    // A NULL guid is bound as NULL, and "ray_guid = NULL" is never true in SQL, so a null guid
    // finds no row and the method returns null. The type filter is a fixed literal, so this lookup
    // never sees rows of any other type.
    final String _sql = "SELECT * FROM spots WHERE ray_guid=? AND type = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws if the spots table no longer has a column with this exact name, so renaming a
      // column breaks every read here.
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
      final int _cursorIndexOfIsSyncedWithCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced_with_cloud");
      final int _cursorIndexOfIsSyncedWithMfd = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced_with_mfd");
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
      final int _cursorIndexOfCacheMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_id");
      final int _cursorIndexOfServerPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy");
      final int _cursorIndexOfPrivacyType = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy_type");
      final int _cursorIndexOfPublicGps = CursorUtil.getColumnIndexOrThrow(_cursor, "public_gps");
      final int _cursorIndexOfSpecies = CursorUtil.getColumnIndexOrThrow(_cursor, "species");
      final int _cursorIndexOfSpeciesId = CursorUtil.getColumnIndexOrThrow(_cursor, "species_id");
      final int _cursorIndexOfWaterwayId = CursorUtil.getColumnIndexOrThrow(_cursor, "waterway_id");
      final int _cursorIndexOfWaterwayName = CursorUtil.getColumnIndexOrThrow(_cursor, "waterway_name");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfInternalApiJson = CursorUtil.getColumnIndexOrThrow(_cursor, "api_internal_json");
      final int _cursorIndexOfPackRegionUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_region_uuid");
      // Only the first matching row is read. If several rows share the guid and type, the rest are
      // ignored, and which one comes first is not fixed because the query has no ORDER BY.
      final LocalSpot _result;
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
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        // The raw int is passed through the converter without a null check. A NULL or unknown
        // stored value reaches the converter as whatever getInt returns, so the column is expected
        // to hold a value the converter knows.
        _result.setType(__markEnumConverter.toMarkerLocalType(_tmpType));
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
        final double _tmpLatitude;
        // Latitude, longitude, the counts, privacy and privacy_type are primitives read without an
        // isNull check. A NULL in these columns would not come through as null, so they are
        // expected to be non-null.
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final boolean _tmpIsUpdated;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUpdated);
        // Plain boolean columns treat any non-zero value as true, so a stored 2 reads as true.
        // Only 0 reads as false.
        _tmpIsUpdated = _tmp != 0;
        _result.setUpdated(_tmpIsUpdated);
        final boolean _tmpIsRecycled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRecycled);
        _tmpIsRecycled = _tmp_1 != 0;
        _result.setRecycled(_tmpIsRecycled);
        final boolean _tmpIsDeleted;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_2 != 0;
        _result.setDeleted(_tmpIsDeleted);
        final boolean _tmpIsSyncedWithCloud;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsSyncedWithCloud);
        _tmpIsSyncedWithCloud = _tmp_3 != 0;
        _result.setSyncedWithCloud(_tmpIsSyncedWithCloud);
        final boolean _tmpIsSyncedWithMfd;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsSyncedWithMfd);
        _tmpIsSyncedWithMfd = _tmp_4 != 0;
        _result.setSyncedWithMfd(_tmpIsSyncedWithMfd);
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
        }
        // last_update_date is stored as a long and handed to DateTimeConverter. A NULL column
        // reaches the converter as a null Long rather than 0, so the converter decides how a
        // missing time is shown.
        _result.setLastUpdateTime(DateTimeConverter.toDate(_tmp_5));
        final int _tmpLikeCount;
        _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
        _result.setLikeCount(_tmpLikeCount);
        final int _tmpCommentCount;
        _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
        _result.setCommentCount(_tmpCommentCount);
        final Boolean _tmpCommentedOnByUser;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfCommentedOnByUser)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfCommentedOnByUser);
        }
        // Boxed Booleans keep three states. NULL stays null, 0 becomes false and any other value
        // becomes true. Reading these columns with getInt alone would turn an unknown into false.
        _tmpCommentedOnByUser = _tmp_6 == null ? null : _tmp_6 != 0;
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
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfSpotDateTime)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfSpotDateTime);
        }
        // spot_date_time is stored as text, unlike last_update_date. It goes through a different
        // converter, so the two date columns cannot share a format.
        _result.setSpotDateTime(CatchesDateTimeConverter.toDate(_tmp_7));
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfOwner)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfOwner);
        }
        _result.setOwner(OwnerConverter.toUserDetails(_tmp_8));
        final Boolean _tmpIsBrag;
        final Integer _tmp_9;
        if (_cursor.isNull(_cursorIndexOfIsBrag)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getInt(_cursorIndexOfIsBrag);
        }
        _tmpIsBrag = _tmp_9 == null ? null : _tmp_9 != 0;
        _result.setBrag(_tmpIsBrag);
        final Boolean _tmpLikedByUser;
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfLikedByUser)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfLikedByUser);
        }
        _tmpLikedByUser = _tmp_10 == null ? null : _tmp_10 != 0;
        _result.setLikedByUser(_tmpLikedByUser);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final String _tmpCacheMediaId;
        if (_cursor.isNull(_cursorIndexOfCacheMediaId)) {
          _tmpCacheMediaId = null;
        } else {
          _tmpCacheMediaId = _cursor.getString(_cursorIndexOfCacheMediaId);
        }
        _result.setPhotoId(_tmpCacheMediaId);
        final int _tmpServerPrivacy;
        _tmpServerPrivacy = _cursor.getInt(_cursorIndexOfServerPrivacy);
        // privacy is written straight to the field with no setter. Any logic a setter might add
        // elsewhere is skipped for this column.
        _result.privacy = _tmpServerPrivacy;
        final int _tmpPrivacyType;
        _tmpPrivacyType = _cursor.getInt(_cursorIndexOfPrivacyType);
        _result.setPrivacyType(_tmpPrivacyType);
        final boolean _tmpPublicGps;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfPublicGps);
        _tmpPublicGps = _tmp_11 != 0;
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
        if (_cursor.isNull(_cursorIndexOfPackRegionUUID)) {
          _tmpOfflineRegionUUID = null;
        } else {
          _tmpOfflineRegionUUID = _cursor.getString(_cursorIndexOfPackRegionUUID);
        }
        _result.setOfflineRegionUUID(_tmpOfflineRegionUUID);
      } else {
        _result = null;
      }
      // The cursor is closed and the pooled query is released in finally, so both happen even if
      // reading a column throws. After release the statement goes back to Room's pool and must not
      // be touched again.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LocalSpot> listAllByRegion(String offlineRegionUUID, int type) {
    // The arguments are bound in the same order as the placeholders: type first at index 1, then
    // the region at index 2. A null region is bound as NULL and matches nothing, so it gives an
    // empty list rather than the spots that have no region.
    final String _sql = "SELECT * from spots where type = ? AND offline_region_uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    if (offlineRegionUUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, offlineRegionUUID);
    }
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
      final int _cursorIndexOfIsSyncedWithCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced_with_cloud");
      final int _cursorIndexOfIsSyncedWithMfd = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced_with_mfd");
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
      final int _cursorIndexOfCacheMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_id");
      final int _cursorIndexOfServerPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy");
      final int _cursorIndexOfPrivacyType = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy_type");
      final int _cursorIndexOfPublicGps = CursorUtil.getColumnIndexOrThrow(_cursor, "public_gps");
      final int _cursorIndexOfSpecies = CursorUtil.getColumnIndexOrThrow(_cursor, "species");
      final int _cursorIndexOfSpeciesId = CursorUtil.getColumnIndexOrThrow(_cursor, "species_id");
      final int _cursorIndexOfWaterwayId = CursorUtil.getColumnIndexOrThrow(_cursor, "waterway_id");
      final int _cursorIndexOfWaterwayName = CursorUtil.getColumnIndexOrThrow(_cursor, "waterway_name");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfInternalApiJson = CursorUtil.getColumnIndexOrThrow(_cursor, "api_internal_json");
      final int _cursorIndexOfPackRegionUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_region_uuid");
      // The list is sized from the row count up front. When no row matches, the method returns an
      // empty list, never null.
      final List<LocalSpot> _result = new ArrayList<LocalSpot>(_cursor.getCount());
      // moveToNext starts before the first row, so every matching row is visited exactly once, in
      // the order SQLite returns them. The query has no ORDER BY, so that order is not fixed.
      while (_cursor.moveToNext()) {
        final LocalSpot _item;
        _item = new LocalSpot();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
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
        final boolean _tmpIsUpdated;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUpdated);
        _tmpIsUpdated = _tmp != 0;
        _item.setUpdated(_tmpIsUpdated);
        final boolean _tmpIsRecycled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRecycled);
        _tmpIsRecycled = _tmp_1 != 0;
        _item.setRecycled(_tmpIsRecycled);
        final boolean _tmpIsDeleted;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_2 != 0;
        _item.setDeleted(_tmpIsDeleted);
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
        if (_cursor.isNull(_cursorIndexOfSpotDateTime)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfSpotDateTime);
        }
        _item.setSpotDateTime(CatchesDateTimeConverter.toDate(_tmp_7));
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
        _tmpIsBrag = _tmp_9 == null ? null : _tmp_9 != 0;
        _item.setBrag(_tmpIsBrag);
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
        final String _tmpCacheMediaId;
        if (_cursor.isNull(_cursorIndexOfCacheMediaId)) {
          _tmpCacheMediaId = null;
        } else {
          _tmpCacheMediaId = _cursor.getString(_cursorIndexOfCacheMediaId);
        }
        _item.setPhotoId(_tmpCacheMediaId);
        final int _tmpServerPrivacy;
        _tmpServerPrivacy = _cursor.getInt(_cursorIndexOfServerPrivacy);
        _item.privacy = _tmpServerPrivacy;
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
        if (_cursor.isNull(_cursorIndexOfPackRegionUUID)) {
          _tmpOfflineRegionUUID = null;
        } else {
          _tmpOfflineRegionUUID = _cursor.getString(_cursorIndexOfPackRegionUUID);
        }
        _item.setOfflineRegionUUID(_tmpOfflineRegionUUID);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteSpotsByIds(List<String> ids, int type) {
    // This check runs before the SQL is built, so a call from inside a suspending transaction
    // fails before any statement is compiled.
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE from spots where server_id in (");
    // ids.size() is read here, so a null list throws before any SQL runs. The same count sets how
    // many placeholders go inside IN (...). For example, three ids give "in (?,?,?)".
    final int _inputSize = ids.size();
    // With an empty list no placeholders are added, and the text becomes "in ()". SQLite accepts
    // an empty IN list as always false, so nothing is deleted. Very large lists can pass SQLite's
    // limit on bound parameters and fail when the statement is compiled.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND type = ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // The SQL depends on the list size, so it is compiled on each call and not cached.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
      // A null id is bound as NULL. It never matches under IN, so it deletes nothing but still
      // takes up a placeholder slot.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The type always follows the ids. For example, with three ids the type is bound at index 4.
    // Changing the placeholder order in the SQL means changing this index too.
    _argIndex = 1 + _inputSize;
    _stmt.bindLong(_argIndex, type);
    // The delete runs inside a transaction, so it joins any transaction the caller already has
    // open. If that outer transaction is rolled back, the delete is rolled back with it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Success is marked only after the delete returns. If executeUpdateDelete throws,
      // endTransaction rolls the delete back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Nothing is listed here, since the only instance converter is created by this class itself.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
