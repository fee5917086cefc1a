package com.amazon.shop.android.parentalcontrols;

import android.content.Context;
import android.provider.GlobalControlSettingsProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The names parental controls knows permissions and content libraries by, and the device-level
 * checks shared by the wrappers (policy manager, global control settings, restrictions manager).
 */
public final class ParentalControlsAdapter {
    /** Asks the device's parental controls whether a permission is granted. */
    public static final String CHECK_ACCESS_INTENT = "com.lab126.settings.CHECK_ACCESS";
    /** Asks the device's parental controls for the PIN before a permission is used. */
    public static final String AUTHENTICATE_ACCESS_INTENT = "com.lab126.settings.AUTHENTICATE_ACCESS";
    public static final String PERMISSION_NAME = "com.lab126.settings.PERMISSION_NAME";
    public static final String PERMISSION_LIBRARY_NAME = "com.lab126.settings.PERMISSION_LIBRARY_NAME";
    /** The package of the device's parental controls screens. */
    public static final String PARENTAL_CONTROLS_PACKAGE = "com.lab126.parentalcontrols";

    /** Request code of the PIN prompt. */
    public static final int AUTHENTICATE_ACCESS_REQUEST_CODE = 13;
    /** Request code of the access check (or the disabled-app screen). */
    public static final int CHECK_ACCESS_REQUEST_CODE = 14;

    private static Boolean sUsePolicyManager;

    /**
     * A permission, named as the device's parental controls know it. On policy-manager devices
     * PolicyManagerWrapper.init sets the names that the device's Policy class gives.
     */
    public enum PermissionType {
        PURCHASE("com.lab126.settings.purchase"),
        CONTENT_LIBRARIES,
        KINDLESTORE("protect.kindlestore"),
        BROWSER,
        WEBAPP;

        private String mValue;

        PermissionType() {
            mValue = name();
        }

        PermissionType(final String value) {
            mValue = value;
        }

        void setValue(final String value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return mValue;
        }
    }

    /** A content library (store), with the other names it may be disabled under. */
    public enum ContentType {
        BOOKS, AUDIOBOOKS, NEWSSTAND, MUSIC, VIDEO, DOCS, APPS, GAMES, GALLERY;

        private String mValue = name();
        private final List<String> mAliases = new ArrayList<String>();

        void setValue(final String value) {
            mValue = value;
        }

        void addAliases(final String... aliases) {
            mAliases.addAll(Arrays.asList(aliases));
        }

        /** The name, then the aliases. */
        List<String> getAllAliases() {
            final List<String> all = new ArrayList<String>();
            all.add(mValue);
            all.addAll(mAliases);
            return all;
        }

        @Override
        public String toString() {
            return mValue;
        }
    }

    private ParentalControlsAdapter() {
    }

    /** Whether the device has the policy manager; its names are read once, when it does. */
    public static synchronized boolean usePolicyManager() {
        if (sUsePolicyManager == null) {
            sUsePolicyManager = PolicyManagerWrapper.isAvailable();
            if (sUsePolicyManager) {
                PolicyManagerWrapper.init();
            }
        }
        return sUsePolicyManager;
    }

    /** Whether an activity result answers a parental-controls screen started from here. */
    public static boolean isValidRequestCode(final int requestCode) {
        return requestCode == AUTHENTICATE_ACCESS_REQUEST_CODE || requestCode == CHECK_ACCESS_REQUEST_CODE;
    }

    /** Whether the device's controls are on and protect the permission. */
    public static boolean isDevicePolicyEnabled(final Context context, final PermissionType permission) {
        final GlobalControlSettingsProvider settings = new GlobalControlSettingsProvider(context);
        return settings.isDevicePolicyEnabled() && settings.getPermissionValue(permission.toString());
    }
}
