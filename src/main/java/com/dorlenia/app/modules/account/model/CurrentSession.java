/*
 * Keeps the signed-in user's session in a private SharedPreferences file and exposes it through
 * typed getters. setCurrentSession fills the file from a login JSON object and lifts the sticky
 * authentication challenge; invalidateSession blanks the same keys and posts that challenge again,
 * so the two bracket a signed-in period. setUserSettings, setPremiumEnd, setStyleResponse and
 * setProfileAccount refresh single parts afterwards. Several readers treat an empty value or the
 * text "null" as absent, so the blanks written on sign-out read back as no data. The selected
 * waterway is kept apart in a PreferenceString as Gson JSON, and the notification counts live only
 * in memory.
 */
package com.dorlenia.app.modules.account.model;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorlenia.DorleniaApp;
import com.dorlenia.app.asyncbus.events.AuthenticationChallengeEvent;
import com.dorlenia.app.modules.account.model.api.NotificationsCountResponse;
import com.dorlenia.app.modules.account.model.api.VerifySessionResult;
import com.dorlenia.app.modules.user.model.api.beans.UserDetails;
import com.dorlenia.app.modules.waterway.model.api.Waterway;
import com.dorlenia.app.workflows.DateTimeUtils;
import com.dorlenia.app.workflows.V2AnalyticsLogger;
import com.dorlenia.persistence.preferences.PreferenceString;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.json.JSONObject;

public class CurrentSession {

    /**
     * Name of the preferences file that every getter and setter reaches through
     * getSharedPreferences.
     */
    private static final String PREFS_NAME =
            "SessionPreferences";

    /**
     * Most of these keys serve twice, as the field names read from the session JSON in
     * setCurrentSession and as the preference keys they are stored under, so renaming one changes
     * both.
     */
    private static final String JSON_TOKEN =
            "Token";
    private static final String JSON_USER_ID =
            "Id";
    private static final String JSON_USER_NAME =
            "Name";
    private static final String JSON_USER_EMAIL =
            "Email";
    private static final String JSON_CREATE_DATE =
            "CreatedDateTime";
    private static final String JSON_USER_PHOTO_ID =
            "PhotoId";
    private static final String JSON_PREMIUM_END =
            "PremiumEnd";
    private static final String JSON_USER_PRIVACY =
            "Privacy";
    private static final String JSON_MAP_STYLE_RESPONSE =
            "MapStyleResponse";
    private static final String JSON_USER_PROFILE =
            "UserProfile";

    /**
     * Selected waterway, kept under its own preference key outside the session file, so
     * invalidateSession leaves it in place; the null default means none has been chosen.
     */
    private static PreferenceString CURRENT_WATERWAY =
            new PreferenceString("CurrentSession", "SELECTED_WATERWAY", null);

    /**
     * Last notification counts set by NotificationManager.pingNotifications; never persisted, so
     * it stays null until set and is lost with this instance.
     */
    private NotificationsCountResponse currentNotifications;

    /**
     * Premium holds only while a stored end date lies in the future; an end date of yesterday, or
     * none at all, gives false.
     */
    public boolean isUserPremium() {
        final DateTime premiumEnd = this.getPremiumEndDate();
        if (premiumEnd == null) {
            return false;
        }

        return premiumEnd.isAfterNow();
    }

    public NotificationsCountResponse getCurrentNotifications() {
        return currentNotifications;
    }

    public void setCurrentNotifications(final NotificationsCountResponse currentNotifications) {
        this.currentNotifications = currentNotifications;
    }

    /**
     * Returns null when nothing was saved, otherwise rebuilds a Waterway from the stored JSON on
     * each call.
     */
    public Waterway getCurrentWaterway() {
        if (CURRENT_WATERWAY.get() == null) {
            return null;
        }

        return DorleniaApp.getGson().fromJson(CURRENT_WATERWAY.get(), Waterway.class);
    }

    void setCurrentWaterway(final Waterway currentWaterway) {
        CURRENT_WATERWAY.put(DorleniaApp.getGson().toJson(currentWaterway));
    }

    /**
     * Empty string, not null, when no user is stored; invalidateSession also writes an empty
     * string here.
     */
    public String getCurrentUserId() {
        final SharedPreferences settings = this.getSharedPreferences();
        return settings.getString(JSON_USER_ID, "");
    }

    public String getCurrentUserName() {
        final SharedPreferences settings = this.getSharedPreferences();
        return settings.getString(JSON_USER_NAME, "");
    }

    /**
     * Null when setCurrentSession found no usable photo id, but an empty string after
     * invalidateSession, so callers may see either.
     */
    public String getCurrentUserPhotoId() {
        final SharedPreferences settings = this.getSharedPreferences();
        return settings.getString(JSON_USER_PHOTO_ID, null);
    }

    /**
     * Empty text or the literal "null" gives null, which isUserPremium reads as not premium; a
     * missing JSON field arrives here as "" because optString returns an empty string for it.
     */
    public DateTime getPremiumEndDate() {
        final SharedPreferences settings = this.getSharedPreferences();

        final String endDate = settings.getString(JSON_PREMIUM_END, null);
        if (TextUtils.isEmpty(endDate) || "null".equals(endDate)) {
            return null;
        }

        return DateTimeUtils.ISO_DATE_TIME_FORMATTER.parseDateTime(endDate);
    }

    public String getStyleResponse() {
        final SharedPreferences settings = this.getSharedPreferences();

        final String response = settings.getString(JSON_MAP_STYLE_RESPONSE, null);
        if (TextUtils.isEmpty(response) || "null".equals(response)) {
            return null;
        }

        return response;
    }

    /**
     * Stored as raw JSON by setProfileAccount and decoded with Gson on every call, so each caller
     * gets a freshly built object.
     */
    public UserDetails getProfileAccount() {
        final SharedPreferences settings = this.getSharedPreferences();

        final String account = settings.getString(JSON_USER_PROFILE, null);
        if (TextUtils.isEmpty(account) || "null".equals(account)) {
            return null;
        }

        return DorleniaApp.getGson().fromJson(account, UserDetails.class);
    }

    public DateTime getCreateAccountDate() {
        final SharedPreferences settings = this.getSharedPreferences();

        final String createDate = settings.getString(JSON_CREATE_DATE, null);
        if (TextUtils.isEmpty(createDate) || "null".equals(createDate)) {
            // No create date available for this user. Defaulting the create date time to zero
            // (Unix Epoch 1/1/1970) here
            return new DateTime(0);
        }

        return DateTimeUtils.ISO_DATE_TIME_FORMATTER.parseDateTime(createDate);
    }

    /**
     * Empty string when signed out, since invalidateSession writes "" under this key.
     */
    public String getToken() {
        final SharedPreferences settings = this.getSharedPreferences();
        return settings.getString(JSON_TOKEN, "");
    }

    public String getUserEmail() {
        final SharedPreferences settings = this.getSharedPreferences();
        return settings.getString(JSON_USER_EMAIL, "");
    }

    /**
     * Writes only the three summary fields in one apply; token, email, premium and privacy values
     * are left as they were.
     */
    void setCurrentUser(final String id,
                        final String name,
                        final String photoId) {
        final SharedPreferences settings = this.getSharedPreferences();

        final SharedPreferences.Editor editor = settings.edit();

        editor.putString(JSON_USER_ID, id);
        editor.putString(JSON_USER_NAME, name);
        editor.putString(JSON_USER_PHOTO_ID, photoId);

        editor.apply();
    }

    /**
     * Removes the sticky AuthenticationChallengeEvent first, so subscribers registering later no
     * longer receive a pending challenge. optString gives "" and optInt gives 0 for missing keys,
     * so a partial object overwrites older values with blanks instead of keeping them.
     */
    void setCurrentSession(final JSONObject currentSession,
                           final String userEmail) {

        EventBus.getDefault().removeStickyEvent(AuthenticationChallengeEvent.class);

        final SharedPreferences settings = this.getSharedPreferences();

        final SharedPreferences.Editor editor = settings.edit();

        editor.putString(JSON_TOKEN, currentSession.optString(JSON_TOKEN));
        editor.putString(JSON_PREMIUM_END, currentSession.optString(JSON_PREMIUM_END));
        editor.putString(JSON_USER_EMAIL, userEmail);
        editor.putInt(JSON_USER_PRIVACY, currentSession.optInt(JSON_USER_PRIVACY)) ;

        // Keep a reference to the user summary info
        editor.putString(JSON_USER_ID, currentSession.optString(JSON_USER_ID));
        editor.putString(JSON_USER_NAME, currentSession.optString(JSON_USER_NAME));
        editor.putString(JSON_CREATE_DATE, currentSession.optString(JSON_CREATE_DATE));

        final String photoId = currentSession.optString(JSON_USER_PHOTO_ID);
        // A photo id made only of zeros counts as no photo: "0000" becomes "" once every '0' is
        // removed, so null is stored, the same as for an empty or "null" id.
        if (TextUtils.isEmpty(photoId)
                || "null".equals(photoId)
                || photoId.replace("0", "").length() == 0) {
            editor.putString(JSON_USER_PHOTO_ID, null);
        }
        else {
            editor.putString(JSON_USER_PHOTO_ID, currentSession.optString(JSON_USER_PHOTO_ID));
        }

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // reads made right after this, including during the analytics call, already see the new
        // session.
        editor.apply();

        V2AnalyticsLogger.getInstance().setUserSessionProperties();
    }

    /**
     * Blanks the token, premium end, map style, profile and user summary keys, clears the
     * analytics user properties, then posts a sticky AuthenticationChallengeEvent that even
     * subscribers registering later will receive.
     */
    void invalidateSession() {
        final SharedPreferences settings = this.getSharedPreferences();

        final SharedPreferences.Editor editor = settings.edit();

        editor.putString(JSON_TOKEN, "");
        editor.putString(JSON_PREMIUM_END, "");
        editor.putString(JSON_MAP_STYLE_RESPONSE, "");
        editor.putString(JSON_USER_PROFILE, "");

        editor.putString(JSON_USER_ID, "");
        editor.putString(JSON_USER_NAME, "");
        editor.putString(JSON_USER_EMAIL, "");
        editor.putString(JSON_USER_PHOTO_ID, "");

        editor.apply();

        V2AnalyticsLogger.getInstance().clearUserSessionProperties();

        EventBus.getDefault().postSticky(new AuthenticationChallengeEvent());
    }

    void setPremiumEnd(final String dateString) {
        final SharedPreferences settings = this.getSharedPreferences();

        final SharedPreferences.Editor editor = settings.edit();

        editor.putString(JSON_PREMIUM_END, dateString);

        editor.apply();
    }

    void setStyleResponse(final String response) {
        final SharedPreferences settings = this.getSharedPreferences();

        final SharedPreferences.Editor editor = settings.edit();

        editor.putString(JSON_MAP_STYLE_RESPONSE, response);

        editor.apply();
    }

    void setProfileAccount(final String account) {
        final SharedPreferences settings = this.getSharedPreferences();

        final SharedPreferences.Editor editor = settings.edit();

        editor.putString(JSON_USER_PROFILE, account);

        editor.apply();
    }

    /**
     * Each of the three parts goes through its own editor and apply, so premium end, summary
     * fields and privacy are written as separate changes, not as one.
     */
    void setUserSettings(final VerifySessionResult result) {
        this.setPremiumEnd(result.getPremiumEnd());
        this.setCurrentUser(result.getId(), result.getName(), result.getPhotoId());

        final SharedPreferences settings = this.getSharedPreferences();
        final SharedPreferences.Editor editor = settings.edit();

        editor.putInt(JSON_USER_PRIVACY, result.getPrivacy());

        editor.apply();
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE; the file is looked up again through the application context
     * on every call.
     */
    private SharedPreferences getSharedPreferences() {
        return DorleniaApp.getCurrentApplicationContext()
                .getSharedPreferences(PREFS_NAME, 0);
    }
}
