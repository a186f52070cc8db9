package com.dorlenia.persistence.db.spot;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import com.dorlenia.persistence.db.DateTimeConverter;
import com.dorlenia.persistence.db.MarkEnumConverter;
import com.dorlenia.persistence.db.catchDetails.CatchesDateTimeConverter;
import com.dorlenia.persistence.db.catchDetails.OwnerConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation for the spots table: paged spot queries that read rows
 * and map each row onto a LocalSpot.
 */
public final class LocalSpotDao_Impl implements LocalSpotDao {
  private final RoomDatabase __db;

  /**
   * One converter instance is shared by every page load of both queries.
   */
  private final MarkEnumConverter __markEnumConverter = new MarkEnumConverter();

  @Override
  public DataSource.Factory<Integer, LocalSpot> listActiveSyncedPaged(final String query,
      final String userId) {
    // Both placeholders are bound verbatim, so the caller must put any % or _ wildcards into query
    // itself. A null userId or null query binds NULL, and a comparison with NULL is never true, so
    // the result is then empty. Only rows with type 1 that are neither recycled nor deleted and
    // already carry a server_id are returned.
    final String _sql = "SELECT * FROM spots WHERE user_id=? "
            + "AND finger_print LIKE ? AND is_recycled=0 AND is_deleted=0 AND server_id NOT NULL AND type = 1 ORDER BY spot_date_time DESC";
    // The argument count 2 must match the number of ? placeholders. Binding indexes are 1-based
    // and follow their order in the SQL: user_id at 1, finger_print at 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return new DataSource.Factory<Integer, LocalSpot>() {
      @Override
      public LimitOffsetDataSource<LocalSpot> create() {
        // Passing the "spots" table name registers an invalidation observer. Any write to spots
        // invalidates this source, and the factory's create() then builds a fresh one over the
        // same bound statement. The first true runs the row count and the page load in one
        // transaction, so the total and the page agree.
        return new LimitOffsetDataSource<LocalSpot>(__db, _statement, true, true, "spots") {
          @Override
          protected List<LocalSpot> convertRows(Cursor cursor) {
            // Column indexes are looked up by name once per loaded page, not once per row. A
            // renamed or dropped column throws here before any row is read, so this list must
            // track the spots schema.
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
            final int _cursorIndexOfWaterwayId = CursorUtil.getColumnIndexOrThrow(cursor, "waterway_id");
            final int _cursorIndexOfWaterwayName = CursorUtil.getColumnIndexOrThrow(cursor, "waterway_name");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfInternalApiJson = CursorUtil.getColumnIndexOrThrow(cursor, "api_internal_json");
            final int _cursorIndexOfOfflineRegionUUID = CursorUtil.getColumnIndexOrThrow(cursor, "offline_region_uuid");
            // The cursor holds only the rows of the current LIMIT/OFFSET window, so getCount sizes
            // the list exactly. An empty window yields an empty list.
            final List<LocalSpot> _result = new ArrayList<LocalSpot>(cursor.getCount());
            // moveToNext starts before the first row, so each row is visited once, in the ORDER BY
            // order.
            while(cursor.moveToNext()) {
              final LocalSpot _item;
              _item = new LocalSpot();
              final long _tmpId;
              // _id, type, latitude, longitude, the counts, privacy, privacy_type and the plain
              // flags are read with no null check, so these columns are expected to hold values.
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
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfType);
              // The stored integer is mapped through MarkEnumConverter. The query already
              // restricts rows to type 1.
              _item.setType(__markEnumConverter.toMarkerLocalType(_tmp));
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
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfUpdated);
              // Any nonzero integer counts as true, so 1 and 2 both give true. Only 0 gives false.
              _tmpUpdated = _tmp_1 != 0;
              _item.setUpdated(_tmpUpdated);
              final boolean _tmpRecycled;
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfRecycled);
              _tmpRecycled = _tmp_2 != 0;
              _item.setRecycled(_tmpRecycled);
              final boolean _tmpDeleted;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfDeleted);
              _tmpDeleted = _tmp_3 != 0;
              _item.setDeleted(_tmpDeleted);
              final boolean _tmpSyncedWithCloud;
              final int _tmp_4;
              _tmp_4 = cursor.getInt(_cursorIndexOfIsSyncedWithCloud);
              _tmpSyncedWithCloud = _tmp_4 != 0;
              _item.setSyncedWithCloud(_tmpSyncedWithCloud);
              final boolean _tmpSyncedWithMfd;
              final int _tmp_5;
              _tmp_5 = cursor.getInt(_cursorIndexOfIsSyncedWithMfd);
              _tmpSyncedWithMfd = _tmp_5 != 0;
              _item.setSyncedWithMfd(_tmpSyncedWithMfd);
              final Long _tmpLastUpdateTime;
              if (cursor.isNull(_cursorIndexOfLastUpdateTime)) {
                _tmpLastUpdateTime = null;
              } else {
                // last_update_date is stored as a number and converted by DateTimeConverter.
                // spot_date_time below is stored as text and goes through
                // CatchesDateTimeConverter, and the two converters are not interchangeable.
                _tmpLastUpdateTime = cursor.getLong(_cursorIndexOfLastUpdateTime);
              }
              _item.setLastUpdateTime(DateTimeConverter.toDate(_tmpLastUpdateTime));
              final int _tmpLikeCount;
              _tmpLikeCount = cursor.getInt(_cursorIndexOfLikeCount);
              _item.setLikeCount(_tmpLikeCount);
              final int _tmpCommentCount;
              _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
              _item.setCommentCount(_tmpCommentCount);
              // Unlike the plain flags above, this is read as a nullable Integer, so a NULL column
              // stays null instead of becoming false. 0 gives false and any other value gives
              // true.
              final Integer _tmpCommentedOnByUser;
              if (cursor.isNull(_cursorIndexOfCommentedOnByUser)) {
                _tmpCommentedOnByUser = null;
              } else {
                _tmpCommentedOnByUser = cursor.getInt(_cursorIndexOfCommentedOnByUser);
              }
              final Boolean _tmpCommentedOnByUser_1;
              if (_tmpCommentedOnByUser == null) {
                _tmpCommentedOnByUser_1 = null;
              } else {
                _tmpCommentedOnByUser_1 = _tmpCommentedOnByUser != 0;
              }
              _item.setCommentedOnByUser(_tmpCommentedOnByUser_1);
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
              final String _tmp_6;
              // Both queries order by this column as stored, so the row order is SQLite's ordering
              // of these stored values rather than of the parsed dates.
              if (cursor.isNull(_cursorIndexOfDateTime)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = cursor.getString(_cursorIndexOfDateTime);
              }
              _item.setSpotDateTime(CatchesDateTimeConverter.toDate(_tmp_6));
              final String _tmp_7;
              if (cursor.isNull(_cursorIndexOfOwner)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = cursor.getString(_cursorIndexOfOwner);
              }
              // The owner column holds a string that OwnerConverter turns into user details. A
              // NULL column reaches the converter as null.
              _item.setOwner(OwnerConverter.toUserDetails(_tmp_7));
              // Same three-state mapping as commented_on_by_user: NULL stays null, 0 is false,
              // nonzero is true.
              final Integer _tmpBrag;
              if (cursor.isNull(_cursorIndexOfBrag)) {
                _tmpBrag = null;
              } else {
                _tmpBrag = cursor.getInt(_cursorIndexOfBrag);
              }
              final Boolean _tmpBrag_1;
              if (_tmpBrag == null) {
                _tmpBrag_1 = null;
              } else {
                _tmpBrag_1 = _tmpBrag != 0;
              }
              _item.setBrag(_tmpBrag_1);
              // Same three-state mapping. A missing value stays distinguishable from false.
              final Integer _tmpLikedByUser;
              if (cursor.isNull(_cursorIndexOfLikedByUser)) {
                _tmpLikedByUser = null;
              } else {
                _tmpLikedByUser = cursor.getInt(_cursorIndexOfLikedByUser);
              }
              final Boolean _tmpLikedByUser_1;
              if (_tmpLikedByUser == null) {
                _tmpLikedByUser_1 = null;
              } else {
                _tmpLikedByUser_1 = _tmpLikedByUser != 0;
              }
              _item.setLikedByUser(_tmpLikedByUser_1);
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
              // privacy is written to the field directly, while privacy_type next goes through its
              // setter.
              _item.privacy=(_tmpPrivacy);
              final int _tmpPrivacyType;
              _tmpPrivacyType = cursor.getInt(_cursorIndexOfPrivacyType);
              _item.setPrivacyType(_tmpPrivacyType);
              final boolean _tmpPublicGps;
              final int _tmp_8;
              _tmp_8 = cursor.getInt(_cursorIndexOfPublicGps);
              _tmpPublicGps = _tmp_8 != 0;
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

  @Override
  public DataSource.Factory<Integer, LocalSpot> listActivePaged(final String userId) {
    // Same filter as listActiveSyncedPaged without the finger_print match or the server_id check,
    // so rows that have no server_id yet are included. A null userId binds NULL and matches no
    // rows.
    final String _sql = "SELECT * FROM spots WHERE user_id=? AND is_recycled=0 AND is_deleted=0 AND type = 1 ORDER BY spot_date_time DESC";
    // The argument count 1 matches the single user_id placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return new DataSource.Factory<Integer, LocalSpot>() {
      @Override
      public LimitOffsetDataSource<LocalSpot> create() {
        // Invalidated by any write to the spots table, like the source in listActiveSyncedPaged.
        // The count and the page load share one transaction.
        return new LimitOffsetDataSource<LocalSpot>(__db, _statement, true, true, "spots") {
          @Override
          protected List<LocalSpot> convertRows(Cursor cursor) {
            // This mapping repeats the one in listActiveSyncedPaged column for column, and both
            // must change together when the spots schema changes. A missing column throws here
            // before any row is mapped.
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
            final int _cursorIndexOfWaterwayId = CursorUtil.getColumnIndexOrThrow(cursor, "waterway_id");
            final int _cursorIndexOfWaterwayName = CursorUtil.getColumnIndexOrThrow(cursor, "waterway_name");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfInternalApiJson = CursorUtil.getColumnIndexOrThrow(cursor, "api_internal_json");
            final int _cursorIndexOfOfflineRegionUUID = CursorUtil.getColumnIndexOrThrow(cursor, "offline_region_uuid");
            // Sized to the current page only. An empty page returns an empty list.
            final List<LocalSpot> _result = new ArrayList<LocalSpot>(cursor.getCount());
            while(cursor.moveToNext()) {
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
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfType);
              // Mapped through the same shared converter as in listActiveSyncedPaged. The query
              // again restricts rows to type 1.
              _item.setType(__markEnumConverter.toMarkerLocalType(_tmp));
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
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfUpdated);
              _tmpUpdated = _tmp_1 != 0;
              _item.setUpdated(_tmpUpdated);
              final boolean _tmpRecycled;
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfRecycled);
              _tmpRecycled = _tmp_2 != 0;
              _item.setRecycled(_tmpRecycled);
              final boolean _tmpDeleted;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfDeleted);
              _tmpDeleted = _tmp_3 != 0;
              _item.setDeleted(_tmpDeleted);
              final boolean _tmpSyncedWithCloud;
              final int _tmp_4;
              _tmp_4 = cursor.getInt(_cursorIndexOfIsSyncedWithCloud);
              _tmpSyncedWithCloud = _tmp_4 != 0;
              _item.setSyncedWithCloud(_tmpSyncedWithCloud);
              final boolean _tmpSyncedWithMfd;
              final int _tmp_5;
              _tmp_5 = cursor.getInt(_cursorIndexOfIsSyncedWithMfd);
              _tmpSyncedWithMfd = _tmp_5 != 0;
              _item.setSyncedWithMfd(_tmpSyncedWithMfd);
              final Long _tmpLastUpdateTime;
              if (cursor.isNull(_cursorIndexOfLastUpdateTime)) {
                _tmpLastUpdateTime = null;
              } else {
                _tmpLastUpdateTime = cursor.getLong(_cursorIndexOfLastUpdateTime);
              }
              // Numeric column, DateTimeConverter. spot_date_time is the text column handled by
              // CatchesDateTimeConverter.
              _item.setLastUpdateTime(DateTimeConverter.toDate(_tmpLastUpdateTime));
              final int _tmpLikeCount;
              _tmpLikeCount = cursor.getInt(_cursorIndexOfLikeCount);
              _item.setLikeCount(_tmpLikeCount);
              final int _tmpCommentCount;
              _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
              _item.setCommentCount(_tmpCommentCount);
              // Three-state read: NULL stays null, 0 is false, nonzero is true.
              final Integer _tmpCommentedOnByUser;
              if (cursor.isNull(_cursorIndexOfCommentedOnByUser)) {
                _tmpCommentedOnByUser = null;
              } else {
                _tmpCommentedOnByUser = cursor.getInt(_cursorIndexOfCommentedOnByUser);
              }
              final Boolean _tmpCommentedOnByUser_1;
              if (_tmpCommentedOnByUser == null) {
                _tmpCommentedOnByUser_1 = null;
              } else {
                _tmpCommentedOnByUser_1 = _tmpCommentedOnByUser != 0;
              }
              _item.setCommentedOnByUser(_tmpCommentedOnByUser_1);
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
              final String _tmp_6;
              if (cursor.isNull(_cursorIndexOfDateTime)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = cursor.getString(_cursorIndexOfDateTime);
              }
              _item.setSpotDateTime(CatchesDateTimeConverter.toDate(_tmp_6));
              final String _tmp_7;
              if (cursor.isNull(_cursorIndexOfOwner)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = cursor.getString(_cursorIndexOfOwner);
              }
              _item.setOwner(OwnerConverter.toUserDetails(_tmp_7));
              final Integer _tmpBrag;
              if (cursor.isNull(_cursorIndexOfBrag)) {
                _tmpBrag = null;
              } else {
                _tmpBrag = cursor.getInt(_cursorIndexOfBrag);
              }
              final Boolean _tmpBrag_1;
              if (_tmpBrag == null) {
                _tmpBrag_1 = null;
              } else {
                _tmpBrag_1 = _tmpBrag != 0;
              }
              _item.setBrag(_tmpBrag_1);
              final Integer _tmpLikedByUser;
              if (cursor.isNull(_cursorIndexOfLikedByUser)) {
                _tmpLikedByUser = null;
              } else {
                _tmpLikedByUser = cursor.getInt(_cursorIndexOfLikedByUser);
              }
              final Boolean _tmpLikedByUser_1;
              if (_tmpLikedByUser == null) {
                _tmpLikedByUser_1 = null;
              } else {
                _tmpLikedByUser_1 = _tmpLikedByUser != 0;
              }
              _item.setLikedByUser(_tmpLikedByUser_1);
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
              _item.privacy=(_tmpPrivacy);
              final int _tmpPrivacyType;
              _tmpPrivacyType = cursor.getInt(_cursorIndexOfPrivacyType);
              _item.setPrivacyType(_tmpPrivacyType);
              final boolean _tmpPublicGps;
              final int _tmp_8;
              _tmp_8 = cursor.getInt(_cursorIndexOfPublicGps);
              _tmpPublicGps = _tmp_8 != 0;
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
