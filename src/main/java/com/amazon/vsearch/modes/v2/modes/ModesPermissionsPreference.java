/*
 * Stores six yes/no flags in one private SharedPreferences file, each read with a default of
 * false. Each setter can only turn its flag on. Only the two camera flags can be turned off again,
 * together, by clearAllCameraPermissionPreferences. The legal text, storage and photo flags stay
 * set once written. Every method is static and takes the context it reads through, so callers need
 * no instance.
 */
package com.amazon.vsearch.modes.v2.modes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the user's answers to the modes' legal notice and camera/photo permission prompts.
 */
public final class ModesPermissionsPreference {

    private static final String PREFERENCE_FILE = "a9vs_modes_permissions.pref";
    private static final String LEGAL_TEXT_SHOWN = "legal_text_shown";
    private static final String CAMERA_PERMISSION_DENIED_ONCE = "camera_permission_denied_once";
    private static final String CAMERA_PERMISSION_DONT_ASK_AGAIN = "camera_permission_dont_ask_again";
    private static final String STORAGE_PERMISSION_DONT_ASK_AGAIN = "storage_permission_dont_ask_again";
    private static final String PHOTO_PERMISSION_DENIED_ONCE = "photo_permission_denied_once";

    private ModesPermissionsPreference() {
    }

    /**
     * Every call looks the file up again by name; nothing is cached here.
     */
    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    /**
     * apply() writes in the background, so the change is visible to reads in this process at once
     * but reaches disk later.
     */
    private static void set(Context context, String key) {
        get(context).edit().putBoolean(key, true).apply();
    }

    public static boolean isLegalTextShown(Context context) {
        return get(context).getBoolean(LEGAL_TEXT_SHOWN, false);
    }

    public static void setLegalTextShown(Context context) {
        set(context, LEGAL_TEXT_SHOWN);
    }

    public static boolean isCameraPermissionDeniedOnce(Context context) {
        return get(context).getBoolean(CAMERA_PERMISSION_DENIED_ONCE, false);
    }

    public static void setCameraPermissionDeniedOnce(Context context) {
        set(context, CAMERA_PERMISSION_DENIED_ONCE);
    }

    public static boolean isCameraPermissionDontAskAgainSelected(Context context) {
        return get(context).getBoolean(CAMERA_PERMISSION_DONT_ASK_AGAIN, false);
    }

    public static void setCameraPermissionDontAskAgainSelected(Context context) {
        set(context, CAMERA_PERMISSION_DONT_ASK_AGAIN);
    }

    /**
     * Both camera flags are dropped in one edit, so the next read of either returns false. The
     * storage, photo and legal text flags are left untouched.
     */
    public static void clearAllCameraPermissionPreferences(Context context) {
        get(context).edit().remove(CAMERA_PERMISSION_DENIED_ONCE)
                .remove(CAMERA_PERMISSION_DONT_ASK_AGAIN).apply();
    }

    public static boolean isStoragePermissionDontAskAgainSelected(Context context) {
        return get(context).getBoolean(STORAGE_PERMISSION_DONT_ASK_AGAIN, false);
    }

    public static void setStoragePermissionDontAskAgainSelected(Context context) {
        set(context, STORAGE_PERMISSION_DONT_ASK_AGAIN);
    }

    public static boolean isPhotoPermissionDeniedOnce(Context context) {
        return get(context).getBoolean(PHOTO_PERMISSION_DENIED_ONCE, false);
    }

    public static void setPhotoPermissionDeniedOnce(Context context) {
        set(context, PHOTO_PERMISSION_DENIED_ONCE);
    }
}
