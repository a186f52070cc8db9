// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which needs the
// Firebase services. It keeps the app's breadcrumbs and non-fatal reports in memory and writes
// them to the log, with the two members the app calls.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    private final List<String> logs = new ArrayList<>();
    private final List<Throwable> exceptions = new ArrayList<>();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public synchronized void log(String message) {
        logs.add(message);
        Log.i(TAG, message);
    }

    public synchronized void recordException(Throwable throwable) {
        exceptions.add(throwable);
        Log.w(TAG, "Non-fatal exception recorded", throwable);
    }
}
