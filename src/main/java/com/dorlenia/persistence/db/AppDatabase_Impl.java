/*
 * Room's concrete database for AppDatabase. It builds the open helper that creates, drops, checks
 * and opens the six tables at schema version 9, names those tables to the invalidation tracker,
 * empties them on demand, and hands out one DAO per table. createOpenHelper plugs a RoomOpenHelper
 * delegate into the SQLite helper factory taken from the configuration. The SQL in
 * createAllTables, the expected schema in validateMigration and the table list in
 * createInvalidationTracker describe the same schema and must change together. Each DAO is built
 * with this instance, so its queries go through the same open helper and invalidation tracker.
 */
package com.dorlenia.persistence.db;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dorlenia.persistence.db.autocomplete.AutoCompleteDao;
import com.dorlenia.persistence.db.autocomplete.AutoCompleteDao_Impl;
import com.dorlenia.persistence.db.catchDetails.LocalCatchDetailDao;
import com.dorlenia.persistence.db.catchDetails.LocalCatchDetailDao_Impl;
import com.dorlenia.persistence.db.offline.map.OfflineMapBoxMarkerDao;
import com.dorlenia.persistence.db.offline.map.OfflineMapBoxMarkerDao_Impl;
import com.dorlenia.persistence.db.offline.post.OfflinePostDao;
import com.dorlenia.persistence.db.offline.post.OfflinePostDao_Impl;
import com.dorlenia.persistence.db.species.StaticSpeciesDao;
import com.dorlenia.persistence.db.species.StaticSpeciesDao_Impl;
import com.dorlenia.persistence.db.spot.LocalSpotDao;
import com.dorlenia.persistence.db.spot.LocalSpotDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room database with six tables, all in the same schema version. The DAOs are created lazily and
 * shared by every caller of this instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // The DAO fields are volatile so that a thread reading one without the lock sees a fully built
  // object.
  private volatile LocalCatchDetailDao _localCatchDetailDao;

  // Each DAO field stays null until its getter first runs, and nothing in this class sets it back
  // to null. clearAllTables therefore empties the tables but keeps the DAO objects.
  private volatile OfflineMapBoxMarkerDao _offlineMapBoxMarkerDao;

  private volatile OfflinePostDao _offlinePostDao;

  private volatile StaticSpeciesDao _staticSpeciesDao;

  private volatile AutoCompleteDao _autoCompleteDao;

  private volatile LocalSpotDao _localSpotDao;

  // The returned helper does not open the file itself. The RoomOpenHelper callback runs when a
  // database is first requested and compares the stored version with 9 to decide whether to
  // create, migrate or simply open.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 9 is the schema version. The first hash must stay equal to the value written into
    // room_master_table in createAllTables. The open is checked against these strings, so any
    // schema change has to update the SQL below, the checks in validateMigration and both hashes
    // together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
      // No CREATE statement has a REFERENCES clause, and validateMigration lists no foreign keys,
      // so the tables can be created in any order.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every table uses IF NOT EXISTS, so running this again on a database that already has the
        // tables leaves their rows alone.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offline_posts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `post_json` TEXT, `post_type` INTEGER NOT NULL)");
        // The key is a TEXT `_id` declared as a table constraint, with no autoincrement, so every
        // insert into SPECIES must supply its own id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SPECIES` (`_id` TEXT NOT NULL, `name` TEXT NOT NULL, `photoId` TEXT, `json_value` TEXT NOT NULL, `aliases` TEXT, `description` TEXT, PRIMARY KEY(`_id`))");
        // Unlike the other primary keys, `_id` here has no NOT NULL. validateMigration expects the
        // same, with notNull false.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `auto_complete_lures` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `lure` TEXT NOT NULL)");
        // Inserts that leave out like_count, comment_count, privacy, privacy_type or public_gps
        // store 0 through the DEFAULT clauses. api_internal_json has no default and must always be
        // supplied.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `spots` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT NOT NULL, `server_id` TEXT, `type` INTEGER, `ray_guid` TEXT, `finger_print` TEXT, `latitude` REAL NOT NULL, `is_updated` INTEGER NOT NULL, `is_recycled` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `is_synced_with_cloud` INTEGER NOT NULL, `is_synced_with_mfd` INTEGER NOT NULL, `last_update_date` INTEGER, `like_count` INTEGER NOT NULL DEFAULT 0, `comment_count` INTEGER NOT NULL DEFAULT 0, `commented_on_by_user` INTEGER, `description` TEXT, `feed_item_id` TEXT, `spot_date_time` TEXT, `owner` TEXT, `is_brag` INTEGER, `liked_by_user` INTEGER, `longitude` REAL NOT NULL, `photo_id` TEXT, `privacy` INTEGER NOT NULL DEFAULT 0, `privacy_type` INTEGER NOT NULL DEFAULT 0, `public_gps` INTEGER NOT NULL DEFAULT 0, `species` TEXT, `species_id` TEXT, `waterway_id` TEXT, `waterway_name` TEXT, `name` TEXT, `api_internal_json` TEXT NOT NULL, `offline_region_uuid` TEXT)");
        // Unlike spots, like_count and comment_count here are NOT NULL with no DEFAULT, so every
        // insert has to supply them. commented_on_by_user is NOT NULL here but nullable in spots.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `catch_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `catch_id` TEXT NOT NULL, `is_synced_with_cloud` INTEGER NOT NULL, `air_temperature` INTEGER, `water_temperature` INTEGER, `water_depth` TEXT, `wind_speed` INTEGER, `wind_direction` TEXT, `pressure` TEXT, `sky_condition` TEXT, `comment_count` INTEGER NOT NULL, `commented_on_by_user` INTEGER NOT NULL, `catch_date_time` TEXT, `description` TEXT, `feed_item_id` TEXT, `is_brag` INTEGER, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `like_count` INTEGER NOT NULL, `liked_by_user` INTEGER, `owner` TEXT, `photo_id` TEXT, `display_name` TEXT, `privacy_type` INTEGER NOT NULL, `public_gps` INTEGER NOT NULL, `species` TEXT, `species_id` TEXT, `waterway_id` TEXT, `waterway_name` TEXT, `user_id` TEXT, `privacy` INTEGER NOT NULL, `is_in_hightlight_reel` INTEGER, `lure` TEXT, `lure_id` TEXT, `weight` TEXT, `length` TEXT, `location_description` TEXT, `latest_comment` TEXT, `content` TEXT, `message` TEXT, `author_id` TEXT, `author_name` TEXT, `author_profile_photo` TEXT, `author_type` TEXT, `recipient_id` TEXT, `recipient_name` TEXT, `recipient_type` TEXT, `view_count` INTEGER NOT NULL, `name` TEXT, `is_owner` INTEGER NOT NULL, `can_comment` INTEGER NOT NULL, `comments` TEXT, `hide` INTEGER NOT NULL, `is_connected_owner` INTEGER NOT NULL, `owner_has_pending_request` INTEGER NOT NULL, `posted_date_time` TEXT, `type` INTEGER, `offline_region_uuid` TEXT)");
        // offline_region_uuid is a plain nullable text column here, as it is in spots and
        // catch_details. No foreign key links these tables, so deleting rows from one never
        // touches the others.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offline_mapbox_markers` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `marker_content` TEXT, `overlay_name` TEXT, `offline_region_uuid` TEXT)");
        // room_master_table is not named in createInvalidationTracker or in clearAllTables.
        // Clearing the data therefore keeps the stored hash, and the next open still matches it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps exactly one row, so a second run overwrites the
        // hash instead of adding one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"716c4cbc720891e6f8f0023081206d4a\")");
      }

      // AppDatabase enables fallbackToDestructiveMigration. An upgrade with no matching migration
      // therefore runs this and then createAllTables, so only an empty schema survives.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the six entity tables are dropped here. room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `offline_posts`");
        // IF EXISTS lets this run against a file where some of the tables were never created,
        // without failing partway through.
        _db.execSQL("DROP TABLE IF EXISTS `SPECIES`");
        _db.execSQL("DROP TABLE IF EXISTS `auto_complete_lures`");
        _db.execSQL("DROP TABLE IF EXISTS `spots`");
        _db.execSQL("DROP TABLE IF EXISTS `catch_details`");
        _db.execSQL("DROP TABLE IF EXISTS `offline_mapbox_markers`");
      }

      // This runs only for a brand-new file, after createAllTables. A migrated or reopened file
      // does not reach it.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The callbacks run only after every table exists, so they can already write to them.
        if (mCallbacks != null) {
          // The size is read once before the loop, so the loop covers the callbacks present when
          // it starts.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // This runs on every open, including right after a create or a migration.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before the invalidation tracker is set up, so the tracker and the
        // callbacks see an opened database.
        mDatabase = _db;
        // This sets up change tracking on this connection. Writes made through the DAOs can then
        // notify observers of the tables named in createInvalidationTracker.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // This runs once a migration path such as Migration_8_9_CatchDetail has finished. Every
      // table it touches must come out exactly as described here, or the database will not open.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The expected schema of each table is built by hand and compared with what the migrated
        // file actually holds. A mismatch throws and stops the open. Each Column takes the name,
        // the declared type, whether it is NOT NULL, and its position in the primary key, with 0
        // for non-key columns. These must agree exactly with the CREATE statements above. For
        // example, latitude is REAL NOT NULL and is listed as "REAL", true, 0.
        final HashMap<String, TableInfo.Column> _columnsOfflinePosts = new HashMap<String, TableInfo.Column>(3);
        // Key position 1 makes id the only primary-key column. A composite key would number its
        // columns 1, 2 and so on.
        _columnsOfflinePosts.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsOfflinePosts.put("post_json", new TableInfo.Column("post_json", "TEXT", false, 0));
        _columnsOfflinePosts.put("post_type", new TableInfo.Column("post_type", "INTEGER", true, 0));
        // Both sets are empty because the schema declares no foreign keys or indexes. A migration
        // that adds an index therefore no longer matches this description.
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflinePosts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflinePosts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflinePosts = new TableInfo("offline_posts", _columnsOfflinePosts, _foreignKeysOfflinePosts, _indicesOfflinePosts);
        // TableInfo.read builds the same kind of description from the table as it now exists in
        // the file.
        final TableInfo _existingOfflinePosts = TableInfo.read(_db, "offline_posts");
        // The whole description is compared at once, and the message prints both descriptions so
        // the differing column can be found.
        if (! _infoOfflinePosts.equals(_existingOfflinePosts)) {
          throw new IllegalStateException("Migration didn't properly handle offline_posts(com.dorlenia.persistence.db.offline.post.OfflinePost).\n"
                  + " Expected:\n" + _infoOfflinePosts + "\n"
                  + " Found:\n" + _existingOfflinePosts);
        }
        // The map's initial size matches the six columns in the SPECIES CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsStaticSpecies = new HashMap<String, TableInfo.Column>(6);
        // A TEXT primary key at position 1, matching PRIMARY KEY(`_id`) in the SQL.
        _columnsStaticSpecies.put("_id", new TableInfo.Column("_id", "TEXT", true, 1));
        _columnsStaticSpecies.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        // Column names are compared as exact strings, so photoId keeps its camel case here just as
        // it has in the CREATE statement.
        _columnsStaticSpecies.put("photoId", new TableInfo.Column("photoId", "TEXT", false, 0));
        _columnsStaticSpecies.put("json_value", new TableInfo.Column("json_value", "TEXT", true, 0));
        _columnsStaticSpecies.put("aliases", new TableInfo.Column("aliases", "TEXT", false, 0));
        _columnsStaticSpecies.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStaticSpecies = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStaticSpecies = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStaticSpecies = new TableInfo("SPECIES", _columnsStaticSpecies, _foreignKeysStaticSpecies, _indicesStaticSpecies);
        final TableInfo _existingStaticSpecies = TableInfo.read(_db, "SPECIES");
        if (! _infoStaticSpecies.equals(_existingStaticSpecies)) {
          throw new IllegalStateException("Migration didn't properly handle SPECIES(com.dorlenia.persistence.db.species.StaticSpecies).\n"
                  + " Expected:\n" + _infoStaticSpecies + "\n"
                  + " Found:\n" + _existingStaticSpecies);
        }
        // Two columns, matching the auto_complete_lures CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsAutoCompleteLures = new HashMap<String, TableInfo.Column>(2);
        // `_id` is not marked NOT NULL here because the CREATE statement for auto_complete_lures
        // leaves it out.
        _columnsAutoCompleteLures.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1));
        // lure is NOT NULL, so a lure row cannot be stored without its text.
        _columnsAutoCompleteLures.put("lure", new TableInfo.Column("lure", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAutoCompleteLures = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAutoCompleteLures = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAutoCompleteLures = new TableInfo("auto_complete_lures", _columnsAutoCompleteLures, _foreignKeysAutoCompleteLures, _indicesAutoCompleteLures);
        final TableInfo _existingAutoCompleteLures = TableInfo.read(_db, "auto_complete_lures");
        if (! _infoAutoCompleteLures.equals(_existingAutoCompleteLures)) {
          throw new IllegalStateException("Migration didn't properly handle auto_complete_lures(com.dorlenia.persistence.db.autocomplete.AutoCompleteLure).\n"
                  + " Expected:\n" + _infoAutoCompleteLures + "\n"
                  + " Found:\n" + _existingAutoCompleteLures);
        }
        // The initial size matches the 34 columns that follow, in the same order as the CREATE
        // statement for spots.
        final HashMap<String, TableInfo.Column> _columnsSpots = new HashMap<String, TableInfo.Column>(34);
        _columnsSpots.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsSpots.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0));
        _columnsSpots.put("server_id", new TableInfo.Column("server_id", "TEXT", false, 0));
        _columnsSpots.put("type", new TableInfo.Column("type", "INTEGER", false, 0));
        _columnsSpots.put("ray_guid", new TableInfo.Column("ray_guid", "TEXT", false, 0));
        _columnsSpots.put("finger_print", new TableInfo.Column("finger_print", "TEXT", false, 0));
        // latitude and longitude are both REAL NOT NULL, so every spot row must carry coordinates.
        _columnsSpots.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsSpots.put("is_updated", new TableInfo.Column("is_updated", "INTEGER", true, 0));
        _columnsSpots.put("is_recycled", new TableInfo.Column("is_recycled", "INTEGER", true, 0));
        _columnsSpots.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0));
        _columnsSpots.put("is_synced_with_cloud", new TableInfo.Column("is_synced_with_cloud", "INTEGER", true, 0));
        _columnsSpots.put("is_synced_with_mfd", new TableInfo.Column("is_synced_with_mfd", "INTEGER", true, 0));
        _columnsSpots.put("last_update_date", new TableInfo.Column("last_update_date", "INTEGER", false, 0));
        _columnsSpots.put("like_count", new TableInfo.Column("like_count", "INTEGER", true, 0));
        _columnsSpots.put("comment_count", new TableInfo.Column("comment_count", "INTEGER", true, 0));
        _columnsSpots.put("commented_on_by_user", new TableInfo.Column("commented_on_by_user", "INTEGER", false, 0));
        _columnsSpots.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsSpots.put("feed_item_id", new TableInfo.Column("feed_item_id", "TEXT", false, 0));
        _columnsSpots.put("spot_date_time", new TableInfo.Column("spot_date_time", "TEXT", false, 0));
        _columnsSpots.put("owner", new TableInfo.Column("owner", "TEXT", false, 0));
        _columnsSpots.put("is_brag", new TableInfo.Column("is_brag", "INTEGER", false, 0));
        _columnsSpots.put("liked_by_user", new TableInfo.Column("liked_by_user", "INTEGER", false, 0));
        _columnsSpots.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsSpots.put("photo_id", new TableInfo.Column("photo_id", "TEXT", false, 0));
        // Only the name, type, not-null flag and key position are passed here. The DEFAULT 0 from
        // the CREATE statement does not appear in this description.
        _columnsSpots.put("privacy", new TableInfo.Column("privacy", "INTEGER", true, 0));
        _columnsSpots.put("privacy_type", new TableInfo.Column("privacy_type", "INTEGER", true, 0));
        _columnsSpots.put("public_gps", new TableInfo.Column("public_gps", "INTEGER", true, 0));
        _columnsSpots.put("species", new TableInfo.Column("species", "TEXT", false, 0));
        _columnsSpots.put("species_id", new TableInfo.Column("species_id", "TEXT", false, 0));
        _columnsSpots.put("waterway_id", new TableInfo.Column("waterway_id", "TEXT", false, 0));
        _columnsSpots.put("waterway_name", new TableInfo.Column("waterway_name", "TEXT", false, 0));
        _columnsSpots.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        // Because api_internal_json is NOT NULL, SQLite only lets a migration add it to a table
        // that already has rows if the migration gives it a non-null default.
        _columnsSpots.put("api_internal_json", new TableInfo.Column("api_internal_json", "TEXT", true, 0));
        _columnsSpots.put("offline_region_uuid", new TableInfo.Column("offline_region_uuid", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpots = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSpots = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSpots = new TableInfo("spots", _columnsSpots, _foreignKeysSpots, _indicesSpots);
        final TableInfo _existingSpots = TableInfo.read(_db, "spots");
        if (! _infoSpots.equals(_existingSpots)) {
          throw new IllegalStateException("Migration didn't properly handle spots(com.dorlenia.persistence.db.spot.LocalSpot).\n"
                  + " Expected:\n" + _infoSpots + "\n"
                  + " Found:\n" + _existingSpots);
        }
        // The initial size matches the 58 columns that follow, listed in the same order as the
        // catch_details CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsCatchDetails = new HashMap<String, TableInfo.Column>(58);
        _columnsCatchDetails.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCatchDetails.put("catch_id", new TableInfo.Column("catch_id", "TEXT", true, 0));
        _columnsCatchDetails.put("is_synced_with_cloud", new TableInfo.Column("is_synced_with_cloud", "INTEGER", true, 0));
        _columnsCatchDetails.put("air_temperature", new TableInfo.Column("air_temperature", "INTEGER", false, 0));
        _columnsCatchDetails.put("water_temperature", new TableInfo.Column("water_temperature", "INTEGER", false, 0));
        _columnsCatchDetails.put("water_depth", new TableInfo.Column("water_depth", "TEXT", false, 0));
        _columnsCatchDetails.put("wind_speed", new TableInfo.Column("wind_speed", "INTEGER", false, 0));
        _columnsCatchDetails.put("wind_direction", new TableInfo.Column("wind_direction", "TEXT", false, 0));
        _columnsCatchDetails.put("pressure", new TableInfo.Column("pressure", "TEXT", false, 0));
        _columnsCatchDetails.put("sky_condition", new TableInfo.Column("sky_condition", "TEXT", false, 0));
        _columnsCatchDetails.put("comment_count", new TableInfo.Column("comment_count", "INTEGER", true, 0));
        // commented_on_by_user must be non-null here, unlike the same column in spots. Code
        // copying values between the two tables must turn a null into a value first.
        _columnsCatchDetails.put("commented_on_by_user", new TableInfo.Column("commented_on_by_user", "INTEGER", true, 0));
        _columnsCatchDetails.put("catch_date_time", new TableInfo.Column("catch_date_time", "TEXT", false, 0));
        _columnsCatchDetails.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsCatchDetails.put("feed_item_id", new TableInfo.Column("feed_item_id", "TEXT", false, 0));
        _columnsCatchDetails.put("is_brag", new TableInfo.Column("is_brag", "INTEGER", false, 0));
        _columnsCatchDetails.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsCatchDetails.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsCatchDetails.put("like_count", new TableInfo.Column("like_count", "INTEGER", true, 0));
        _columnsCatchDetails.put("liked_by_user", new TableInfo.Column("liked_by_user", "INTEGER", false, 0));
        _columnsCatchDetails.put("owner", new TableInfo.Column("owner", "TEXT", false, 0));
        _columnsCatchDetails.put("photo_id", new TableInfo.Column("photo_id", "TEXT", false, 0));
        _columnsCatchDetails.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0));
        _columnsCatchDetails.put("privacy_type", new TableInfo.Column("privacy_type", "INTEGER", true, 0));
        _columnsCatchDetails.put("public_gps", new TableInfo.Column("public_gps", "INTEGER", true, 0));
        _columnsCatchDetails.put("species", new TableInfo.Column("species", "TEXT", false, 0));
        _columnsCatchDetails.put("species_id", new TableInfo.Column("species_id", "TEXT", false, 0));
        _columnsCatchDetails.put("waterway_id", new TableInfo.Column("waterway_id", "TEXT", false, 0));
        _columnsCatchDetails.put("waterway_name", new TableInfo.Column("waterway_name", "TEXT", false, 0));
        _columnsCatchDetails.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        _columnsCatchDetails.put("privacy", new TableInfo.Column("privacy", "INTEGER", true, 0));
        _columnsCatchDetails.put("is_in_hightlight_reel", new TableInfo.Column("is_in_hightlight_reel", "INTEGER", false, 0));
        _columnsCatchDetails.put("lure", new TableInfo.Column("lure", "TEXT", false, 0));
        _columnsCatchDetails.put("lure_id", new TableInfo.Column("lure_id", "TEXT", false, 0));
        _columnsCatchDetails.put("weight", new TableInfo.Column("weight", "TEXT", false, 0));
        _columnsCatchDetails.put("length", new TableInfo.Column("length", "TEXT", false, 0));
        _columnsCatchDetails.put("location_description", new TableInfo.Column("location_description", "TEXT", false, 0));
        _columnsCatchDetails.put("latest_comment", new TableInfo.Column("latest_comment", "TEXT", false, 0));
        _columnsCatchDetails.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsCatchDetails.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsCatchDetails.put("author_id", new TableInfo.Column("author_id", "TEXT", false, 0));
        _columnsCatchDetails.put("author_name", new TableInfo.Column("author_name", "TEXT", false, 0));
        _columnsCatchDetails.put("author_profile_photo", new TableInfo.Column("author_profile_photo", "TEXT", false, 0));
        _columnsCatchDetails.put("author_type", new TableInfo.Column("author_type", "TEXT", false, 0));
        _columnsCatchDetails.put("recipient_id", new TableInfo.Column("recipient_id", "TEXT", false, 0));
        _columnsCatchDetails.put("recipient_name", new TableInfo.Column("recipient_name", "TEXT", false, 0));
        _columnsCatchDetails.put("recipient_type", new TableInfo.Column("recipient_type", "TEXT", false, 0));
        // view_count, is_owner, can_comment, hide, is_connected_owner and
        // owner_has_pending_request are all NOT NULL with no default, so each insert has to set
        // them.
        _columnsCatchDetails.put("view_count", new TableInfo.Column("view_count", "INTEGER", true, 0));
        _columnsCatchDetails.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsCatchDetails.put("is_owner", new TableInfo.Column("is_owner", "INTEGER", true, 0));
        _columnsCatchDetails.put("can_comment", new TableInfo.Column("can_comment", "INTEGER", true, 0));
        _columnsCatchDetails.put("comments", new TableInfo.Column("comments", "TEXT", false, 0));
        _columnsCatchDetails.put("hide", new TableInfo.Column("hide", "INTEGER", true, 0));
        _columnsCatchDetails.put("is_connected_owner", new TableInfo.Column("is_connected_owner", "INTEGER", true, 0));
        _columnsCatchDetails.put("owner_has_pending_request", new TableInfo.Column("owner_has_pending_request", "INTEGER", true, 0));
        _columnsCatchDetails.put("posted_date_time", new TableInfo.Column("posted_date_time", "TEXT", false, 0));
        _columnsCatchDetails.put("type", new TableInfo.Column("type", "INTEGER", false, 0));
        // offline_region_uuid is the last column here, as it is in spots and
        // offline_mapbox_markers.
        _columnsCatchDetails.put("offline_region_uuid", new TableInfo.Column("offline_region_uuid", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCatchDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCatchDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCatchDetails = new TableInfo("catch_details", _columnsCatchDetails, _foreignKeysCatchDetails, _indicesCatchDetails);
        final TableInfo _existingCatchDetails = TableInfo.read(_db, "catch_details");
        if (! _infoCatchDetails.equals(_existingCatchDetails)) {
          throw new IllegalStateException("Migration didn't properly handle catch_details(com.dorlenia.persistence.db.catchDetails.LocalCatchDetails).\n"
                  + " Expected:\n" + _infoCatchDetails + "\n"
                  + " Found:\n" + _existingCatchDetails);
        }
        // Seven columns, matching the offline_mapbox_markers CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsOfflineMapboxMarkers = new HashMap<String, TableInfo.Column>(7);
        _columnsOfflineMapboxMarkers.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsOfflineMapboxMarkers.put("server_id", new TableInfo.Column("server_id", "TEXT", false, 0));
        _columnsOfflineMapboxMarkers.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsOfflineMapboxMarkers.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsOfflineMapboxMarkers.put("marker_content", new TableInfo.Column("marker_content", "TEXT", false, 0));
        _columnsOfflineMapboxMarkers.put("overlay_name", new TableInfo.Column("overlay_name", "TEXT", false, 0));
        _columnsOfflineMapboxMarkers.put("offline_region_uuid", new TableInfo.Column("offline_region_uuid", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineMapboxMarkers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineMapboxMarkers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineMapboxMarkers = new TableInfo("offline_mapbox_markers", _columnsOfflineMapboxMarkers, _foreignKeysOfflineMapboxMarkers, _indicesOfflineMapboxMarkers);
        final TableInfo _existingOfflineMapboxMarkers = TableInfo.read(_db, "offline_mapbox_markers");
        if (! _infoOfflineMapboxMarkers.equals(_existingOfflineMapboxMarkers)) {
          // This is the last of the six checks. Reaching the end of the method means every table
          // matched.
          throw new IllegalStateException("Migration didn't properly handle offline_mapbox_markers(com.dorlenia.persistence.db.offline.map.OfflineMapBoxMarker).\n"
                  + " Expected:\n" + _infoOfflineMapboxMarkers + "\n"
                  + " Found:\n" + _existingOfflineMapboxMarkers);
        }
      }
    }, "716c4cbc720891e6f8f0023081206d4a", "22c958c5e446ea1ef671b83e8ba25c8b");
    // The database file is opened under configuration.name. A null name gives an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the code that builds the database chooses which
    // SQLite implementation opens the file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Each name listed here has its changes reported to observers. A table left out of this list
  // would never notify them, even if DAOs write to it.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the table names in the SQL exactly, including the upper-case SPECIES.
    // Otherwise observers of a table are never told it changed.
    return new InvalidationTracker(this, "offline_posts","SPECIES","auto_complete_lures","spots","catch_details","offline_mapbox_markers");
  }

  // This removes all rows from the six tables but keeps their structure, the DAOs and the stored
  // identity hash.
  @Override
  public void clearAllTables() {
    // Clearing every table blocks on I/O, so it is refused on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The check separates platform versions that support defer_foreign_keys, LOLLIPOP and later,
    // from older ones that must switch foreign keys off entirely.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // All six deletes share one transaction, so a failure partway through leaves every table as
      // it was.
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // defer_foreign_keys only lasts until the transaction ends, so it is set after
        // beginTransaction. Foreign keys are then checked once at commit, when every table is
        // empty.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // No table references another, so the order of these deletes does not matter.
      _db.execSQL("DELETE FROM `offline_posts`");
      _db.execSQL("DELETE FROM `SPECIES`");
      _db.execSQL("DELETE FROM `auto_complete_lures`");
      _db.execSQL("DELETE FROM `spots`");
      _db.execSQL("DELETE FROM `catch_details`");
      _db.execSQL("DELETE FROM `offline_mapbox_markers`");
      // Once this is marked, endTransaction in the finally block commits the deletes.
      super.setTransactionSuccessful();
    } finally {
      // If setTransactionSuccessful was not reached, ending the transaction rolls back every
      // delete. Foreign key checks are still restored below in that case.
      super.endTransaction();
      // On older platforms this restores foreign key enforcement even when the deletes failed, so
      // the connection never stays with checks off.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // The checkpoint copies the WAL back into the main file before VACUUM rebuilds it. The
      // returned cursor is closed so it does not hold the database.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When a caller's outer transaction is still
      // open, only the compaction is skipped, not the deletes.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file without the pages freed by the deletes, which shrinks the file
        // on disk.
        _db.execSQL("VACUUM");
      }
    }
  }

  // The first caller builds the DAO, and every later caller gets that same object.
  @Override
  public LocalCatchDetailDao getCatchDetailDao() {
    // Double-checked locking: the fast path reads the volatile field without a lock. Once the
    // field is set, it is returned for the life of this database.
    if (_localCatchDetailDao != null) {
      return _localCatchDetailDao;
    } else {
      synchronized(this) {
        // The field is checked again under the lock, because two threads can both miss on the fast
        // path. Only the first one creates the DAO.
        if(_localCatchDetailDao == null) {
          // The DAO is given this database, so its queries share this instance's open helper and
          // invalidation tracker.
          _localCatchDetailDao = new LocalCatchDetailDao_Impl(this);
        }
        return _localCatchDetailDao;
      }
    }
  }

  // The same object is returned for every call after the first.
  @Override
  public OfflineMapBoxMarkerDao getOfflineMapBoxMarkerDao() {
    // This follows the same lazy single-instance pattern as getCatchDetailDao.
    if (_offlineMapBoxMarkerDao != null) {
      return _offlineMapBoxMarkerDao;
    } else {
      synchronized(this) {
        if(_offlineMapBoxMarkerDao == null) {
          _offlineMapBoxMarkerDao = new OfflineMapBoxMarkerDao_Impl(this);
        }
        return _offlineMapBoxMarkerDao;
      }
    }
  }

  // This follows the same locked, lazy single-instance pattern for the offline posts DAO.
  @Override
  public OfflinePostDao getOfflinePostDao() {
    if (_offlinePostDao != null) {
      return _offlinePostDao;
    } else {
      synchronized(this) {
        // This second check under the lock keeps two racing threads from each creating an
        // OfflinePostDao_Impl.
        if(_offlinePostDao == null) {
          _offlinePostDao = new OfflinePostDao_Impl(this);
        }
        return _offlinePostDao;
      }
    }
  }

  // Returns the single species DAO, built the first time it is asked for.
  @Override
  public StaticSpeciesDao getSpeciesDao() {
    if (_staticSpeciesDao != null) {
      return _staticSpeciesDao;
    } else {
      synchronized(this) {
        if(_staticSpeciesDao == null) {
          // The species DAO is shared by every caller from here on.
          _staticSpeciesDao = new StaticSpeciesDao_Impl(this);
        }
        return _staticSpeciesDao;
      }
    }
  }

  // The autocomplete DAO follows the same pattern, with the null check repeated under the lock.
  @Override
  public AutoCompleteDao getAutoCompleteDao() {
    if (_autoCompleteDao != null) {
      return _autoCompleteDao;
    } else {
      synchronized(this) {
        if(_autoCompleteDao == null) {
          _autoCompleteDao = new AutoCompleteDao_Impl(this);
        }
        return _autoCompleteDao;
      }
    }
  }

  // Returns the single spots DAO, built the first time it is asked for.
  @Override
  public LocalSpotDao getSpotDao() {
    if (_localSpotDao != null) {
      return _localSpotDao;
    } else {
      synchronized(this) {
        if(_localSpotDao == null) {
          // All six getters lock on this same database object, so creating one DAO briefly blocks
          // the creation of any other.
          _localSpotDao = new LocalSpotDao_Impl(this);
        }
        return _localSpotDao;
      }
    }
  }
}
