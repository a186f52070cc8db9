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
 * Reads spot rows from the spots table and maps each column onto a LocalSpot, one new object per
 * row.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalSpotDao_Impl implements LocalSpotDao {
  private final RoomDatabase __db;

  // A single converter instance is reused for every row and every call on this DAO.
  private final MarkEnumConverter __markEnumConverter = new MarkEnumConverter();

  // Lists the given user's recycled spots that are not yet synced with the cloud. Returns an empty
  // list when none match.
  @Override
  public List<LocalSpot> listRecycledNotSyncedWithCloud(final String userId) {
    // This returns only rows with is_recycled = 1 and is_synced_with_cloud = 0 for the given user,
    // and only those whose type column equals 1.
    final String _sql = "SELECT * FROM spots WHERE user_id=? AND is_synced_with_cloud=0 AND is_recycled=1 AND type = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds SQL NULL, and "user_id = NULL" is never true in SQLite, so a null id
    // returns an empty list rather than the rows that have no user.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // This call must not be made on a thread that holds a suspending transaction. The check throws
    // in that case, before the blocking transaction below begins.
    __db.assertNotSuspendingTransaction();
    // The read runs inside a transaction so that a large result, which the cursor may load in
    // several windows, comes from one consistent state of the table. Nothing is written, so commit
    // and rollback end the same way.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Columns are looked up by name once, before the loop, so the code does not depend on the
        // column order that SELECT * returns. If any listed column is missing from the table, this
        // throws IllegalArgumentException before any row is read.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
        final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfRayGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "ray_guid");
        // Column names do not always match property names. Here finger_print fills
        // searchFingerPrint, last_update_date fills lastUpdateTime, and api_internal_json fills
        // internalApiJson.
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
        final int _cursorIndexOfPublicGps = CursorUtil.getColumnIndexOrThrow(_cursor, "public_gps");
        final int _cursorIndexOfSpecies = CursorUtil.getColumnIndexOrThrow(_cursor, "species");
        final int _cursorIndexOfSpeciesId = CursorUtil.getColumnIndexOrThrow(_cursor, "species_id");
        final int _cursorIndexOfWaterwayId = CursorUtil.getColumnIndexOrThrow(_cursor, "waterway_id");
        final int _cursorIndexOfWaterwayName = CursorUtil.getColumnIndexOrThrow(_cursor, "waterway_name");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfInternalApiJson = CursorUtil.getColumnIndexOrThrow(_cursor, "api_internal_json");
        final int _cursorIndexOfOfflineRegionUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_region_uuid");
        // The list is sized from the row count. Zero matching rows give an empty list, never null.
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
          // The query keeps only rows with type = 1, so the converter receives 1 for every row
          // returned here.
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
          // Latitude, longitude, the counts, privacy and the plain flags are read without a null
          // check, so a NULL in any of those columns reads as 0.
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          _item.setLatitude(_tmpLatitude);
          final boolean _tmpIsUpdated;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsUpdated);
          // Any nonzero value counts as true, so a stored 2 reads as true, the same as 1.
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
          final Long _tmpLastUpdateTime;
          // The null check is needed because getLong reads a NULL column as 0. Without it, a
          // missing update time would reach DateTimeConverter as 0 instead of null.
          if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
            _tmpLastUpdateTime = null;
          } else {
            _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
          }
          // last_update_date is stored as an integer and converted by DateTimeConverter, while
          // spot_date_time below is stored as text and converted by CatchesDateTimeConverter. The
          // two columns have different storage formats.
          _item.setLastUpdateTime(DateTimeConverter.toDate(_tmpLastUpdateTime));
          final int _tmpLikeCount;
          _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
          _item.setLikeCount(_tmpLikeCount);
          final int _tmpCommentCount;
          _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
          _item.setCommentCount(_tmpCommentCount);
          // This flag has three states: a NULL column stays null, 0 maps to false, and any other
          // value maps to true.
          final Boolean _tmpCommentedOnByUser;
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfCommentedOnByUser)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfCommentedOnByUser);
          }
          if (_tmp_5 == null) {
            _tmpCommentedOnByUser = null;
          } else {
            _tmpCommentedOnByUser = _tmp_5 != 0;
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
          // A NULL spot_date_time reaches CatchesDateTimeConverter as null rather than as an empty
          // string.
          _item.setSpotDateTime(CatchesDateTimeConverter.toDate(_tmpSpotDateTime));
          final String _tmpOwner;
          if (_cursor.isNull(_cursorIndexOfOwner)) {
            _tmpOwner = null;
          } else {
            _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
          }
          // Owner details are stored as a single text column and rebuilt by OwnerConverter on
          // every row.
          _item.setOwner(OwnerConverter.toUserDetails(_tmpOwner));
          final Boolean _tmpIsBrag;
          final Integer _tmp_6;
          if (_cursor.isNull(_cursorIndexOfIsBrag)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsBrag);
          }
          if (_tmp_6 == null) {
            _tmpIsBrag = null;
          } else {
            _tmpIsBrag = _tmp_6 != 0;
          }
          _item.setBrag(_tmpIsBrag);
          final Boolean _tmpLikedByUser;
          final Integer _tmp_7;
          if (_cursor.isNull(_cursorIndexOfLikedByUser)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getInt(_cursorIndexOfLikedByUser);
          }
          if (_tmp_7 == null) {
            _tmpLikedByUser = null;
          } else {
            _tmpLikedByUser = _tmp_7 != 0;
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
          // Privacy is assigned to the field directly, whereas privacyType just below goes through
          // its setter.
          _item.privacy = _tmpPrivacy;
          final int _tmpPrivacyType;
          _tmpPrivacyType = _cursor.getInt(_cursorIndexOfPrivacyType);
          _item.setPrivacyType(_tmpPrivacyType);
          final boolean _tmpPublicGps;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfPublicGps);
          _tmpPublicGps = _tmp_8 != 0;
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
        // This is reached only after every row has been mapped. If a converter throws first, the
        // transaction ends without being marked successful, and the exception propagates instead
        // of returning a partial list.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the statement released before endTransaction runs. The pooled
        // statement must not be used once release has been called.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Lists the given user's spots with is_deleted = 1 and type = 1, whatever their recycled or sync
  // flags.
  @Override
  public List<LocalSpot> listDeleted(final String userId) {
    // Unlike listRecycledNotSyncedWithCloud, this filter ignores is_recycled and
    // is_synced_with_cloud, so a deleted row is returned whether or not it has been synced.
    final String _sql = "SELECT * FROM spots WHERE user_id=?  AND is_deleted=1 AND type = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in listRecycledNotSyncedWithCloud, a null userId binds NULL, which matches no row, so the
    // result is empty.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // This is the same guard against a suspending transaction as in
    // listRecycledNotSyncedWithCloud, applied before the blocking read.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // The column lookups and the row mapping below match listRecycledNotSyncedWithCloud column
        // for column. A change to the spots table or to LocalSpot has to be made in both methods.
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
        final int _cursorIndexOfPublicGps = CursorUtil.getColumnIndexOrThrow(_cursor, "public_gps");
        final int _cursorIndexOfSpecies = CursorUtil.getColumnIndexOrThrow(_cursor, "species");
        final int _cursorIndexOfSpeciesId = CursorUtil.getColumnIndexOrThrow(_cursor, "species_id");
        final int _cursorIndexOfWaterwayId = CursorUtil.getColumnIndexOrThrow(_cursor, "waterway_id");
        final int _cursorIndexOfWaterwayName = CursorUtil.getColumnIndexOrThrow(_cursor, "waterway_name");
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
          final Long _tmpLastUpdateTime;
          // As above, this check keeps a NULL update time as null instead of letting getLong turn
          // it into 0.
          if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
            _tmpLastUpdateTime = null;
          } else {
            _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
          }
          _item.setLastUpdateTime(DateTimeConverter.toDate(_tmpLastUpdateTime));
          final int _tmpLikeCount;
          _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
          _item.setLikeCount(_tmpLikeCount);
          final int _tmpCommentCount;
          _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
          _item.setCommentCount(_tmpCommentCount);
          // This flag stays null when the column is NULL, rather than defaulting to false.
          final Boolean _tmpCommentedOnByUser;
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfCommentedOnByUser)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfCommentedOnByUser);
          }
          if (_tmp_5 == null) {
            _tmpCommentedOnByUser = null;
          } else {
            _tmpCommentedOnByUser = _tmp_5 != 0;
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
          _item.setSpotDateTime(CatchesDateTimeConverter.toDate(_tmpSpotDateTime));
          final String _tmpOwner;
          if (_cursor.isNull(_cursorIndexOfOwner)) {
            _tmpOwner = null;
          } else {
            _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
          }
          _item.setOwner(OwnerConverter.toUserDetails(_tmpOwner));
          final Boolean _tmpIsBrag;
          final Integer _tmp_6;
          if (_cursor.isNull(_cursorIndexOfIsBrag)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsBrag);
          }
          if (_tmp_6 == null) {
            _tmpIsBrag = null;
          } else {
            _tmpIsBrag = _tmp_6 != 0;
          }
          _item.setBrag(_tmpIsBrag);
          final Boolean _tmpLikedByUser;
          final Integer _tmp_7;
          if (_cursor.isNull(_cursorIndexOfLikedByUser)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getInt(_cursorIndexOfLikedByUser);
          }
          if (_tmp_7 == null) {
            _tmpLikedByUser = null;
          } else {
            _tmpLikedByUser = _tmp_7 != 0;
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
          final boolean _tmpPublicGps;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfPublicGps);
          _tmpPublicGps = _tmp_8 != 0;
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
        // This is marked successful only after every row has been mapped. A converter failure
        // leaves the transaction unmarked and propagates the exception.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the statement released before the transaction ends.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

}
