package com.amazon.android.address.lib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.amazon.android.address.lib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  // Fields from default config.
  public static final String LIBRARY_PACKAGE_NAME = "com.amazon.android.address.lib";
  public static final long LOCATION_UPDATE_INTERVAL = 86400000L;
  public static final int MAX_ROWS_ADDRESS_CACHE = 50;
  public static final int ROWS_TO_BE_DELETED = 10;
  public static final int USER_ACTIONS_DATA_VALIDITY_DAYS = 7;
}
