package com.dorlenia.persistence.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dorlenia.persistence.db.autocomplete.AutoCompleteDao;
import com.dorlenia.persistence.db.catchDetails.LocalCatchDetailDao;
import com.dorlenia.persistence.db.migrations.Migration_8_9_CatchDetail;
import com.dorlenia.persistence.db.offline.map.OfflineMapBoxMarkerDao;
import com.dorlenia.persistence.db.offline.post.OfflinePostDao;
import com.dorlenia.persistence.db.species.StaticSpeciesDao;
import com.dorlenia.persistence.db.spot.LocalSpotDao;

/**
 * Room database holding spots, catch details, species, offline map markers, posts and autocomplete data.
 */
abstract public class AppDatabase extends RoomDatabase {
    private static final String DB_NAME = "dorlenia_persistence__db";

    private static AppDatabase appDb;

    /**
     * Built on the first call and reused afterwards, so the context passed to later calls is
     * ignored.
     */
    public static AppDatabase getAppDb(Context context) {
        if (appDb == null) {
            RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(context, AppDatabase.class, DB_NAME);
            // Only the upgrade 8→9 keeps data. Any other version change drops and recreates
            // every table, losing local offline posts.
            builder.addMigrations(new Migration_8_9_CatchDetail()).fallbackToDestructiveMigration();
            appDb = builder.build();
        }
        return appDb;
    }

    public abstract LocalSpotDao getSpotDao();

    public abstract LocalCatchDetailDao getCatchDetailDao();

    public abstract StaticSpeciesDao getSpeciesDao();

    public abstract OfflineMapBoxMarkerDao getOfflineMapBoxMarkerDao();

    public abstract OfflinePostDao getOfflinePostDao();

    public abstract AutoCompleteDao getAutoCompleteDao();
}
