package com.amazon.sics.sau.system;

import android.os.Build;

import com.amazon.sics.sau.Utils;

/**
 * Enum of all the build variants, and helper functions to determine the current
 * build variant.
 */
public enum BuildVariant {
    /**
     * The lookup walks values() in declaration order and takes the first match; Unknown has no
     * suffix, so it is only ever the fallback.
     */
    Unknown(null),
    Engineering("00"),
    UserDebug("10"),
    User("20"),
    ReleaseDebug("30");

    private static final String INTERNAL_TAG = Utils.getTag(BuildVariant.class);

    private static BuildVariant current;
    private final String versionString;

    /**
     * Constructor that requires the version string associated with this build variant.
     * @param versionString The version string associated with this build variant to be matched.
     */
    BuildVariant(final String versionString) {
        this.versionString = versionString;
    }

    /**
     * Retrieves the current version.
     * @return the current build variant.
     */
    public static BuildVariant getCurrent() {
        // The result is cached after the first lookup and never reset, so the build string is read
        // once.
        if (current == null) {
            final String ver = Build.VERSION.INCREMENTAL;
            for (final BuildVariant version : BuildVariant.values()) {
                // The match is on the suffix only. For example, an incremental version ending in
                // "20" gives User and one ending in "00" gives Engineering.
                if (version.versionString != null && ver.endsWith(version.versionString)) {
                    current = version;
                    break;
                }
            }
            if (current == null) {
                current = Unknown;
            }
        }
        return current;
    }

    /**
     * @return true if this is a debug build (not Unknown and not User).
     */
    public static boolean isDebugBuild() {
        // Any recognised variant other than User counts as debug, so ReleaseDebug does too.
        return (getCurrent() != Unknown) && (getCurrent() != User);
    }
}
