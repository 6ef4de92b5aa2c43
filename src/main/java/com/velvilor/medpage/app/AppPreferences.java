/*
 * Wraps the app's default SharedPreferences as a typed store: each key constant names one stored
 * value, the AppPreferences getters read it and supply a fallback when it is absent, and writes go
 * only through a PreferencesEditor obtained from edit(). An editor queues puts on one
 * SharedPreferences.Editor, and nothing is stored until its apply(); chained setters return the
 * same editor so several values land together. Several fallbacks are derived from other values
 * rather than constants: the comment nickname from the user's name, the policy flag from the last
 * known version, the country code from the country id, and the user-related-ads flag through
 * CommentRules. The debug and profiler flags share one entry, and the increment methods read
 * committed values through an AppPreferences passed in.
 */
package com.velvilor.medpage.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.velvilor.medpage.utils.CommentRules;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public final class AppPreferences {
    private static final String KEY_ALERTS_COUNT = "alertsCount";
    private static final String KEY_UNREAD_ALERTS_COUNT = "unreadAlertsCount";
    private static final String KEY_HIGHEST_NUMBER_RECEIVED = "highestNumberReceived";
    private static final String KEY_SAVED_LAST_SYNC = "savedLastSync";
    private static final String KEY_USER_OCCUPATION = "occupation";
    private static final String KEY_USER_DEGREE = "degree";
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_AD_FREQUENCY = "adFrequency";
    private static final String KEY_AD_PARAGRAPH_FREQUENCY = "adParagraphFrequency";
    private static final String KEY_T_VALUE = "tValue";
    private static final String KEY_SPEC_AD = "spec_ad";
    private static final String KEY_PROF_AD = "prof_ad";
    private static final String KEY_COMMENTS_NICKNAME = "commentsNickname";
    private static final String KEY_LAST_KNOWN_VERSION = "last_known_version";
    private static final String KEY_POLICY_UPDATED = "policy_updated";
    private static final String KEY_DEBUG_MODE = "debugMode";
    private static final String KEY_GCM_SESSION_ID = "gcm_session_id";
    private static final String KEY_GCM_CURRENT_TOKEN = "gcm_current_token";
    private static final String KEY_CME_LAST_SYNC_YEAR = "cmeLastSyncYear";
    private static final String KEY_DELETE_AFTER_PLAY = "deleteAfterPlay";
    // The job profiler is the debug mode: Settings shows its debug section, with the profiler, while it is on.
    private static final String KEY_PROFILER_ENABLED = KEY_DEBUG_MODE;
    private static final String KEY_LAST_EVAL_RESULT = "lastEvalResult";
    private static final String KEY_DEFAULT_CHANNEL_EXPIRY = "defaultChannelExpiry";
    private static final String KEY_SEARCH_TERM = "searchTerm";
    private static final String KEY_DLU_RELATED_ARTICLES = "dluRelatedArticles";
    private static final String KEY_DB_VERSION = "dbVersion";
    private static final String KEY_USER_RELATED_ADS = "userRelatedAds";
    private static final String KEY_LOCAL_ADVERTISING_ID = "advertisingID";
    private static final String KEY_INSTALLED = "installed";
    private static final String KEY_USER_ID = "userID";
    private static final String KEY_USER_TOKEN = "token";
    private static final String KEY_USER_MASTER_USER_ID = "masterUserID";
    private static final String KEY_USER_EMAIL = "userEmail";
    private static final String KEY_USER_PASSWORD = "password";
    private static final String KEY_USER_FIRST_NAME = "userFirstName";
    private static final String KEY_USER_LAST_NAME = "userLastName";
    private static final String KEY_USER_CREDENTIAL = "credential";
    private static final String KEY_USER_ZIP_CODE = "zipCode";
    private static final String KEY_USER_NPI = "npi";
    private static final String KEY_USER_COUNTRY_ID = "countryID";
    private static final String KEY_USER_COUNTRY_CODE = "countryCode";
    private static final String KEY_USER_PROFESSION_ID = "professionID";
    private static final String KEY_USER_SPECIALTY_ID = "specialtyID";
    private static final String KEY_DEFAULT_CHANNEL_ID = "defaultChannelId";
    private static final String KEY_PROFILE_MODIFIED_DATE = "profileModifiedDate";
    /**
     * Stored by markAlertsQueueUpdated and read back by getKeysLastModifiedDate as epoch
     * milliseconds, so the two method names differ while the key is one.
     */
    private static final String KEY_KEYS_MODIFIED_DATE = "keysLastModifiedDate";
    private static final String KEY_CHANNEL_LIST_LAST_BUILD_DATE = "channelListLastBuildDate";
    /**
     * Held as a string rather than an int, and parsed on every read by getTextSize.
     */
    private static final String KEY_TEXT_SIZE = "textSize";
    private static final String KEY_CME_BALANCE = "cmeBalance";
    private static final String KEY_ALERTS_QUEUE = "alertsQueue";
    private static final String KEY_RATED = "rated";
    private static final String KEY_ASK_TO_RATE = "askToRate";
    private static final String KEY_LAUNCH_COUNT = "launchCount";
    private static final String KEY_SYNC_DATE = "syncDate";
    private static final String KEY_SYNC_MARKER = "syncMarker";
    private static final String KEY_SYNC_TOKEN = "syncToken";

    private final Context context;
    private final Gson gson;

    /**
     * Every getter reads from this one store and every PreferencesEditor is built on it, so values
     * written by any editor's apply() are seen here at once, before the disk write finishes.
     */
    private final SharedPreferences preferences;

    /**
     * Uses the default preferences file for the context's package, so every AppPreferences
     * instance reads and writes the same entries.
     */
    public AppPreferences(Context context, Gson gson) {
        this.context = context;
        this.gson = gson;
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    /**
     * Counts are kept as strings; the setter maps null to "0", so together with the "0" fallback
     * this never returns null.
     */
    public String getAlertsCount() {
        return preferences.getString(KEY_ALERTS_COUNT, "0");
    }

    public String getUnreadAlertsCount() {
        return preferences.getString(KEY_UNREAD_ALERTS_COUNT, "0");
    }

    public int getHighestNumberReceived() {
        return preferences.getInt(KEY_HIGHEST_NUMBER_RECEIVED, 0);
    }

    public long getSavedLastSync() {
        return preferences.getLong(KEY_SAVED_LAST_SYNC, 0L);
    }

    /**
     * The fallback is "0", but setOccupation(null) stores "", so a cleared value reads back as ""
     * rather than the fallback; getDegree behaves the same way.
     */
    public String getOccupation() {
        return preferences.getString(KEY_USER_OCCUPATION, "0");
    }

    public String getDegree() {
        return preferences.getString(KEY_USER_DEGREE, "0");
    }

    public int getSessionId() {
        return preferences.getInt(KEY_SESSION_ID, 0);
    }

    /**
     * Both ad frequencies fall back to 5 until setAdFrequency or setAdParagraphFrequency stores a
     * value.
     */
    public int getAdFrequency() {
        return preferences.getInt(KEY_AD_FREQUENCY, 5);
    }

    public int getAdParagraphFrequency() {
        return preferences.getInt(KEY_AD_PARAGRAPH_FREQUENCY, 5);
    }

    public String getTValue() {
        return preferences.getString(KEY_T_VALUE, "");
    }

    public String getSpecAd() {
        return preferences.getString(KEY_SPEC_AD, "");
    }

    public String getProfAd() {
        return preferences.getString(KEY_PROF_AD, "");
    }

    /**
     * The fallback is computed on every call from the stored names, e.g. first "Ann" and last
     * "Lee" give "Ann Lee", and with neither set it is a single space. Once setCommentsNickname
     * has run, even with null, the stored "" wins and the name is no longer used.
     */
    public String getCommentsNickname() {
        return preferences.getString(KEY_COMMENTS_NICKNAME, getUserName());
    }

    /**
     * The fallback 63 is the same constant getPolicyUpdated compares against.
     */
    public int getLastKnownVersion() {
        return preferences.getInt(KEY_LAST_KNOWN_VERSION, 63);
    }

    /**
     * Without a stored flag the answer follows the stored version: with no version stored
     * getLastKnownVersion returns 63 and this is false; after setLastKnownVersion(64) alone it
     * becomes true, until setPolicyUpdated stores an explicit value.
     */
    public boolean getPolicyUpdated() {
        return preferences.getBoolean(KEY_POLICY_UPDATED, 63 != getLastKnownVersion());
    }

    public boolean getDebugMode() {
        return preferences.getBoolean(KEY_DEBUG_MODE, false);
    }

    /**
     * Valid only when a GCM session id was stored (the -1 fallback fails the first test) and it is
     * not behind the current session id. Example: session 4 with GCM session 4 is valid; after
     * incrementSessionId makes the session 5 it is invalid until setGcmSessionId(5) is applied.
     */
    public boolean isGcmSessionValid() {
        int gsid = preferences.getInt(KEY_GCM_SESSION_ID, -1);
        return (gsid >= 0 && gsid >= preferences.getInt(KEY_SESSION_ID, 0));
    }

    public String getGcmCurrentToken() {
        return preferences.getString(KEY_GCM_CURRENT_TOKEN, "");
    }

    /**
     * The fallback is recomputed from the device clock at each call, so it moves forward with each
     * new year while nothing is stored; resetDefaults stores the value of the same formula.
     */
    public int getCmeLastSyncYear() {
        // By default, we take 5 years ago
        int defaultYear = Calendar.getInstance().get(Calendar.YEAR) - 5;
        return preferences.getInt(KEY_CME_LAST_SYNC_YEAR, defaultYear);
    }

    /**
     * Delegates the decision to CommentRules with the stored profession id, which is 0 until
     * setProfessionId runs.
     */
    public boolean isProfessionAllowed() {
        return CommentRules.INSTANCE.isSpecialType(getProfessionId());
    }

    public boolean getDeleteAfterPlay() {
        return preferences.getBoolean(KEY_DELETE_AFTER_PLAY, true);
    }

    /** The job profiler: About turns it on, and the sync jobs report to it while it is. */
    public boolean isProfilerEnabled() {
        return preferences.getBoolean(KEY_PROFILER_ENABLED, false);
    }

    public String getSearchTerm() {
        return preferences.getString(KEY_SEARCH_TERM, "");
    }

    public long getDluRelatedArticles() {
        return preferences.getLong(KEY_DLU_RELATED_ARTICLES, 0L);
    }

    public int getDbVersion() {
        return preferences.getInt(KEY_DB_VERSION, 0);
    }

    /**
     * Without a stored choice the answer comes from CommentRules applied to the country id, whose
     * own fallback is 840; an explicit setUserRelatedAds overrides it until clear().
     */
    public boolean getUserRelatedAds() {
        return preferences.getBoolean(KEY_USER_RELATED_ADS, CommentRules.INSTANCE.isUsCountryCode(getCountryId()));
    }

    public String getAdvertisingId() {
        return preferences.getString(KEY_LOCAL_ADVERTISING_ID, "");
    }

    /**
     * Each call returns a new editor with its own pending changes; they stay invisible to getters
     * until that editor's apply(), and dropping the editor drops them.
     */
    public PreferencesEditor edit() {
        return new PreferencesEditor(preferences, gson);
    }

    /**
     * Builder over one SharedPreferences.Editor: each setter queues a put and returns this so
     * calls chain, and a later put to the same key in the same chain replaces an earlier one.
     */
    public static final class PreferencesEditor {
        private final SharedPreferences.Editor editor;
        private final SharedPreferences preferences;
        private final Gson gson;


        /**
         * Opens the underlying editor once here; all setters of this instance queue onto it.
         */
        public PreferencesEditor(SharedPreferences preferences, Gson gson) {
            this.preferences = preferences;
            this.gson = gson;
            editor = this.preferences.edit();
        }

        public PreferencesEditor setProfAd(String ad) {
            // null becomes "", the same as the getter's fallback, so a missing and a null value
            // read alike; most string setters below follow this rule.
            editor.putString(KEY_PROF_AD, ad == null ? "" : ad);
            return this;
        }

        public PreferencesEditor setSpecAd(String specAd) {
            editor.putString(KEY_SPEC_AD, specAd == null ? "" : specAd);
            return this;
        }

        public PreferencesEditor setTValue(String tValue) {
            editor.putString(KEY_T_VALUE, tValue == null ? "" : tValue);
            return this;
        }

        public PreferencesEditor setGcmCurrentToken(String gcmCurrentToken) {
            editor.putString(KEY_GCM_CURRENT_TOKEN, gcmCurrentToken == null ? "" : gcmCurrentToken);
            return this;
        }

        public PreferencesEditor setCmeLastSyncYear(int cmeLastSyncYear) {
            editor.putInt(KEY_CME_LAST_SYNC_YEAR, cmeLastSyncYear);
            return this;
        }

        /**
         * Unlike most string setters this passes null through, and a null put removes the key, so
         * getAdvertisingId then returns its "" fallback.
         */
        public PreferencesEditor setAdvertisingId(String adID) {
            editor.putString(KEY_LOCAL_ADVERTISING_ID, adID);
            return this;
        }

        public PreferencesEditor setDebugMode(boolean debugMode) {
            editor.putBoolean(KEY_DEBUG_MODE, debugMode);
            return this;
        }

        /**
         * The value must be a decimal integer string such as "16": getTextSize runs
         * Integer.parseInt on it and throws NumberFormatException otherwise. A null removes the
         * key, so reads fall back to "18".
         */
        public PreferencesEditor setTextSize(String textSize) {
            editor
                    .putString(KEY_TEXT_SIZE, textSize);
            return this;
        }

        public PreferencesEditor setPolicyUpdated(boolean policyUpdated) {
            editor.putBoolean(KEY_POLICY_UPDATED, policyUpdated);
            return this;
        }

        public PreferencesEditor setLastKnownVersion(int version) {
            editor.putInt(KEY_LAST_KNOWN_VERSION, version);
            return this;
        }

        public PreferencesEditor setInstalled() {
            editor.putBoolean(KEY_INSTALLED, true);
            return this;
        }

        public PreferencesEditor setGcmSessionId(int sessionId) {
            editor.putInt(KEY_GCM_SESSION_ID, sessionId);
            return this;
        }

        public PreferencesEditor setUserId(String userId) {
            editor.putString(KEY_USER_ID, userId == null ? "" : userId);
            return this;
        }

        public PreferencesEditor setMasterUserId(String masterUserId) {
            editor.putString(KEY_USER_MASTER_USER_ID, masterUserId == null ? "" : masterUserId);
            return this;
        }

        public PreferencesEditor setToken(String token) {
            editor.putString(KEY_USER_TOKEN, token == null ? "" : token);
            return this;
        }

        public PreferencesEditor setUserEmail(String email) {
            editor.putString(KEY_USER_EMAIL, email == null ? "" : email);
            return this;
        }

        public PreferencesEditor setPassword(String password) {
            editor.putString(KEY_USER_PASSWORD, password == null ? "" : password);
            return this;
        }

        public PreferencesEditor setUserFirstName(String name) {
            editor.putString(KEY_USER_FIRST_NAME, name == null ? "" : name);
            return this;
        }

        public PreferencesEditor setUserLastName(String name) {
            editor.putString(KEY_USER_LAST_NAME, name == null ? "" : name);
            return this;
        }

        public PreferencesEditor setCredential(String credential) {
            editor.putString(KEY_USER_CREDENTIAL, credential == null ? "" : credential);
            return this;
        }

        public PreferencesEditor setZipCode(String zipCode) {
            editor.putString(KEY_USER_ZIP_CODE, zipCode == null ? "" : zipCode);
            return this;
        }

        public PreferencesEditor setNpi(String npi) {
            editor.putString(KEY_USER_NPI, npi == null ? "" : npi);
            return this;
        }

        public PreferencesEditor setOccupation(String occupation) {
            editor.putString(KEY_USER_OCCUPATION, occupation == null ? "" : occupation);
            return this;
        }

        public PreferencesEditor setDegree(String degree) {
            editor.putString(KEY_USER_DEGREE, degree == null ? "" : degree);
            return this;
        }

        public PreferencesEditor setCountryId(int id) {
            editor.putInt(KEY_USER_COUNTRY_ID, id);
            return this;
        }

        /**
         * A null removes the key, after which getCountryCode derives the code from the country id,
         * e.g. 840 gives "840".
         */
        public PreferencesEditor setCountryCode(String countryCode) {
            editor.putString(KEY_USER_COUNTRY_CODE, countryCode);
            return this;
        }

        public PreferencesEditor setProfessionId(int id) {
            editor.putInt(KEY_USER_PROFESSION_ID, id);
            return this;
        }

        public PreferencesEditor setSpecialtyId(int id) {
            editor.putInt(KEY_USER_SPECIALTY_ID, id);
            return this;
        }

        public PreferencesEditor setCommentsNickname(String commentsNickname) {
            editor.putString(KEY_COMMENTS_NICKNAME, commentsNickname == null ? "" : commentsNickname);
            return this;
        }

        /**
         * Reads the committed session id from prefs, not this editor's pending value, so two calls
         * in one chain still store the old value plus one: starting from 3, both calls queue 4.
         */
        public PreferencesEditor incrementSessionId(AppPreferences prefs) {
            editor.putInt(KEY_SESSION_ID, prefs.getSessionId() + 1);
            return this;
        }

        public PreferencesEditor setDefaultChannelId(int defaultChannelId) {
            editor.putInt(KEY_DEFAULT_CHANNEL_ID, defaultChannelId);
            return this;
        }

        /**
         * The timestamp must be non-null; only its epoch milliseconds are stored, and
         * getProfileModifiedDate rebuilds a Date from them.
         */
        public PreferencesEditor markProfileUpdated(Date timestamp) {
            editor.putLong(KEY_PROFILE_MODIFIED_DATE, timestamp.getTime());
            return this;
        }

        /**
         * Stores under the keys-modified key, so the value is read back through
         * getKeysLastModifiedDate.
         */
        public PreferencesEditor markAlertsQueueUpdated(Date timestamp) {
            editor.putLong(KEY_KEYS_MODIFIED_DATE, timestamp.getTime());
            return this;
        }

        public PreferencesEditor setAdFrequency(int frequency) {
            editor.putInt(KEY_AD_FREQUENCY, frequency);
            return this;
        }

        public PreferencesEditor setAdParagraphFrequency(int frequency) {
            editor.putInt(KEY_AD_PARAGRAPH_FREQUENCY, frequency);
            return this;
        }

        public PreferencesEditor setUserRelatedAds(boolean use) {
            editor.putBoolean(KEY_USER_RELATED_ADS, use);
            return this;
        }

        public PreferencesEditor setDbVersion(int dbVersion) {
            editor.putInt(KEY_DB_VERSION, dbVersion);
            return this;
        }

        public PreferencesEditor setDluRelatedArticles(long dluOfLatestArticleRead) {
            editor.putLong(KEY_DLU_RELATED_ARTICLES, dluOfLatestArticleRead);
            return this;
        }

        public PreferencesEditor markRated() {
            editor.putBoolean(KEY_RATED, true);
            return this;
        }

        public PreferencesEditor setAskToRate(long newValue) {
            editor.putLong(KEY_ASK_TO_RATE, newValue);
            return this;
        }

        /**
         * Same rule as incrementSessionId: the base is the committed prefs.getLaunchCount(), so it
         * adds one per apply, not per call.
         */
        public PreferencesEditor incrementLaunchCount(AppPreferences prefs) {
            editor.putInt(KEY_LAUNCH_COUNT, prefs.getLaunchCount() + 1);
            return this;
        }

        public PreferencesEditor resetLaunchCount() {
            editor.putInt(KEY_LAUNCH_COUNT, 0);
            return this;
        }

        /** Until when the default channel the user picked holds. */
        public PreferencesEditor setDefaultChannelExpiry(Date expiry) {
            editor.putLong(KEY_DEFAULT_CHANNEL_EXPIRY, expiry.getTime());
            return this;
        }

        /** The CME year of the evaluation the server took last. */
        public PreferencesEditor setLastEvalResult(int year) {
            editor.putInt(KEY_LAST_EVAL_RESULT, year);
            return this;
        }

        /** The alert settings' last sync with the server; date 0, marker -1 and token "-1" ask for a new one. */
        public PreferencesEditor setSyncDate(Date date) {
            editor.putLong(KEY_SYNC_DATE, date.getTime());
            return this;
        }

        public PreferencesEditor setSyncMarker(int marker) {
            editor.putInt(KEY_SYNC_MARKER, marker);
            return this;
        }

        public PreferencesEditor setSyncToken(String token) {
            editor.putString(KEY_SYNC_TOKEN, token);
            return this;
        }

        /**
         * Writes the same entry as setDebugMode; if both are queued on one editor, the later call
         * decides the stored value.
         */
        public PreferencesEditor setProfilerEnabled(boolean enabled) {
            editor.putBoolean(KEY_PROFILER_ENABLED, enabled);
            return this;
        }

        public PreferencesEditor setDeleteAfterPlay(boolean deleteAfterPlay) {
            editor.putBoolean(KEY_DELETE_AFTER_PLAY, deleteAfterPlay);
            return this;
        }

        public PreferencesEditor setSearchTerm(String searchTerm) {
            editor.putString(KEY_SEARCH_TERM, searchTerm == null ? "" : searchTerm);
            return this;
        }

        public PreferencesEditor setCmeBalance(String cmeBalance) {
            // Null becomes "0" here, matching getCmeBalance's fallback rather than "".
            editor.putString(KEY_CME_BALANCE, cmeBalance == null ? "0" : cmeBalance);
            return this;
        }

        public PreferencesEditor setAlertsCount(String alertsCount) {
            editor.putString(KEY_ALERTS_COUNT, alertsCount == null ? "0" : alertsCount);
            return this;
        }

        public PreferencesEditor setUnreadAlertsCount(String unreadAlertsCount) {
            editor.putString(
                    KEY_UNREAD_ALERTS_COUNT,
                    unreadAlertsCount == null ? "0" : unreadAlertsCount);
            return this;
        }

        /**
         * Expected to be the text of a JSON array, since getAlertsQueue parses it; null removes
         * the key and reads fall back to an empty array.
         */
        public PreferencesEditor setAlertsQueue(String alertsQueue) {
            editor.putString(KEY_ALERTS_QUEUE, alertsQueue);
            return this;
        }

        public PreferencesEditor setHighestNumberReceived(int received) {
            editor.putInt(KEY_HIGHEST_NUMBER_RECEIVED, received);
            return this;
        }

        public PreferencesEditor setSavedLastSync(long syncTime) {
            editor.putLong(KEY_SAVED_LAST_SYNC, syncTime);
            return this;
        }

        public PreferencesEditor markChannelListSynced(Date date) {
            editor.putLong(KEY_CHANNEL_LIST_LAST_BUILD_DATE, date.getTime());
            return this;
        }

        /**
         * Puts back the four values a fresh install would read: epoch 0 for the profile and
         * channel-list dates, 0 for the highest number received and five years before the current
         * year for CME sync. It then applies at once, which also stores anything already queued on
         * this editor.
         */
        public void resetDefaults() {
            int defaultYear = Calendar.getInstance().get(Calendar.YEAR) - 5;
            markProfileUpdated(new Date(0))
                    .setHighestNumberReceived(0)
                    .markChannelListSynced(new Date(0))
                    .setCmeLastSyncYear(defaultYear)
                    .apply();
        }

        /**
         * Queues the write to disk in the background; getters see the new values immediately, and
         * since the call returns nothing, a failed disk write is not reported to the caller.
         */
        public void apply() {
            editor.apply();
        }

    }

    /**
     * SharedPreferences keeps only a weak reference to the listener, so the caller must hold it
     * for as long as callbacks are wanted.
     */
    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener prefsListener) {
        preferences.registerOnSharedPreferenceChangeListener(prefsListener);
    }

    /**
     * Removes every key in the default preferences file, including ones not named here, through a
     * separate editor; afterwards each getter returns its fallback and getInstalled is false.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener prefsListener) {
        preferences.unregisterOnSharedPreferenceChangeListener(prefsListener);
    }

    public boolean getInstalled() {
        return preferences.getBoolean(KEY_INSTALLED, false);
    }

    public String getUserId() {
        return preferences.getString(KEY_USER_ID, "");
    }

    public String getToken() {
        return preferences.getString(KEY_USER_TOKEN, "");
    }

    public String getMasterUserId() {
        return preferences.getString(KEY_USER_MASTER_USER_ID, "");
    }

    public String getUserEmail() {
        return preferences.getString(KEY_USER_EMAIL, "");
    }

    public int getDefaultChannelId() {
        return preferences.getInt(KEY_DEFAULT_CHANNEL_ID, 180);
    }

    /**
     * Returns the epoch start, Date(0), when the channel list has never been marked synced or
     * after resetDefaults.
     */
    public Date getChannelListLastBuildDate() {
        return new Date(preferences.getLong(KEY_CHANNEL_LIST_LAST_BUILD_DATE, 0));
    }

    public Date getProfileModifiedDate() {
        return new Date(preferences.getLong(KEY_PROFILE_MODIFIED_DATE, 0));
    }

    public Date getKeysLastModifiedDate() {
        return new Date(preferences.getLong(KEY_KEYS_MODIFIED_DATE, 0));
    }

    /**
     * Joins with one space even when a part is empty, e.g. only first name "Ann" gives "Ann ".
     */
    public String getUserName() {
        return getUserFirstName() + " " + getUserLastName();
    }

    public String getUserFirstName() {
        return preferences.getString(KEY_USER_FIRST_NAME, "");
    }

    public String getUserLastName() {
        return preferences.getString(KEY_USER_LAST_NAME, "");
    }

    public String getCredential() {
        return preferences.getString(KEY_USER_CREDENTIAL, "");
    }

    public String getZipCode() {
        return preferences.getString(KEY_USER_ZIP_CODE, "");
    }

    /**
     * The fallback 840 also feeds getCountryCode and getUserRelatedAds when their own keys are
     * absent.
     */
    public int getCountryId() {
        return preferences.getInt(KEY_USER_COUNTRY_ID, 840);
    }

    public String getCountryCode() {
        return preferences.getString(KEY_USER_COUNTRY_CODE, String.valueOf(getCountryId()));
    }

    public int getProfessionId() {
        return preferences.getInt(KEY_USER_PROFESSION_ID, 0);
    }

    public int getSpecialtyId() {
        return preferences.getInt(KEY_USER_SPECIALTY_ID, 0);
    }

    /**
     * Throws NumberFormatException when the stored string is not a decimal integer.
     */
    public int getTextSize() {
        return Integer.parseInt(preferences.getString(KEY_TEXT_SIZE, "18"));
    }

    public String getCmeBalance() {
        return preferences.getString(KEY_CME_BALANCE, "0");
    }

    /**
     * The fallback is the text of an empty array, "[]"; stored text that fails to parse also
     * yields an empty array rather than an exception. Each call builds a new array, so changes to
     * it are kept only by passing its toString() to setAlertsQueue and applying.
     */
    public JSONArray getAlertsQueue() {
        try {
            return new JSONArray(preferences.getString(KEY_ALERTS_QUEUE, new JSONArray().toString()));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public boolean getRated() {
        return preferences.getBoolean(KEY_RATED, false);
    }

    /**
     * Reading has a side effect: with no date stored, or 0 stored through setAskToRate(0), it
     * computes one from the clock and saves it, so later calls return that same date instead of a
     * moving one.
     */
    public Date getAskToRate() {
        long val = preferences.getLong(KEY_ASK_TO_RATE, 0);
        if (val == 0) {
            // by default, first ask after 5 days
            Calendar today = Calendar.getInstance();
            today.add(Calendar.DAY_OF_YEAR, 5);
            val = today.getTime().getTime();
            // Written through its own editor and applied right away, independent of any open
            // PreferencesEditor.
            preferences.edit().putLong(KEY_ASK_TO_RATE, val).apply();
        }
        return new Date(val);
    }

    public int getLaunchCount() {
        return preferences.getInt(KEY_LAUNCH_COUNT, 0);
    }

    /**
     * Single shared instance; the class has no members beyond its private constructor, which stops
     * other instances being made.
     */
    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }
}
