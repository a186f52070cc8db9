/*
 * Writes a version 8 database by hand with raw SQL and user_version 8, then opens it through Room
 * with Migration_8_9_CatchDetail registered, so Room runs that migration on first use. The DAO
 * checks then show which version 8 rows remain and that a spot inserted afterwards keeps an
 * offline region id.
 */
package com.dorlenia.persistence.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;

import com.dorlenia.persistence.db.migrations.Migration_8_9_CatchDetail;
import com.dorlenia.persistence.db.spot.LocalSpot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Opening a version 8 database rebuilds spots and catch_details in the version 9 form and keeps
 * the other tables' rows.
 */
@RunWith(RobolectricTestRunner.class)
public class Migration89Test {

    @Test
    public void version8DatabaseIsMigrated() {
        Context context = RuntimeEnvironment.getApplication();
        File file = context.getDatabasePath("migration_8_9_test");
        // SQLite cannot create a file in a folder that does not exist, and a fresh Robolectric app
        // may have no databases folder yet.
        file.getParentFile().mkdirs();
        SQLiteDatabase v8 = SQLiteDatabase.openOrCreateDatabase(file, null);
        // This version 8 spots table has no offline region column; the insert at the end shows the
        // migrated table can store one.
        v8.execSQL("CREATE TABLE `spots` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT NOT NULL, `server_id` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `api_internal_json` TEXT NOT NULL)");
        v8.execSQL("INSERT INTO spots (user_id, server_id, latitude, longitude, api_internal_json) VALUES ('u1', 's1', 1, 2, '{}')");
        v8.execSQL("CREATE TABLE `catch_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `catch_id` TEXT NOT NULL)");
        v8.execSQL("INSERT INTO catch_details (catch_id) VALUES ('c1')");
        v8.execSQL("CREATE TABLE `offline_posts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `post_json` TEXT, `post_type` INTEGER NOT NULL)");
        v8.execSQL("INSERT INTO offline_posts (post_json, post_type) VALUES ('{}', 0)");
        v8.execSQL("CREATE TABLE `SPECIES` (`_id` TEXT NOT NULL, `name` TEXT NOT NULL, `photoId` TEXT, `json_value` TEXT NOT NULL, `aliases` TEXT, `description` TEXT, PRIMARY KEY(`_id`))");
        v8.execSQL("CREATE TABLE `auto_complete_lures` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `lure` TEXT NOT NULL)");
        v8.execSQL("CREATE TABLE `offline_mapbox_markers` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `marker_content` TEXT, `overlay_name` TEXT, `offline_region_uuid` TEXT)");
        v8.execSQL("INSERT INTO offline_mapbox_markers (server_id, latitude, longitude, overlay_name, offline_region_uuid) VALUES ('m1', 1, 2, 'spot', 'r1')");
        // Room compares the file's user_version with AppDatabase's version to choose migrations,
        // so it must read 8 here.
        v8.setVersion(8);
        v8.close();

        // Room opens the file, and so migrates it, on the first DAO call below rather than in
        // build(); allowMainThreadQueries is needed because the test calls DAOs on the main
        // thread.
        AppDatabase db = Room.databaseBuilder(context, AppDatabase.class, "migration_8_9_test")
                .addMigrations(new Migration_8_9_CatchDetail()).allowMainThreadQueries().build();
        try {
            // Both lookups give null because the rebuilt spots and catch_details tables do not
            // keep their version 8 rows.
            assertNull(db.getSpotDao().getByServerId("s1", 1));
            assertNull(db.getCatchDetailDao().find("c1", 1));
            // Id 1 is the only offline post, inserted into an empty AUTOINCREMENT table above, so
            // reading it back shows that table was kept.
            assertEquals("{}", db.getOfflinePostDao().getOfflinePost(1).getPostJson());
            assertEquals(1, db.getOfflineMapBoxMarkerDao().countMarkersForRegion("r1"));

            LocalSpot spot = new LocalSpot();
            spot.setUserId("u1");
            spot.setServerId("s2");
            spot.setOfflineRegionUUID("r1");
            spot.setInternalApiJson("{}");
            db.getSpotDao().insert(spot);
            assertEquals("r1", db.getSpotDao().getByServerId("s2", 1).getOfflineRegionUUID());
        } finally {
            db.close();
        }
    }
}
