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
import com.dorlenia.persistence.db.offline.OfflineAreaDao;
import com.dorlenia.persistence.db.offline.OfflineAreaDao_Impl;
import com.dorlenia.persistence.db.offline.OfflineMarkerDao;
import com.dorlenia.persistence.db.offline.OfflineMarkerDao_Impl;
import com.dorlenia.persistence.db.offline.OfflinePostDao;
import com.dorlenia.persistence.db.offline.OfflinePostDao_Impl;
import com.dorlenia.persistence.db.species.StaticSpeciesDao;
import com.dorlenia.persistence.db.species.StaticSpeciesDao_Impl;
import com.dorlenia.persistence.db.spot.LocalSpotDao;
import com.dorlenia.persistence.db.spot.LocalSpotDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Room database with seven tables, all in the same schema version. The DAOs are created lazily and
 * shared by every caller of this instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PersistenceDatabase_Impl extends PersistenceDatabase {
  // The DAO fields are volatile so that a thread reading one without the lock sees a fully built
  // object.
  private volatile OfflineAreaDao _offlineAreaDao;

  private volatile OfflineMarkerDao _offlineMarkerDao;

  private volatile OfflinePostDao _offlinePostDao;

  private volatile StaticSpeciesDao _staticSpeciesDao;

  private volatile AutoCompleteDao _autoCompleteDao;

  private volatile LocalSpotDao _localSpotDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 7 is the schema version. The first hash must stay equal to the value written into
    // room_master_table in createAllTables. The open is checked against these strings, so any
    // schema change has to update the SQL below, the checks in validateMigration and both hashes
    // together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every table uses IF NOT EXISTS, so running this again on a database that already has the
        // tables leaves their rows alone.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offline_areas` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `location` TEXT, `waterway_id` TEXT, `status` INTEGER, `statusDetails` TEXT, `create_date` INTEGER, `update_date` INTEGER, `notify_date` INTEGER, `area_preview_file_name` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offline_area_descriptors` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `extentJson` TEXT, `minimalScale` REAL NOT NULL, `mapFilename` TEXT, `contourLayerFilename` TEXT, `navigationLayerFilename` TEXT, `accessPointLayerFilename` TEXT, `generalFeaturesLayerFilename` TEXT, `vegetation_filename` TEXT, `underwater_filename` TEXT, `bottom_filename` TEXT, `hotPointLayerFilename` TEXT, `structuresLayerFilename` TEXT, `offline_area_id` INTEGER NOT NULL, FOREIGN KEY(`offline_area_id`) REFERENCES `offline_areas`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The index on offline_area_id covers the child lookup that each cascaded delete of an
        // offline area performs.
        _db.execSQL("CREATE  INDEX `index_offline_area_descriptors_offline_area_id` ON `offline_area_descriptors` (`offline_area_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offline_markers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` TEXT NOT NULL, `markerContent` TEXT NOT NULL, `overlayName` TEXT NOT NULL, `layerId` INTEGER NOT NULL, `offline_area_id` INTEGER NOT NULL, FOREIGN KEY(`offline_area_id`) REFERENCES `offline_areas`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_offline_markers_offline_area_id` ON `offline_markers` (`offline_area_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offline_posts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `post_json` TEXT, `post_type` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SPECIES` (`_id` TEXT NOT NULL, `name` TEXT NOT NULL, `photoId` TEXT, `json_value` TEXT NOT NULL, `aliases` TEXT, `description` TEXT, PRIMARY KEY(`_id`))");
        // Unlike the other primary keys, `_id` here has no NOT NULL. validateMigration expects the
        // same, with notNull false.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `auto_complete_lures` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `lure` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `spots` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT NOT NULL, `server_id` TEXT, `ray_guid` TEXT, `finger_print` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `is_updated` INTEGER NOT NULL, `is_recycled` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `is_synced_with_cloud` INTEGER NOT NULL, `is_synced_with_mfd` INTEGER NOT NULL, `last_update_date` INTEGER, `api_internal_json` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps exactly one row, so a second run overwrites the
        // hash instead of adding one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"01772c6d64dff7c023c817ff2dd15938\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the seven entity tables are dropped here. room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `offline_areas`");
        _db.execSQL("DROP TABLE IF EXISTS `offline_area_descriptors`");
        _db.execSQL("DROP TABLE IF EXISTS `offline_markers`");
        _db.execSQL("DROP TABLE IF EXISTS `offline_posts`");
        _db.execSQL("DROP TABLE IF EXISTS `SPECIES`");
        _db.execSQL("DROP TABLE IF EXISTS `auto_complete_lures`");
        _db.execSQL("DROP TABLE IF EXISTS `spots`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The callbacks run only after every table exists, so they can already write to them.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before the invalidation tracker is set up, so the tracker and the
        // callbacks see an opened database.
        mDatabase = _db;
        // SQLite starts each connection with foreign keys off. Without this line, ON DELETE
        // CASCADE in offline_area_descriptors and offline_markers would never fire.
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The expected schema of each table is built by hand and compared with what the migrated
        // file actually holds. A mismatch throws and stops the open. Each Column takes the name,
        // the declared type, whether it is NOT NULL, and its position in the primary key, with 0
        // for non-key columns. These must agree exactly with the CREATE statements above. For
        // example, minimalScale is REAL NOT NULL and is listed as "REAL", true, 0.
        final HashMap<String, TableInfo.Column> _columnsOfflineAreas = new HashMap<String, TableInfo.Column>(10);
        _columnsOfflineAreas.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsOfflineAreas.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsOfflineAreas.put("location", new TableInfo.Column("location", "TEXT", false, 0));
        _columnsOfflineAreas.put("waterway_id", new TableInfo.Column("waterway_id", "TEXT", false, 0));
        _columnsOfflineAreas.put("status", new TableInfo.Column("status", "INTEGER", false, 0));
        _columnsOfflineAreas.put("statusDetails", new TableInfo.Column("statusDetails", "TEXT", false, 0));
        _columnsOfflineAreas.put("create_date", new TableInfo.Column("create_date", "INTEGER", false, 0));
        _columnsOfflineAreas.put("update_date", new TableInfo.Column("update_date", "INTEGER", false, 0));
        _columnsOfflineAreas.put("notify_date", new TableInfo.Column("notify_date", "INTEGER", false, 0));
        _columnsOfflineAreas.put("area_preview_file_name", new TableInfo.Column("area_preview_file_name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineAreas = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineAreas = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineAreas = new TableInfo("offline_areas", _columnsOfflineAreas, _foreignKeysOfflineAreas, _indicesOfflineAreas);
        final TableInfo _existingOfflineAreas = TableInfo.read(_db, "offline_areas");
        if (! _infoOfflineAreas.equals(_existingOfflineAreas)) {
          // The message holds both the expected and the found schema, so the differing column, key
          // or index can be read from it.
          throw new IllegalStateException("Migration didn't properly handle offline_areas(com.dorlenia.persistence.db.offline.OfflineArea).\n"
                  + " Expected:\n" + _infoOfflineAreas + "\n"
                  + " Found:\n" + _existingOfflineAreas);
        }
        final HashMap<String, TableInfo.Column> _columnsOfflineAreaDescriptors = new HashMap<String, TableInfo.Column>(14);
        _columnsOfflineAreaDescriptors.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsOfflineAreaDescriptors.put("extentJson", new TableInfo.Column("extentJson", "TEXT", false, 0));
        _columnsOfflineAreaDescriptors.put("minimalScale", new TableInfo.Column("minimalScale", "REAL", true, 0));
        _columnsOfflineAreaDescriptors.put("mapFilename", new TableInfo.Column("mapFilename", "TEXT", false, 0));
        _columnsOfflineAreaDescriptors.put("contourLayerFilename", new TableInfo.Column("contourLayerFilename", "TEXT", false, 0));
        _columnsOfflineAreaDescriptors.put("navigationLayerFilename", new TableInfo.Column("navigationLayerFilename", "TEXT", false, 0));
        _columnsOfflineAreaDescriptors.put("accessPointLayerFilename", new TableInfo.Column("accessPointLayerFilename", "TEXT", false, 0));
        _columnsOfflineAreaDescriptors.put("generalFeaturesLayerFilename", new TableInfo.Column("generalFeaturesLayerFilename", "TEXT", false, 0));
        _columnsOfflineAreaDescriptors.put("vegetation_filename", new TableInfo.Column("vegetation_filename", "TEXT", false, 0));
        _columnsOfflineAreaDescriptors.put("underwater_filename", new TableInfo.Column("underwater_filename", "TEXT", false, 0));
        _columnsOfflineAreaDescriptors.put("bottom_filename", new TableInfo.Column("bottom_filename", "TEXT", false, 0));
        _columnsOfflineAreaDescriptors.put("hotPointLayerFilename", new TableInfo.Column("hotPointLayerFilename", "TEXT", false, 0));
        _columnsOfflineAreaDescriptors.put("structuresLayerFilename", new TableInfo.Column("structuresLayerFilename", "TEXT", false, 0));
        _columnsOfflineAreaDescriptors.put("offline_area_id", new TableInfo.Column("offline_area_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineAreaDescriptors = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the referenced table, then the ON DELETE action, then the ON UPDATE
        // action. Swapping CASCADE and NO ACTION would fail the comparison against the created
        // table.
        _foreignKeysOfflineAreaDescriptors.add(new TableInfo.ForeignKey("offline_areas", "CASCADE", "NO ACTION",Arrays.asList("offline_area_id"),Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesOfflineAreaDescriptors = new HashSet<TableInfo.Index>(1);
        // The index name and its non-unique flag must match the CREATE INDEX statement exactly, or
        // every open after a migration throws.
        _indicesOfflineAreaDescriptors.add(new TableInfo.Index("index_offline_area_descriptors_offline_area_id", false, Arrays.asList("offline_area_id")));
        final TableInfo _infoOfflineAreaDescriptors = new TableInfo("offline_area_descriptors", _columnsOfflineAreaDescriptors, _foreignKeysOfflineAreaDescriptors, _indicesOfflineAreaDescriptors);
        final TableInfo _existingOfflineAreaDescriptors = TableInfo.read(_db, "offline_area_descriptors");
        if (! _infoOfflineAreaDescriptors.equals(_existingOfflineAreaDescriptors)) {
          throw new IllegalStateException("Migration didn't properly handle offline_area_descriptors(com.dorlenia.persistence.db.offline.OfflineAreaDescriptor).\n"
                  + " Expected:\n" + _infoOfflineAreaDescriptors + "\n"
                  + " Found:\n" + _existingOfflineAreaDescriptors);
        }
        final HashMap<String, TableInfo.Column> _columnsOfflineMarkers = new HashMap<String, TableInfo.Column>(6);
        _columnsOfflineMarkers.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsOfflineMarkers.put("serverId", new TableInfo.Column("serverId", "TEXT", true, 0));
        _columnsOfflineMarkers.put("markerContent", new TableInfo.Column("markerContent", "TEXT", true, 0));
        _columnsOfflineMarkers.put("overlayName", new TableInfo.Column("overlayName", "TEXT", true, 0));
        _columnsOfflineMarkers.put("layerId", new TableInfo.Column("layerId", "INTEGER", true, 0));
        _columnsOfflineMarkers.put("offline_area_id", new TableInfo.Column("offline_area_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineMarkers = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysOfflineMarkers.add(new TableInfo.ForeignKey("offline_areas", "CASCADE", "NO ACTION",Arrays.asList("offline_area_id"),Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesOfflineMarkers = new HashSet<TableInfo.Index>(1);
        _indicesOfflineMarkers.add(new TableInfo.Index("index_offline_markers_offline_area_id", false, Arrays.asList("offline_area_id")));
        final TableInfo _infoOfflineMarkers = new TableInfo("offline_markers", _columnsOfflineMarkers, _foreignKeysOfflineMarkers, _indicesOfflineMarkers);
        final TableInfo _existingOfflineMarkers = TableInfo.read(_db, "offline_markers");
        if (! _infoOfflineMarkers.equals(_existingOfflineMarkers)) {
          throw new IllegalStateException("Migration didn't properly handle offline_markers(com.dorlenia.persistence.db.offline.OfflineMarker).\n"
                  + " Expected:\n" + _infoOfflineMarkers + "\n"
                  + " Found:\n" + _existingOfflineMarkers);
        }
        final HashMap<String, TableInfo.Column> _columnsOfflinePosts = new HashMap<String, TableInfo.Column>(3);
        _columnsOfflinePosts.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsOfflinePosts.put("post_json", new TableInfo.Column("post_json", "TEXT", false, 0));
        _columnsOfflinePosts.put("post_type", new TableInfo.Column("post_type", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflinePosts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflinePosts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflinePosts = new TableInfo("offline_posts", _columnsOfflinePosts, _foreignKeysOfflinePosts, _indicesOfflinePosts);
        final TableInfo _existingOfflinePosts = TableInfo.read(_db, "offline_posts");
        if (! _infoOfflinePosts.equals(_existingOfflinePosts)) {
          throw new IllegalStateException("Migration didn't properly handle offline_posts(com.dorlenia.persistence.db.offline.OfflinePost).\n"
                  + " Expected:\n" + _infoOfflinePosts + "\n"
                  + " Found:\n" + _existingOfflinePosts);
        }
        final HashMap<String, TableInfo.Column> _columnsStaticSpecies = new HashMap<String, TableInfo.Column>(6);
        _columnsStaticSpecies.put("_id", new TableInfo.Column("_id", "TEXT", true, 1));
        _columnsStaticSpecies.put("name", new TableInfo.Column("name", "TEXT", true, 0));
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
        final HashMap<String, TableInfo.Column> _columnsAutoCompleteLures = new HashMap<String, TableInfo.Column>(2);
        // `_id` is not marked NOT NULL here because the CREATE statement for auto_complete_lures
        // leaves it out.
        _columnsAutoCompleteLures.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1));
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
        final HashMap<String, TableInfo.Column> _columnsSpots = new HashMap<String, TableInfo.Column>(14);
        _columnsSpots.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsSpots.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0));
        _columnsSpots.put("server_id", new TableInfo.Column("server_id", "TEXT", false, 0));
        _columnsSpots.put("ray_guid", new TableInfo.Column("ray_guid", "TEXT", false, 0));
        _columnsSpots.put("finger_print", new TableInfo.Column("finger_print", "TEXT", false, 0));
        _columnsSpots.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsSpots.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsSpots.put("is_updated", new TableInfo.Column("is_updated", "INTEGER", true, 0));
        _columnsSpots.put("is_recycled", new TableInfo.Column("is_recycled", "INTEGER", true, 0));
        _columnsSpots.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0));
        _columnsSpots.put("is_synced_with_cloud", new TableInfo.Column("is_synced_with_cloud", "INTEGER", true, 0));
        _columnsSpots.put("is_synced_with_mfd", new TableInfo.Column("is_synced_with_mfd", "INTEGER", true, 0));
        _columnsSpots.put("last_update_date", new TableInfo.Column("last_update_date", "INTEGER", false, 0));
        _columnsSpots.put("api_internal_json", new TableInfo.Column("api_internal_json", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpots = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSpots = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSpots = new TableInfo("spots", _columnsSpots, _foreignKeysSpots, _indicesSpots);
        final TableInfo _existingSpots = TableInfo.read(_db, "spots");
        if (! _infoSpots.equals(_existingSpots)) {
          throw new IllegalStateException("Migration didn't properly handle spots(com.dorlenia.persistence.db.spot.LocalSpot).\n"
                  + " Expected:\n" + _infoSpots + "\n"
                  + " Found:\n" + _existingSpots);
        }
      }
    }, "01772c6d64dff7c023c817ff2dd15938", "dea728b1120fad7adb860a248baedd26");
    // The database file is opened under configuration.name. A null name gives an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the table names in the SQL exactly, including the upper-case SPECIES.
    // Otherwise observers of a table are never told it changed.
    return new InvalidationTracker(this, "offline_areas","offline_area_descriptors","offline_markers","offline_posts","SPECIES","auto_complete_lures","spots");
  }

  @Override
  public void clearAllTables() {
    // Clearing every table blocks on I/O, so it is refused on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // defer_foreign_keys only lasts until the transaction ends, so it is set after
        // beginTransaction. Foreign keys are then checked once at commit, when every table is
        // empty.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // With checks on, deleting offline_areas cascades to descriptors and markers. With checks
      // off, nothing cascades, so the child tables are also cleared explicitly below.
      _db.execSQL("DELETE FROM `offline_areas`");
      _db.execSQL("DELETE FROM `offline_area_descriptors`");
      _db.execSQL("DELETE FROM `offline_markers`");
      _db.execSQL("DELETE FROM `offline_posts`");
      _db.execSQL("DELETE FROM `SPECIES`");
      _db.execSQL("DELETE FROM `auto_complete_lures`");
      _db.execSQL("DELETE FROM `spots`");
      super.setTransactionSuccessful();
    } finally {
      // If setTransactionSuccessful was not reached, ending the transaction rolls back every
      // delete. Foreign key checks are still restored below in that case.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // The checkpoint copies the WAL back into the main file before VACUUM rebuilds it. The
      // returned cursor is closed so it does not hold the database.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When a caller's outer transaction is still
      // open, only the compaction is skipped, not the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public OfflineAreaDao getOfflineAreaDao() {
    // Double-checked locking: the fast path reads the volatile field without a lock. Once the
    // field is set, it is returned for the life of this database.
    if (_offlineAreaDao != null) {
      return _offlineAreaDao;
    } else {
      synchronized(this) {
        // The field is checked again under the lock, because two threads can both miss on the fast
        // path. Only the first one creates the DAO.
        if(_offlineAreaDao == null) {
          _offlineAreaDao = new OfflineAreaDao_Impl(this);
        }
        return _offlineAreaDao;
      }
    }
  }

  @Override
  public OfflineMarkerDao getOfflineMarkerDao() {
    // This follows the same lazy single-instance pattern as getOfflineAreaDao.
    if (_offlineMarkerDao != null) {
      return _offlineMarkerDao;
    } else {
      synchronized(this) {
        if(_offlineMarkerDao == null) {
          _offlineMarkerDao = new OfflineMarkerDao_Impl(this);
        }
        return _offlineMarkerDao;
      }
    }
  }

  @Override
  public OfflinePostDao getOfflinePostDao() {
    if (_offlinePostDao != null) {
      return _offlinePostDao;
    } else {
      synchronized(this) {
        if(_offlinePostDao == null) {
          _offlinePostDao = new OfflinePostDao_Impl(this);
        }
        return _offlinePostDao;
      }
    }
  }

  @Override
  public StaticSpeciesDao getSpeciesDao() {
    if (_staticSpeciesDao != null) {
      return _staticSpeciesDao;
    } else {
      synchronized(this) {
        if(_staticSpeciesDao == null) {
          _staticSpeciesDao = new StaticSpeciesDao_Impl(this);
        }
        return _staticSpeciesDao;
      }
    }
  }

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

  @Override
  public LocalSpotDao getSpotDao() {
    if (_localSpotDao != null) {
      return _localSpotDao;
    } else {
      synchronized(this) {
        if(_localSpotDao == null) {
          _localSpotDao = new LocalSpotDao_Impl(this);
        }
        return _localSpotDao;
      }
    }
  }
}
