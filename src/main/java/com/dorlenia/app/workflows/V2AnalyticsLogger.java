package com.dorlenia.app.workflows;

import android.util.Log;

import com.dorlenia.DorleniaApp;
import com.dorlenia.app.modules.account.model.CurrentSession;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;

/**
 * Usage events, screen views and the signed-in user they belong to. They are written to the
 * app's log under the tag "Dorlenia_Analytics".
 */
public class V2AnalyticsLogger {
    private static final String TAG = "Dorlenia_Analytics";

    private static final V2AnalyticsLogger instance = new V2AnalyticsLogger();

    private String userId;

    private V2AnalyticsLogger() {
    }

    public static V2AnalyticsLogger getInstance() {
        return instance;
    }

    public void logEvent(String eventName, String value) {
        log("event " + eventName + (value != null ? " = " + value : ""));
    }

    public void sendGAScreenView(String screenName) {
        log("screen " + screenName);
    }

    /**
     * Category, action and label are string resources; a label of 0 means none.
     */
    public void sendGAEvent(int category, int action, int label) {
        sendGAEvent(category, action, label != 0 ? getString(label) : null);
    }

    public void sendGAEvent(int category, int action, String label) {
        log("event " + getString(category) + " / " + getString(action) + (label != null ? " / " + label : ""));
    }

    /**
     * Called once a session is stored: later events carry its user.
     */
    public void setUserSessionProperties() {
        CurrentSession session = AuthenticationManager.getInstance().getCurrentSession();
        userId = session.getCurrentUserId();
        log("user " + userId + " premium=" + session.isUserPremium());
    }

    public void clearUserSessionProperties() {
        userId = null;
        log("user cleared");
    }

    private String getString(int resId) {
        return DorleniaApp.getCurrentApplicationContext().getString(resId);
    }

    private void log(String message) {
        Log.i(TAG, (userId != null ? "[" + userId + "] " : "") + message);
    }
}
