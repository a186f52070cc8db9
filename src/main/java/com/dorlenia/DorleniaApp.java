/*
 * Holds the running Application in a static field so static helpers anywhere can reach the
 * application context, and lazily builds app-wide singletons: one Gson with ISO 8601 adapters for
 * Joda DateTime, LocalDate and LocalDateTime, and one MapBoxManager, each created under the class
 * lock on first request. The database is fetched from AppDatabase on every call rather than cached
 * here. onCreate also subscribes the network manager and restores the plotter bridge when sync is
 * on. getCurrentApplicationContext, getDatabase and getMapBoxManager all need onCreate to have run
 * first.
 */
package com.dorlenia;

import android.app.Application;
import android.content.Context;

import com.dorlenia.app.modules.map.model.MapBoxManager;
import com.dorlenia.app.modules.mfd.model.MfdDeviceManager;
import com.dorlenia.app.workflows.DateTimeUtils;
import com.dorlenia.persistence.db.AppDatabase;
import com.dorlenia.wifi.WifiNetworkManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.ISODateTimeFormat;

import java.io.IOException;

/**
 * The application: gives the app's parts the application context, the Gson they share, the
 * database and the map manager.
 */
public class DorleniaApp extends Application {
    /**
     * Null until onCreate runs; getCurrentApplicationContext dereferences it, so calling that
     * earlier throws NullPointerException.
     */
    private static DorleniaApp instance;

    private static Gson gson;
    private static MapBoxManager mapBoxManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else in onCreate, so the calls that follow already find it.
        instance = this;
        // Until it is subscribed the network manager reports the app offline.
        WifiNetworkManager.getInstance().subscribe();
        // Sync with the chart plotter stays on across starts: reconnect to it when it was left on.
        if (MfdDeviceManager.getInstance().isMfdSyncEnabled()) {
            MfdDeviceManager.getInstance().setMfdCommunicationBridge();
        }
    }

    public static Context getCurrentApplicationContext() {
        return instance.getApplicationContext();
    }

    /**
     * Joda dates travel as ISO 8601 text: DateTime as DateTimeUtils.ISO_DATE_TIME_FORMATTER
     * prints and parses it, LocalDate as "2018-05-01", LocalDateTime as "2018-05-01T10:00:00.000".
     */
    public static synchronized Gson getGson() {
        // Built once; the synchronized static method keeps two first callers from building two
        // instances.
        if (gson == null) {
            // Each adapter is wrapped with nullSafe, so a null field writes JSON null and a JSON
            // null reads back as null without reaching write or read.
            gson = new GsonBuilder()
                    .registerTypeAdapter(DateTime.class, new TypeAdapter<DateTime>() {
                        @Override
                        public void write(JsonWriter out, DateTime value) throws IOException {
                            out.value(DateTimeUtils.ISO_DATE_TIME_FORMATTER.print(value));
                        }

                        @Override
                        public DateTime read(JsonReader in) throws IOException {
                            return DateTimeUtils.ISO_DATE_TIME_FORMATTER.parseDateTime(in.nextString());
                        }
                    }.nullSafe())
                    .registerTypeAdapter(LocalDate.class, new TypeAdapter<LocalDate>() {
                        @Override
                        public void write(JsonWriter out, LocalDate value) throws IOException {
                            out.value(value.toString());
                        }

                        @Override
                        public LocalDate read(JsonReader in) throws IOException {
                            // The parser also accepts a time part and drops it: "2018-05-01T10:00"
                            // reads as 2018-05-01.
                            return ISODateTimeFormat.localDateOptionalTimeParser().parseLocalDate(in.nextString());
                        }
                    }.nullSafe())
                    .registerTypeAdapter(LocalDateTime.class, new TypeAdapter<LocalDateTime>() {
                        @Override
                        public void write(JsonWriter out, LocalDateTime value) throws IOException {
                            out.value(value.toString());
                        }

                        @Override
                        public LocalDateTime read(JsonReader in) throws IOException {
                            // Missing time fields read as zero: "2018-05-01" gives
                            // 2018-05-01T00:00:00.000.
                            return ISODateTimeFormat.localDateOptionalTimeParser().parseLocalDateTime(in.nextString());
                        }
                    }.nullSafe())
                    .create();
        }
        return gson;
    }

    public static AppDatabase getDatabase() {
        // Not cached here; each call asks AppDatabase with the application context.
        return AppDatabase.getAppDb(getCurrentApplicationContext());
    }

    public static synchronized MapBoxManager getMapBoxManager() {
        // Created on first request with the application context and then reused; the class lock
        // makes the null check and the creation one step.
        if (mapBoxManager == null) {
            mapBoxManager = new MapBoxManager(getCurrentApplicationContext());
        }
        return mapBoxManager;
    }
}
