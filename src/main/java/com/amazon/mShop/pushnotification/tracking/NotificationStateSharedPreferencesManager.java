/*
 * Keeps two notification-state strings in a private SharedPreferences file: the state last read
 * from the OS and the state last recorded in KiaNG. Each update writes one fixed key through an
 * editor, and each fetch reads that same key back, giving null when nothing has been written yet.
 */
package com.amazon.mShop.pushnotification.tracking;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A cache abstraction over a SharedPreferences.
 * Keeps the current OS notification state and the state last stored in KiaNG.
 */
public class NotificationStateSharedPreferencesManager {

    /**
     * Because the default is null, a fetch made before any update returns null, so a caller
     * comparing a real state against it with equals sees a difference.
     */
    static final String DEFAULT_VALUE = null;

    private final Context mContext;

    public NotificationStateSharedPreferencesManager(final Context _context) {
        mContext = _context;
    }

    public void updateOSNotificationState(final String osnotificationState) {
        updateState("OSNotificationStateKey", osnotificationState);
    }

    public void updateOSNotificationStateStoredInKiang(final String osnotificationState) {
        updateState("OSNotificationStateStoredInKiangKey", osnotificationState);
    }

    private void updateState(final String key, final String value) {
        final SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        // apply() writes to disk in the background and returns at once, yet a later fetch in the
        // same process already sees the new value.
        editor.apply();
    }

    public String fetchOSNotificationState() {
        return fetchState("OSNotificationStateKey");
    }

    public String fetchOSNotificationStateStoredInKiang() {
        return fetchState("OSNotificationStateStoredInKiangKey");
    }

    private String fetchState(final String key) {
        return getSharedPreferences().getString(key, DEFAULT_VALUE);
    }

    private SharedPreferences getSharedPreferences() {

        // Reads and writes must name the same file and mode, or fetches would miss earlier
        // updates.
        return mContext.getSharedPreferences("NotificationStateSharedPrefs", Context.MODE_PRIVATE);
    }

}
