/*
 * Stores, changes, deletes and reads catch detail records in the SQLite table catch_details
 * through Room, mapping each LocalCatchDetails object onto 58 columns. The constructor prepares
 * three entity statements (insert-or-replace, delete by id and update by id) and one shared
 * delete-by-region statement, all against the single RoomDatabase kept in __db. Each write method
 * runs its statement inside a transaction on that database. The read methods bind their arguments
 * into pooled RoomSQLiteQuery objects, walk the cursor and rebuild each object column by column,
 * applying the date-time, owner, comment and type converters in reverse of the writers. Bind
 * positions and the column lists in the SQL strings must stay in the same order, so a column
 * change has to be made in the insert SQL, the update SQL, both bind methods and all five readers
 * together.
 */
package com.dorlenia.persistence.db.catchDetails;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorlenia.persistence.db.MarkEnumConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every method here except the LiveData query does its SQLite work on the calling thread and
 * blocks until that work ends. The unchecked-warning suppression covers the generic adapter and
 * list types used throughout. No per-call state is kept in fields: each call acquires its own
 * pooled query or shared statement and hands it back when it finishes.
 */
@SuppressWarnings("unchecked")
public final class LocalCatchDetailDao_Impl implements LocalCatchDetailDao {
  /**
   * This is the database that every statement in the class is compiled against and that every
   * transaction is opened on. The constructor gives each adapter the same database argument, so
   * all writes and reads go through one connection pool and one invalidation tracker.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement. The adapter compiles it the first time it is used and
   * then reuses it, binding one LocalCatchDetails per call. Only insert uses it.
   */
  private final EntityInsertionAdapter<LocalCatchDetails> __insertionAdapterOfLocalCatchDetails;

  /**
   * Maps the entity's type value to the int stored in the type column, and maps that int back.
   * find, findWithCatchIdAndRegion, listAllByRegion and the delete methods take type as a raw int
   * and compare it directly with this column. Callers must therefore pass the same encoding that
   * fromMarkerLocalType produces, or nothing will match.
   */
  private final MarkEnumConverter __markEnumConverter = new MarkEnumConverter();

  /**
   * Deletes a single row by its id column and is used by hardDelete. Only the entity's id is read,
   * so the other field values on the object passed in play no part in which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<LocalCatchDetails> __deletionAdapterOfLocalCatchDetails;

  /**
   * Rewrites every column of the row whose id matches the entity's id, and is used by update.
   * Because every column is written, a partly filled object overwrites the stored values with its
   * defaults.
   */
  private final EntityDeletionOrUpdateAdapter<LocalCatchDetails> __updateAdapterOfLocalCatchDetails;

  /**
   * A reusable compiled statement that deletes every row of one offline region and type.
   * deleteCatchesByRegion acquires it, binds both arguments, runs it and releases it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCatchesByRegion;

  /**
   * Only builds the adapter objects. No SQL is compiled here, because Room's shared statements
   * compile lazily the first time they are acquired. __db is assigned first, and each adapter is
   * handed the same database argument that __db holds.
   */
  public LocalCatchDetailDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalCatchDetails = new EntityInsertionAdapter<LocalCatchDetails>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, SQLite deletes any existing row that would break a primary key
        // or unique constraint and then inserts, so re-inserting an object whose id already exists
        // overwrites that row instead of failing. nullif(?, 0) turns a bound id of 0 into NULL,
        // and for an integer primary key SQLite then assigns the next row id. So binding id 0 adds
        // a new row, while binding id 12 replaces row 12 if it exists. The 58 column names here
        // fix what bind positions 1 to 58 mean.
        return "INSERT OR REPLACE INTO `catch_details` (`id`,`catch_id`,`is_synced_with_cloud`,`air_temperature`,`water_temperature`,`water_depth`,`wind_speed`,`wind_direction`,`pressure`,`sky_condition`,`comment_count`,`commented_on_by_user`,`catch_date_time`,`description`,`feed_item_id`,`is_brag`,`latitude`,`longitude`,`like_count`,`liked_by_user`,`owner`,`photo_id`,`display_name`,`privacy_type`,`public_gps`,`species`,`species_id`,`waterway_id`,`waterway_name`,`user_id`,`privacy`,`is_in_hightlight_reel`,`lure`,`lure_id`,`weight`,`length`,`location_description`,`latest_comment`,`content`,`message`,`author_id`,`author_name`,`author_profile_photo`,`author_type`,`recipient_id`,`recipient_name`,`recipient_type`,`view_count`,`name`,`is_owner`,`can_comment`,`comments`,`hide`,`is_connected_owner`,`owner_has_pending_request`,`posted_date_time`,`type`,`offline_region_uuid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds each field to the position of its column in createQuery, one position per column,
      // from 1 to 58. If a single position is shifted, every value after it lands in the wrong
      // column. SQLite's flexible column typing often accepts the misplaced values without raising
      // any error.
      @Override
      public void bind(SupportSQLiteStatement stmt, LocalCatchDetails value) {
        // The id is always bound as a number. The nullif in the SQL is what turns 0 into NULL, so
        // a new object whose id is still 0 gets its key from SQLite rather than colliding with a
        // row 0.
        stmt.bindLong(1, value.getId());
        // Every nullable string follows this pattern. A null field is bound with bindNull so the
        // column stores SQL NULL, and the readers turn that NULL back into null, which keeps null
        // apart from an empty string.
        if (value.getCatchId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCatchId());
        }
        final int _tmp;
        // A primitive boolean can never be null, so it is always stored as exactly 1 or 0. When
        // reading, any non-zero value counts as true.
        _tmp = value.isSyncedWithCloud() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        // A nullable Integer is unboxed only after the null check, because passing a null Integer
        // to bindLong would throw when it is unboxed. The int is then widened to long for binding,
        // so every int value fits.
        if (value.getAirTemperature() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getAirTemperature());
        }
        if (value.getWaterTemperature() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getWaterTemperature());
        }
        // The entity keeps depth as text and stores it in the water_depth column. The column name
        // differs from the getter, and the readers look the column up by its name, water_depth.
        if (value.getDepth() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDepth());
        }
        if (value.getWindSpeed() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getWindSpeed());
        }
        if (value.getWindDirection() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getWindDirection());
        }
        if (value.getPressure() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPressure());
        }
        if (value.getSkyConditions() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSkyConditions());
        }
        // Primitive int counts are bound directly, so a row written here never has NULL in
        // comment_count.
        stmt.bindLong(11, value.getCommentCount());
        final int _tmp_1;
        _tmp_1 = value.isCommentedOnByUser() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        // CatchesDateTimeConverter.toLong gives back a String or null, and that string is what the
        // column receives. A null result stores NULL, and the readers pass that NULL back to
        // CatchesDateTimeConverter.toDate as null.
        final String _tmp_2 = CatchesDateTimeConverter.toLong(value.getCatchDateTime());
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_2);
        }
        if (value.getDescription() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDescription());
        }
        if (value.getFeedItemId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFeedItemId());
        }
        // A nullable Boolean keeps three states in one column: null stores NULL, true stores 1 and
        // false stores 0. The readers reverse this exactly, so a row holding NULL comes back as
        // null rather than as false.
        final Integer _tmp_3;
        if (value.getBrag() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getBrag() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_3);
        }
        // Latitude and longitude are primitive doubles and are always bound, so a row written here
        // never has NULL in these columns, whatever the fields hold.
        stmt.bindDouble(17, value.getLatitude());
        stmt.bindDouble(18, value.getLongitude());
        stmt.bindLong(19, value.getLikeCount());
        final Integer _tmp_4;
        if (value.getLikedByUser() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getLikedByUser() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_4);
        }
        // OwnerConverter.toString turns the owner object into text for the owner column. If it
        // returns null the column gets NULL, and the readers hand that back through
        // OwnerConverter.toUserDetails.
        final String _tmp_5 = OwnerConverter.toString(value.getOwner());
        if (_tmp_5 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_5);
        }
        if (value.getPhotoId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getPhotoId());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getDisplayName());
        }
        // privacy_type is a primitive int. It is a separate column from privacy at position 31,
        // which is read from a public field rather than through a getter.
        stmt.bindLong(24, value.getPrivacyType());
        final int _tmp_6;
        _tmp_6 = value.isPublicGps() ? 1 : 0;
        stmt.bindLong(25, _tmp_6);
        if (value.getSpecies() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getSpecies());
        }
        if (value.getSpeciesId() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getSpeciesId());
        }
        if (value.getWaterwayId() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getWaterwayId());
        }
        if (value.getWaterwayName() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getWaterwayName());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getUserId());
        }
        // Reads the privacy field directly, so the entity has to keep this field visible to this
        // package. The readers assign it the same way.
        stmt.bindLong(31, value.privacy);
        final Integer _tmp_7;
        // Same three-state mapping as is_brag: null becomes NULL, true becomes 1 and false becomes
        // 0.
        if (value.getInHightlightReel() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.getInHightlightReel() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, _tmp_7);
        }
        if (value.getLure() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getLure());
        }
        if (value.getLureId() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getLureId());
        }
        if (value.getWeight() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getWeight());
        }
        // Weight and length are bound as plain text, so no numeric parsing or unit handling
        // happens on the way into the database.
        if (value.getLength() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getLength());
        }
        if (value.getLocationDescription() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getLocationDescription());
        }
        if (value.getLatestComment() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getLatestComment());
        }
        if (value.getContent() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getContent());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getMessage());
        }
        if (value.getAuthorId() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getAuthorId());
        }
        if (value.getAuthorName() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getAuthorName());
        }
        if (value.getAuthorProfilePhoto() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getAuthorProfilePhoto());
        }
        if (value.getAuthorType() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getAuthorType());
        }
        if (value.getRecipientId() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getRecipientId());
        }
        if (value.getRecipientName() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getRecipientName());
        }
        if (value.getRecipientType() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getRecipientType());
        }
        // view_count is a primitive and always bound, like comment_count and like_count, so these
        // three columns never hold NULL for rows written here.
        stmt.bindLong(48, value.getViewCount());
        if (value.getName() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.getName());
        }
        final int _tmp_8;
        // is_owner is a boolean column kept separate from the owner text at position 21. Both are
        // written on every insert and every update.
        _tmp_8 = value.isOwner() ? 1 : 0;
        stmt.bindLong(50, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.isCanComment() ? 1 : 0;
        stmt.bindLong(51, _tmp_9);
        // The comments field is read directly and serialized by FeedItemCommentConverter.toString
        // into one text column. The readers rebuild it with
        // FeedItemCommentConverter.toFeedItemComments.
        final String _tmp_10 = FeedItemCommentConverter.toString(value.comments);
        if (_tmp_10 == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, _tmp_10);
        }
        final int _tmp_11;
        _tmp_11 = value.isHide() ? 1 : 0;
        stmt.bindLong(53, _tmp_11);
        final int _tmp_12;
        _tmp_12 = value.isConnectedOwner() ? 1 : 0;
        stmt.bindLong(54, _tmp_12);
        final int _tmp_13;
        _tmp_13 = value.isOwnerHasPendingRequest() ? 1 : 0;
        stmt.bindLong(55, _tmp_13);
        // The same conversion as the catch date at position 13, applied here to the posted date.
        // listAll and listAllPostObserve sort on this column.
        final String _tmp_14 = CatchesDateTimeConverter.toLong(value.getPostedDateTime());
        if (_tmp_14 == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindString(56, _tmp_14);
        }
        // fromMarkerLocalType returns a primitive int, so the type column is never NULL in rows
        // written here. find, listAllByRegion and the delete methods all match on this stored int.
        final int _tmp_15 = __markEnumConverter.fromMarkerLocalType(value.getType());
        stmt.bindLong(57, _tmp_15);
        // The region UUID is the last column. A null value stores NULL, and a row stored that way
        // can never be matched by the region queries, because comparing NULL with = is never true
        // in SQL.
        if (value.getOfflineRegionUUID() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindString(58, value.getOfflineRegionUUID());
        }
      }
    };
    // The delete adapter's handle method binds the entity, runs the statement and returns how many
    // rows changed. hardDelete discards that count.
    this.__deletionAdapterOfLocalCatchDetails = new EntityDeletionOrUpdateAdapter<LocalCatchDetails>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone. Two objects with the same id therefore delete the same row, and an
        // object whose id matches no row deletes nothing without raising an error.
        return "DELETE FROM `catch_details` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalCatchDetails value) {
        // The statement has only position 1. There is no nullif here, so an id of 0 targets the
        // row whose id is 0, if there is one.
        stmt.bindLong(1, value.getId());
      }
    };
    // The update adapter uses the same field-to-position mapping as the insert adapter, and binds
    // the id once more for the WHERE clause.
    this.__updateAdapterOfLocalCatchDetails = new EntityDeletionOrUpdateAdapter<LocalCatchDetails>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint violation fail this statement and undo its own
        // changes. The exception it raises means update never calls setTransactionSuccessful, so
        // the whole transaction rolls back. The id also appears in the SET list, where it is
        // rewritten to the value it already has, because positions 1 and 59 receive the same id.
        return "UPDATE OR ABORT `catch_details` SET `id` = ?,`catch_id` = ?,`is_synced_with_cloud` = ?,`air_temperature` = ?,`water_temperature` = ?,`water_depth` = ?,`wind_speed` = ?,`wind_direction` = ?,`pressure` = ?,`sky_condition` = ?,`comment_count` = ?,`commented_on_by_user` = ?,`catch_date_time` = ?,`description` = ?,`feed_item_id` = ?,`is_brag` = ?,`latitude` = ?,`longitude` = ?,`like_count` = ?,`liked_by_user` = ?,`owner` = ?,`photo_id` = ?,`display_name` = ?,`privacy_type` = ?,`public_gps` = ?,`species` = ?,`species_id` = ?,`waterway_id` = ?,`waterway_name` = ?,`user_id` = ?,`privacy` = ?,`is_in_hightlight_reel` = ?,`lure` = ?,`lure_id` = ?,`weight` = ?,`length` = ?,`location_description` = ?,`latest_comment` = ?,`content` = ?,`message` = ?,`author_id` = ?,`author_name` = ?,`author_profile_photo` = ?,`author_type` = ?,`recipient_id` = ?,`recipient_name` = ?,`recipient_type` = ?,`view_count` = ?,`name` = ?,`is_owner` = ?,`can_comment` = ?,`comments` = ?,`hide` = ?,`is_connected_owner` = ?,`owner_has_pending_request` = ?,`posted_date_time` = ?,`type` = ?,`offline_region_uuid` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalCatchDetails value) {
        // Positions 1 to 58 repeat the insert bindings exactly, because the SET list names the
        // columns in the same order as the insert column list. Changing one binding without the
        // other puts values in the wrong columns for just one of the two operations.
        stmt.bindLong(1, value.getId());
        if (value.getCatchId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCatchId());
        }
        final int _tmp;
        _tmp = value.isSyncedWithCloud() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        // Integer fields in the update binding follow the same null-to-NULL rule. Updating with a
        // null air temperature clears the stored value, and later reads return null.
        if (value.getAirTemperature() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getAirTemperature());
        }
        if (value.getWaterTemperature() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getWaterTemperature());
        }
        if (value.getDepth() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDepth());
        }
        if (value.getWindSpeed() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getWindSpeed());
        }
        if (value.getWindDirection() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getWindDirection());
        }
        if (value.getPressure() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPressure());
        }
        if (value.getSkyConditions() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSkyConditions());
        }
        stmt.bindLong(11, value.getCommentCount());
        final int _tmp_1;
        _tmp_1 = value.isCommentedOnByUser() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        final String _tmp_2 = CatchesDateTimeConverter.toLong(value.getCatchDateTime());
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_2);
        }
        if (value.getDescription() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDescription());
        }
        if (value.getFeedItemId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFeedItemId());
        }
        final Integer _tmp_3;
        // Setting brag to null on the object and then calling update clears is_brag to NULL. The
        // readers then give back null, not false.
        if (value.getBrag() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getBrag() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_3);
        }
        stmt.bindDouble(17, value.getLatitude());
        stmt.bindDouble(18, value.getLongitude());
        stmt.bindLong(19, value.getLikeCount());
        final Integer _tmp_4;
        if (value.getLikedByUser() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getLikedByUser() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_4);
        }
        // The owner is serialized again on every update, so a null result from
        // OwnerConverter.toString writes NULL over whatever owner text was stored before.
        final String _tmp_5 = OwnerConverter.toString(value.getOwner());
        if (_tmp_5 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_5);
        }
        if (value.getPhotoId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getPhotoId());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getDisplayName());
        }
        stmt.bindLong(24, value.getPrivacyType());
        final int _tmp_6;
        _tmp_6 = value.isPublicGps() ? 1 : 0;
        stmt.bindLong(25, _tmp_6);
        if (value.getSpecies() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getSpecies());
        }
        if (value.getSpeciesId() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getSpeciesId());
        }
        if (value.getWaterwayId() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getWaterwayId());
        }
        if (value.getWaterwayName() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getWaterwayName());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getUserId());
        }
        // As in the insert binding, privacy comes straight from the field. Because an update
        // overwrites every column, a field left unset on the object passed in replaces the stored
        // value as well.
        stmt.bindLong(31, value.privacy);
        final Integer _tmp_7;
        if (value.getInHightlightReel() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.getInHightlightReel() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, _tmp_7);
        }
        if (value.getLure() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getLure());
        }
        if (value.getLureId() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getLureId());
        }
        if (value.getWeight() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getWeight());
        }
        if (value.getLength() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getLength());
        }
        if (value.getLocationDescription() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getLocationDescription());
        }
        if (value.getLatestComment() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getLatestComment());
        }
        if (value.getContent() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getContent());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getMessage());
        }
        if (value.getAuthorId() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getAuthorId());
        }
        if (value.getAuthorName() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getAuthorName());
        }
        if (value.getAuthorProfilePhoto() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getAuthorProfilePhoto());
        }
        if (value.getAuthorType() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getAuthorType());
        }
        if (value.getRecipientId() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getRecipientId());
        }
        if (value.getRecipientName() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getRecipientName());
        }
        if (value.getRecipientType() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getRecipientType());
        }
        stmt.bindLong(48, value.getViewCount());
        if (value.getName() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.getName());
        }
        final int _tmp_8;
        _tmp_8 = value.isOwner() ? 1 : 0;
        stmt.bindLong(50, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.isCanComment() ? 1 : 0;
        stmt.bindLong(51, _tmp_9);
        final String _tmp_10 = FeedItemCommentConverter.toString(value.comments);
        if (_tmp_10 == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, _tmp_10);
        }
        final int _tmp_11;
        _tmp_11 = value.isHide() ? 1 : 0;
        stmt.bindLong(53, _tmp_11);
        final int _tmp_12;
        _tmp_12 = value.isConnectedOwner() ? 1 : 0;
        stmt.bindLong(54, _tmp_12);
        final int _tmp_13;
        _tmp_13 = value.isOwnerHasPendingRequest() ? 1 : 0;
        stmt.bindLong(55, _tmp_13);
        final String _tmp_14 = CatchesDateTimeConverter.toLong(value.getPostedDateTime());
        if (_tmp_14 == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindString(56, _tmp_14);
        }
        // The type is converted and rewritten on every update. Changing an object's type moves its
        // row into a different set for the type-filtered queries and deletes.
        final int _tmp_15 = __markEnumConverter.fromMarkerLocalType(value.getType());
        stmt.bindLong(57, _tmp_15);
        // Updating with a null region UUID takes the row out of every region query and out of
        // reach of deleteCatchesByRegion.
        if (value.getOfflineRegionUUID() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindString(58, value.getOfflineRegionUUID());
        }
        // Position 59 fills WHERE `id` = ?. With id 7 the statement rewrites only row 7. An id
        // that matches no row changes nothing and raises no error.
        stmt.bindLong(59, value.getId());
      }
    };
    // A SharedSQLiteStatement hands out one compiled statement, which acquire locks and release
    // unlocks. A second acquire while it is still locked gets a freshly compiled statement instead
    // of waiting.
    this.__preparedStmtOfDeleteCatchesByRegion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both conditions must hold, so a row in the given region but with another type is kept.
        // If regionUUID is null, the first test evaluates to NULL and no row matches.
        final String _query = "DELETE from catch_details where offline_region_uuid = ? AND type = ?";
        return _query;
      }
    };
  }

  /**
   * Runs the insert adapter inside a transaction and returns the row id that SQLite reports for
   * the inserted row.
   */
  @Override
  public long insert(final LocalCatchDetails catchDetails) {
    // Throws IllegalStateException when called from a coroutine context that inherited a
    // suspending Room transaction, because a blocking call made there could deadlock against that
    // transaction.
    __db.assertNotSuspendingTransaction();
    // An explicit transaction makes the insert commit or roll back as a unit. If the caller
    // already has a transaction open on this thread, this one nests inside it.
    __db.beginTransaction();
    try {
      // insertAndReturnId runs the statement and returns the new row id. When id 0 was bound,
      // nullif hands SQLite a NULL key and the value returned is the key SQLite chose, for example
      // 42. The object passed in is not updated with that key.
      long _result = __insertionAdapterOfLocalCatchDetails.insertAndReturnId(catchDetails);
      // Success is marked only after the insert has produced its result. If the insert throws,
      // this call is skipped and the finally block rolls the transaction back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on every path. It commits when success was marked and rolls back otherwise. In a
      // nested call, the outer transaction decides the final outcome.
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose id equals the object's id, in its own transaction.
   */
  @Override
  public void hardDelete(final LocalCatchDetails catchDetails) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id, runs the DELETE and returns the number of affected rows. That count
      // is discarded here, so deleting a row that is already gone fails silently.
      __deletionAdapterOfLocalCatchDetails.handle(catchDetails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites every column of the row that has the object's id. The object should be fully
   * populated, because any unset field overwrites the value stored in that column.
   */
  @Override
  public void update(final LocalCatchDetails catchDetails) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An exception from UPDATE OR ABORT leaves handle before setTransactionSuccessful is
      // reached, so the finally block rolls the transaction back.
      __updateAdapterOfLocalCatchDetails.handle(catchDetails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every row with this region UUID and this type in one statement. A null region removes
   * nothing.
   */
  @Override
  public void deleteCatchesByRegion(final String regionUUID, final int type) {
    __db.assertNotSuspendingTransaction();
    // acquire locks the shared statement for this call. It is released in the finally block even
    // when the call fails; otherwise the statement would stay locked and every later acquire would
    // compile a new statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCatchesByRegion.acquire();
    // SQLite bind positions start at 1. The region takes position 1 and the type takes position 2,
    // matching the order of the placeholders in the SQL.
    int _argIndex = 1;
    // A null region is bound as NULL rather than skipped, so the statement still has both of its
    // arguments. It then deletes no rows.
    if (regionUUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, regionUUID);
    }
    _argIndex = 2;
    // type is the int that __markEnumConverter stores, and it is compared directly with the type
    // column.
    _stmt.bindLong(_argIndex, type);
    // All binding happens before the transaction begins, so only the execution itself sits inside
    // the transaction.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows. The count is not used, so zero
      // matches and many matches look the same to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The shared statement is released after endTransaction, in the same finally block, so a
      // delete that fails still unlocks it for the next caller.
      __preparedStmtOfDeleteCatchesByRegion.release(_stmt);
    }
  }

  /**
   * Returns every row for one user, with the newest posted first, as fully rebuilt objects. The
   * list is empty, never null, when nothing matches.
   */
  @Override
  public List<LocalCatchDetails> listAll(final String userId) {
    // posted_date_time holds the string from CatchesDateTimeConverter, so the order comes from
    // SQLite's comparison of the stored values. SQLite ranks NULL lowest, so rows with no posted
    // date come last in DESC order.
    final String _sql = "SELECT * FROM catch_details where user_id = ? ORDER BY posted_date_time DESC";
    // acquire takes a query object from Room's pool, sized for one argument. release returns it to
    // the pool in the inner finally block, and it must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds NULL. Because user_id = NULL is never true, the result is then an empty
    // list.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // The read runs inside a transaction so that every row comes from one state of the table, even
    // if the cursor has to refill its window partway through the loop.
    __db.beginTransaction();
    try {
      // Passing false returns the cursor as it is, without first copying it into memory, and null
      // means no cancellation signal is used.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
        // throws IllegalArgumentException when a column is missing, so renaming a column in the
        // table breaks every reader on its first call.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfCatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "catch_id");
        final int _cursorIndexOfIsSyncedWithCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced_with_cloud");
        final int _cursorIndexOfAirTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "air_temperature");
        final int _cursorIndexOfWaterTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "water_temperature");
        final int _cursorIndexOfDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "water_depth");
        final int _cursorIndexOfWindSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "wind_speed");
        final int _cursorIndexOfWindDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "wind_direction");
        final int _cursorIndexOfPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "pressure");
        final int _cursorIndexOfSkyConditions = CursorUtil.getColumnIndexOrThrow(_cursor, "sky_condition");
        final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
        final int _cursorIndexOfCommentedOnByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "commented_on_by_user");
        final int _cursorIndexOfCatchDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "catch_date_time");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfFeedItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_item_id");
        final int _cursorIndexOfBrag = CursorUtil.getColumnIndexOrThrow(_cursor, "is_brag");
        final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
        final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
        final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
        final int _cursorIndexOfLikedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "liked_by_user");
        final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
        final int _cursorIndexOfPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_id");
        final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
        final int _cursorIndexOfPrivacyType = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy_type");
        final int _cursorIndexOfPublicGps = CursorUtil.getColumnIndexOrThrow(_cursor, "public_gps");
        final int _cursorIndexOfSpecies = CursorUtil.getColumnIndexOrThrow(_cursor, "species");
        final int _cursorIndexOfSpeciesId = CursorUtil.getColumnIndexOrThrow(_cursor, "species_id");
        final int _cursorIndexOfWaterwayId = CursorUtil.getColumnIndexOrThrow(_cursor, "waterway_id");
        final int _cursorIndexOfWaterwayName = CursorUtil.getColumnIndexOrThrow(_cursor, "waterway_name");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
        final int _cursorIndexOfPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy");
        final int _cursorIndexOfInHightlightReel = CursorUtil.getColumnIndexOrThrow(_cursor, "is_in_hightlight_reel");
        final int _cursorIndexOfLure = CursorUtil.getColumnIndexOrThrow(_cursor, "lure");
        final int _cursorIndexOfLureId = CursorUtil.getColumnIndexOrThrow(_cursor, "lure_id");
        final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
        final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
        final int _cursorIndexOfLocationDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "location_description");
        final int _cursorIndexOfLatestComment = CursorUtil.getColumnIndexOrThrow(_cursor, "latest_comment");
        final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
        final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
        final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
        final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "author_name");
        final int _cursorIndexOfAuthorProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "author_profile_photo");
        final int _cursorIndexOfAuthorType = CursorUtil.getColumnIndexOrThrow(_cursor, "author_type");
        final int _cursorIndexOfRecipientId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_id");
        final int _cursorIndexOfRecipientName = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_name");
        final int _cursorIndexOfRecipientType = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_type");
        final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "view_count");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfIsOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "is_owner");
        final int _cursorIndexOfCanComment = CursorUtil.getColumnIndexOrThrow(_cursor, "can_comment");
        final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
        final int _cursorIndexOfHide = CursorUtil.getColumnIndexOrThrow(_cursor, "hide");
        final int _cursorIndexOfIsConnectedOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "is_connected_owner");
        final int _cursorIndexOfOwnerHasPendingRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_has_pending_request");
        final int _cursorIndexOfPostedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "posted_date_time");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfOfflineRegionUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_region_uuid");
        // The list is presized to the cursor's row count, which is the number of rows the query
        // matched.
        final List<LocalCatchDetails> _result = new ArrayList<LocalCatchDetails>(_cursor.getCount());
        // moveToNext starts from before the first row, so the loop visits every row once and does
        // not run at all for an empty cursor.
        while (_cursor.moveToNext()) {
          final LocalCatchDetails _item;
          // Each row gets a fresh object, filled through its setters in column order. A field with
          // no column here keeps whatever the no-argument constructor gives it.
          _item = new LocalCatchDetails();
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _item.setId(_tmpId);
          final String _tmpCatchId;
          // isNull is checked before getString so that a NULL column becomes null. The same check
          // guards every nullable column below it.
          if (_cursor.isNull(_cursorIndexOfCatchId)) {
            _tmpCatchId = null;
          } else {
            _tmpCatchId = _cursor.getString(_cursorIndexOfCatchId);
          }
          _item.setCatchId(_tmpCatchId);
          final boolean _tmpIsSyncedWithCloud;
          final int _tmp;
          // Non-null boolean columns are read with getInt and compared with 0, so 1 or any other
          // non-zero value gives true. On Android's SQLite cursor, a NULL read this way comes back
          // as 0 and so gives false.
          _tmp = _cursor.getInt(_cursorIndexOfIsSyncedWithCloud);
          _tmpIsSyncedWithCloud = _tmp != 0;
          _item.setSyncedWithCloud(_tmpIsSyncedWithCloud);
          final Integer _tmpAirTemperature;
          // Nullable Integer columns keep NULL as null instead of collapsing it to 0, which
          // matches the null check in the bind methods.
          if (_cursor.isNull(_cursorIndexOfAirTemperature)) {
            _tmpAirTemperature = null;
          } else {
            _tmpAirTemperature = _cursor.getInt(_cursorIndexOfAirTemperature);
          }
          _item.setAirTemperature(_tmpAirTemperature);
          final Integer _tmpWaterTemperature;
          if (_cursor.isNull(_cursorIndexOfWaterTemperature)) {
            _tmpWaterTemperature = null;
          } else {
            _tmpWaterTemperature = _cursor.getInt(_cursorIndexOfWaterTemperature);
          }
          _item.setWaterTemperature(_tmpWaterTemperature);
          final String _tmpDepth;
          if (_cursor.isNull(_cursorIndexOfDepth)) {
            _tmpDepth = null;
          } else {
            _tmpDepth = _cursor.getString(_cursorIndexOfDepth);
          }
          _item.setDepth(_tmpDepth);
          final Integer _tmpWindSpeed;
          if (_cursor.isNull(_cursorIndexOfWindSpeed)) {
            _tmpWindSpeed = null;
          } else {
            _tmpWindSpeed = _cursor.getInt(_cursorIndexOfWindSpeed);
          }
          _item.setWindSpeed(_tmpWindSpeed);
          final String _tmpWindDirection;
          if (_cursor.isNull(_cursorIndexOfWindDirection)) {
            _tmpWindDirection = null;
          } else {
            _tmpWindDirection = _cursor.getString(_cursorIndexOfWindDirection);
          }
          _item.setWindDirection(_tmpWindDirection);
          final String _tmpPressure;
          if (_cursor.isNull(_cursorIndexOfPressure)) {
            _tmpPressure = null;
          } else {
            _tmpPressure = _cursor.getString(_cursorIndexOfPressure);
          }
          _item.setPressure(_tmpPressure);
          final String _tmpSkyConditions;
          if (_cursor.isNull(_cursorIndexOfSkyConditions)) {
            _tmpSkyConditions = null;
          } else {
            _tmpSkyConditions = _cursor.getString(_cursorIndexOfSkyConditions);
          }
          _item.setSkyConditions(_tmpSkyConditions);
          // A primitive int is read directly. A NULL in this column would come back as 0.
          final int _tmpCommentCount;
          _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
          _item.setCommentCount(_tmpCommentCount);
          final boolean _tmpIsCommentedOnByUser;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfCommentedOnByUser);
          _tmpIsCommentedOnByUser = _tmp_1 != 0;
          _item.setCommentedOnByUser(_tmpIsCommentedOnByUser);
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfCatchDateTime)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfCatchDateTime);
          }
          // toDate receives the stored string, or null when the column is NULL, and its result is
          // passed straight to the setter.
          _item.setCatchDateTime(CatchesDateTimeConverter.toDate(_tmp_2));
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
          final Boolean _tmpBrag;
          final Integer _tmp_3;
          // The read is tri-state in two steps. NULL gives a null Integer and then a null Boolean,
          // 0 gives false, and any other number gives true. For example, a stored 1 sets brag to
          // true, and a stored NULL leaves it null.
          if (_cursor.isNull(_cursorIndexOfBrag)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getInt(_cursorIndexOfBrag);
          }
          if (_tmp_3 == null) {
            _tmpBrag = null;
          } else {
            _tmpBrag = _tmp_3 != 0;
          }
          _item.setBrag(_tmpBrag);
          final double _tmpLatitude;
          // getDouble returns the stored real value. A NULL in this column would read as 0.0.
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          _item.setLatitude(_tmpLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          _item.setLongitude(_tmpLongitude);
          final int _tmpLikeCount;
          _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
          _item.setLikeCount(_tmpLikeCount);
          final Boolean _tmpLikedByUser;
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfLikedByUser)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfLikedByUser);
          }
          if (_tmp_4 == null) {
            _tmpLikedByUser = null;
          } else {
            _tmpLikedByUser = _tmp_4 != 0;
          }
          _item.setLikedByUser(_tmpLikedByUser);
          final String _tmp_5;
          if (_cursor.isNull(_cursorIndexOfOwner)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getString(_cursorIndexOfOwner);
          }
          // The owner text goes back through OwnerConverter.toUserDetails. When the column is
          // NULL, null is passed to it.
          _item.setOwner(OwnerConverter.toUserDetails(_tmp_5));
          final String _tmpPhotoId;
          if (_cursor.isNull(_cursorIndexOfPhotoId)) {
            _tmpPhotoId = null;
          } else {
            _tmpPhotoId = _cursor.getString(_cursorIndexOfPhotoId);
          }
          _item.setPhotoId(_tmpPhotoId);
          final String _tmpDisplayName;
          if (_cursor.isNull(_cursorIndexOfDisplayName)) {
            _tmpDisplayName = null;
          } else {
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
          }
          _item.setDisplayName(_tmpDisplayName);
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
          final String _tmpUserId;
          if (_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          }
          _item.setUserId(_tmpUserId);
          final int _tmpPrivacy;
          _tmpPrivacy = _cursor.getInt(_cursorIndexOfPrivacy);
          // privacy is assigned straight to the field, mirroring the way the bind methods read it.
          _item.privacy = _tmpPrivacy;
          final Boolean _tmpInHightlightReel;
          final Integer _tmp_7;
          if (_cursor.isNull(_cursorIndexOfInHightlightReel)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getInt(_cursorIndexOfInHightlightReel);
          }
          if (_tmp_7 == null) {
            _tmpInHightlightReel = null;
          } else {
            _tmpInHightlightReel = _tmp_7 != 0;
          }
          _item.setInHightlightReel(_tmpInHightlightReel);
          final String _tmpLure;
          if (_cursor.isNull(_cursorIndexOfLure)) {
            _tmpLure = null;
          } else {
            _tmpLure = _cursor.getString(_cursorIndexOfLure);
          }
          _item.setLure(_tmpLure);
          final String _tmpLureId;
          if (_cursor.isNull(_cursorIndexOfLureId)) {
            _tmpLureId = null;
          } else {
            _tmpLureId = _cursor.getString(_cursorIndexOfLureId);
          }
          _item.setLureId(_tmpLureId);
          final String _tmpWeight;
          if (_cursor.isNull(_cursorIndexOfWeight)) {
            _tmpWeight = null;
          } else {
            _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
          }
          _item.setWeight(_tmpWeight);
          final String _tmpLength;
          if (_cursor.isNull(_cursorIndexOfLength)) {
            _tmpLength = null;
          } else {
            _tmpLength = _cursor.getString(_cursorIndexOfLength);
          }
          _item.setLength(_tmpLength);
          final String _tmpLocationDescription;
          if (_cursor.isNull(_cursorIndexOfLocationDescription)) {
            _tmpLocationDescription = null;
          } else {
            _tmpLocationDescription = _cursor.getString(_cursorIndexOfLocationDescription);
          }
          _item.setLocationDescription(_tmpLocationDescription);
          final String _tmpLatestComment;
          if (_cursor.isNull(_cursorIndexOfLatestComment)) {
            _tmpLatestComment = null;
          } else {
            _tmpLatestComment = _cursor.getString(_cursorIndexOfLatestComment);
          }
          _item.setLatestComment(_tmpLatestComment);
          final String _tmpContent;
          if (_cursor.isNull(_cursorIndexOfContent)) {
            _tmpContent = null;
          } else {
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
          }
          _item.setContent(_tmpContent);
          final String _tmpMessage;
          if (_cursor.isNull(_cursorIndexOfMessage)) {
            _tmpMessage = null;
          } else {
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
          }
          _item.setMessage(_tmpMessage);
          final String _tmpAuthorId;
          if (_cursor.isNull(_cursorIndexOfAuthorId)) {
            _tmpAuthorId = null;
          } else {
            _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
          }
          _item.setAuthorId(_tmpAuthorId);
          final String _tmpAuthorName;
          if (_cursor.isNull(_cursorIndexOfAuthorName)) {
            _tmpAuthorName = null;
          } else {
            _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
          }
          _item.setAuthorName(_tmpAuthorName);
          final String _tmpAuthorProfilePhoto;
          if (_cursor.isNull(_cursorIndexOfAuthorProfilePhoto)) {
            _tmpAuthorProfilePhoto = null;
          } else {
            _tmpAuthorProfilePhoto = _cursor.getString(_cursorIndexOfAuthorProfilePhoto);
          }
          _item.setAuthorProfilePhoto(_tmpAuthorProfilePhoto);
          final String _tmpAuthorType;
          if (_cursor.isNull(_cursorIndexOfAuthorType)) {
            _tmpAuthorType = null;
          } else {
            _tmpAuthorType = _cursor.getString(_cursorIndexOfAuthorType);
          }
          _item.setAuthorType(_tmpAuthorType);
          final String _tmpRecipientId;
          if (_cursor.isNull(_cursorIndexOfRecipientId)) {
            _tmpRecipientId = null;
          } else {
            _tmpRecipientId = _cursor.getString(_cursorIndexOfRecipientId);
          }
          _item.setRecipientId(_tmpRecipientId);
          final String _tmpRecipientName;
          if (_cursor.isNull(_cursorIndexOfRecipientName)) {
            _tmpRecipientName = null;
          } else {
            _tmpRecipientName = _cursor.getString(_cursorIndexOfRecipientName);
          }
          _item.setRecipientName(_tmpRecipientName);
          final String _tmpRecipientType;
          if (_cursor.isNull(_cursorIndexOfRecipientType)) {
            _tmpRecipientType = null;
          } else {
            _tmpRecipientType = _cursor.getString(_cursorIndexOfRecipientType);
          }
          _item.setRecipientType(_tmpRecipientType);
          final int _tmpViewCount;
          _tmpViewCount = _cursor.getInt(_cursorIndexOfViewCount);
          _item.setViewCount(_tmpViewCount);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _item.setName(_tmpName);
          final boolean _tmpIsOwner;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfIsOwner);
          _tmpIsOwner = _tmp_8 != 0;
          // This setOwner call takes the is_owner boolean, so it resolves to a different overload
          // from the earlier setOwner call, which took the converted owner object.
          _item.setOwner(_tmpIsOwner);
          final boolean _tmpIsCanComment;
          final int _tmp_9;
          _tmp_9 = _cursor.getInt(_cursorIndexOfCanComment);
          _tmpIsCanComment = _tmp_9 != 0;
          _item.setCanComment(_tmpIsCanComment);
          final String _tmp_10;
          if (_cursor.isNull(_cursorIndexOfComments)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _cursor.getString(_cursorIndexOfComments);
          }
          // comments is assigned to the field after FeedItemCommentConverter rebuilds it from the
          // stored text, or from null when the column is NULL.
          _item.comments = FeedItemCommentConverter.toFeedItemComments(_tmp_10);
          final boolean _tmpIsHide;
          final int _tmp_11;
          _tmp_11 = _cursor.getInt(_cursorIndexOfHide);
          _tmpIsHide = _tmp_11 != 0;
          _item.setHide(_tmpIsHide);
          final boolean _tmpIsConnectedOwner;
          final int _tmp_12;
          _tmp_12 = _cursor.getInt(_cursorIndexOfIsConnectedOwner);
          _tmpIsConnectedOwner = _tmp_12 != 0;
          _item.setConnectedOwner(_tmpIsConnectedOwner);
          final boolean _tmpIsOwnerHasPendingRequest;
          final int _tmp_13;
          _tmp_13 = _cursor.getInt(_cursorIndexOfOwnerHasPendingRequest);
          _tmpIsOwnerHasPendingRequest = _tmp_13 != 0;
          _item.setOwnerHasPendingRequest(_tmpIsOwnerHasPendingRequest);
          final String _tmp_14;
          if (_cursor.isNull(_cursorIndexOfPostedDateTime)) {
            _tmp_14 = null;
          } else {
            _tmp_14 = _cursor.getString(_cursorIndexOfPostedDateTime);
          }
          _item.setPostedDateTime(CatchesDateTimeConverter.toDate(_tmp_14));
          final int _tmp_15;
          _tmp_15 = _cursor.getInt(_cursorIndexOfType);
          // toMarkerLocalType turns the stored int back into the entity's type value. It is the
          // counterpart of fromMarkerLocalType, which the bind methods use.
          _item.setType(__markEnumConverter.toMarkerLocalType(_tmp_15));
          final String _tmpOfflineRegionUUID;
          if (_cursor.isNull(_cursorIndexOfOfflineRegionUUID)) {
            _tmpOfflineRegionUUID = null;
          } else {
            _tmpOfflineRegionUUID = _cursor.getString(_cursorIndexOfOfflineRegionUUID);
          }
          _item.setOfflineRegionUUID(_tmpOfflineRegionUUID);
          // An object is added only after all 58 columns have been copied into it, so the list
          // never holds a half-filled object.
          _result.add(_item);
        }
        // The transaction is marked successful only after the whole cursor has been read. If
        // reading throws, this is skipped and the outer finally rolls back a transaction that
        // changed no data.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed before the query object goes back to the pool, and both happen even
        // if reading throws.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Ends the read transaction after the cursor and the query have already been released.
      __db.endTransaction();
    }
  }

  /**
   * Returns LiveData holding one user's rows whose stored type is 2, newest posted first. The
   * query reruns each time catch_details changes while the LiveData has active observers.
   */
  @Override
  public LiveData<List<LocalCatchDetails>> listAllPostObserve(final String userId) {
    // type = 2 is written into the SQL, so only the user id is bound. The number has to agree with
    // whatever __markEnumConverter stores for the type these rows are meant to have.
    final String _sql = "SELECT * FROM catch_details where user_id = ? AND type = 2 ORDER BY posted_date_time DESC";
    // The query object is bound once here and then reused on every run of the callable, so it is
    // not released at the end of a run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // createLiveData watches catch_details through the invalidation tracker, and false means a run
    // does not open a transaction. The callable runs on Room's query executor when the LiveData
    // becomes active, and again after each change to the table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"catch_details"}, false, new Callable<List<LocalCatchDetails>>() {
      @Override
      public List<LocalCatchDetails> call() throws Exception {
        // Runs on every evaluation. Unlike listAll, the cursor walk here is not wrapped in a
        // transaction.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up again on every run, because each run gets a new cursor.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "catch_id");
          final int _cursorIndexOfIsSyncedWithCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced_with_cloud");
          final int _cursorIndexOfAirTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "air_temperature");
          final int _cursorIndexOfWaterTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "water_temperature");
          final int _cursorIndexOfDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "water_depth");
          final int _cursorIndexOfWindSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "wind_speed");
          final int _cursorIndexOfWindDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "wind_direction");
          final int _cursorIndexOfPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "pressure");
          final int _cursorIndexOfSkyConditions = CursorUtil.getColumnIndexOrThrow(_cursor, "sky_condition");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
          final int _cursorIndexOfCommentedOnByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "commented_on_by_user");
          final int _cursorIndexOfCatchDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "catch_date_time");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfFeedItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_item_id");
          final int _cursorIndexOfBrag = CursorUtil.getColumnIndexOrThrow(_cursor, "is_brag");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
          final int _cursorIndexOfLikedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "liked_by_user");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_id");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfPrivacyType = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy_type");
          final int _cursorIndexOfPublicGps = CursorUtil.getColumnIndexOrThrow(_cursor, "public_gps");
          final int _cursorIndexOfSpecies = CursorUtil.getColumnIndexOrThrow(_cursor, "species");
          final int _cursorIndexOfSpeciesId = CursorUtil.getColumnIndexOrThrow(_cursor, "species_id");
          final int _cursorIndexOfWaterwayId = CursorUtil.getColumnIndexOrThrow(_cursor, "waterway_id");
          final int _cursorIndexOfWaterwayName = CursorUtil.getColumnIndexOrThrow(_cursor, "waterway_name");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy");
          final int _cursorIndexOfInHightlightReel = CursorUtil.getColumnIndexOrThrow(_cursor, "is_in_hightlight_reel");
          final int _cursorIndexOfLure = CursorUtil.getColumnIndexOrThrow(_cursor, "lure");
          final int _cursorIndexOfLureId = CursorUtil.getColumnIndexOrThrow(_cursor, "lure_id");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
          final int _cursorIndexOfLocationDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "location_description");
          final int _cursorIndexOfLatestComment = CursorUtil.getColumnIndexOrThrow(_cursor, "latest_comment");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
          final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "author_name");
          final int _cursorIndexOfAuthorProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "author_profile_photo");
          final int _cursorIndexOfAuthorType = CursorUtil.getColumnIndexOrThrow(_cursor, "author_type");
          final int _cursorIndexOfRecipientId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_id");
          final int _cursorIndexOfRecipientName = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_name");
          final int _cursorIndexOfRecipientType = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_type");
          final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "view_count");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIsOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "is_owner");
          final int _cursorIndexOfCanComment = CursorUtil.getColumnIndexOrThrow(_cursor, "can_comment");
          final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          final int _cursorIndexOfHide = CursorUtil.getColumnIndexOrThrow(_cursor, "hide");
          final int _cursorIndexOfIsConnectedOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "is_connected_owner");
          final int _cursorIndexOfOwnerHasPendingRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_has_pending_request");
          final int _cursorIndexOfPostedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "posted_date_time");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfOfflineRegionUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_region_uuid");
          // Each run builds a new list, so observers receive a different list object after every
          // change to the table.
          final List<LocalCatchDetails> _result = new ArrayList<LocalCatchDetails>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalCatchDetails _item;
            _item = new LocalCatchDetails();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpCatchId;
            if (_cursor.isNull(_cursorIndexOfCatchId)) {
              _tmpCatchId = null;
            } else {
              _tmpCatchId = _cursor.getString(_cursorIndexOfCatchId);
            }
            _item.setCatchId(_tmpCatchId);
            final boolean _tmpIsSyncedWithCloud;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSyncedWithCloud);
            _tmpIsSyncedWithCloud = _tmp != 0;
            _item.setSyncedWithCloud(_tmpIsSyncedWithCloud);
            final Integer _tmpAirTemperature;
            if (_cursor.isNull(_cursorIndexOfAirTemperature)) {
              _tmpAirTemperature = null;
            } else {
              _tmpAirTemperature = _cursor.getInt(_cursorIndexOfAirTemperature);
            }
            _item.setAirTemperature(_tmpAirTemperature);
            final Integer _tmpWaterTemperature;
            if (_cursor.isNull(_cursorIndexOfWaterTemperature)) {
              _tmpWaterTemperature = null;
            } else {
              _tmpWaterTemperature = _cursor.getInt(_cursorIndexOfWaterTemperature);
            }
            _item.setWaterTemperature(_tmpWaterTemperature);
            final String _tmpDepth;
            if (_cursor.isNull(_cursorIndexOfDepth)) {
              _tmpDepth = null;
            } else {
              _tmpDepth = _cursor.getString(_cursorIndexOfDepth);
            }
            _item.setDepth(_tmpDepth);
            final Integer _tmpWindSpeed;
            if (_cursor.isNull(_cursorIndexOfWindSpeed)) {
              _tmpWindSpeed = null;
            } else {
              _tmpWindSpeed = _cursor.getInt(_cursorIndexOfWindSpeed);
            }
            _item.setWindSpeed(_tmpWindSpeed);
            final String _tmpWindDirection;
            if (_cursor.isNull(_cursorIndexOfWindDirection)) {
              _tmpWindDirection = null;
            } else {
              _tmpWindDirection = _cursor.getString(_cursorIndexOfWindDirection);
            }
            _item.setWindDirection(_tmpWindDirection);
            final String _tmpPressure;
            if (_cursor.isNull(_cursorIndexOfPressure)) {
              _tmpPressure = null;
            } else {
              _tmpPressure = _cursor.getString(_cursorIndexOfPressure);
            }
            _item.setPressure(_tmpPressure);
            final String _tmpSkyConditions;
            if (_cursor.isNull(_cursorIndexOfSkyConditions)) {
              _tmpSkyConditions = null;
            } else {
              _tmpSkyConditions = _cursor.getString(_cursorIndexOfSkyConditions);
            }
            _item.setSkyConditions(_tmpSkyConditions);
            final int _tmpCommentCount;
            _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
            _item.setCommentCount(_tmpCommentCount);
            final boolean _tmpIsCommentedOnByUser;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCommentedOnByUser);
            _tmpIsCommentedOnByUser = _tmp_1 != 0;
            _item.setCommentedOnByUser(_tmpIsCommentedOnByUser);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCatchDateTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfCatchDateTime);
            }
            _item.setCatchDateTime(CatchesDateTimeConverter.toDate(_tmp_2));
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
            final Boolean _tmpBrag;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfBrag)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfBrag);
            }
            if (_tmp_3 == null) {
              _tmpBrag = null;
            } else {
              _tmpBrag = _tmp_3 != 0;
            }
            _item.setBrag(_tmpBrag);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _item.setLatitude(_tmpLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _item.setLongitude(_tmpLongitude);
            final int _tmpLikeCount;
            _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
            _item.setLikeCount(_tmpLikeCount);
            final Boolean _tmpLikedByUser;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfLikedByUser)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfLikedByUser);
            }
            if (_tmp_4 == null) {
              _tmpLikedByUser = null;
            } else {
              _tmpLikedByUser = _tmp_4 != 0;
            }
            _item.setLikedByUser(_tmpLikedByUser);
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfOwner);
            }
            _item.setOwner(OwnerConverter.toUserDetails(_tmp_5));
            final String _tmpPhotoId;
            if (_cursor.isNull(_cursorIndexOfPhotoId)) {
              _tmpPhotoId = null;
            } else {
              _tmpPhotoId = _cursor.getString(_cursorIndexOfPhotoId);
            }
            _item.setPhotoId(_tmpPhotoId);
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            _item.setDisplayName(_tmpDisplayName);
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
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final int _tmpPrivacy;
            _tmpPrivacy = _cursor.getInt(_cursorIndexOfPrivacy);
            _item.privacy = _tmpPrivacy;
            final Boolean _tmpInHightlightReel;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfInHightlightReel)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfInHightlightReel);
            }
            if (_tmp_7 == null) {
              _tmpInHightlightReel = null;
            } else {
              _tmpInHightlightReel = _tmp_7 != 0;
            }
            _item.setInHightlightReel(_tmpInHightlightReel);
            final String _tmpLure;
            if (_cursor.isNull(_cursorIndexOfLure)) {
              _tmpLure = null;
            } else {
              _tmpLure = _cursor.getString(_cursorIndexOfLure);
            }
            _item.setLure(_tmpLure);
            final String _tmpLureId;
            if (_cursor.isNull(_cursorIndexOfLureId)) {
              _tmpLureId = null;
            } else {
              _tmpLureId = _cursor.getString(_cursorIndexOfLureId);
            }
            _item.setLureId(_tmpLureId);
            final String _tmpWeight;
            if (_cursor.isNull(_cursorIndexOfWeight)) {
              _tmpWeight = null;
            } else {
              _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
            }
            _item.setWeight(_tmpWeight);
            final String _tmpLength;
            if (_cursor.isNull(_cursorIndexOfLength)) {
              _tmpLength = null;
            } else {
              _tmpLength = _cursor.getString(_cursorIndexOfLength);
            }
            _item.setLength(_tmpLength);
            final String _tmpLocationDescription;
            if (_cursor.isNull(_cursorIndexOfLocationDescription)) {
              _tmpLocationDescription = null;
            } else {
              _tmpLocationDescription = _cursor.getString(_cursorIndexOfLocationDescription);
            }
            _item.setLocationDescription(_tmpLocationDescription);
            final String _tmpLatestComment;
            if (_cursor.isNull(_cursorIndexOfLatestComment)) {
              _tmpLatestComment = null;
            } else {
              _tmpLatestComment = _cursor.getString(_cursorIndexOfLatestComment);
            }
            _item.setLatestComment(_tmpLatestComment);
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            _item.setContent(_tmpContent);
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            _item.setMessage(_tmpMessage);
            final String _tmpAuthorId;
            if (_cursor.isNull(_cursorIndexOfAuthorId)) {
              _tmpAuthorId = null;
            } else {
              _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
            }
            _item.setAuthorId(_tmpAuthorId);
            final String _tmpAuthorName;
            if (_cursor.isNull(_cursorIndexOfAuthorName)) {
              _tmpAuthorName = null;
            } else {
              _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
            }
            _item.setAuthorName(_tmpAuthorName);
            final String _tmpAuthorProfilePhoto;
            if (_cursor.isNull(_cursorIndexOfAuthorProfilePhoto)) {
              _tmpAuthorProfilePhoto = null;
            } else {
              _tmpAuthorProfilePhoto = _cursor.getString(_cursorIndexOfAuthorProfilePhoto);
            }
            _item.setAuthorProfilePhoto(_tmpAuthorProfilePhoto);
            final String _tmpAuthorType;
            if (_cursor.isNull(_cursorIndexOfAuthorType)) {
              _tmpAuthorType = null;
            } else {
              _tmpAuthorType = _cursor.getString(_cursorIndexOfAuthorType);
            }
            _item.setAuthorType(_tmpAuthorType);
            final String _tmpRecipientId;
            if (_cursor.isNull(_cursorIndexOfRecipientId)) {
              _tmpRecipientId = null;
            } else {
              _tmpRecipientId = _cursor.getString(_cursorIndexOfRecipientId);
            }
            _item.setRecipientId(_tmpRecipientId);
            final String _tmpRecipientName;
            if (_cursor.isNull(_cursorIndexOfRecipientName)) {
              _tmpRecipientName = null;
            } else {
              _tmpRecipientName = _cursor.getString(_cursorIndexOfRecipientName);
            }
            _item.setRecipientName(_tmpRecipientName);
            final String _tmpRecipientType;
            if (_cursor.isNull(_cursorIndexOfRecipientType)) {
              _tmpRecipientType = null;
            } else {
              _tmpRecipientType = _cursor.getString(_cursorIndexOfRecipientType);
            }
            _item.setRecipientType(_tmpRecipientType);
            final int _tmpViewCount;
            _tmpViewCount = _cursor.getInt(_cursorIndexOfViewCount);
            _item.setViewCount(_tmpViewCount);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final boolean _tmpIsOwner;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsOwner);
            _tmpIsOwner = _tmp_8 != 0;
            _item.setOwner(_tmpIsOwner);
            final boolean _tmpIsCanComment;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfCanComment);
            _tmpIsCanComment = _tmp_9 != 0;
            _item.setCanComment(_tmpIsCanComment);
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfComments)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfComments);
            }
            _item.comments = FeedItemCommentConverter.toFeedItemComments(_tmp_10);
            final boolean _tmpIsHide;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfHide);
            _tmpIsHide = _tmp_11 != 0;
            _item.setHide(_tmpIsHide);
            final boolean _tmpIsConnectedOwner;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfIsConnectedOwner);
            _tmpIsConnectedOwner = _tmp_12 != 0;
            _item.setConnectedOwner(_tmpIsConnectedOwner);
            final boolean _tmpIsOwnerHasPendingRequest;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfOwnerHasPendingRequest);
            _tmpIsOwnerHasPendingRequest = _tmp_13 != 0;
            _item.setOwnerHasPendingRequest(_tmpIsOwnerHasPendingRequest);
            final String _tmp_14;
            if (_cursor.isNull(_cursorIndexOfPostedDateTime)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getString(_cursorIndexOfPostedDateTime);
            }
            _item.setPostedDateTime(CatchesDateTimeConverter.toDate(_tmp_14));
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfType);
            // Every row delivered here was filtered on the stored value 2, so toMarkerLocalType
            // gets that same int for each row.
            _item.setType(__markEnumConverter.toMarkerLocalType(_tmp_15));
            final String _tmpOfflineRegionUUID;
            if (_cursor.isNull(_cursorIndexOfOfflineRegionUUID)) {
              _tmpOfflineRegionUUID = null;
            } else {
              _tmpOfflineRegionUUID = _cursor.getString(_cursorIndexOfOfflineRegionUUID);
            }
            _item.setOfflineRegionUUID(_tmpOfflineRegionUUID);
            _result.add(_item);
          }
          // The returned list becomes the LiveData's new value. When the user has no matching
          // rows, an empty list is delivered, not null.
          return _result;
        } finally {
          // Only the cursor is closed after each run, because the bound query has to survive for
          // the next run.
          _cursor.close();
        }
      }

      // The pooled query goes back to the pool only when the garbage collector finalizes this
      // callable, which happens once nothing holds the LiveData any longer.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the single row with the highest id for a catch id and type, or null when none exists.
   */
  @Override
  public LocalCatchDetails find(final String id, final int type) {
    // ORDER BY id DESC together with moveToFirst picks the highest id when there are duplicates.
    // For example, if rows 3 and 8 share the same catch_id and type, row 8 is returned.
    final String _sql = "SELECT * FROM catch_details where catch_id = ? AND type = ? ORDER BY id DESC";
    // The pool slot is sized for two arguments: the catch id first, then the type.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null id binds NULL, which matches no row, so the method returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    // Runs without a transaction, and only the first row of the cursor is ever read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All 58 indexes are looked up even though at most one row is read. A missing column
      // therefore throws before the empty-cursor check is reached.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "catch_id");
      final int _cursorIndexOfIsSyncedWithCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced_with_cloud");
      final int _cursorIndexOfAirTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "air_temperature");
      final int _cursorIndexOfWaterTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "water_temperature");
      final int _cursorIndexOfDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "water_depth");
      final int _cursorIndexOfWindSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "wind_speed");
      final int _cursorIndexOfWindDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "wind_direction");
      final int _cursorIndexOfPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "pressure");
      final int _cursorIndexOfSkyConditions = CursorUtil.getColumnIndexOrThrow(_cursor, "sky_condition");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
      final int _cursorIndexOfCommentedOnByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "commented_on_by_user");
      final int _cursorIndexOfCatchDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "catch_date_time");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfFeedItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_item_id");
      final int _cursorIndexOfBrag = CursorUtil.getColumnIndexOrThrow(_cursor, "is_brag");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
      final int _cursorIndexOfLikedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "liked_by_user");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfPrivacyType = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy_type");
      final int _cursorIndexOfPublicGps = CursorUtil.getColumnIndexOrThrow(_cursor, "public_gps");
      final int _cursorIndexOfSpecies = CursorUtil.getColumnIndexOrThrow(_cursor, "species");
      final int _cursorIndexOfSpeciesId = CursorUtil.getColumnIndexOrThrow(_cursor, "species_id");
      final int _cursorIndexOfWaterwayId = CursorUtil.getColumnIndexOrThrow(_cursor, "waterway_id");
      final int _cursorIndexOfWaterwayName = CursorUtil.getColumnIndexOrThrow(_cursor, "waterway_name");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy");
      final int _cursorIndexOfInHightlightReel = CursorUtil.getColumnIndexOrThrow(_cursor, "is_in_hightlight_reel");
      final int _cursorIndexOfLure = CursorUtil.getColumnIndexOrThrow(_cursor, "lure");
      final int _cursorIndexOfLureId = CursorUtil.getColumnIndexOrThrow(_cursor, "lure_id");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfLocationDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "location_description");
      final int _cursorIndexOfLatestComment = CursorUtil.getColumnIndexOrThrow(_cursor, "latest_comment");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
      final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "author_name");
      final int _cursorIndexOfAuthorProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "author_profile_photo");
      final int _cursorIndexOfAuthorType = CursorUtil.getColumnIndexOrThrow(_cursor, "author_type");
      final int _cursorIndexOfRecipientId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_id");
      final int _cursorIndexOfRecipientName = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_name");
      final int _cursorIndexOfRecipientType = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_type");
      final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "view_count");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "is_owner");
      final int _cursorIndexOfCanComment = CursorUtil.getColumnIndexOrThrow(_cursor, "can_comment");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfHide = CursorUtil.getColumnIndexOrThrow(_cursor, "hide");
      final int _cursorIndexOfIsConnectedOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "is_connected_owner");
      final int _cursorIndexOfOwnerHasPendingRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_has_pending_request");
      final int _cursorIndexOfPostedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "posted_date_time");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfOfflineRegionUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_region_uuid");
      final LocalCatchDetails _result;
      // moveToFirst returns false on an empty cursor, which leads to the null return. Otherwise
      // only the first row is copied, and any further rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new LocalCatchDetails();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCatchId;
        if (_cursor.isNull(_cursorIndexOfCatchId)) {
          _tmpCatchId = null;
        } else {
          _tmpCatchId = _cursor.getString(_cursorIndexOfCatchId);
        }
        _result.setCatchId(_tmpCatchId);
        final boolean _tmpIsSyncedWithCloud;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSyncedWithCloud);
        _tmpIsSyncedWithCloud = _tmp != 0;
        _result.setSyncedWithCloud(_tmpIsSyncedWithCloud);
        final Integer _tmpAirTemperature;
        if (_cursor.isNull(_cursorIndexOfAirTemperature)) {
          _tmpAirTemperature = null;
        } else {
          _tmpAirTemperature = _cursor.getInt(_cursorIndexOfAirTemperature);
        }
        _result.setAirTemperature(_tmpAirTemperature);
        final Integer _tmpWaterTemperature;
        if (_cursor.isNull(_cursorIndexOfWaterTemperature)) {
          _tmpWaterTemperature = null;
        } else {
          _tmpWaterTemperature = _cursor.getInt(_cursorIndexOfWaterTemperature);
        }
        _result.setWaterTemperature(_tmpWaterTemperature);
        final String _tmpDepth;
        if (_cursor.isNull(_cursorIndexOfDepth)) {
          _tmpDepth = null;
        } else {
          _tmpDepth = _cursor.getString(_cursorIndexOfDepth);
        }
        _result.setDepth(_tmpDepth);
        final Integer _tmpWindSpeed;
        if (_cursor.isNull(_cursorIndexOfWindSpeed)) {
          _tmpWindSpeed = null;
        } else {
          _tmpWindSpeed = _cursor.getInt(_cursorIndexOfWindSpeed);
        }
        _result.setWindSpeed(_tmpWindSpeed);
        final String _tmpWindDirection;
        if (_cursor.isNull(_cursorIndexOfWindDirection)) {
          _tmpWindDirection = null;
        } else {
          _tmpWindDirection = _cursor.getString(_cursorIndexOfWindDirection);
        }
        _result.setWindDirection(_tmpWindDirection);
        final String _tmpPressure;
        if (_cursor.isNull(_cursorIndexOfPressure)) {
          _tmpPressure = null;
        } else {
          _tmpPressure = _cursor.getString(_cursorIndexOfPressure);
        }
        _result.setPressure(_tmpPressure);
        final String _tmpSkyConditions;
        if (_cursor.isNull(_cursorIndexOfSkyConditions)) {
          _tmpSkyConditions = null;
        } else {
          _tmpSkyConditions = _cursor.getString(_cursorIndexOfSkyConditions);
        }
        _result.setSkyConditions(_tmpSkyConditions);
        final int _tmpCommentCount;
        _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
        _result.setCommentCount(_tmpCommentCount);
        final boolean _tmpIsCommentedOnByUser;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCommentedOnByUser);
        _tmpIsCommentedOnByUser = _tmp_1 != 0;
        _result.setCommentedOnByUser(_tmpIsCommentedOnByUser);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCatchDateTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfCatchDateTime);
        }
        _result.setCatchDateTime(CatchesDateTimeConverter.toDate(_tmp_2));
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
        final Boolean _tmpBrag;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfBrag)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfBrag);
        }
        if (_tmp_3 == null) {
          _tmpBrag = null;
        } else {
          _tmpBrag = _tmp_3 != 0;
        }
        _result.setBrag(_tmpBrag);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final int _tmpLikeCount;
        _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
        _result.setLikeCount(_tmpLikeCount);
        final Boolean _tmpLikedByUser;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfLikedByUser)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfLikedByUser);
        }
        if (_tmp_4 == null) {
          _tmpLikedByUser = null;
        } else {
          _tmpLikedByUser = _tmp_4 != 0;
        }
        _result.setLikedByUser(_tmpLikedByUser);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfOwner)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfOwner);
        }
        _result.setOwner(OwnerConverter.toUserDetails(_tmp_5));
        final String _tmpPhotoId;
        if (_cursor.isNull(_cursorIndexOfPhotoId)) {
          _tmpPhotoId = null;
        } else {
          _tmpPhotoId = _cursor.getString(_cursorIndexOfPhotoId);
        }
        _result.setPhotoId(_tmpPhotoId);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _result.setDisplayName(_tmpDisplayName);
        final int _tmpPrivacyType;
        _tmpPrivacyType = _cursor.getInt(_cursorIndexOfPrivacyType);
        _result.setPrivacyType(_tmpPrivacyType);
        final boolean _tmpPublicGps;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfPublicGps);
        _tmpPublicGps = _tmp_6 != 0;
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
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final int _tmpPrivacy;
        _tmpPrivacy = _cursor.getInt(_cursorIndexOfPrivacy);
        _result.privacy = _tmpPrivacy;
        final Boolean _tmpInHightlightReel;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfInHightlightReel)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfInHightlightReel);
        }
        if (_tmp_7 == null) {
          _tmpInHightlightReel = null;
        } else {
          _tmpInHightlightReel = _tmp_7 != 0;
        }
        _result.setInHightlightReel(_tmpInHightlightReel);
        final String _tmpLure;
        if (_cursor.isNull(_cursorIndexOfLure)) {
          _tmpLure = null;
        } else {
          _tmpLure = _cursor.getString(_cursorIndexOfLure);
        }
        _result.setLure(_tmpLure);
        final String _tmpLureId;
        if (_cursor.isNull(_cursorIndexOfLureId)) {
          _tmpLureId = null;
        } else {
          _tmpLureId = _cursor.getString(_cursorIndexOfLureId);
        }
        _result.setLureId(_tmpLureId);
        final String _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
        }
        // Weight is returned exactly as it was stored, as text or null, so any numeric use has to
        // parse it.
        _result.setWeight(_tmpWeight);
        final String _tmpLength;
        if (_cursor.isNull(_cursorIndexOfLength)) {
          _tmpLength = null;
        } else {
          _tmpLength = _cursor.getString(_cursorIndexOfLength);
        }
        _result.setLength(_tmpLength);
        final String _tmpLocationDescription;
        if (_cursor.isNull(_cursorIndexOfLocationDescription)) {
          _tmpLocationDescription = null;
        } else {
          _tmpLocationDescription = _cursor.getString(_cursorIndexOfLocationDescription);
        }
        _result.setLocationDescription(_tmpLocationDescription);
        final String _tmpLatestComment;
        if (_cursor.isNull(_cursorIndexOfLatestComment)) {
          _tmpLatestComment = null;
        } else {
          _tmpLatestComment = _cursor.getString(_cursorIndexOfLatestComment);
        }
        _result.setLatestComment(_tmpLatestComment);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _result.setContent(_tmpContent);
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        _result.setMessage(_tmpMessage);
        final String _tmpAuthorId;
        if (_cursor.isNull(_cursorIndexOfAuthorId)) {
          _tmpAuthorId = null;
        } else {
          _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
        }
        _result.setAuthorId(_tmpAuthorId);
        final String _tmpAuthorName;
        if (_cursor.isNull(_cursorIndexOfAuthorName)) {
          _tmpAuthorName = null;
        } else {
          _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
        }
        _result.setAuthorName(_tmpAuthorName);
        final String _tmpAuthorProfilePhoto;
        if (_cursor.isNull(_cursorIndexOfAuthorProfilePhoto)) {
          _tmpAuthorProfilePhoto = null;
        } else {
          _tmpAuthorProfilePhoto = _cursor.getString(_cursorIndexOfAuthorProfilePhoto);
        }
        _result.setAuthorProfilePhoto(_tmpAuthorProfilePhoto);
        final String _tmpAuthorType;
        if (_cursor.isNull(_cursorIndexOfAuthorType)) {
          _tmpAuthorType = null;
        } else {
          _tmpAuthorType = _cursor.getString(_cursorIndexOfAuthorType);
        }
        _result.setAuthorType(_tmpAuthorType);
        final String _tmpRecipientId;
        if (_cursor.isNull(_cursorIndexOfRecipientId)) {
          _tmpRecipientId = null;
        } else {
          _tmpRecipientId = _cursor.getString(_cursorIndexOfRecipientId);
        }
        _result.setRecipientId(_tmpRecipientId);
        final String _tmpRecipientName;
        if (_cursor.isNull(_cursorIndexOfRecipientName)) {
          _tmpRecipientName = null;
        } else {
          _tmpRecipientName = _cursor.getString(_cursorIndexOfRecipientName);
        }
        _result.setRecipientName(_tmpRecipientName);
        final String _tmpRecipientType;
        if (_cursor.isNull(_cursorIndexOfRecipientType)) {
          _tmpRecipientType = null;
        } else {
          _tmpRecipientType = _cursor.getString(_cursorIndexOfRecipientType);
        }
        _result.setRecipientType(_tmpRecipientType);
        final int _tmpViewCount;
        _tmpViewCount = _cursor.getInt(_cursorIndexOfViewCount);
        _result.setViewCount(_tmpViewCount);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final boolean _tmpIsOwner;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsOwner);
        _tmpIsOwner = _tmp_8 != 0;
        _result.setOwner(_tmpIsOwner);
        final boolean _tmpIsCanComment;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfCanComment);
        _tmpIsCanComment = _tmp_9 != 0;
        _result.setCanComment(_tmpIsCanComment);
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfComments);
        }
        _result.comments = FeedItemCommentConverter.toFeedItemComments(_tmp_10);
        final boolean _tmpIsHide;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfHide);
        _tmpIsHide = _tmp_11 != 0;
        _result.setHide(_tmpIsHide);
        final boolean _tmpIsConnectedOwner;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsConnectedOwner);
        _tmpIsConnectedOwner = _tmp_12 != 0;
        _result.setConnectedOwner(_tmpIsConnectedOwner);
        final boolean _tmpIsOwnerHasPendingRequest;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfOwnerHasPendingRequest);
        _tmpIsOwnerHasPendingRequest = _tmp_13 != 0;
        _result.setOwnerHasPendingRequest(_tmpIsOwnerHasPendingRequest);
        final String _tmp_14;
        if (_cursor.isNull(_cursorIndexOfPostedDateTime)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getString(_cursorIndexOfPostedDateTime);
        }
        _result.setPostedDateTime(CatchesDateTimeConverter.toDate(_tmp_14));
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfType);
        _result.setType(__markEnumConverter.toMarkerLocalType(_tmp_15));
        final String _tmpOfflineRegionUUID;
        if (_cursor.isNull(_cursorIndexOfOfflineRegionUUID)) {
          _tmpOfflineRegionUUID = null;
        } else {
          _tmpOfflineRegionUUID = _cursor.getString(_cursorIndexOfOfflineRegionUUID);
        }
        _result.setOfflineRegionUUID(_tmpOfflineRegionUUID);
      } else {
        // When nothing matches, the method returns null rather than an empty object, so callers
        // have to check for null.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool on both the found path and the
      // not-found path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Narrows find to one offline region and returns the first matching row, or null.
   */
  @Override
  public LocalCatchDetails findWithCatchIdAndRegion(final String id, final String regionUUID,
      final int type) {
    // There is no ORDER BY, so when several rows share the catch id, region and type, SQLite
    // decides which comes first. It is not necessarily the highest id, as it is in find.
    final String _sql = "SELECT * FROM catch_details where catch_id = ? AND offline_region_uuid = ? AND type = ?";
    // Three arguments are bound in SQL order: the catch id, then the region UUID, then the type.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    // A null region binds NULL, and offline_region_uuid = NULL is never true. Rows with no region
    // therefore cannot be found through this method, even when regionUUID is null.
    if (regionUUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, regionUUID);
    }
    _argIndex = 3;
    // type is compared with the stored int, so it must be encoded the way fromMarkerLocalType
    // encodes it.
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "catch_id");
      final int _cursorIndexOfIsSyncedWithCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced_with_cloud");
      final int _cursorIndexOfAirTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "air_temperature");
      final int _cursorIndexOfWaterTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "water_temperature");
      final int _cursorIndexOfDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "water_depth");
      final int _cursorIndexOfWindSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "wind_speed");
      final int _cursorIndexOfWindDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "wind_direction");
      final int _cursorIndexOfPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "pressure");
      final int _cursorIndexOfSkyConditions = CursorUtil.getColumnIndexOrThrow(_cursor, "sky_condition");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
      final int _cursorIndexOfCommentedOnByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "commented_on_by_user");
      final int _cursorIndexOfCatchDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "catch_date_time");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfFeedItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_item_id");
      final int _cursorIndexOfBrag = CursorUtil.getColumnIndexOrThrow(_cursor, "is_brag");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
      final int _cursorIndexOfLikedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "liked_by_user");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfPrivacyType = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy_type");
      final int _cursorIndexOfPublicGps = CursorUtil.getColumnIndexOrThrow(_cursor, "public_gps");
      final int _cursorIndexOfSpecies = CursorUtil.getColumnIndexOrThrow(_cursor, "species");
      final int _cursorIndexOfSpeciesId = CursorUtil.getColumnIndexOrThrow(_cursor, "species_id");
      final int _cursorIndexOfWaterwayId = CursorUtil.getColumnIndexOrThrow(_cursor, "waterway_id");
      final int _cursorIndexOfWaterwayName = CursorUtil.getColumnIndexOrThrow(_cursor, "waterway_name");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy");
      final int _cursorIndexOfInHightlightReel = CursorUtil.getColumnIndexOrThrow(_cursor, "is_in_hightlight_reel");
      final int _cursorIndexOfLure = CursorUtil.getColumnIndexOrThrow(_cursor, "lure");
      final int _cursorIndexOfLureId = CursorUtil.getColumnIndexOrThrow(_cursor, "lure_id");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfLocationDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "location_description");
      final int _cursorIndexOfLatestComment = CursorUtil.getColumnIndexOrThrow(_cursor, "latest_comment");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
      final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "author_name");
      final int _cursorIndexOfAuthorProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "author_profile_photo");
      final int _cursorIndexOfAuthorType = CursorUtil.getColumnIndexOrThrow(_cursor, "author_type");
      final int _cursorIndexOfRecipientId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_id");
      final int _cursorIndexOfRecipientName = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_name");
      final int _cursorIndexOfRecipientType = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_type");
      final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "view_count");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "is_owner");
      final int _cursorIndexOfCanComment = CursorUtil.getColumnIndexOrThrow(_cursor, "can_comment");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfHide = CursorUtil.getColumnIndexOrThrow(_cursor, "hide");
      final int _cursorIndexOfIsConnectedOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "is_connected_owner");
      final int _cursorIndexOfOwnerHasPendingRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_has_pending_request");
      final int _cursorIndexOfPostedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "posted_date_time");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfOfflineRegionUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_region_uuid");
      final LocalCatchDetails _result;
      // Same empty-cursor rule as in find: no row means a null result.
      if(_cursor.moveToFirst()) {
        _result = new LocalCatchDetails();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCatchId;
        if (_cursor.isNull(_cursorIndexOfCatchId)) {
          _tmpCatchId = null;
        } else {
          _tmpCatchId = _cursor.getString(_cursorIndexOfCatchId);
        }
        // On a match, the catch id read back equals the id argument, because the WHERE clause
        // compared the two.
        _result.setCatchId(_tmpCatchId);
        final boolean _tmpIsSyncedWithCloud;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSyncedWithCloud);
        _tmpIsSyncedWithCloud = _tmp != 0;
        _result.setSyncedWithCloud(_tmpIsSyncedWithCloud);
        final Integer _tmpAirTemperature;
        if (_cursor.isNull(_cursorIndexOfAirTemperature)) {
          _tmpAirTemperature = null;
        } else {
          _tmpAirTemperature = _cursor.getInt(_cursorIndexOfAirTemperature);
        }
        _result.setAirTemperature(_tmpAirTemperature);
        final Integer _tmpWaterTemperature;
        if (_cursor.isNull(_cursorIndexOfWaterTemperature)) {
          _tmpWaterTemperature = null;
        } else {
          _tmpWaterTemperature = _cursor.getInt(_cursorIndexOfWaterTemperature);
        }
        _result.setWaterTemperature(_tmpWaterTemperature);
        final String _tmpDepth;
        if (_cursor.isNull(_cursorIndexOfDepth)) {
          _tmpDepth = null;
        } else {
          _tmpDepth = _cursor.getString(_cursorIndexOfDepth);
        }
        _result.setDepth(_tmpDepth);
        final Integer _tmpWindSpeed;
        if (_cursor.isNull(_cursorIndexOfWindSpeed)) {
          _tmpWindSpeed = null;
        } else {
          _tmpWindSpeed = _cursor.getInt(_cursorIndexOfWindSpeed);
        }
        _result.setWindSpeed(_tmpWindSpeed);
        final String _tmpWindDirection;
        if (_cursor.isNull(_cursorIndexOfWindDirection)) {
          _tmpWindDirection = null;
        } else {
          _tmpWindDirection = _cursor.getString(_cursorIndexOfWindDirection);
        }
        _result.setWindDirection(_tmpWindDirection);
        final String _tmpPressure;
        if (_cursor.isNull(_cursorIndexOfPressure)) {
          _tmpPressure = null;
        } else {
          _tmpPressure = _cursor.getString(_cursorIndexOfPressure);
        }
        _result.setPressure(_tmpPressure);
        final String _tmpSkyConditions;
        if (_cursor.isNull(_cursorIndexOfSkyConditions)) {
          _tmpSkyConditions = null;
        } else {
          _tmpSkyConditions = _cursor.getString(_cursorIndexOfSkyConditions);
        }
        _result.setSkyConditions(_tmpSkyConditions);
        final int _tmpCommentCount;
        _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
        _result.setCommentCount(_tmpCommentCount);
        final boolean _tmpIsCommentedOnByUser;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCommentedOnByUser);
        _tmpIsCommentedOnByUser = _tmp_1 != 0;
        _result.setCommentedOnByUser(_tmpIsCommentedOnByUser);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCatchDateTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfCatchDateTime);
        }
        _result.setCatchDateTime(CatchesDateTimeConverter.toDate(_tmp_2));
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
        final Boolean _tmpBrag;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfBrag)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfBrag);
        }
        if (_tmp_3 == null) {
          _tmpBrag = null;
        } else {
          _tmpBrag = _tmp_3 != 0;
        }
        _result.setBrag(_tmpBrag);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final int _tmpLikeCount;
        _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
        _result.setLikeCount(_tmpLikeCount);
        final Boolean _tmpLikedByUser;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfLikedByUser)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfLikedByUser);
        }
        if (_tmp_4 == null) {
          _tmpLikedByUser = null;
        } else {
          _tmpLikedByUser = _tmp_4 != 0;
        }
        _result.setLikedByUser(_tmpLikedByUser);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfOwner)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfOwner);
        }
        _result.setOwner(OwnerConverter.toUserDetails(_tmp_5));
        final String _tmpPhotoId;
        if (_cursor.isNull(_cursorIndexOfPhotoId)) {
          _tmpPhotoId = null;
        } else {
          _tmpPhotoId = _cursor.getString(_cursorIndexOfPhotoId);
        }
        _result.setPhotoId(_tmpPhotoId);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _result.setDisplayName(_tmpDisplayName);
        final int _tmpPrivacyType;
        _tmpPrivacyType = _cursor.getInt(_cursorIndexOfPrivacyType);
        _result.setPrivacyType(_tmpPrivacyType);
        final boolean _tmpPublicGps;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfPublicGps);
        _tmpPublicGps = _tmp_6 != 0;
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
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final int _tmpPrivacy;
        _tmpPrivacy = _cursor.getInt(_cursorIndexOfPrivacy);
        _result.privacy = _tmpPrivacy;
        final Boolean _tmpInHightlightReel;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfInHightlightReel)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfInHightlightReel);
        }
        if (_tmp_7 == null) {
          _tmpInHightlightReel = null;
        } else {
          _tmpInHightlightReel = _tmp_7 != 0;
        }
        _result.setInHightlightReel(_tmpInHightlightReel);
        final String _tmpLure;
        if (_cursor.isNull(_cursorIndexOfLure)) {
          _tmpLure = null;
        } else {
          _tmpLure = _cursor.getString(_cursorIndexOfLure);
        }
        _result.setLure(_tmpLure);
        final String _tmpLureId;
        if (_cursor.isNull(_cursorIndexOfLureId)) {
          _tmpLureId = null;
        } else {
          _tmpLureId = _cursor.getString(_cursorIndexOfLureId);
        }
        _result.setLureId(_tmpLureId);
        final String _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
        }
        _result.setWeight(_tmpWeight);
        final String _tmpLength;
        if (_cursor.isNull(_cursorIndexOfLength)) {
          _tmpLength = null;
        } else {
          _tmpLength = _cursor.getString(_cursorIndexOfLength);
        }
        _result.setLength(_tmpLength);
        final String _tmpLocationDescription;
        if (_cursor.isNull(_cursorIndexOfLocationDescription)) {
          _tmpLocationDescription = null;
        } else {
          _tmpLocationDescription = _cursor.getString(_cursorIndexOfLocationDescription);
        }
        _result.setLocationDescription(_tmpLocationDescription);
        final String _tmpLatestComment;
        if (_cursor.isNull(_cursorIndexOfLatestComment)) {
          _tmpLatestComment = null;
        } else {
          _tmpLatestComment = _cursor.getString(_cursorIndexOfLatestComment);
        }
        _result.setLatestComment(_tmpLatestComment);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _result.setContent(_tmpContent);
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        _result.setMessage(_tmpMessage);
        final String _tmpAuthorId;
        if (_cursor.isNull(_cursorIndexOfAuthorId)) {
          _tmpAuthorId = null;
        } else {
          _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
        }
        _result.setAuthorId(_tmpAuthorId);
        final String _tmpAuthorName;
        if (_cursor.isNull(_cursorIndexOfAuthorName)) {
          _tmpAuthorName = null;
        } else {
          _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
        }
        _result.setAuthorName(_tmpAuthorName);
        final String _tmpAuthorProfilePhoto;
        if (_cursor.isNull(_cursorIndexOfAuthorProfilePhoto)) {
          _tmpAuthorProfilePhoto = null;
        } else {
          _tmpAuthorProfilePhoto = _cursor.getString(_cursorIndexOfAuthorProfilePhoto);
        }
        _result.setAuthorProfilePhoto(_tmpAuthorProfilePhoto);
        final String _tmpAuthorType;
        if (_cursor.isNull(_cursorIndexOfAuthorType)) {
          _tmpAuthorType = null;
        } else {
          _tmpAuthorType = _cursor.getString(_cursorIndexOfAuthorType);
        }
        _result.setAuthorType(_tmpAuthorType);
        final String _tmpRecipientId;
        if (_cursor.isNull(_cursorIndexOfRecipientId)) {
          _tmpRecipientId = null;
        } else {
          _tmpRecipientId = _cursor.getString(_cursorIndexOfRecipientId);
        }
        _result.setRecipientId(_tmpRecipientId);
        final String _tmpRecipientName;
        if (_cursor.isNull(_cursorIndexOfRecipientName)) {
          _tmpRecipientName = null;
        } else {
          _tmpRecipientName = _cursor.getString(_cursorIndexOfRecipientName);
        }
        _result.setRecipientName(_tmpRecipientName);
        final String _tmpRecipientType;
        if (_cursor.isNull(_cursorIndexOfRecipientType)) {
          _tmpRecipientType = null;
        } else {
          _tmpRecipientType = _cursor.getString(_cursorIndexOfRecipientType);
        }
        _result.setRecipientType(_tmpRecipientType);
        final int _tmpViewCount;
        _tmpViewCount = _cursor.getInt(_cursorIndexOfViewCount);
        _result.setViewCount(_tmpViewCount);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final boolean _tmpIsOwner;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsOwner);
        _tmpIsOwner = _tmp_8 != 0;
        _result.setOwner(_tmpIsOwner);
        final boolean _tmpIsCanComment;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfCanComment);
        _tmpIsCanComment = _tmp_9 != 0;
        _result.setCanComment(_tmpIsCanComment);
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfComments);
        }
        _result.comments = FeedItemCommentConverter.toFeedItemComments(_tmp_10);
        final boolean _tmpIsHide;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfHide);
        _tmpIsHide = _tmp_11 != 0;
        _result.setHide(_tmpIsHide);
        final boolean _tmpIsConnectedOwner;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsConnectedOwner);
        _tmpIsConnectedOwner = _tmp_12 != 0;
        _result.setConnectedOwner(_tmpIsConnectedOwner);
        final boolean _tmpIsOwnerHasPendingRequest;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfOwnerHasPendingRequest);
        _tmpIsOwnerHasPendingRequest = _tmp_13 != 0;
        _result.setOwnerHasPendingRequest(_tmpIsOwnerHasPendingRequest);
        final String _tmp_14;
        if (_cursor.isNull(_cursorIndexOfPostedDateTime)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getString(_cursorIndexOfPostedDateTime);
        }
        _result.setPostedDateTime(CatchesDateTimeConverter.toDate(_tmp_14));
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfType);
        // The int read here equals the type argument, because the WHERE clause matched on it.
        _result.setType(__markEnumConverter.toMarkerLocalType(_tmp_15));
        final String _tmpOfflineRegionUUID;
        if (_cursor.isNull(_cursorIndexOfOfflineRegionUUID)) {
          _tmpOfflineRegionUUID = null;
        } else {
          _tmpOfflineRegionUUID = _cursor.getString(_cursorIndexOfOfflineRegionUUID);
        }
        // For a returned row, this value equals the regionUUID argument, because the WHERE clause
        // compared it.
        _result.setOfflineRegionUUID(_tmpOfflineRegionUUID);
      } else {
        // No matching row for this catch, region and type gives a null result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row stored for one offline region and type, in no guaranteed order. The list is
   * empty when nothing matches.
   */
  @Override
  public List<LocalCatchDetails> listAllByRegion(final String regionUUID, final int type) {
    // There is no ORDER BY, so callers that need a stable order have to sort the result
    // themselves.
    final String _sql = "SELECT * from catch_details where offline_region_uuid = ? AND type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null region binds NULL, and the method then returns an empty list.
    if (regionUUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, regionUUID);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    // Unlike listAll, this cursor walk is not wrapped in a transaction.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "catch_id");
      final int _cursorIndexOfIsSyncedWithCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced_with_cloud");
      final int _cursorIndexOfAirTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "air_temperature");
      final int _cursorIndexOfWaterTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "water_temperature");
      final int _cursorIndexOfDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "water_depth");
      final int _cursorIndexOfWindSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "wind_speed");
      final int _cursorIndexOfWindDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "wind_direction");
      final int _cursorIndexOfPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "pressure");
      final int _cursorIndexOfSkyConditions = CursorUtil.getColumnIndexOrThrow(_cursor, "sky_condition");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
      final int _cursorIndexOfCommentedOnByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "commented_on_by_user");
      final int _cursorIndexOfCatchDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "catch_date_time");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfFeedItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_item_id");
      final int _cursorIndexOfBrag = CursorUtil.getColumnIndexOrThrow(_cursor, "is_brag");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
      final int _cursorIndexOfLikedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "liked_by_user");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfPrivacyType = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy_type");
      final int _cursorIndexOfPublicGps = CursorUtil.getColumnIndexOrThrow(_cursor, "public_gps");
      final int _cursorIndexOfSpecies = CursorUtil.getColumnIndexOrThrow(_cursor, "species");
      final int _cursorIndexOfSpeciesId = CursorUtil.getColumnIndexOrThrow(_cursor, "species_id");
      final int _cursorIndexOfWaterwayId = CursorUtil.getColumnIndexOrThrow(_cursor, "waterway_id");
      final int _cursorIndexOfWaterwayName = CursorUtil.getColumnIndexOrThrow(_cursor, "waterway_name");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy");
      final int _cursorIndexOfInHightlightReel = CursorUtil.getColumnIndexOrThrow(_cursor, "is_in_hightlight_reel");
      final int _cursorIndexOfLure = CursorUtil.getColumnIndexOrThrow(_cursor, "lure");
      final int _cursorIndexOfLureId = CursorUtil.getColumnIndexOrThrow(_cursor, "lure_id");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfLocationDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "location_description");
      final int _cursorIndexOfLatestComment = CursorUtil.getColumnIndexOrThrow(_cursor, "latest_comment");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
      final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "author_name");
      final int _cursorIndexOfAuthorProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "author_profile_photo");
      final int _cursorIndexOfAuthorType = CursorUtil.getColumnIndexOrThrow(_cursor, "author_type");
      final int _cursorIndexOfRecipientId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_id");
      final int _cursorIndexOfRecipientName = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_name");
      final int _cursorIndexOfRecipientType = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_type");
      final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "view_count");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "is_owner");
      final int _cursorIndexOfCanComment = CursorUtil.getColumnIndexOrThrow(_cursor, "can_comment");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfHide = CursorUtil.getColumnIndexOrThrow(_cursor, "hide");
      final int _cursorIndexOfIsConnectedOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "is_connected_owner");
      final int _cursorIndexOfOwnerHasPendingRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_has_pending_request");
      final int _cursorIndexOfPostedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "posted_date_time");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfOfflineRegionUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_region_uuid");
      // The list is presized to the matched row count, and the loop that follows copies each row
      // in the same way as listAll.
      final List<LocalCatchDetails> _result = new ArrayList<LocalCatchDetails>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalCatchDetails _item;
        _item = new LocalCatchDetails();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCatchId;
        if (_cursor.isNull(_cursorIndexOfCatchId)) {
          _tmpCatchId = null;
        } else {
          _tmpCatchId = _cursor.getString(_cursorIndexOfCatchId);
        }
        _item.setCatchId(_tmpCatchId);
        final boolean _tmpIsSyncedWithCloud;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSyncedWithCloud);
        _tmpIsSyncedWithCloud = _tmp != 0;
        _item.setSyncedWithCloud(_tmpIsSyncedWithCloud);
        final Integer _tmpAirTemperature;
        if (_cursor.isNull(_cursorIndexOfAirTemperature)) {
          _tmpAirTemperature = null;
        } else {
          _tmpAirTemperature = _cursor.getInt(_cursorIndexOfAirTemperature);
        }
        _item.setAirTemperature(_tmpAirTemperature);
        final Integer _tmpWaterTemperature;
        if (_cursor.isNull(_cursorIndexOfWaterTemperature)) {
          _tmpWaterTemperature = null;
        } else {
          _tmpWaterTemperature = _cursor.getInt(_cursorIndexOfWaterTemperature);
        }
        _item.setWaterTemperature(_tmpWaterTemperature);
        final String _tmpDepth;
        if (_cursor.isNull(_cursorIndexOfDepth)) {
          _tmpDepth = null;
        } else {
          _tmpDepth = _cursor.getString(_cursorIndexOfDepth);
        }
        _item.setDepth(_tmpDepth);
        final Integer _tmpWindSpeed;
        if (_cursor.isNull(_cursorIndexOfWindSpeed)) {
          _tmpWindSpeed = null;
        } else {
          _tmpWindSpeed = _cursor.getInt(_cursorIndexOfWindSpeed);
        }
        _item.setWindSpeed(_tmpWindSpeed);
        final String _tmpWindDirection;
        if (_cursor.isNull(_cursorIndexOfWindDirection)) {
          _tmpWindDirection = null;
        } else {
          _tmpWindDirection = _cursor.getString(_cursorIndexOfWindDirection);
        }
        _item.setWindDirection(_tmpWindDirection);
        final String _tmpPressure;
        if (_cursor.isNull(_cursorIndexOfPressure)) {
          _tmpPressure = null;
        } else {
          _tmpPressure = _cursor.getString(_cursorIndexOfPressure);
        }
        _item.setPressure(_tmpPressure);
        final String _tmpSkyConditions;
        if (_cursor.isNull(_cursorIndexOfSkyConditions)) {
          _tmpSkyConditions = null;
        } else {
          _tmpSkyConditions = _cursor.getString(_cursorIndexOfSkyConditions);
        }
        _item.setSkyConditions(_tmpSkyConditions);
        final int _tmpCommentCount;
        _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
        _item.setCommentCount(_tmpCommentCount);
        final boolean _tmpIsCommentedOnByUser;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCommentedOnByUser);
        _tmpIsCommentedOnByUser = _tmp_1 != 0;
        _item.setCommentedOnByUser(_tmpIsCommentedOnByUser);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCatchDateTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfCatchDateTime);
        }
        _item.setCatchDateTime(CatchesDateTimeConverter.toDate(_tmp_2));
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
        final Boolean _tmpBrag;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfBrag)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfBrag);
        }
        if (_tmp_3 == null) {
          _tmpBrag = null;
        } else {
          _tmpBrag = _tmp_3 != 0;
        }
        _item.setBrag(_tmpBrag);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final int _tmpLikeCount;
        _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
        _item.setLikeCount(_tmpLikeCount);
        final Boolean _tmpLikedByUser;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfLikedByUser)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfLikedByUser);
        }
        if (_tmp_4 == null) {
          _tmpLikedByUser = null;
        } else {
          _tmpLikedByUser = _tmp_4 != 0;
        }
        _item.setLikedByUser(_tmpLikedByUser);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfOwner)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfOwner);
        }
        _item.setOwner(OwnerConverter.toUserDetails(_tmp_5));
        final String _tmpPhotoId;
        if (_cursor.isNull(_cursorIndexOfPhotoId)) {
          _tmpPhotoId = null;
        } else {
          _tmpPhotoId = _cursor.getString(_cursorIndexOfPhotoId);
        }
        _item.setPhotoId(_tmpPhotoId);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _item.setDisplayName(_tmpDisplayName);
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
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final int _tmpPrivacy;
        _tmpPrivacy = _cursor.getInt(_cursorIndexOfPrivacy);
        _item.privacy = _tmpPrivacy;
        final Boolean _tmpInHightlightReel;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfInHightlightReel)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfInHightlightReel);
        }
        if (_tmp_7 == null) {
          _tmpInHightlightReel = null;
        } else {
          _tmpInHightlightReel = _tmp_7 != 0;
        }
        _item.setInHightlightReel(_tmpInHightlightReel);
        final String _tmpLure;
        if (_cursor.isNull(_cursorIndexOfLure)) {
          _tmpLure = null;
        } else {
          _tmpLure = _cursor.getString(_cursorIndexOfLure);
        }
        _item.setLure(_tmpLure);
        final String _tmpLureId;
        if (_cursor.isNull(_cursorIndexOfLureId)) {
          _tmpLureId = null;
        } else {
          _tmpLureId = _cursor.getString(_cursorIndexOfLureId);
        }
        _item.setLureId(_tmpLureId);
        final String _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
        }
        _item.setWeight(_tmpWeight);
        final String _tmpLength;
        if (_cursor.isNull(_cursorIndexOfLength)) {
          _tmpLength = null;
        } else {
          _tmpLength = _cursor.getString(_cursorIndexOfLength);
        }
        _item.setLength(_tmpLength);
        final String _tmpLocationDescription;
        if (_cursor.isNull(_cursorIndexOfLocationDescription)) {
          _tmpLocationDescription = null;
        } else {
          _tmpLocationDescription = _cursor.getString(_cursorIndexOfLocationDescription);
        }
        _item.setLocationDescription(_tmpLocationDescription);
        final String _tmpLatestComment;
        if (_cursor.isNull(_cursorIndexOfLatestComment)) {
          _tmpLatestComment = null;
        } else {
          _tmpLatestComment = _cursor.getString(_cursorIndexOfLatestComment);
        }
        _item.setLatestComment(_tmpLatestComment);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _item.setContent(_tmpContent);
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        _item.setMessage(_tmpMessage);
        final String _tmpAuthorId;
        if (_cursor.isNull(_cursorIndexOfAuthorId)) {
          _tmpAuthorId = null;
        } else {
          _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
        }
        _item.setAuthorId(_tmpAuthorId);
        final String _tmpAuthorName;
        if (_cursor.isNull(_cursorIndexOfAuthorName)) {
          _tmpAuthorName = null;
        } else {
          _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
        }
        _item.setAuthorName(_tmpAuthorName);
        final String _tmpAuthorProfilePhoto;
        if (_cursor.isNull(_cursorIndexOfAuthorProfilePhoto)) {
          _tmpAuthorProfilePhoto = null;
        } else {
          _tmpAuthorProfilePhoto = _cursor.getString(_cursorIndexOfAuthorProfilePhoto);
        }
        _item.setAuthorProfilePhoto(_tmpAuthorProfilePhoto);
        final String _tmpAuthorType;
        if (_cursor.isNull(_cursorIndexOfAuthorType)) {
          _tmpAuthorType = null;
        } else {
          _tmpAuthorType = _cursor.getString(_cursorIndexOfAuthorType);
        }
        _item.setAuthorType(_tmpAuthorType);
        final String _tmpRecipientId;
        if (_cursor.isNull(_cursorIndexOfRecipientId)) {
          _tmpRecipientId = null;
        } else {
          _tmpRecipientId = _cursor.getString(_cursorIndexOfRecipientId);
        }
        _item.setRecipientId(_tmpRecipientId);
        final String _tmpRecipientName;
        if (_cursor.isNull(_cursorIndexOfRecipientName)) {
          _tmpRecipientName = null;
        } else {
          _tmpRecipientName = _cursor.getString(_cursorIndexOfRecipientName);
        }
        _item.setRecipientName(_tmpRecipientName);
        final String _tmpRecipientType;
        if (_cursor.isNull(_cursorIndexOfRecipientType)) {
          _tmpRecipientType = null;
        } else {
          _tmpRecipientType = _cursor.getString(_cursorIndexOfRecipientType);
        }
        _item.setRecipientType(_tmpRecipientType);
        final int _tmpViewCount;
        _tmpViewCount = _cursor.getInt(_cursorIndexOfViewCount);
        _item.setViewCount(_tmpViewCount);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final boolean _tmpIsOwner;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsOwner);
        _tmpIsOwner = _tmp_8 != 0;
        _item.setOwner(_tmpIsOwner);
        final boolean _tmpIsCanComment;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfCanComment);
        _tmpIsCanComment = _tmp_9 != 0;
        _item.setCanComment(_tmpIsCanComment);
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfComments);
        }
        _item.comments = FeedItemCommentConverter.toFeedItemComments(_tmp_10);
        final boolean _tmpIsHide;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfHide);
        _tmpIsHide = _tmp_11 != 0;
        _item.setHide(_tmpIsHide);
        final boolean _tmpIsConnectedOwner;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsConnectedOwner);
        _tmpIsConnectedOwner = _tmp_12 != 0;
        _item.setConnectedOwner(_tmpIsConnectedOwner);
        final boolean _tmpIsOwnerHasPendingRequest;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfOwnerHasPendingRequest);
        _tmpIsOwnerHasPendingRequest = _tmp_13 != 0;
        _item.setOwnerHasPendingRequest(_tmpIsOwnerHasPendingRequest);
        final String _tmp_14;
        if (_cursor.isNull(_cursorIndexOfPostedDateTime)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getString(_cursorIndexOfPostedDateTime);
        }
        _item.setPostedDateTime(CatchesDateTimeConverter.toDate(_tmp_14));
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfType);
        // Every row in this list carries the requested type, because the SQL filtered on it.
        _item.setType(__markEnumConverter.toMarkerLocalType(_tmp_15));
        final String _tmpOfflineRegionUUID;
        if (_cursor.isNull(_cursorIndexOfOfflineRegionUUID)) {
          _tmpOfflineRegionUUID = null;
        } else {
          _tmpOfflineRegionUUID = _cursor.getString(_cursorIndexOfOfflineRegionUUID);
        }
        // Every row in this list carries the requested region, because the SQL filtered on it.
        _item.setOfflineRegionUUID(_tmpOfflineRegionUUID);
        _result.add(_item);
      }
      // The list is returned after all rows have been copied. The finally block then closes the
      // cursor and releases the query.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Removes one user's rows whose type is in the given list. The SQL is built for each call, with
   * one placeholder per list element.
   */
  @Override
  public void deleteCatchesBelongToUserByType(final String currentUserId, final List<Integer> types) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The outer DELETE takes its ids from a subquery over the same table, so the rows removed are
    // exactly those that match the user and type filter.
    _stringBuilder.append("DELETE from catch_details where id in (SELECT id FROM catch_details where user_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND type in (");
    // types must not be null, because size is called on it. Its size decides how many type
    // placeholders follow.
    final int _inputSize = types.size();
    // appendPlaceholders writes one question mark per element, separated by commas. For types [1,
    // 3] the SQL ends with user_id = ? AND type in (?,?)). With an empty list it writes nothing,
    // giving type in (), which SQLite accepts and which matches no row, so nothing is deleted.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append("))");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled on every call because the SQL text changes with the length of the
    // list, so it cannot be a shared statement.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (currentUserId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, currentUserId);
    }
    // Position 1 holds the user id, so the types fill positions from 2 onward. For [1, 3], the 1
    // goes to position 2 and the 3 goes to position 3.
    _argIndex = 2;
    for (Integer _item : types) {
      // A null element binds NULL, and type in (NULL) never matches. The null element simply adds
      // no type to the filter.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Binding is finished before the transaction begins, so only the execution runs inside it.
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded, so the caller cannot tell zero deletions from
      // many.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the rows whose catch_id is in the list and whose type matches. The SQL is built for
   * each call, with one placeholder per id.
   */
  @Override
  public void deleteCatchesByIds(final List<String> catchIds, final int type) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Here the list comes first and the type last, the reverse of deleteCatchesBelongToUserByType,
    // so the position of the type depends on the size of the list.
    _stringBuilder.append("DELETE from catch_details where catch_id in (");
    // catchIds must not be null. A very large list can exceed SQLite's limit on bound parameters,
    // and the statement then fails to compile.
    final int _inputSize = catchIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND type = ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : catchIds) {
      // A null id binds NULL and matches nothing; the other ids in the list still apply.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The type goes right after the last id. With three ids, the ids take positions 1 to 3 and the
    // type takes position 4. With an empty list, the SQL has catch_id in (), the type takes
    // position 1 and nothing is deleted.
    _argIndex = 1 + _inputSize;
    _stmt.bindLong(_argIndex, type);
    // The delete runs in its own transaction, so it either commits or rolls back as a unit.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reports the type converters the database must supply to this class. The list is empty, and the
   * one converter instance this class uses is created by its own field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
