/*
 * Wraps one private SharedPreferences file, giving each setting a typed getter and setter with its
 * own key and default. Instance methods read through the context passed to the constructor, and
 * isAutoSaveEnabled also has a static form for callers without an instance. Every write goes
 * through an editor with apply, so reads see the new value at once while the disk write happens in
 * the background. Signing out, clearing the kill-switch history and recording a kill-switch fetch
 * each change several keys in one editor.
 */
package com.amazon.clouddrive.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.util.Date;

/**
 * The library's saved state, in the "CDUploadLibSharedPrefs" preferences: who is signed in, the
 * auto-save settings and acknowledgements, the kill-switch state, the account's storage details
 * and the metrics session.
 */
public class CloudDrivePreferencesManager {
    /**
     * Public so other code can open the same preferences file.
     */
    public static final String PREFS_NAME = "CDUploadLibSharedPrefs";

    /**
     * These strings are the stored key names; renaming one leaves values saved under the old name
     * unread.
     */
    private static final String KEY_SIGN_IN_ACCOUNT = "signInAccount";
    private static final String KEY_AUTO_SAVE_ENABLED = "autoSaveEnabled";
    private static final String KEY_AUTO_SAVE_ACKNOWLEDGED = "autoSaveAcknowledged";
    private static final String KEY_AUTO_SAVE_PHOTOS = "autoSavePhotos";
    private static final String KEY_AUTO_SAVE_VIDEOS = "autoSaveVideos";
    private static final String KEY_AUTO_SAVE_PAUSED_LOCALE = "autoSavePausedLocale";
    private static final String KEY_ACCOUNT_SETUP_FINISHED = "accountSetupFinished";
    private static final String KEY_CUSTOMER_ID = "customerId";
    private static final String KEY_DEVICE_UUID = "deviceUuid";
    private static final String KEY_MARKETPLACE_DOMAIN = "currentMarketplaceDomain";
    private static final String KEY_INSUFFICIENT_PERMISSIONS_NOTIFIED = "insufficientPermissionsNotified";
    private static final String KEY_MSHOP_WEBVIEW_INITIALIZED = "mShopWebViewInitialized";
    private static final String KEY_PHOTOS_APP_REMOVED = "photosAppRemoved";
    private static final String KEY_SHOW_LAUNCH_PHOTOS_APP_SPLASH = "showLaunchPhotosAppSplashPage";
    private static final String KEY_PRIME_STATUS_DETAIL = "prefetchedUserPrimeStatusDetail";
    private static final String KEY_KILL_SWITCH_FETCHED = "killSwitchFetched";
    private static final String KEY_KILL_SWITCH_STATUS = "killSwitchStatus";
    private static final String KEY_KILL_SWITCH_TTL_MINUTES = "killSwitchTTLMinutes";
    private static final String KEY_KILL_SWITCH_LAST_UPDATED_MS = "killSwitchLastUpdatedMs";
    private static final String KEY_SESSION_ID = "currentSessionId";
    private static final String KEY_SESSION_START_MS = "currentSessionStartMs";
    private static final String KEY_FIRST_START_RECORDED = "appFirstStartRecorded";
    private static final String KEY_SPOOFED_VERSION_NAME = "spoofedVersionName";
    private static final String KEY_DEBUG_SERVICE_MODE = "debugServiceMode";

    private final Context mContext;

    public CloudDrivePreferencesManager(final Context context) {
        mContext = context;
    }

    /**
     * MODE_PRIVATE limits the file to this app; the file is looked up again on each call.
     */
    private static SharedPreferences prefs(final Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private SharedPreferences prefs() {
        return prefs(mContext);
    }

    /**
     * Each single-key setter applies its own editor, so two setter calls are two separate commits.
     * Changes that must land together use one editor, as in clearSignInAccount,
     * clearKillSwitchPrefsHistory and putKillSwitchLastUpdatedMs.
     */
    private void put(final String key, final boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * With Android preferences, putting a null string removes the key, so the matching getter
     * returns its null default again.
     */
    private void put(final String key, final String value) {
        prefs().edit().putString(key, value).apply();
    }

    private void put(final String key, final long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /** Whether the user turned auto-save on. */
    public static boolean isAutoSaveEnabled(final Context context) {
        // Static, so it can be read without building a manager; it is off until the user turns it
        // on.
        return prefs(context).getBoolean(KEY_AUTO_SAVE_ENABLED, false);
    }

    public boolean isAutoSaveEnabled() {
        return isAutoSaveEnabled(mContext);
    }

    public void setIsAutoSaveEnabled(final boolean enabled) {
        put(KEY_AUTO_SAVE_ENABLED, enabled);
    }

    /** Whether the user accepted the auto-save terms on the first screen. */
    public boolean isAutoSaveAcknowledged() {
        return prefs().getBoolean(KEY_AUTO_SAVE_ACKNOWLEDGED, false);
    }

    public void setAutoSaveAcknowledged(final boolean acknowledged) {
        put(KEY_AUTO_SAVE_ACKNOWLEDGED, acknowledged);
    }

    public boolean shouldAutoSavePhotos() {
        // Photos default to on, while videos below default to off.
        return prefs().getBoolean(KEY_AUTO_SAVE_PHOTOS, true);
    }

    public void setAutoSavePhotos(final boolean enabled) {
        put(KEY_AUTO_SAVE_PHOTOS, enabled);
    }

    public boolean shouldAutoSaveVideos() {
        return prefs().getBoolean(KEY_AUTO_SAVE_VIDEOS, false);
    }

    public void setAutoSaveVideos(final boolean enabled) {
        put(KEY_AUTO_SAVE_VIDEOS, enabled);
    }

    /** Set while a marketplace switch to another auth pool holds auto-save. */
    public boolean getAutoSavePausedLocale() {
        return prefs().getBoolean(KEY_AUTO_SAVE_PAUSED_LOCALE, false);
    }

    public void setAutoSavePausedLocale(final boolean paused) {
        put(KEY_AUTO_SAVE_PAUSED_LOCALE, paused);
    }

    public boolean isAccountSetupFinished() {
        return prefs().getBoolean(KEY_ACCOUNT_SETUP_FINISHED, false);
    }

    public void setAccountSetupFinished(final boolean finished) {
        put(KEY_ACCOUNT_SETUP_FINISHED, finished);
    }

    public String getSignInAccount() {
        return prefs().getString(KEY_SIGN_IN_ACCOUNT, null);
    }

    public void setSignInAccount(final String account) {
        put(KEY_SIGN_IN_ACCOUNT, account);
    }

    /** Signing out forgets the account and its setup. */
    public void clearSignInAccount() {
        // Both keys go in one edit, so isAccountSetupFinished reads false for whichever account
        // signs in next.
        prefs().edit().remove(KEY_SIGN_IN_ACCOUNT).remove(KEY_ACCOUNT_SETUP_FINISHED).apply();
    }

    public String getCustomerId() {
        return prefs().getString(KEY_CUSTOMER_ID, null);
    }

    public void putCustomerId(final String customerId) {
        put(KEY_CUSTOMER_ID, customerId);
    }

    public String getDeviceUuid() {
        return prefs().getString(KEY_DEVICE_UUID, null);
    }

    public void setDeviceUuid(final String uuid) {
        put(KEY_DEVICE_UUID, uuid);
    }

    /** The marketplace domain auto-save was acknowledged in. */
    public String getCurrentMarketplaceDomain() {
        return prefs().getString(KEY_MARKETPLACE_DOMAIN, null);
    }

    public void setCurrentMarketplaceDomain(final String domain) {
        put(KEY_MARKETPLACE_DOMAIN, domain);
    }

    public boolean isInsufficientPermissionsNotified() {
        return prefs().getBoolean(KEY_INSUFFICIENT_PERMISSIONS_NOTIFIED, false);
    }

    public void setInsufficientPermissionsNotified(final boolean notified) {
        put(KEY_INSUFFICIENT_PERMISSIONS_NOTIFIED, notified);
    }

    public boolean getMShopWebViewInitialized() {
        return prefs().getBoolean(KEY_MSHOP_WEBVIEW_INITIALIZED, false);
    }

    public void setMShopWebViewInitialized(final boolean initialized) {
        put(KEY_MSHOP_WEBVIEW_INITIALIZED, initialized);
    }

    public boolean wasPhotosAppRemoved() {
        return prefs().getBoolean(KEY_PHOTOS_APP_REMOVED, false);
    }

    public void setPhotosAppRemoved(final boolean removed) {
        put(KEY_PHOTOS_APP_REMOVED, removed);
    }

    public boolean shouldShowLaunchPhotosAppSplashPage() {
        return prefs().getBoolean(KEY_SHOW_LAUNCH_PHOTOS_APP_SPLASH, true);
    }

    public void setShouldShowLaunchPhotosAppSplashPage(final boolean show) {
        put(KEY_SHOW_LAUNCH_PHOTOS_APP_SPLASH, show);
    }

    /** The account's prime status from the last storage check: 1 for a prime member, else 0. */
    public int getPrefetchedUserPrimeStatusDetail() {
        // Reads 0 until a status is stored.
        return prefs().getInt(KEY_PRIME_STATUS_DETAIL, 0);
    }

    public void setPrefetchedUserPrimeStatusDetail(final int primeStatus) {
        prefs().edit().putInt(KEY_PRIME_STATUS_DETAIL, primeStatus).apply();
    }

    /** The folder that the Cloud Drive Photos app saves camera pictures to. */
    public String getCloudDriveCameraPhotosDir() {
        // Reads no preference; it only builds the path from the public Pictures directory plus
        // "CloudDrive" and does not create it.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CloudDrive").getAbsolutePath();
    }

    /** Whether the debug setting asks for the given service mode (e.g. "Devo", "Pre-Prod"). */
    public boolean checkDebugConfigureServiceMode(final String mode) {
        // equals is called on the argument, so mode must not be null. When the debug setting was
        // never stored, the stored value is null and the result is false.
        return mode.equals(prefs().getString(KEY_DEBUG_SERVICE_MODE, null));
    }

    public String getSpoofedVersionName() {
        return prefs().getString(KEY_SPOOFED_VERSION_NAME, null);
    }

    public boolean hasKillSwitchFetched() {
        return prefs().getBoolean(KEY_KILL_SWITCH_FETCHED, false);
    }

    public void clearKillSwitchPrefsHistory() {
        // The fetched flag is left in place, so hasKillSwitchFetched stays true afterwards.
        // Status, TTL and last-updated time fall back to false, 0 and 0.
        prefs().edit().remove(KEY_KILL_SWITCH_STATUS).remove(KEY_KILL_SWITCH_TTL_MINUTES)
                .remove(KEY_KILL_SWITCH_LAST_UPDATED_MS).apply();
    }

    public boolean getKillSwitchStatus() {
        return prefs().getBoolean(KEY_KILL_SWITCH_STATUS, false);
    }

    public void putKillSwitchStatus(final boolean active) {
        put(KEY_KILL_SWITCH_STATUS, active);
    }

    public long getKillSwitchTTLMinutes() {
        // Reads 0 when no TTL was stored.
        return prefs().getLong(KEY_KILL_SWITCH_TTL_MINUTES, 0);
    }

    public void putKillSwitchTTLMinutes(final long minutes) {
        put(KEY_KILL_SWITCH_TTL_MINUTES, minutes);
    }

    public long getKillSwitchLastUpdatedTimeMs() {
        return prefs().getLong(KEY_KILL_SWITCH_LAST_UPDATED_MS, 0);
    }

    /** Recording a fetch also marks that the kill-switch has been fetched once. */
    public void putKillSwitchLastUpdatedMs(final long timeMs) {
        // One editor writes the time and the fetched flag together, so neither can be saved
        // without the other.
        prefs().edit().putLong(KEY_KILL_SWITCH_LAST_UPDATED_MS, timeMs).putBoolean(KEY_KILL_SWITCH_FETCHED, true).apply();
    }

    public String getCurrentSessionId() {
        return prefs().getString(KEY_SESSION_ID, null);
    }

    public void putCurrentSessionId(final String sessionId) {
        put(KEY_SESSION_ID, sessionId);
    }

    /** The start of the metrics session; now, when none was recorded. */
    public Date getCurrentSessionStartDateUTC() {
        // -1 marks "none stored", and then the current time is returned anew on each call, so two
        // calls can differ. A stored 0 gives the epoch, not now.
        final long startMs = prefs().getLong(KEY_SESSION_START_MS, -1L);
        return new Date(startMs < 0 ? System.currentTimeMillis() : startMs);
    }

    public void putCurrentSessionStartDateUTC(final long startMs) {
        put(KEY_SESSION_START_MS, startMs);
    }

    public boolean getAppFirstStartRecorded() {
        return prefs().getBoolean(KEY_FIRST_START_RECORDED, false);
    }

    public void putAppFirstStartRecorded(final boolean recorded) {
        put(KEY_FIRST_START_RECORDED, recorded);
    }
}
