/*
 * Stores and reads LocalSpot rows in the SQLite table spots through a Room database, as the
 * implementation of LocalSpotDao. Writes go through three entity adapters (insert, delete by _id,
 * full-row update), three shared DELETE statements and one DELETE built per call. Each write runs
 * in its own transaction, which rolls back if the statement throws. Reads bind their arguments to
 * pooled RoomSQLiteQuery objects, then map every column of each row onto a new LocalSpot, field by
 * field, using the same converters the writers use. Two methods hand back raw cursors, and four
 * return paging factories that keep their bound query alive for later page loads.
 */
package com.dorlenia.persistence.db.spot;

import android.database.Cursor;
import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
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

/**
 * Implements LocalSpotDao with blocking calls on the given RoomDatabase. Rows are mapped by hand,
 * column by column. Adding, removing or renaming a column in spots therefore means editing the
 * insert SQL, the update SQL, both bind methods and every read block, all in step. A missed reader
 * shows up as an IllegalArgumentException from getColumnIndexOrThrow, or as a field left at its
 * default.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalSpotDao_Impl implements LocalSpotDao {
  // The database that every statement, query and transaction in this class runs against. The
  // adapters and shared statements built in the constructor hold this same instance.
  private final RoomDatabase __db;

  // Builds and binds the INSERT for a whole LocalSpot. It is created once, so its compiled
  // statement is reused across insert calls instead of being compiled each time.
  private final EntityInsertionAdapter<LocalSpot> __insertionAdapterOfLocalSpot;

  // Deletes one row matched by _id. Every other field of the spot passed in is ignored.
  private final EntityDeletionOrUpdateAdapter<LocalSpot> __deletionAdapterOfLocalSpot;

  // Rewrites all 34 columns of the row whose _id equals the spot's id, using a 35-argument UPDATE.
  private final EntityDeletionOrUpdateAdapter<LocalSpot> __updateAdapterOfLocalSpot;

  // Shared compiled DELETE with no arguments that empties the whole spots table.
  private final SharedSQLiteStatement __preparedStmtOfHardDeleteAll;

  // Shared compiled DELETE that takes a user id and a type value, in that order.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSpotsBelongToUser;

  // Shared compiled DELETE that takes a type value and then an offline region id;
  // deleteSpotsByRegion binds them in that order.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSpotsByRegion;
  // Converts the spot's type between its object form and the integer stored in the type column.
  // Field initializers run before the constructor body, so the anonymous adapters created below
  // can reach it in their bind methods.
  private final MarkEnumConverter __markEnumConverter = new MarkEnumConverter();

  // Builds every adapter and shared statement up front. None of them touches the database until a
  // DAO method acquires it, and each createQuery string is compiled only when first needed.
  public LocalSpotDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter for LocalSpot. createQuery and bind must agree on column order: the value
    // bound at index n fills the nth placeholder of the VALUES list, so moving one column means
    // renumbering everything after it.
    this.__insertionAdapterOfLocalSpot = new EntityInsertionAdapter<LocalSpot>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash fail the statement and throw, and the caller's
        // transaction then rolls back. nullif(?, 0) turns a bound id of 0 into NULL, so a fresh
        // spot with id 0 is not stored under key 0; any other id is written as given.
        return "INSERT OR ABORT INTO `spots` (`_id`,`user_id`,`server_id`,`type`,`ray_guid`,`finger_print`,`latitude`,`is_updated`,`is_recycled`,`is_deleted`,`is_synced_with_cloud`,`is_synced_with_mfd`,`last_update_date`,`like_count`,`comment_count`,`commented_on_by_user`,`description`,`feed_item_id`,`spot_date_time`,`owner`,`is_brag`,`liked_by_user`,`longitude`,`photo_id`,`privacy`,`privacy_type`,`public_gps`,`species`,`species_id`,`waterway_id`,`waterway_name`,`name`,`api_internal_json`,`offline_region_uuid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called by the adapter for each insert, with the shared statement ready to bind. Indexes
      // are 1-based and run from 1 to 34 in the same order as the column list above.
      @Override
      public void bind(SupportSQLiteStatement stmt, LocalSpot value) {
        // The id is always bound, even when it is 0; the nullif in the SQL is what maps 0 to NULL.
        // For example, id 0 becomes NULL and the database assigns the key that insert returns,
        // while id 42 is inserted as 42.
        stmt.bindLong(1, value.getId());
        // Nullable strings need this branch because bindString rejects a null value with an
        // IllegalArgumentException, whereas bindNull stores SQL NULL. The same pattern repeats for
        // every nullable text column below.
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
        // The converter's result is bound as a number with no null branch, so the type column
        // always receives an integer. The type = ? and type = 1 filters in the queries below
        // compare against that integer.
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
        // Latitude is a primitive double, so it has no NULL case. It goes to index 7 and longitude
        // to index 23, matching their positions in the column list; swapping them would silently
        // store transposed coordinates.
        stmt.bindDouble(7, value.getLatitude());
        final int _tmp;
        // Booleans are stored as integers: true becomes 1 and false becomes 0. The readers below
        // treat any non-zero value as true, so a stored 1 reads back as true.
        _tmp = value.isUpdated() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isRecycled() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        final int _tmp_3;
        // The cloud and MFD sync flags are written exactly as the spot holds them; the DAO sets no
        // flag itself. The not-synced list queries select rows whose is_synced_with_cloud is 0, so
        // the caller decides when a row leaves those lists.
        _tmp_3 = value.isSyncedWithCloud() ? 1 : 0;
        stmt.bindLong(11, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isSyncedWithMfd() ? 1 : 0;
        stmt.bindLong(12, _tmp_4);
        final Long _tmp_5;
        // DateTimeConverter turns the last update time into a Long. When it returns null, the
        // column gets SQL NULL rather than 0, so readers can tell a missing time from a zero one.
        _tmp_5 = DateTimeConverter.toLong(value.getLastUpdateTime());
        if (_tmp_5 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_5);
        }
        // The like and comment counts are primitive ints and are written as they are, with no NULL
        // case.
        stmt.bindLong(14, value.getLikeCount());
        stmt.bindLong(15, value.getCommentCount());
        final Integer _tmp_6;
        // commented_on_by_user has three states. A null Boolean stays NULL, true becomes 1 and
        // false becomes 0, so reading it back can tell unknown from false.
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
        // CatchesDateTimeConverter.toLong returns a String here, so spot_date_time holds text.
        // ORDER BY spot_date_time in the paged queries therefore sorts that text character by
        // character, not as a number.
        _tmp_8 = CatchesDateTimeConverter.toLong(value.getSpotDateTime());
        if (_tmp_8 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_8);
        }
        final String _tmp_9;
        // The owner is serialised to a string by OwnerConverter and read back with
        // OwnerConverter.toUserDetails. A null result leaves the column NULL.
        _tmp_9 = OwnerConverter.toString(value.getOwner());
        if (_tmp_9 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_9);
        }
        final Integer _tmp_10;
        // is_brag uses the same three-state mapping as commented_on_by_user: null to NULL, true to
        // 1, false to 0.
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
        // liked_by_user follows the same nullable Boolean mapping, so an unknown like state
        // survives a round trip as null.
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
        // privacy is read straight from the public field, while privacy_type goes through its
        // getter. Both are primitive ints and are never NULL.
        stmt.bindLong(25, value.privacy);
        stmt.bindLong(26, value.getPrivacyType());
        final int _tmp_14;
        // public_gps is a primitive boolean, so unlike is_brag it is always stored as 0 or 1 and
        // never NULL.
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
        // api_internal_json is stored as an opaque string; nothing in this class parses it.
        if (value.getInternalApiJson() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getInternalApiJson());
        }
        // offline_region_uuid is the value that deleteSpotsByRegion, getByServerIdAndRegion and
        // listAllByRegion match on. Leaving it null keeps the row out of all three, because =
        // compared with NULL is never true in SQL.
        if (value.getOfflineRegionUUID() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getOfflineRegionUUID());
        }
      }
    };
    // Deletion adapter. Its bind sets only the id, so a spot object with just its id set is enough
    // to remove a row.
    this.__deletionAdapterOfLocalSpot = new EntityDeletionOrUpdateAdapter<LocalSpot>(__db) {
      @Override
      public String createQuery() {
        // Matches on _id alone. If no row has that id, nothing is removed and no error is raised.
        return "DELETE FROM `spots` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalSpot value) {
        // Unlike the insert there is no nullif here, so a spot whose id is 0 looks for a row whose
        // _id is 0.
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter. It writes every column from the spot, so any field the caller left unset
    // overwrites the stored value with that unset value.
    this.__updateAdapterOfLocalSpot = new EntityDeletionOrUpdateAdapter<LocalSpot>(__db) {
      @Override
      public String createQuery() {
        // There are 35 placeholders: 34 for SET, in the same order as the insert's column list,
        // and one for the WHERE. _id is effectively set to itself, because the same id fills
        // placeholders 1 and 35. OR ABORT makes a constraint clash throw.
        return "UPDATE OR ABORT `spots` SET `_id` = ?,`user_id` = ?,`server_id` = ?,`type` = ?,`ray_guid` = ?,`finger_print` = ?,`latitude` = ?,`is_updated` = ?,`is_recycled` = ?,`is_deleted` = ?,`is_synced_with_cloud` = ?,`is_synced_with_mfd` = ?,`last_update_date` = ?,`like_count` = ?,`comment_count` = ?,`commented_on_by_user` = ?,`description` = ?,`feed_item_id` = ?,`spot_date_time` = ?,`owner` = ?,`is_brag` = ?,`liked_by_user` = ?,`longitude` = ?,`photo_id` = ?,`privacy` = ?,`privacy_type` = ?,`public_gps` = ?,`species` = ?,`species_id` = ?,`waterway_id` = ?,`waterway_name` = ?,`name` = ?,`api_internal_json` = ?,`offline_region_uuid` = ? WHERE `_id` = ?";
      }

      // Indexes 1 to 34 mirror the insertion adapter's bind exactly; only index 35 is extra. Any
      // column change must be made in both bind methods.
      @Override
      public void bind(SupportSQLiteStatement stmt, LocalSpot value) {
        // For example, a spot with id 7 binds 7 here and again at index 35, giving SET _id = 7 ...
        // WHERE _id = 7.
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
        // The type goes through the same instance converter as on insert, so an update stores the
        // same integer that an insert of the same spot would.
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
        // is_updated is written as 1 or 0 from the spot, as on insert. The update never changes a
        // flag on its own, so rows move between the sync lists only when the caller changes the
        // spot's flags before calling update.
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
        // A null timestamp becomes SQL NULL here too, which clears any last_update_date already
        // stored.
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
        // The spot date is written as text through CatchesDateTimeConverter, matching the insert,
        // so the paged date ordering stays consistent after updates.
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
        // privacy is again read from the field directly rather than through a getter.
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
        // The WHERE key. If no row matches, the UPDATE changes nothing, and update discards the
        // affected-row count that handle returns.
        stmt.bindLong(35, value.getId());
      }
    };
    // Shared statement for hardDeleteAll. It takes no arguments, so it can be reused without any
    // binding.
    this.__preparedStmtOfHardDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM spots";
        return _query;
      }
    };
    // Shared statement for deleteSpotsBelongToUser; it is bound with the user id first and the
    // type second.
    this.__preparedStmtOfDeleteSpotsBelongToUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subquery picks the _id of each row with the given user_id and type, and the outer
        // DELETE removes those rows. For example, user u1 and type 1 remove every row where
        // user_id is u1 and type is 1, whatever its recycled, deleted or sync flags.
        final String _query = "DELETE from spots where _id in (SELECT _id FROM spots where user_id = ? AND type = ?)";
        return _query;
      }
    };
    // Shared statement for deleteSpotsByRegion.
    this.__preparedStmtOfDeleteSpotsByRegion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the type and placeholder 2 the region id. That is why
        // deleteSpotsByRegion binds them in that order, even though its parameters come the other
        // way round.
        final String _query = "DELETE from spots where type = ? AND offline_region_uuid = ?";
        return _query;
      }
    };
  }

  // Inserts one spot in its own transaction and returns the row id that SQLite reports for the new
  // row.
  @Override
  public long insert(final LocalSpot spot) {
    // Room's check that throws if a suspending Room transaction is open and this thread does not
    // own it, so this blocking call cannot interleave with it.
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction. If it throws, setTransactionSuccessful is skipped
    // and endTransaction rolls the change back.
    __db.beginTransaction();
    try {
      // insertAndReturnId acquires the shared insert statement, calls bind, executes and releases
      // it, then returns the new row id. Under OR ABORT, a constraint clash throws here instead of
      // returning.
      long _result = __insertionAdapterOfLocalSpot.insertAndReturnId(spot);
      // The transaction is marked successful only after the insert has returned, so a thrown error
      // leaves it unmarked and it rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both paths: it commits when the transaction was marked successful and rolls back
      // otherwise, so a failed insert leaves no row behind.
      __db.endTransaction();
    }
  }

  // Removes the single row whose _id equals the spot's id, in its own transaction. Other fields of
  // the spot are not checked against the stored row.
  @Override
  public void hardDelete(final LocalSpot spot) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id, executes the DELETE and returns the number of affected rows, which is
      // discarded here. Deleting a row that does not exist is not an error.
      __deletionAdapterOfLocalSpot.handle(spot);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites every column of the row with the spot's id, in its own transaction.
  @Override
  public void update(final LocalSpot spot) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the 35-argument UPDATE. If no row has that id, nothing is written and no error
      // is raised, so update never inserts a missing row.
      __updateAdapterOfLocalSpot.handle(spot);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every row in spots, whatever its user, type or flags.
  @Override
  public void hardDeleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and released only in the
    // finally, after endTransaction. It stays locked for exactly this call and is given back even
    // if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfHardDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed; it is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release must follow acquire on every path. Without it, the shared statement would stay
      // marked as in use and later calls would have to compile fresh copies.
      __preparedStmtOfHardDeleteAll.release(_stmt);
    }
  }

  // Deletes the rows owned by one user that have the given type value, using the shared statement
  // inside its own transaction.
  @Override
  public void deleteSpotsBelongToUser(final String currentUserId, final int type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSpotsBelongToUser.acquire();
    int _argIndex = 1;
    // A null user id is bound as NULL. Because user_id = NULL is never true in SQL, nothing is
    // deleted and no error is raised.
    if (currentUserId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, currentUserId);
    }
    _argIndex = 2;
    // The type fills placeholder 2, the subquery's type = ? condition.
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

  // Deletes every row of the given type that belongs to one offline region, for all users.
  @Override
  public void deleteSpotsByRegion(final String regionUUID, final int type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSpotsByRegion.acquire();
    int _argIndex = 1;
    // The type fills placeholder 1 and the region id placeholder 2, matching the order in the SQL.
    // For example, region r1 with type 0 deletes the rows with type 0 and offline_region_uuid r1.
    _stmt.bindLong(_argIndex, type);
    _argIndex = 2;
    // A null region binds NULL, which matches no rows, not even rows whose region column is itself
    // NULL.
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

  // Counts the user's type 1 rows that are neither recycled nor deleted.
  @Override
  public int countActive(final String userId) {
    final String _sql = "SELECT COUNT(*) FROM spots WHERE user_id=? AND is_recycled=0 AND is_deleted=0 AND type = 1";
    // Takes a pooled query object sized for one argument. It must be released exactly once, in the
    // finally below, and not used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null user id binds NULL, so user_id = NULL matches nothing and the count is 0.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Unlike the list methods, the count runs without an explicit transaction; a single SELECT
    // already reads one consistent state.
    __db.assertNotSuspendingTransaction();
    // The false argument tells DBUtil not to copy the cursor into memory, and null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) without GROUP BY returns exactly one row, so this branch is the one normally
      // taken. The 0 fallback covers an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both steps run even if
      // reading throws.
      _cursor.close();
      _statement.release();
    }
  }


  // Lists every type 1 row of the user as LocalSpot objects, including recycled and deleted ones.
  @Override
  public List<LocalSpot> listAll(String userId) {
    // No flag filters here, unlike listActive. A null user id returns an empty list, not null.
    final String _sql = "SELECT * FROM spots WHERE user_id=? AND type = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // The read and the mapping run inside a transaction, so the whole result comes from one state
    // of the table. Nothing is written, so the success mark below only lets the transaction end on
    // its normal path.
    __db.beginTransaction();
    try {
      // The cursor is opened inside the transaction and closed before the transaction ends, in the
      // inner finally.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
        // throws IllegalArgumentException if a column is missing from the result set.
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
        // The list is sized to the row count up front. An empty result gives an empty list, never
        // null.
        final List<LocalSpot> _result = new ArrayList<LocalSpot>(_cursor.getCount());
        // moveToNext starts before the first row, so each pass maps one row; with no rows the loop
        // body never runs.
        while (_cursor.moveToNext()) {
          final LocalSpot _item;
          _item = new LocalSpot();
          final long _tmpId;
          // _id is read as a primitive long. It is the key that the update and delete adapters
          // match on, so it must survive the round trip.
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          _item.setId(_tmpId);
          final String _tmpUserId;
          // Each nullable text column is checked with isNull first, so a NULL becomes an explicit
          // null before the setter is called.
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
          // The stored integer is turned back into the type object by the same converter instance
          // that the writers use.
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
          // Any non-zero integer reads as true and 0 reads as false. For example, a stored 1 gives
          // true, and a stored 2 would also give true.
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
          final Long _tmpLastUpdateTime;
          if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
            _tmpLastUpdateTime = null;
          } else {
            _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
          }
          // A NULL last_update_date is passed to DateTimeConverter.toDate as null; getLong is
          // called only when the column holds a value.
          _item.setLastUpdateTime(DateTimeConverter.toDate(_tmpLastUpdateTime));
          final int _tmpLikeCount;
          _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
          _item.setLikeCount(_tmpLikeCount);
          final int _tmpCommentCount;
          _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
          _item.setCommentCount(_tmpCommentCount);
          // Nullable Booleans are read in two steps: NULL stays null, and otherwise the integer is
          // compared with 0. For example, NULL gives null, 0 gives false and 1 gives true.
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
          // spot_date_time is read as text and turned back into a date by
          // CatchesDateTimeConverter.toDate, the reading counterpart of the toLong used on write.
          _item.setSpotDateTime(CatchesDateTimeConverter.toDate(_tmpSpotDateTime));
          final String _tmpOwner;
          if (_cursor.isNull(_cursorIndexOfOwner)) {
            _tmpOwner = null;
          } else {
            _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
          }
          // The stored owner string is rebuilt with OwnerConverter.toUserDetails; NULL is passed
          // in as null.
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
          // privacy is assigned to the public field directly, mirroring how the writers read it.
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
        // Nothing was written, but marking the transaction successful lets endTransaction finish
        // it without taking the rollback path.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // Inner finally: it closes the cursor and releases the pooled query while the transaction
        // is still open. The outer finally then ends the transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Ends the transaction whether the mapping succeeded or threw; any thrown error then
      // propagates to the caller.
      __db.endTransaction();
    }
  }

  // Returns a raw cursor over one user's active rows with type 0 that fall inside a latitude and
  // longitude box, one page at a time. Nothing is mapped to LocalSpot here; the caller reads the
  // columns itself.
  @Override
  public Cursor cursorActive(String userId, double llX, double llY, double urX, double urY,
      int limit, int offset) {
    // This query filters on type 0, while the active lists elsewhere use type 1. The bounds are
    // inclusive on both sides, so a spot exactly on an edge is returned.
    final String _sql = "SELECT * FROM spots WHERE user_id=? AND is_recycled=0 AND is_deleted=0 AND latitude>=? AND latitude<=? AND longitude>=? AND longitude<=? AND type = 0 LIMIT ? OFFSET ?";
    // The query takes seven arguments: the user id, four bounds, the limit and the offset.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // The Y values bound latitude and the X values bound longitude: llY and urY fill placeholders
    // 2 and 3, llX and urX fill 4 and 5. For example, llX 10, llY 50, urX 11, urY 51 keep rows
    // with latitude 50 to 51 and longitude 10 to 11.
    _statement.bindDouble(_argIndex, llY);
    _argIndex = 3;
    _statement.bindDouble(_argIndex, urY);
    _argIndex = 4;
    _statement.bindDouble(_argIndex, llX);
    _argIndex = 5;
    _statement.bindDouble(_argIndex, urX);
    _argIndex = 6;
    // LIMIT and OFFSET page the result. For example, limit 20 with offset 40 skips 40 matches and
    // returns up to the next 20. The SQL has no ORDER BY, so which rows land on which page is not
    // fixed by the query.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 7;
    _statement.bindLong(_argIndex, offset);
    // The cursor is returned open and uncopied. The caller reads it and must close it.
    return __db.query(_statement);
  }

  // Returns a raw cursor over every type 1 row inside the box, for all users, with no recycled or
  // deleted filter and no paging.
  @Override
  public Cursor cursorActive(double llX, double llY, double urX, double urY) {
    // There are no user, flag or page limits, so a large box can return many rows in one cursor.
    final String _sql = "SELECT * FROM spots WHERE  latitude>=? AND latitude<=? AND longitude>=? AND longitude<=? AND type = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // The argument mapping is the same as in the paged overload: llY and urY bound latitude at
    // placeholders 1 and 2, and llX and urX bound longitude at 3 and 4.
    _statement.bindDouble(_argIndex, llY);
    _argIndex = 2;
    _statement.bindDouble(_argIndex, urY);
    _argIndex = 3;
    _statement.bindDouble(_argIndex, llX);
    _argIndex = 4;
    _statement.bindDouble(_argIndex, urX);
    // The caller must close the returned cursor.
    return __db.query(_statement);
  }

  // Reads the list through a pooled one-argument query inside a transaction and maps each row
  // field by field.
  @Override
  public List<LocalSpot> listActive(final String userId) {
    // Only the caller's spots that are neither recycled nor deleted and whose type column is 1 are
    // listed. This is the same set that countActive counts and the paged query below shows.
    final String _sql = "SELECT * FROM spots WHERE user_id=? AND is_recycled=0 AND is_deleted=0 AND type = 1";
    // Pooled query for the single user id; it is released in the inner finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null user id binds NULL and yields an empty list.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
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
        // An empty list, not null, when the user has no active type 1 spots.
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
          final int _tmpType;
          _tmpType = _cursor.getInt(_cursorIndexOfType);
          // The raw int goes through the instance converter. Under this query's WHERE clause it is
          // always 1.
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
        // Marked successful once every row is mapped. A mapping error skips this, and the
        // read-only transaction takes the rollback path.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Returns a paging factory over the user's active type 1 rows that already have a server id,
  // newest spot_date_time first.
  @Override
  public DataSource.Factory<Integer, LocalSpot> listActiveSyncedPaged(final String userId) {
    // server_id NOT NULL is SQLite's postfix form of IS NOT NULL, so rows never given a server id
    // are left out. The descending order compares the stored text of spot_date_time.
    final String _sql = "SELECT * FROM spots WHERE user_id=? AND is_recycled=0 AND is_deleted=0 AND server_id NOT NULL AND type = 1 ORDER BY spot_date_time DESC";
    // The query is bound once here and shared by every data source the factory creates, so it
    // stays alive for the factory's lifetime instead of being released before this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Each call to create returns a fresh data source over the same bound query. After an
    // invalidation, the paging library asks the factory for a new one.
    return new DataSource.Factory<Integer, LocalSpot>() {
      @Override
      public LimitOffsetDataSource<LocalSpot> create() {
        // LimitOffsetDataSource wraps the query with LIMIT and OFFSET to load pages and counts
        // rows with COUNT(*). The first true runs each load in a transaction. The second registers
        // the observer on spots at once, so any write to that table invalidates this source.
        return new LimitOffsetDataSource<LocalSpot>(__db, _statement, true, true, "spots") {
          // Maps one loaded page. The data source owns the cursor and closes it, so this method
          // only reads it.
          @Override
          protected List<LocalSpot> convertRows(final Cursor cursor) {
            // Column positions are resolved again for each page, because each page arrives on a
            // new cursor.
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
            // The cursor holds only the rows of the requested page, so the list returned has at
            // most that many spots.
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
              // The type is converted back with the same instance converter used for writes.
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
              // The date text read here is the same value the ORDER BY sorted on.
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
              // privacy is set on the field directly, as in the other readers.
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
            // An empty page yields an empty list.
            return _result;
          }
        };
      }
    };
  }

  // The same paged, synced, active listing as the overload above, narrowed further by a LIKE match
  // on finger_print.
  @Override
  public DataSource.Factory<Integer, LocalSpot> listActiveSyncedPaged(final String query,
      final String userId) {
    // The pattern is bound as given, so the caller supplies any % or _ wildcards. For example,
    // %abc% keeps rows whose finger_print contains abc. SQLite's LIKE ignores ASCII case by
    // default, and a NULL finger_print never matches.
    final String _sql = "SELECT * FROM spots WHERE user_id=? "
            + "AND finger_print LIKE ? AND is_recycled=0 AND is_deleted=0 AND server_id NOT NULL AND type = 1 ORDER BY spot_date_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The query string fills placeholder 2, after the user id, following the order in the SQL
    // rather than the parameter order.
    _argIndex = 2;
    if (query == null) {
      // A null pattern binds NULL. LIKE NULL is never true, so the factory yields no rows.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // The bound statement is captured by the factory and reused by every data source it creates.
    return new DataSource.Factory<Integer, LocalSpot>() {
      @Override
      public LimitOffsetDataSource<LocalSpot> create() {
        // Same flags and observed table as the unfiltered factory, so a write to any spots row
        // invalidates the source.
        return new LimitOffsetDataSource<LocalSpot>(__db, _statement, true, true, "spots") {
          @Override
          protected List<LocalSpot> convertRows(Cursor cursor) {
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
            // The page is mapped in cursor order, which keeps the query's descending date order.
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
              _item.setLastUpdateTime(DateTimeConverter.toDate(_tmpLastUpdateTime));
              final int _tmpLikeCount;
              _tmpLikeCount = cursor.getInt(_cursorIndexOfLikeCount);
              _item.setLikeCount(_tmpLikeCount);
              final int _tmpCommentCount;
              _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
              _item.setCommentCount(_tmpCommentCount);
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
              // The spot date text is turned back into a date through CatchesDateTimeConverter.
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
              // privacy is assigned to the field, here written with parentheses to the same
              // effect.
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

  // Paging factory over the user's active type 1 rows, newest spot_date_time first, whether or not
  // they have a server id.
  @Override
  public DataSource.Factory<Integer, LocalSpot> listActivePaged(final String userId) {
    // Differs from listActiveSyncedPaged only by having no server_id condition, so local rows
    // never uploaded are included.
    final String _sql = "SELECT * FROM spots WHERE user_id=? AND is_recycled=0 AND is_deleted=0 AND type = 1 ORDER BY spot_date_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Bound once and reused by every data source this factory creates.
    return new DataSource.Factory<Integer, LocalSpot>() {
      @Override
      public LimitOffsetDataSource<LocalSpot> create() {
        // Loads pages in a transaction, and any write to spots invalidates the source.
        return new LimitOffsetDataSource<LocalSpot>(__db, _statement, true, true, "spots") {
          @Override
          protected List<LocalSpot> convertRows(Cursor cursor) {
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
            // Sized to the page's row count.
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
              _item.setLastUpdateTime(DateTimeConverter.toDate(_tmpLastUpdateTime));
              final int _tmpLikeCount;
              _tmpLikeCount = cursor.getInt(_cursorIndexOfLikeCount);
              _item.setLikeCount(_tmpLikeCount);
              final int _tmpCommentCount;
              _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
              _item.setCommentCount(_tmpCommentCount);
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
              // Converts spot_date_time the same way as the other readers.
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

// Paging factory over the user's active type 1 rows whose finger_print matches a LIKE pattern,
// newest first, with or without a server id.
@Override
  public DataSource.Factory<Integer, LocalSpot> listActivePaged(final String fingerPrint,
      final String userId) {
    // Same filter as listActivePaged plus finger_print LIKE ?. A row whose finger_print is NULL
    // never matches.
    final String _sql = "SELECT * FROM spots WHERE user_id=? AND finger_print LIKE ? AND is_recycled=0 AND is_deleted=0 AND type = 1 ORDER BY spot_date_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // fingerPrint fills placeholder 2, after userId, even though it is the first parameter.
    _argIndex = 2;
    if (fingerPrint == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fingerPrint);
    }
    return new DataSource.Factory<Integer, LocalSpot>() {
      @Override
      public LimitOffsetDataSource<LocalSpot> create() {
        // Same data source setup: each load runs in a transaction, and spots is observed from the
        // start.
        return new LimitOffsetDataSource<LocalSpot>(__db, _statement, true, true, "spots") {
          @Override
          protected List<LocalSpot> convertRows(Cursor cursor) {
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
              final int _tmpType;
              _tmpType = cursor.getInt(_cursorIndexOfType);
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
              // Compact form of the nullable Boolean read: NULL gives null, 0 gives false and any
              // other value gives true.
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
              _item.setSpotDateTime(CatchesDateTimeConverter.toDate(_tmp_7));
              final String _tmp_8;
              if (cursor.isNull(_cursorIndexOfOwner)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = cursor.getString(_cursorIndexOfOwner);
              }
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
    
    // Lists the user's type 1 rows that were changed locally, are not synced with the cloud, are
    // neither recycled nor deleted, and have no server id yet.
    @Override
    public List<LocalSpot> listCreatedNotSyncedWithCloud(final String userId) {
    // server_id IS NULL is what separates this list from listUpdatedNotSyncedWithCloud, which
    // requires IS NOT NULL. With the other conditions equal, a row appears in at most one of the
    // two lists.
    final String _sql = "SELECT * FROM spots WHERE user_id=?  AND is_synced_with_cloud=0 AND is_updated=1 AND is_recycled=0 AND is_deleted=0 AND server_id IS NULL AND type = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // The read runs inside a transaction, like the other user-scoped full lists.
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
        // An empty list when nothing is pending.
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
          // Because of the IS NULL filter, each spot returned here has a null server id.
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
        // Marks the read transaction successful before returning the list.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

    // Lists the user's type 1 rows that were changed locally, are not synced with the cloud, are
    // neither recycled nor deleted, and already have a server id.
    @Override
    public List<LocalSpot> listUpdatedNotSyncedWithCloud(final String userId) {
        // Same flags as listCreatedNotSyncedWithCloud, but with server_id IS NOT NULL. For
        // example, a row with is_updated 1, is_synced_with_cloud 0 and server id s9 lands here,
        // while the same row with a NULL server_id lands in the created list.
        final String _sql = "SELECT * FROM spots WHERE user_id=? AND is_synced_with_cloud=0 AND is_updated=1 AND is_recycled=0 AND is_deleted=0 AND server_id IS NOT NULL AND type = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        __db.assertNotSuspendingTransaction();
        // A transaction wraps the read and the mapping; the cursor and query are freed before it
        // ends.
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
                    // Each spot returned has a non-null server id because of the filter.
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
                    _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                    _item.setLatitude(_tmpLatitude);
                    final boolean _tmpUpdated;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfUpdated);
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
                // Marked successful before returning; a throw during mapping skips this step.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    // Lists the user's recycled type 1 rows, whatever their deleted or sync flags.
    @Override
    public List<LocalSpot> listRecycled(final String userId) {
        // Only is_recycled = 1 matches here. A stored recycled value other than 0 or 1 is left
        // out, even though the readers would treat it as true.
        final String _sql = "SELECT * FROM spots WHERE user_id=? AND is_recycled=1 AND type = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        __db.assertNotSuspendingTransaction();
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
                    _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                    _item.setLatitude(_tmpLatitude);
                    final boolean _tmpUpdated;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfUpdated);
                    _tmpUpdated = _tmp_1 != 0;
                    _item.setUpdated(_tmpUpdated);
                    final boolean _tmpRecycled;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                    _tmpRecycled = _tmp_2 != 0;
                    // The recycled flag reads true for every row returned, because of the filter.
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
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

  // Lists the user's recycled type 1 rows that are not yet synced with the cloud.
  @Override
  public List<LocalSpot> listRecycledNotSyncedWithCloud(final String userId) {
    // There is no deleted or server id condition, so rows that are both recycled and deleted are
    // included, as are rows never uploaded.
    final String _sql = "SELECT * FROM spots WHERE user_id=? AND is_synced_with_cloud=0 AND is_recycled=1 AND type = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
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
          // The cloud sync flag reads false on every row returned, because of the filter.
          _item.setSyncedWithCloud(_tmpIsSyncedWithCloud);
          final boolean _tmpIsSyncedWithMfd;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsSyncedWithMfd);
          _tmpIsSyncedWithMfd = _tmp_4 != 0;
          _item.setSyncedWithMfd(_tmpIsSyncedWithMfd);
          final Long _tmpLastUpdateTime;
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
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Lists the user's type 1 rows flagged as deleted, whatever their other flags.
  @Override
  public List<LocalSpot> listDeleted(final String userId) {
    // Only is_deleted = 1 matches, regardless of is_recycled or sync state.
    final String _sql = "SELECT * FROM spots WHERE user_id=?  AND is_deleted=1 AND type = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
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
          // The deleted flag reads true on every row returned.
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
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Lists the user's deleted type 1 rows that are not yet synced with the cloud.
  @Override
  public List<LocalSpot> listDeletedNotSyncedWithCloud(final String userId) {
    // Narrows listDeleted with is_synced_with_cloud = 0. The server id may be null or set.
    final String _sql = "SELECT * FROM spots WHERE user_id=?  AND is_synced_with_cloud=0 AND is_deleted=1 AND type = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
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
          // The cloud sync flag reads false on every row here, because of the filter.
          _item.setSyncedWithCloud(_tmpIsSyncedWithCloud);
          final boolean _tmpIsSyncedWithMfd;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfIsSyncedWithMfd);
          _tmpIsSyncedWithMfd = _tmp_8 != 0;
          _item.setSyncedWithMfd(_tmpIsSyncedWithMfd);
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
          final String _tmp_11;
          if (_cursor.isNull(_cursorIndexOfSpotDateTime)) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _cursor.getString(_cursorIndexOfSpotDateTime);
          }
          _item.setSpotDateTime(CatchesDateTimeConverter.toDate(_tmp_11));
          final String _tmp_12;
          if (_cursor.isNull(_cursorIndexOfOwner)) {
            _tmp_12 = null;
          } else {
            _tmp_12 = _cursor.getString(_cursorIndexOfOwner);
          }
          _item.setOwner(OwnerConverter.toUserDetails(_tmp_12));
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
          final int _tmpPrivacy;
          _tmpPrivacy = _cursor.getInt(_cursorIndexOfPrivacy);
          _item.privacy = _tmpPrivacy;
          final int _tmpPrivacyType;
          _tmpPrivacyType = _cursor.getInt(_cursorIndexOfPrivacyType);
          _item.setPrivacyType(_tmpPrivacyType);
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
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Looks up one row by its local _id, of any type and with any flags, and returns null when there
  // is none.
  @Override
  public LocalSpot get(final long id) {
    // There is no type or user filter, unlike most lookups here; _id is matched on its own.
    final String _sql = "SELECT * FROM spots WHERE _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Runs without an explicit transaction, because it is a single read of one row.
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
      // Only the first row is mapped; any further rows would be ignored.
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
        // No row with that id gives null, so callers must check before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up a row by server id and type value, preferring the row with the highest local id when
  // several match.
  @Override
  public LocalSpot getByServerId(final String serverId, final int type) {
    // ORDER BY _id DESC puts the highest local id first, and only that first row is mapped. For
    // example, rows with _id 3 and 9 that share server id s1 and type 1 return the row with _id 9.
    final String _sql = "SELECT * FROM spots WHERE server_id=? AND type = ? ORDER BY _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null server id binds NULL and finds nothing, so the method returns null.
    if (serverId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serverId);
    }
    _argIndex = 2;
    // Unlike most queries here, the type is a parameter, so any type value can be looked up.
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
      if (_cursor.moveToFirst()) {
        _result = new LocalSpot();
        // The id is read and set in one step; the remaining columns follow the same mapping as the
        // other readers.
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
        // The flags are read inline: any non-zero value is true.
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
        // Null when no row has that server id and type.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up a row by server id, offline region and type value; returns null when none matches.
  @Override
  public LocalSpot getByServerIdAndRegion(final String serverId, final String regionUUID,
      final int type) {
    // There is no ORDER BY, so if several rows match, the query does not fix which one comes
    // first.
    final String _sql = "SELECT * FROM spots WHERE server_id=? AND offline_region_uuid = ? AND type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (serverId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serverId);
    }
    _argIndex = 2;
    // A null region binds NULL, which matches no row, not even rows whose region is NULL.
    if (regionUUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, regionUUID);
    }
    _argIndex = 3;
    // The type is the third placeholder, after the server id and the region, following the order
    // in the SQL.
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
      // Only the first matching row is mapped.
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
        // Null when nothing matches.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up a type 1 row by its ray_guid; returns null when none matches.
  @Override
  public LocalSpot getByRayGuid(String guid) {
    // Filters on type 1 only, with no user or flag condition, so recycled and deleted rows can be
    // returned. There is no ORDER BY to choose between duplicates.
    final String _sql = "SELECT * FROM spots WHERE ray_guid=? AND type = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null guid binds NULL and never matches.
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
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
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUpdated);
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

  // Lists every row of one offline region that has the given type, for all users and regardless of
  // flags.
  @Override
  public List<LocalSpot> listAllByRegion(String offlineRegionUUID, int type) {
    // Same WHERE clause and placeholder order as deleteSpotsByRegion, so this lists exactly the
    // rows that method would delete for the same arguments.
    final String _sql = "SELECT * from spots where type = ? AND offline_region_uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The type is bound first, even though it is the second parameter.
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    if (offlineRegionUUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, offlineRegionUUID);
    }
    __db.assertNotSuspendingTransaction();
    // This read runs without an explicit transaction, unlike the user-scoped list methods.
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
      final int _cursorIndexOfPublicGps = CursorUtil.getColumnIndexOrThrow(_cursor, "public_gps");
      final int _cursorIndexOfSpecies = CursorUtil.getColumnIndexOrThrow(_cursor, "species");
      final int _cursorIndexOfSpeciesId = CursorUtil.getColumnIndexOrThrow(_cursor, "species_id");
      final int _cursorIndexOfWaterwayId = CursorUtil.getColumnIndexOrThrow(_cursor, "waterway_id");
      final int _cursorIndexOfWaterwayName = CursorUtil.getColumnIndexOrThrow(_cursor, "waterway_name");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfInternalApiJson = CursorUtil.getColumnIndexOrThrow(_cursor, "api_internal_json");
      final int _cursorIndexOfOfflineRegionUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_region_uuid");
      // An empty list when the region has no rows of that type.
      final List<LocalSpot> _result = new ArrayList<LocalSpot>(_cursor.getCount());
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
      // The cursor and the pooled query are freed in the finally below on every path.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Deletes rows of the given type whose server_id appears in ids, building the IN list to fit the
  // list's size.
  @Override
  public void deleteSpotsByIds(List<String> ids, int type) {
    // Checked before any SQL is built, so a call from inside a suspending transaction on the wrong
    // thread throws early.
    __db.assertNotSuspendingTransaction();
    // The SQL is built on each call, because the number of placeholders depends on ids.size().
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE from spots where server_id in (");
    // ids must not be null, since size() is called on it directly.
    final int _inputSize = ids.size();
    // Appends one ? per id, separated by commas. For example, ids a and b with type 1 give DELETE
    // from spots where server_id in (?,?) AND type = ? with arguments a, b, 1. An empty list
    // leaves the parentheses empty.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND type = ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh for this SQL instead of taken from a shared statement, since the text changes
    // with the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Ids fill placeholders 1 to n in list order. A null id binds NULL, which matches no
    // server_id.
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The type takes the slot after the last id. For example, three ids put the type at index 4,
    // and an empty list puts it at index 1.
    _argIndex = 1 + _inputSize;
    _stmt.bindLong(_argIndex, type);
    // The delete runs in its own transaction and rolls back if it throws.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reports that no type converters need to be supplied from outside. The converters used here are
  // either static or, for the type column, the instance this class creates itself.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
