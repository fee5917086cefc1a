package com.amazon.identity.auth.map.reactnative;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.amazon.identity.auth.map.reactnative";
    /**
     * @deprecated use LIBRARY_PACKAGE_NAME instead.
     */
    @Deprecated 
    public static final String APPLICATION_ID = "com.amazon.identity.auth.map.reactnative";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final String BUILD_YEAR = "2021";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
