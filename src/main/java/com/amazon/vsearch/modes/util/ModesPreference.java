package com.amazon.vsearch.modes.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.amazon.core.services.context.ContextService;
import com.amazon.platform.service.ShopKitProvider;

import java.util.Date;

/**
 * Utility that act as a bridge between Share Preference (Key,Value pair) and modes code base.
 *
 * Here are the keys used to put values in shared preference.
 * mode_selected_name            ->    default empty string.
 * mode_selected_time            ->    default 0.
 *
 */
public class ModesPreference {

    public static final String EMPTY_STRING = "";
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms. The int product fits without overflow.
     */
    private static final long MS_A_DAY = 1000 * 60 * 60 * 24;

    private static final String MODE_PREFERENCE_FILE = "a9vs_modes.pref";

    private static final String MODE_PREF_SELECTED_NAME = "mode_selected_name";
    private static final String MODE_PREF_SELECTED_TIME = "mode_selected_time";
    private static final String MODE_PREF_PROVISIONED = "mode_provisioned";

    private static final String USER_ACTIVATED = "user_activated";
    private static final String CAMERA_PERMISSION_DENIED_ONCE = "camera_permission_denied_once";
    private static final String STICKY_MODE_STYLE_SNAP = "sticky_mode_style_snap";
    private static final String PROMINENT_INGRESS_STICKY_MODE = "prominent_ingress_sticky_mode";
    private static final String REQUEST_ENABLE_PERMISSION_SETTINGS = "should_request_permission_settings";


    public static final String STYLE_SNAP_FEATURE_NAME = "_style_snap_feature_name";
    public static final String STYLE_SNAP_LAUNCH_POINT = "_style_snap_launch_point";
    private static final String SWITCH_DEFAULT_STATE = "switch_default_state";
    private static final String SCREENSHOT_DEFAULT_STATE = "screenshot_default_state";

    /**
     * Every accessor goes through here with the application context. The context parameters of the
     * public methods are unused.
     */
    private static SharedPreferences getPreference() {
        Context context =ShopKitProvider.getService(ContextService.class).getAppContext();
        return context.getSharedPreferences(MODE_PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Get the mode selected by user from last 24 hour's shared preferences.
     *
     * @param context The application's context
     * @return The key associated with the meta data of a mode found in json
     * file.
     */
    public static String getSelectedMode(final Context context) {
        SharedPreferences sharedPreferences = getPreference();
        Date lastModesSelectionTime =
                new Date(sharedPreferences.getLong(MODE_PREF_SELECTED_TIME, 0));
        Date currentTime = new Date();
        // A time that was never stored reads as 0 and expires at once. abs also expires a stored
        // time more than a day in the future. Exactly one day still counts as valid.
        if (Math.abs(lastModesSelectionTime.getTime() - currentTime.getTime()) > MS_A_DAY) {
            return EMPTY_STRING;
        }
        return sharedPreferences.getString(MODE_PREF_SELECTED_NAME, EMPTY_STRING);
    }

    /**
     * Save the mode selected by user in shared preference.
     *
     * @param context  The application's context.
     * @param modeName Mode name to be saved.
     */
    public static void putSelectedMode(final Context context,
                                       final String modeName) {
        SharedPreferences sharedPreferences = getPreference();
        SharedPreferences.Editor preferenceEditor = sharedPreferences.edit();
        preferenceEditor.putString(MODE_PREF_SELECTED_NAME, modeName);
        // Name and time are written in one editor, so they are stored together.
        preferenceEditor.putLong(MODE_PREF_SELECTED_TIME, new Date().getTime());
        // apply updates memory at once and writes to disk asynchronously.
        preferenceEditor.apply();
    }

    /**
     * Is provisioned flag.
     * @param context to use.
     * @return true is provisioned, false otherwise.
     */
    public static boolean isProvisioned(final Context context) {
        return getPreference().getBoolean(MODE_PREF_PROVISIONED, false);
    }

    /**
     * Set the provision flag to true.
     * @param context to use.
     */
    public static void setProvisioned(final Context context) {
        SharedPreferences sharedPreferences = getPreference();
        SharedPreferences.Editor preferenceEditor = sharedPreferences.edit();
        preferenceEditor.putBoolean(MODE_PREF_PROVISIONED, true);
        preferenceEditor.apply();
    }

    /**
     * Setting the camera permission denied once.
     * @param context to use.
     */
    public static void setCameraPermissionDeniedOnce(final Context context) {
        SharedPreferences sharedPreferences = getPreference();
        SharedPreferences.Editor preferenceEditor = sharedPreferences.edit();
        preferenceEditor.putBoolean(CAMERA_PERMISSION_DENIED_ONCE, true);
        preferenceEditor.apply();
    }

    /**
     * Check if camera permission was denied once.
     * @param context to use.
     */
    public static boolean isCameraPermissionDenied(final Context context) {
        return getPreference().getBoolean(CAMERA_PERMISSION_DENIED_ONCE, false);
    }

    /**
     * Setting the request permission setting flag.
     * @param context to use.
     */
    public static void setRequestPermissionInSettings(final Context context) {
        SharedPreferences sharedPreferences = getPreference();
        SharedPreferences.Editor preferenceEditor = sharedPreferences.edit();
        preferenceEditor.putBoolean(REQUEST_ENABLE_PERMISSION_SETTINGS, true);
        preferenceEditor.apply();
    }

    /**
     * Should request permission in settings.
     * @param context to use.
     */
    public static boolean shouldRequestPermissionsInSettings(final Context context) {
        return getPreference().getBoolean(REQUEST_ENABLE_PERMISSION_SETTINGS, false);
    }

    /**
     * Returns if the user has been activated or not.
     * @param context to use.
     * @return true if the user activated flag has been set else false.
     */
    public static boolean isUserActivated(final Context context) {
        return getPreference().getBoolean(USER_ACTIVATED, false);
    }

    /**
     * Sets the user activated flag.
     * @param context to use.
     */
    public static void setUserActivated(final Context context) {
        SharedPreferences sharedPreferences = getPreference();
        SharedPreferences.Editor preferenceEditor = sharedPreferences.edit();
        preferenceEditor.putBoolean(USER_ACTIVATED, true);
        preferenceEditor.apply();
    }

    /**
     * Gets the sticky mode for style snap.
     * @param context
     * @return true is sticky mode enabled else false.
     */
    public static boolean getStickyMode(final Context context) {
        return getPreference().getBoolean(STICKY_MODE_STYLE_SNAP, false);
    }

    /**
     * Set the sticky mode for style snap.
     * @param context to use.
     * @param isEnabled to enable the flag.
     */
    public static void setStickyMode(final Context context, final boolean isEnabled) {
        SharedPreferences sharedPreferences = getPreference();
        SharedPreferences.Editor preferenceEditor = sharedPreferences.edit();
        preferenceEditor.putBoolean(STICKY_MODE_STYLE_SNAP, isEnabled);
        preferenceEditor.apply();
    }

    /**
     * Returns the current position of the prominent ingress slider.
     * */
    public static int getProminentIngressStickyModePosition(final Context context, final int defaultPositionInInt) {
        // Returns the caller's default until a position has been stored.
        return getPreference().getInt(PROMINENT_INGRESS_STICKY_MODE, defaultPositionInInt);
    }

    /**
     * Set the prominent ingress sticky mode (slider).
     * @param context to use.
     * @param currentPositionInInt position to store.
     */
    public static void setProminentIngressStickyModePosition(final Context context, final int currentPositionInInt) {
        SharedPreferences sharedPreferences = getPreference();
        SharedPreferences.Editor preferenceEditor = sharedPreferences.edit();
        preferenceEditor.putInt(PROMINENT_INGRESS_STICKY_MODE, currentPositionInInt);
        preferenceEditor.apply();
    }

    public static boolean getScreenShotDefaultState(final Context context) {
        return getPreference().getBoolean(SCREENSHOT_DEFAULT_STATE, false);
    }

    public static void setScreenShotDefaultState(final Context context, final boolean isEnabled) {
        SharedPreferences sharedPreferences = getPreference();
        SharedPreferences.Editor preferenceEditor = sharedPreferences.edit();
        preferenceEditor.putBoolean(SCREENSHOT_DEFAULT_STATE, isEnabled);
        preferenceEditor.apply();
    }

    public static boolean getSwitchDefaultState(final Context context, final int switchId) {
        // The key is the prefix plus the id, e.g. switchId 3 reads "switch_default_state3".
        return getPreference().getBoolean(SWITCH_DEFAULT_STATE + switchId, false);
    }

    public static void setSwitchDefaultState(final Context context, final int switchId,final boolean isEnabled) {
        SharedPreferences sharedPreferences = getPreference();
        SharedPreferences.Editor preferenceEditor = sharedPreferences.edit();
        preferenceEditor.putBoolean(SWITCH_DEFAULT_STATE + switchId, isEnabled);
        preferenceEditor.apply();
    }

    /**
     * Store the features and launch point in shared preferences.
     * @param jobId jobId of the SSNAP request.
     * @param featureName feature enabled while sending the request.
     * @param launchPoint launch point of the ssnap.
     */
    public static void saveSsnapExperimentData(String jobId, String featureName, String launchPoint) {
        SharedPreferences preferences = getPreference();
        SharedPreferences.Editor edit = preferences.edit();
        // Keys are the job id followed by the suffix, and per-job entries are never removed here.
        edit.putString(jobId + STYLE_SNAP_FEATURE_NAME, featureName);
        edit.putString(jobId + STYLE_SNAP_LAUNCH_POINT, launchPoint);
        edit.apply();
    }

    public static Pair<String,String> getSsanpExperimentData(String jobId) {
        SharedPreferences preferences = getPreference();
        String featureName = preferences.getString(jobId + STYLE_SNAP_FEATURE_NAME,null);
        // Unset entries read as null.
        String launchPoint = preferences.getString(jobId + STYLE_SNAP_LAUNCH_POINT,null);

        // Returns null unless both values are present and non-empty.
        return (TextUtils.isEmpty(featureName) || TextUtils.isEmpty(launchPoint)) ? null : Pair.create(featureName, launchPoint);
    }
}
