package com.dorlenia.persistence.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Defines logic for working with layers info database.
 */
public class LayersInfoDatabase {

    /**
     * Created on the first getInstance call.
     */
    private static volatile LayersInfoDatabase instance;

    /**
     * Kept for the lifetime of the single instance. It resolves the database path in openDatabase.
     */
    private Context context;
    /**
     * Instance of class defines available data access methods
     */
    private LayersInfoDao layerInfoDao;

    /**
     * Name of layers info database file.
     */
    private static final String DB_NAME = "layers_info.db";

    private volatile SQLiteDatabase sqliteDatabase;


    /**
     * Create new instance of {@code LayersInfoDatabase} class
     * and copy the database file from assets if it does not exist yet.
     */
    private LayersInfoDatabase(Context context) {
        this.context = context;
        File databaseFile = context.getDatabasePath(DB_NAME);
        // The asset is copied only when no file exists yet. An existing file is kept as is.
        if (!databaseFile.exists()) {
            try {
                File tempFile = new File(databaseFile.getPath() + ".tmp");
                copyDatabase(context, tempFile);
                if (!tempFile.renameTo(databaseFile)) {
                    throw new IOException("Error moving source database into place");
                }
            } catch (IOException e) {
                // Construction fails with an unchecked exception, so instance stays null and the
                // next getInstance call tries again.
                throw new RuntimeException("Error creating source database", e);
            }
        }
    }

    /**
     * Returns the single {@code LayersInfoDatabase} instance.
     */
    public static LayersInfoDatabase getInstance(Context context) {
        //Prevent executing of multiple instances of reader in memory
        if (instance == null) {
            //Disabling access to block of code with multiple threads
            synchronized(LayersInfoDatabase.class) {
                //Checking if instance already has been crated, by previous thread
                if (instance == null) {
                    // Only the context of the first caller is kept. Later calls ignore their
                    // context.
                    instance = new LayersInfoDatabase(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns {@link LayersInfoDatabase.LayersInfoDao LayersInfoDao} instance.
     */
    public LayersInfoDatabase.LayersInfoDao getLayerInfoDao() {
        //Prevent the same with DAO instance
        if (layerInfoDao == null) {
            //Disabling access to block of code with multiple threads
            synchronized(LayersInfoDatabase.this) {
                //Checking if DAO object has been created
                if (layerInfoDao == null) {
                    // Created once per database instance.
                    layerInfoDao = new LayersInfoDao() {
                        /**
                         * Searches records of raymarine entities with matched {@code featureClass} and {@code subtypeCode}.
                         * @param featureClass feature class of entities.
                         * @param subtypeCode subtype of raymarine entity.
                         * @return collection of info records with exactly defined feature class and subtype code.
                         */
                        @Override
                        public List<LayerInfoRecord> findRecords(String featureClass, int subtypeCode) {
                            // Opens the database lazily. This is a no-op while it is open, and it
                            // reopens after closeDatabase.
                            openDatabase();
                            Cursor recordCursor = null;
                            try {
                                // Both values are bound as selection arguments. Rows come back
                                // sorted by AttributeOrder, ascending.
                                recordCursor = sqliteDatabase.query("layers",
                                        null, "FeatureClass=? AND SubtypeCode=?", new String[]{featureClass, Integer.toString(subtypeCode)}, null, null, "AttributeOrder");
                                // The column count is only the initial capacity; the list grows
                                // with the rows.
                                List<LayerInfoRecord> records = new ArrayList<>(recordCursor.getColumnCount());
                                while(recordCursor.moveToNext()) {
                                    LayerInfoRecord record = new LayerInfoRecord();
                                    record.featureClass = recordCursor.getString(recordCursor.getColumnIndex("FeatureClass"));
                                    record.subtypeCode = recordCursor.getInt(recordCursor.getColumnIndex("SubtypeCode"));
                                    record.description = recordCursor.getString(recordCursor.getColumnIndex("Description"));
                                    record.raymarineCategory = recordCursor.getString(recordCursor.getColumnIndex("RaymarineCategory"));
                                    record.attribute = recordCursor.getString(recordCursor.getColumnIndex("AttributeField"));
                                    record.alias = recordCursor.getString(recordCursor.getColumnIndex("FieldAlias"));
                                    // Only the integer 1 counts as required.
                                    record.required = recordCursor.getInt(recordCursor.getColumnIndex("RequiredAttribute")) == 1;
                                    // The flag is stored as text. "TRUE" in any case counts as
                                    // true, and null or anything else counts as false.
                                    record.callout = "TRUE".equalsIgnoreCase(recordCursor.getString(recordCursor.getColumnIndex("ShowInCallout")));
                                    record.orderAttribute = recordCursor.getInt(recordCursor.getColumnIndex("AttributeOrder"));

                                    records.add(record);
                                }
                                // Returns an empty list when nothing matches, never null.
                                return records;
                            } finally {
                                // The cursor is closed even if reading throws. The database itself
                                // stays open.
                                if(recordCursor != null) {
                                    recordCursor.close();
                                }
                            }
                        }
                    };
                }
            }
        }
        return this.layerInfoDao;
    }

    /**
     * Open database file in read-only mode.
     */
    public void openDatabase() {
        //Prevent opening the database more than once
        if (sqliteDatabase == null) {
            //Disabling access to block of code with multiple threads
            synchronized(LayersInfoDatabase.this) {
                //Checking if database has been opened by previous thread
                if (sqliteDatabase == null) {
                    // Read-only. The path must match the one the constructor copies the asset to.
                    sqliteDatabase = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
                }
            }
        }
    }

    /**
     * Closes underlying database.
     */
    public synchronized void closeDatabase() {
        // Uses the same monitor as the block in openDatabase. Resetting the field to null lets the
        // next query reopen, and makes a second call harmless.
        if(sqliteDatabase != null) {
            sqliteDatabase.close();
            sqliteDatabase = null;
        }
    }

    /**
     * Copy database file which found in assets folder to private application storage.
     * @param context application context.
     * @param databaseFile destination of database.
     * @throws IOException if error occurred while coping file from assets folder.
     */
    private void copyDatabase(Context context, File databaseFile) throws IOException {
        InputStream inputStream = context.getAssets().open(DB_NAME);
        try {
            OutputStream outputStream = new FileOutputStream(databaseFile);
            try {
                byte[] buffer = new byte[1024];
                int read;
                // Copies in 1 KB chunks until the asset stream reports no more bytes.
                while ((read = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, read);
                }

                // Flushes before closing so the last chunk reaches the file.
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } finally {
            inputStream.close();
        }
    }

    /**
     * Provides layers info records data access methods
     */
    public interface LayersInfoDao {
        /**
         * Searches records with matched {@code featureClass} and {@code subtypeCode}.
         * @param featureClass feature class of entities.
         * @param subtypeCode subtype of raymarine entity.
         * @return collection of info records with exactly defined feature class and subtype code.
         */
        Collection<LayerInfoRecord> findRecords(String featureClass, int subtypeCode);
    }

    /**
     * Model of layer info record.
     */
    public class LayerInfoRecord {

        /**
         * The fields are filled directly by the DAO in getLayerInfoDao. The class is not static,
         * so each record needs, and holds, an enclosing database instance.
         */
        private String featureClass;

        private int subtypeCode;

        private String description;

        private String raymarineCategory;

        private String attribute;

        private String alias;

        private boolean required;

        private boolean callout;

        private int orderAttribute;

        /**
         * Returns name of feature class record which belongs to.
         */
        public String getFeatureClass() {
            return featureClass;
        }

        /**
         * Returns subtype code of record.
         */
        public int getSubtypeCode() {
            return subtypeCode;
        }

        /**
         * Returns description of record.
         */
        public String getDescription() {
            return description;
        }

        /**
         * Return category of raymarine feature class which is Name of destination table.
         */
        public String getRaymarineCategory() {
            return raymarineCategory;
        }

        /**
         * Return name of destination field category.
         */
        public String getAttribute() {
            return attribute;
        }

        /**
         * Return alias of destination field category.
         */
        public String getAlias() {
            return alias;
        }

        /**
         * Return indicator what category is mandatory
         */
        public boolean isRequired() { return required; }

        /**
         * Return indicator what category is needed to be shown
         */
        public boolean isCallout() {
            return callout;
        }

        /**
         * Return position of category in raymarine record
         */
        public int getOrderAttribute() {
            return orderAttribute;
        }
    }
}
