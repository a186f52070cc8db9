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
 * Reads spot rows from the database and maps each row's columns onto a LocalSpot object.
 */
public final class LocalSpotDao_Impl implements LocalSpotDao {
  private final RoomDatabase __db;

  private final MarkEnumConverter __markEnumConverter = new MarkEnumConverter();

  /**
   * Returns every spot of the given user with is_deleted=1, is_synced_with_cloud=0 and type 1. No
   * matching rows gives an empty list, never null.
   */
  @Override
  public List<LocalSpot> listDeletedNotSyncedWithCloud(final String userId) {
    final String _sql = "SELECT * FROM spots WHERE user_id=?  AND is_synced_with_cloud=0 AND is_deleted=1 AND type = 1";
    // The statement is taken from a shared pool sized for one bind argument and must be released
    // once the cursor is closed, which the inner finally does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds SQL NULL, and "user_id = NULL" is never true in SQL, so a null userId
    // always yields an empty list rather than the rows whose user_id is NULL.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // This call blocks, so it must not be made from inside a suspending transaction on the same
    // database. The check makes that misuse fail here.
    __db.assertNotSuspendingTransaction();
    // All rows are read inside one transaction, so the whole list reflects a single state of the
    // table even if the cursor fetches its rows in several batches.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Columns are found by name, once, before the loop, so the SELECT * column order does not
        // matter. A renamed or dropped column makes getColumnIndexOrThrow throw before any row is
        // read.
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
        final int _cursorIndexOfPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_id");
        final int _cursorIndexOfPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy");
        final int _cursorIndexOfPrivacyType = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy_type");
        final int _cursorIndexOfIsPublicGps = CursorUtil.getColumnIndexOrThrow(_cursor, "public_gps");
        final int _cursorIndexOfSpecies = CursorUtil.getColumnIndexOrThrow(_cursor, "species");
        final int _cursorIndexOfSpeciesId = CursorUtil.getColumnIndexOrThrow(_cursor, "species_id");
        final int _cursorIndexOfWaterWayId = CursorUtil.getColumnIndexOrThrow(_cursor, "waterway_id");
        final int _cursorIndexOfWaterWayName = CursorUtil.getColumnIndexOrThrow(_cursor, "waterway_name");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfInternalApiJson = CursorUtil.getColumnIndexOrThrow(_cursor, "api_internal_json");
        final int _cursorIndexofOfflineRegionUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_region_uuid");
        // getCount only sizes the list up front. With zero rows the loop never runs and the empty
        // list is returned.
        final List<LocalSpot> _result = new ArrayList<LocalSpot>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final LocalSpot _item;
          _item = new LocalSpot();
          final long _tmpId;
          // _id is read as a primitive with no null check, so each row is expected to carry one.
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
          // The stored integer goes through the converter to become the marker type. The query
          // itself only selects rows whose stored type is 1.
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
          // Latitude is read as a primitive double with no null check, unlike the text columns
          // around it.
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          _item.setLatitude(_tmpLatitude);
          // Flags are stored as integers and any non-zero value counts as true. For example, 1 and
          // 2 both give true, and 0 gives false.
          final boolean _tmpIsUpdated;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsUpdated);
          _tmpIsUpdated = _tmp_4 != 0;
          _item.setUpdated(_tmpIsUpdated);
          final boolean _tmpIsRecycled;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsRecycled);
          _tmpIsRecycled = _tmp_5 != 0;
          _item.setRecycled(_tmpIsRecycled);
          final boolean _tmpIsDeleted;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfIsDeleted);
          _tmpIsDeleted = _tmp_6 != 0;
          _item.setDeleted(_tmpIsDeleted);
          final boolean _tmpIsSyncedWithCloud;
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfIsSyncedWithCloud);
          _tmpIsSyncedWithCloud = _tmp_7 != 0;
          _item.setSyncedWithCloud(_tmpIsSyncedWithCloud);
          final boolean _tmpIsSyncedWithMfd;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfIsSyncedWithMfd);
          _tmpIsSyncedWithMfd = _tmp_8 != 0;
          _item.setSyncedWithMfd(_tmpIsSyncedWithMfd);
          // The timestamp is read as a boxed Long so that a NULL column reaches DateTimeConverter
          // as null instead of as 0.
          final Long _tmp_9;
          if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
          }
          _item.setLastUpdateTime(DateTimeConverter.toDate(_tmp_9));
          final int _tmpLikeCount;
          _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
          _item.setLikeCount(_tmpLikeCount);
          final int _tmpCommentCount;
          _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
          _item.setCommentCount(_tmpCommentCount);
          // This flag keeps three states: NULL stays null, 0 becomes false, and any other value
          // becomes true. Null is therefore distinct from false.
          final Boolean _tmpCommentedOnByUser;
          final Integer _tmp_10;
          if (_cursor.isNull(_cursorIndexOfCommentedOnByUser)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _cursor.getInt(_cursorIndexOfCommentedOnByUser);
          }
          _tmpCommentedOnByUser = _tmp_10 == null ? null : _tmp_10 != 0;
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
          // spot_date_time is stored as text and parsed by CatchesDateTimeConverter, while
          // last_update_date above is stored as a long. The two columns are not interchangeable.
          final String _tmp_11;
          if (_cursor.isNull(_cursorIndexOfSpotDateTime)) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _cursor.getString(_cursorIndexOfSpotDateTime);
          }
          _item.setSpotDateTime(CatchesDateTimeConverter.toDate(_tmp_11));
          // Owner is stored as one text value and turned back into a user details object. A NULL
          // column passes null to the converter.
          final String _tmp_12;
          if (_cursor.isNull(_cursorIndexOfOwner)) {
            _tmp_12 = null;
          } else {
            _tmp_12 = _cursor.getString(_cursorIndexOfOwner);
          }
          _item.setOwner(OwnerConverter.toUserDetails(_tmp_12));
          // Same three-state mapping as commented_on_by_user: NULL stays null rather than becoming
          // false.
          final Boolean _tmpIsBrag;
          final Integer _tmp_13;
          if (_cursor.isNull(_cursorIndexOfIsBrag)) {
            _tmp_13 = null;
          } else {
            _tmp_13 = _cursor.getInt(_cursorIndexOfIsBrag);
          }
          _tmpIsBrag = _tmp_13 == null ? null : _tmp_13 != 0;
          _item.setBrag(_tmpIsBrag);
          final Boolean _tmpLikedByUser;
          final Integer _tmp_14;
          if (_cursor.isNull(_cursorIndexOfLikedByUser)) {
            _tmp_14 = null;
          } else {
            _tmp_14 = _cursor.getInt(_cursorIndexOfLikedByUser);
          }
          _tmpLikedByUser = _tmp_14 == null ? null : _tmp_14 != 0;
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
          // Privacy is written straight to the field rather than through a setter, unlike every
          // other column here.
          final int _tmpPrivacy;
          _tmpPrivacy = _cursor.getInt(_cursorIndexOfPrivacy);
          _item.privacy = _tmpPrivacy;
          final int _tmpPrivacyType;
          _tmpPrivacyType = _cursor.getInt(_cursorIndexOfPrivacyType);
          _item.setPrivacyType(_tmpPrivacyType);
          // public_gps is a plain boolean, so a stored 0 and a missing value cannot be told apart
          // once read.
          final boolean _tmpIsPublicGps;
          final int _tmp_15;
          _tmp_15 = _cursor.getInt(_cursorIndexOfIsPublicGps);
          _tmpIsPublicGps = _tmp_15 != 0;
          _item.setPublicGps(_tmpIsPublicGps);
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
          if (_cursor.isNull(_cursorIndexofOfflineRegionUUID)) {
            _tmpOfflineRegionUUID = null;
          } else {
            _tmpOfflineRegionUUID = _cursor.getString(_cursorIndexofOfflineRegionUUID);
          }
          _item.setOfflineRegionUUID(_tmpOfflineRegionUUID);
          _result.add(_item);
        }
        // The transaction is marked successful only after every row has been mapped. If mapping
        // throws, endTransaction runs without it.
        __db.setTransactionSuccessful();
        // Returning from inside the try still runs both finally blocks in order: cursor close,
        // statement release, then endTransaction.
        return _result;
      } finally {
        // The cursor is closed before the statement goes back to the pool. After release the
        // statement must not be touched again.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // endTransaction runs on every path, including exceptions thrown while reading rows or
      // closing the cursor.
      __db.endTransaction();
    }
  }

  /**
   * Looks up one spot by _id and maps every column the same way as the list query. It returns null
   * when no row has that id.
   */
  @Override
  public LocalSpot get(final long id) {
    final String _sql = "SELECT * FROM spots WHERE _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is a primitive long, so unlike userId above there is no null binding case.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // No transaction is opened here, because only the first row is read.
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
      final int _cursorIndexOfPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_id");
      final int _cursorIndexOfPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy");
      final int _cursorIndexOfPrivacyType = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy_type");
      final int _cursorIndexOfIsPublicGps = CursorUtil.getColumnIndexOrThrow(_cursor, "public_gps");
      final int _cursorIndexOfSpecies = CursorUtil.getColumnIndexOrThrow(_cursor, "species");
      final int _cursorIndexOfSpeciesId = CursorUtil.getColumnIndexOrThrow(_cursor, "species_id");
      final int _cursorIndexOfWaterWayId = CursorUtil.getColumnIndexOrThrow(_cursor, "waterway_id");
      final int _cursorIndexOfWaterWayName = CursorUtil.getColumnIndexOrThrow(_cursor, "waterway_name");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfInternalApiJson = CursorUtil.getColumnIndexOrThrow(_cursor, "api_internal_json");
      final int _cursorIndexofOfflineRegionUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_region_uuid");
      final LocalSpot _result;
      // Only the first row is mapped. Any further rows with the same _id would be ignored.
      if (_cursor.moveToFirst()) {
        _result = new LocalSpot();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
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
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final boolean _tmpIsUpdated;
        final int _tmp_17;
        _tmp_17 = _cursor.getInt(_cursorIndexOfIsUpdated);
        _tmpIsUpdated = _tmp_17 != 0;
        _result.setUpdated(_tmpIsUpdated);
        final boolean _tmpIsRecycled;
        final int _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfIsRecycled);
        _tmpIsRecycled = _tmp_18 != 0;
        _result.setRecycled(_tmpIsRecycled);
        final boolean _tmpIsDeleted;
        final int _tmp_19;
        _tmp_19 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_19 != 0;
        _result.setDeleted(_tmpIsDeleted);
        final boolean _tmpIsSyncedWithCloud;
        final int _tmp_20;
        _tmp_20 = _cursor.getInt(_cursorIndexOfIsSyncedWithCloud);
        _tmpIsSyncedWithCloud = _tmp_20 != 0;
        _result.setSyncedWithCloud(_tmpIsSyncedWithCloud);
        final boolean _tmpIsSyncedWithMfd;
        final int _tmp_21;
        _tmp_21 = _cursor.getInt(_cursorIndexOfIsSyncedWithMfd);
        _tmpIsSyncedWithMfd = _tmp_21 != 0;
        _result.setSyncedWithMfd(_tmpIsSyncedWithMfd);
        final Long _tmp_22;
        if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
          _tmp_22 = null;
        } else {
          _tmp_22 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
        }
        _result.setLastUpdateTime(DateTimeConverter.toDate(_tmp_22));
        final int _tmpLikeCount;
        _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
        _result.setLikeCount(_tmpLikeCount);
        final int _tmpCommentCount;
        _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
        _result.setCommentCount(_tmpCommentCount);
        final Boolean _tmpCommentedOnByUser;
        final Integer _tmp_23;
        if (_cursor.isNull(_cursorIndexOfCommentedOnByUser)) {
          _tmp_23 = null;
        } else {
          _tmp_23 = _cursor.getInt(_cursorIndexOfCommentedOnByUser);
        }
        _tmpCommentedOnByUser = _tmp_23 == null ? null : _tmp_23 != 0;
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
        final String _tmp_24;
        if (_cursor.isNull(_cursorIndexOfSpotDateTime)) {
          _tmp_24 = null;
        } else {
          _tmp_24 = _cursor.getString(_cursorIndexOfSpotDateTime);
        }
        _result.setSpotDateTime(CatchesDateTimeConverter.toDate(_tmp_24));
        final String _tmp_25;
        if (_cursor.isNull(_cursorIndexOfOwner)) {
          _tmp_25 = null;
        } else {
          _tmp_25 = _cursor.getString(_cursorIndexOfOwner);
        }
        _result.setOwner(OwnerConverter.toUserDetails(_tmp_25));
        final Boolean _tmpIsBrag;
        final Integer _tmp_26;
        if (_cursor.isNull(_cursorIndexOfIsBrag)) {
          _tmp_26 = null;
        } else {
          _tmp_26 = _cursor.getInt(_cursorIndexOfIsBrag);
        }
        _tmpIsBrag = _tmp_26 == null ? null : _tmp_26 != 0;
        _result.setBrag(_tmpIsBrag);
        final Boolean _tmpLikedByUser;
        final Integer _tmp_27;
        if (_cursor.isNull(_cursorIndexOfLikedByUser)) {
          _tmp_27 = null;
        } else {
          _tmp_27 = _cursor.getInt(_cursorIndexOfLikedByUser);
        }
        _tmpLikedByUser = _tmp_27 == null ? null : _tmp_27 != 0;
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
        // Privacy is again assigned to the field directly, matching the list query.
        _result.privacy = _tmpPrivacy;
        final int _tmpPrivacyType;
        _tmpPrivacyType = _cursor.getInt(_cursorIndexOfPrivacyType);
        _result.setPrivacyType(_tmpPrivacyType);
        final boolean _tmpIsPublicGps;
        final int _tmp_28;
        _tmp_28 = _cursor.getInt(_cursorIndexOfIsPublicGps);
        _tmpIsPublicGps = _tmp_28 != 0;
        _result.setPublicGps(_tmpIsPublicGps);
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
        if (_cursor.isNull(_cursorIndexOfWaterWayId)) {
          _tmpWaterwayId = null;
        } else {
          _tmpWaterwayId = _cursor.getString(_cursorIndexOfWaterWayId);
        }
        _result.setWaterwayId(_tmpWaterwayId);
        final String _tmpWaterwayName;
        if (_cursor.isNull(_cursorIndexOfWaterWayName)) {
          _tmpWaterwayName = null;
        } else {
          _tmpWaterwayName = _cursor.getString(_cursorIndexOfWaterWayName);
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
        if (_cursor.isNull(_cursorIndexofOfflineRegionUUID)) {
          _tmpOfflineRegionUUID = null;
        } else {
          _tmpOfflineRegionUUID = _cursor.getString(_cursorIndexofOfflineRegionUUID);
        }
        _result.setOfflineRegionUUID(_tmpOfflineRegionUUID);
      } else {
        // A missing id gives null rather than an empty LocalSpot, so callers must check for null.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released on every path, including when mapping a
      // column throws.
      _cursor.close();
      _statement.release();
    }
  }
}
