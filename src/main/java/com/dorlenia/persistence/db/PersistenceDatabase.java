package com.dorlenia.persistence.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dorlenia.persistence.db.autocomplete.AutoCompleteDao;
import com.dorlenia.persistence.db.migrations.Migration_5_6;
import com.dorlenia.persistence.db.migrations.Migration_6_7_MfdSync;
import com.dorlenia.persistence.db.offline.OfflineAreaDao;
import com.dorlenia.persistence.db.offline.OfflineMarkerDao;
import com.dorlenia.persistence.db.offline.OfflinePostDao;
import com.dorlenia.persistence.db.species.StaticSpeciesDao;
import com.dorlenia.persistence.db.spot.LocalSpotDao;

/**
 * Room database holding spots, species, offline markers, areas, posts and autocomplete data.
 */
abstract public class PersistenceDatabase extends RoomDatabase {
    private static final String DB_NAME = "dorlenia_persistence__db";

    private static PersistenceDatabase appDb;

    /**
     * Built on the first call and reused afterwards, so the context passed to later calls is
     * ignored.
     */
    public static PersistenceDatabase getAppDb(Context context) {
        if (appDb == null) {
            RoomDatabase.Builder<PersistenceDatabase> builder = Room.databaseBuilder(context, PersistenceDatabase.class, DB_NAME);
            // Only upgrades 5→6 and 6→7 keep data. Any other version change drops and recreates
            // every table, losing local offline posts and areas.
            builder.addMigrations(new Migration_5_6(), new Migration_6_7_MfdSync()).fallbackToDestructiveMigration();
            appDb = builder.build();
        }
        return appDb;
    }

    public abstract LocalSpotDao getSpotDao();

    public abstract StaticSpeciesDao getSpeciesDao();

    public abstract OfflineMarkerDao getOfflineMarkerDao();

    public abstract OfflineAreaDao getOfflineAreaDao();

    public abstract OfflinePostDao getOfflinePostDao();

    public abstract AutoCompleteDao getAutoCompleteDao();
}
