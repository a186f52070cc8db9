package com.dorlenia.persistence.db.spot;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorlenia.persistence.db.DateTimeConverter;
import com.dorlenia.persistence.db.MarkEnumConverter;
import com.dorlenia.persistence.db.catchDetails.CatchesDateTimeConverter;
import com.dorlenia.persistence.db.catchDetails.OwnerConverter;

public final class LocalSpotDao_Impl implements LocalSpotDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocalSpot> __insertionAdapterOfLocalSpot;

  private final EntityDeletionOrUpdateAdapter<LocalSpot> __deletionAdapterOfLocalSpot;

  private final EntityDeletionOrUpdateAdapter<LocalSpot> __updateAdapterOfLocalSpot;

  private final SharedSQLiteStatement __preparedStmtOfHardDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSpotsBelongToUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSpotsByRegion;
  private final MarkEnumConverter __markEnumConverter = new MarkEnumConverter();

  public LocalSpotDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalSpot = new EntityInsertionAdapter<LocalSpot>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is turned into NULL by nullif, so SQLite assigns a fresh key for a spot that
        // was never saved. OR ABORT makes a key or constraint clash throw instead of replacing the
        // row.
        return "INSERT OR ABORT INTO `spots` (`_id`,`user_id`,`server_id`,`type`,`ray_guid`,`finger_print`,`latitude`,`is_updated`,`is_recycled`,`is_deleted`,`is_synced_with_cloud`,`is_synced_with_mfd`,`last_update_date`,`like_count`,`comment_count`,`commented_on_by_user`,`description`,`feed_item_id`,`spot_date_time`,`owner`,`is_brag`,`liked_by_user`,`longitude`,`photo_id`,`privacy`,`privacy_type`,`public_gps`,`species`,`species_id`,`waterway_id`,`waterway_name`,`name`,`api_internal_json`,`offline_region_uuid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalSpot value) {
        // This binds 0 for an unsaved spot; the nullif in the query turns that 0 into a generated
        // key.
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getServerId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getServerId());
        }
        // The type is stored as an integer from the converter. countActive and both delete
        // statements compare against that integer, so the mapping must stay stable for existing
        // rows.
        stmt.bindLong(4, __markEnumConverter.fromMarkerLocalType(value.getType()));
        if (value.getRayGuid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRayGuid());
        }
        if (value.getSearchFingerPrint() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSearchFingerPrint());
        }
        stmt.bindDouble(7, value.getLatitude());
        // Primitive flags are always stored as 0 or 1, never NULL. countActive depends on
        // is_recycled=0 and is_deleted=0 matching exactly.
        final int _tmp;
        _tmp = value.isUpdated() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isRecycled() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isSyncedWithCloud() ? 1 : 0;
        stmt.bindLong(11, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isSyncedWithMfd() ? 1 : 0;
        stmt.bindLong(12, _tmp_4);
        final Long _tmp_5;
        _tmp_5 = DateTimeConverter.toLong(value.getLastUpdateTime());
        if (_tmp_5 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_5);
        }
        stmt.bindLong(14, value.getLikeCount());
        stmt.bindLong(15, value.getCommentCount());
        // Nullable Booleans keep three states: NULL when unknown, otherwise 1 or 0. Collapsing
        // NULL to 0 would lose the unknown state.
        final Integer _tmp_6;
        final Boolean _tmp_7 = value.getCommentedOnByUser();
        if (_tmp_7 == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getCommentedOnByUser() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_6);
        }
        if (value.getDescription() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDescription());
        }
        if (value.getFeedItemId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getFeedItemId());
        }
        final String _tmp_8;
        _tmp_8 = CatchesDateTimeConverter.toLong(value.getSpotDateTime());
        if (_tmp_8 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_8);
        }
        final String _tmp_9;
        _tmp_9 = OwnerConverter.toString(value.getOwner());
        if (_tmp_9 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_9);
        }
        final Integer _tmp_10;
        final Boolean _tmp_11 = value.getBrag();
        if (_tmp_11 == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = value.getBrag() ? 1 : 0;
        }
        if (_tmp_10 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_10);
        }
        final Integer _tmp_12;
        final Boolean _tmp_13 = value.getLikedByUser();
        if (_tmp_13 == null) {
          _tmp_12 = null;
        } else {
          _tmp_12 = value.getLikedByUser() ? 1 : 0;
        }
        if (_tmp_12 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_12);
        }
        stmt.bindDouble(23, value.getLongitude());
        if (value.getPhotoId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getPhotoId());
        }
        // This reads the privacy field directly, while the neighbouring values come through
        // getters.
        stmt.bindLong(25, value.privacy);
        stmt.bindLong(26, value.getPrivacyType());
        final int _tmp_14;
        _tmp_14 = value.isPublicGps() ? 1 : 0;
        stmt.bindLong(27, _tmp_14);
        if (value.getSpecies() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getSpecies());
        }
        if (value.getSpeciesId() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getSpeciesId());
        }
        if (value.getWaterwayId() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getWaterwayId());
        }
        if (value.getWaterwayName() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getWaterwayName());
        }
        if (value.getName() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getName());
        }
        if (value.getInternalApiJson() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getInternalApiJson());
        }
        if (value.getOfflineRegionUUID() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getOfflineRegionUUID());
        }
      }
    };
    // Only the key is bound, so the other fields of the passed spot are ignored. A spot whose id
    // is not in the table deletes nothing and raises no error.
    this.__deletionAdapterOfLocalSpot = new EntityDeletionOrUpdateAdapter<LocalSpot>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `spots` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalSpot value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLocalSpot = new EntityDeletionOrUpdateAdapter<LocalSpot>(__db) {
      @Override
      public String createQuery() {
        // This needs 35 arguments: the 34 columns in insert order, then the key for WHERE. _id is
        // set to the same value it is matched on, so the key never changes here.
        return "UPDATE OR ABORT `spots` SET `_id` = ?,`user_id` = ?,`server_id` = ?,`type` = ?,`ray_guid` = ?,`finger_print` = ?,`latitude` = ?,`is_updated` = ?,`is_recycled` = ?,`is_deleted` = ?,`is_synced_with_cloud` = ?,`is_synced_with_mfd` = ?,`last_update_date` = ?,`like_count` = ?,`comment_count` = ?,`commented_on_by_user` = ?,`description` = ?,`feed_item_id` = ?,`spot_date_time` = ?,`owner` = ?,`is_brag` = ?,`liked_by_user` = ?,`longitude` = ?,`photo_id` = ?,`privacy` = ?,`privacy_type` = ?,`public_gps` = ?,`species` = ?,`species_id` = ?,`waterway_id` = ?,`waterway_name` = ?,`name` = ?,`api_internal_json` = ?,`offline_region_uuid` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalSpot value) {
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getServerId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getServerId());
        }
        stmt.bindLong(4, __markEnumConverter.fromMarkerLocalType(value.getType()));
        if (value.getRayGuid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRayGuid());
        }
        if (value.getSearchFingerPrint() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSearchFingerPrint());
        }
        stmt.bindDouble(7, value.getLatitude());
        final int _tmp;
        _tmp = value.isUpdated() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isRecycled() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isSyncedWithCloud() ? 1 : 0;
        stmt.bindLong(11, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isSyncedWithMfd() ? 1 : 0;
        stmt.bindLong(12, _tmp_4);
        final Long _tmp_5;
        _tmp_5 = DateTimeConverter.toLong(value.getLastUpdateTime());
        if (_tmp_5 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_5);
        }
        stmt.bindLong(14, value.getLikeCount());
        stmt.bindLong(15, value.getCommentCount());
        final Integer _tmp_6;
        final Boolean _tmp_7 = value.getCommentedOnByUser();
        if (_tmp_7 == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getCommentedOnByUser() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_6);
        }
        if (value.getDescription() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDescription());
        }
        if (value.getFeedItemId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getFeedItemId());
        }
        final String _tmp_8;
        _tmp_8 = CatchesDateTimeConverter.toLong(value.getSpotDateTime());
        if (_tmp_8 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_8);
        }
        final String _tmp_9;
        _tmp_9 = OwnerConverter.toString(value.getOwner());
        if (_tmp_9 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_9);
        }
        final Integer _tmp_10;
        final Boolean _tmp_11 = value.getBrag();
        if (_tmp_11 == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = value.getBrag() ? 1 : 0;
        }
        if (_tmp_10 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_10);
        }
        final Integer _tmp_12;
        final Boolean _tmp_13 = value.getLikedByUser();
        if (_tmp_13 == null) {
          _tmp_12 = null;
        } else {
          _tmp_12 = value.getLikedByUser() ? 1 : 0;
        }
        if (_tmp_12 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_12);
        }
        stmt.bindDouble(23, value.getLongitude());
        if (value.getPhotoId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getPhotoId());
        }
        stmt.bindLong(25, value.privacy);
        stmt.bindLong(26, value.getPrivacyType());
        final int _tmp_14;
        _tmp_14 = value.isPublicGps() ? 1 : 0;
        stmt.bindLong(27, _tmp_14);
        if (value.getSpecies() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getSpecies());
        }
        if (value.getSpeciesId() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getSpeciesId());
        }
        if (value.getWaterwayId() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getWaterwayId());
        }
        if (value.getWaterwayName() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getWaterwayName());
        }
        if (value.getName() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getName());
        }
        if (value.getInternalApiJson() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getInternalApiJson());
        }
        if (value.getOfflineRegionUUID() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getOfflineRegionUUID());
        }
        // The key is bound a second time for the WHERE clause. It must stay the last index.
        stmt.bindLong(35, value.getId());
      }
    };
    this.__preparedStmtOfHardDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM spots";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSpotsBelongToUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A NULL user id matches no rows, because `user_id = NULL` is never true in SQL. Passing
        // null therefore deletes nothing.
        final String _query = "DELETE from spots where _id in (SELECT _id FROM spots where user_id = ? AND type = ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSpotsByRegion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter order here is type, then region. That is the reverse of the Java method's
        // arguments, and the binding below follows the SQL.
        final String _query = "DELETE from spots where type = ? AND offline_region_uuid = ?";
        return _query;
      }
    };
  }

  /**
   * Returns the new row id. A constraint clash throws because of OR ABORT, and the transaction is
   * rolled back instead of returning a value.
   */
  @Override
  public long insert(final LocalSpot spot) {
    // Fails fast if called inside a suspending transaction, where this blocking call is not
    // allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfLocalSpot.insertAndReturnId(spot);
      // Marked successful only after the write returns. If the adapter throws, endTransaction in
      // finally rolls the change back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void hardDelete(final LocalSpot spot) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfLocalSpot.handle(spot);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final LocalSpot spot) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLocalSpot.handle(spot);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every spot regardless of user, type or flags. Rows only flagged through is_deleted are
   * also removed by this.
   */
  @Override
  public void hardDeleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and always released in finally, so
    // it can be reused even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfHardDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfHardDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteSpotsBelongToUser(final String currentUserId, final int type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSpotsBelongToUser.acquire();
    int _argIndex = 1;
    if (currentUserId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, currentUserId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, type);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSpotsBelongToUser.release(_stmt);
    }
  }

  @Override
  public void deleteSpotsByRegion(final String regionUUID, final int type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSpotsByRegion.acquire();
    int _argIndex = 1;
    // Index 1 is the type even though it is the second Java argument; see the query order above.
    _stmt.bindLong(_argIndex, type);
    _argIndex = 2;
    if (regionUUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, regionUUID);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSpotsByRegion.release(_stmt);
    }
  }

  @Override
  public int countActive(final String userId) {
    final String _sql = "SELECT COUNT(*) FROM spots WHERE user_id=? AND is_recycled=0 AND is_deleted=0 AND type = 1";
    // The second argument is the number of placeholders in the SQL, here 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) without GROUP BY returns exactly one row. The fallback to 0 only covers an empty
      // cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when reading throws. Releasing
      // returns the statement to Room's pool, so it must not be used afterwards.
      _cursor.close();
      _statement.release();
    }
  }

}
