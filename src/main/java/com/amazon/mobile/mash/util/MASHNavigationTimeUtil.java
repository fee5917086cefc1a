package com.amazon.mobile.mash.util;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazon.mobile.mash.appcontext.AppContext.ApplicationStartupType;

public final class MASHNavigationTimeUtil {
  private static final String TAG = MASHNavigationTimeUtil.class.getSimpleName();

  private static final String PREFIX = "com.amazon";
  private static final String PROPERTY_NAVIGATION_PREFIX = PREFIX + ".smash.";
  private static final String PROPERTY_NAVIGATION_START_TIME_KEY = PROPERTY_NAVIGATION_PREFIX + "navigation.start.time";
  private static final String PROPERTY_USER_ACTION_TIME_KEY = PROPERTY_NAVIGATION_PREFIX + "user.action.time";

  private static final String CSM_PREFIX = PREFIX + ".csm.";
  private static final String CSM_APP_START_KEY = CSM_PREFIX + "appStart";
  private static final String CSM_TRANSITION_LAUNCH_TYPE_KEY = CSM_PREFIX + "transition.launchType";

  public static final String CSM_COLD_START_UP = ApplicationStartupType.COLD_START.getStringValue();
  public static final String CSM_UPGRADE_START_UP = ApplicationStartupType.UPGRADE.getStringValue();
  public static final String CSM_COOL_START_UP = ApplicationStartupType.COOL_START.getStringValue();

  /**
   * Starts true so the first navigation after launch reports the app start time instead of the
   * caller's time.
   */
  private static boolean sNeedToUseAppStartTime = true;
  /**
   * Null until setAppStartType() is called; getAppStartType() then reports UNKNOWN.
   */
  private static ApplicationStartupType sAppStartType;


  public static void setNeedToUseAppStartTime(boolean isNeedToUseAppStartTime) {
    sNeedToUseAppStartTime = isNeedToUseAppStartTime;
  }

  /**
   * Put the navigation start time and user action time into the Intent.
   * For the first touch point, the sNeedToUseAppStartTime should be true.
   *
   * @param intent the intent where time information to be added
   * @param time the navigation start time when there are no user interaction metrics support for this scenario
   */
  public static void putNavigationStartTime(Intent intent, long time) {
    putNavigationStartTime(intent, time, time);
  }

  /**
   * Put the navigation start time and user action time into the Intent.
   * For the first touch point, the sNeedToUseAppStartTime should be true.
   *
   * @param intent the intent where time information to be added
   * @param time the navigation start time when there are no user interaction metrics support for this scenario
   * @param userActionTime time of user action (tap/swipe etc)
   */
  public static void putNavigationStartTime(Intent intent, long time, long userActionTime) {
    final long navigationStartTime;
    // Only the first call after launch takes this branch. It throws IllegalStateException if
    // ApplicationTime is not yet initialized, before anything is written or the flag is cleared.
    if (sNeedToUseAppStartTime) {
      navigationStartTime = ApplicationStateListener.getInstance().getApplicationTime().getAppStartTime();
      putCSMAppStart(intent);
      // Cleared here so later navigations use the time passed in.
      setNeedToUseAppStartTime(false);
    } else {
      navigationStartTime = time;
    }

    intent.putExtra(PROPERTY_NAVIGATION_START_TIME_KEY, navigationStartTime);
    intent.putExtra(PROPERTY_USER_ACTION_TIME_KEY, userActionTime);
    MASHLog.v(TAG, "record in intent navigationStartTime: " + navigationStartTime);
    MASHLog.v(TAG, "record in intent userActionTime: " + userActionTime);
  }

  /**
   * Return navigation time from this intent, if there is no time information in this intent, return 0.
   *
   * @param intent the intent which may contain the time information
   */
  public static long getAndRemoveNavigationStartTime(Intent intent) {
    // Zero means absent, so a stored 0 cannot be told apart from a missing value.
    long time = 0L;

    if (intent != null && intent.hasExtra(PROPERTY_NAVIGATION_START_TIME_KEY)) {
      time = intent.getLongExtra(PROPERTY_NAVIGATION_START_TIME_KEY, 0L);
      // Removed so the time is consumed once; a second read returns 0.
      intent.removeExtra(PROPERTY_NAVIGATION_START_TIME_KEY);
    }
    MASHLog.v(TAG, "read from intent: " + time);
    return time;
  }

  /**
   * Return user action time from this intent, if there is no time information in this intent, return 0.
   *
   * @param intent the intent which may contain the time information
   */
  public static long getAndRemoveUserActionTime(Intent intent) {
    long time = 0L;

    if (intent != null && intent.hasExtra(PROPERTY_USER_ACTION_TIME_KEY)) {
      time = intent.getLongExtra(PROPERTY_USER_ACTION_TIME_KEY, 0L);
      intent.removeExtra(PROPERTY_USER_ACTION_TIME_KEY);
    }
    MASHLog.v(TAG, "read from intent: " + time);
    return time;
  }

  /**
   * For activities that are touch point of user interaction, this method should be the first step to set time info into bundle.
   *
   * @param bundle which is used to put time info
   * @param time the given time to be put it
   */
  public static void putNavigationStartTime(Bundle bundle, long time) {
    // Unlike the Intent overload, this never substitutes the app start time.
    putNavigationStartTime(bundle, time, time);
  }

  /**
   * For activities that are touch point of user interaction, this method should be the first step to set time info into bundle.
   *
   * @param bundle which is used to put time info
   * @param userActionTime time of user action
   */
  public static void putUserActionTime(Bundle bundle, long userActionTime) {
    // Leaves any navigation start time in the bundle unchanged.
    bundle.putLong(PROPERTY_USER_ACTION_TIME_KEY, userActionTime);
  }

  /**
   * For activities that are touch point of user interaction, this method should be the first step to set time info into bundle.
   *
   * @param bundle which is used to put time info
   * @param time the given time to be put it
   * @param userActionTime time of user action
   */
  public static void putNavigationStartTime(Bundle bundle, long time, long userActionTime) {
    bundle.putLong(PROPERTY_NAVIGATION_START_TIME_KEY, time);
    bundle.putLong(PROPERTY_USER_ACTION_TIME_KEY, userActionTime);
    MASHLog.v(TAG, "record in bundle, navigationStartTime: " + time);
    MASHLog.v(TAG, "record in bundle, userActionTime: " + userActionTime);
  }

  /**
   * Return navigation time from this bundle, if there is no time information in this bundle, return 0.
   *
   * @param bundle which may contain the time information
   */
  public static long getAndRemoveNavigationStartTime(Bundle bundle) {
    long time = 0L;

    if (bundle != null && bundle.containsKey(PROPERTY_NAVIGATION_START_TIME_KEY)) {
      time = bundle.getLong(PROPERTY_NAVIGATION_START_TIME_KEY, 0L);
      // Removed so the time is consumed once; a second read returns 0.
      bundle.remove(PROPERTY_NAVIGATION_START_TIME_KEY);
    }
    MASHLog.v(TAG, "read from bundle: " + time);
    return time;
  }

  /**
   * Return user action time from this bundle, if there is no time information in this bundle, return 0.
   *
   * @param bundle which may contain the time information
   */
  public static long getAndRemoveUserActionTime(Bundle bundle) {
    long time = 0L;

    if (bundle != null && bundle.containsKey(PROPERTY_USER_ACTION_TIME_KEY)) {
      time = bundle.getLong(PROPERTY_USER_ACTION_TIME_KEY, 0L);
      bundle.remove(PROPERTY_USER_ACTION_TIME_KEY);
    }
    MASHLog.v(TAG, "read from bundle: " + time);
    return time;
  }

  /**
   * Get mobile application launch start up type
   */
  public static String getAppStartType() {
    if (sAppStartType == null) {
      return ApplicationStartupType.UNKNOWN.getStringValue();
    }
    return sAppStartType.getStringValue();
  }

  /**
   * Set mobile application launch start up type
   * @param appStartType startup type string
   */
  public static void setAppStartType(final String appStartType) {
    // Replaces any earlier value on every call.
    sAppStartType = ApplicationStartupType.fromString(appStartType);
  }

  /**
   * Marks the intent as an application start.
   */
  public static void putCSMAppStart(Intent intent) {
    intent.putExtra(CSM_APP_START_KEY, true);
  }

  /**
   * Each place that launches a Transition for CSM should add this info to the intent.
   *
   * @param intent The intent that should get the launch type.
   * @param launchType The launch type.
   */
  public static void putCSMTransitionLaunchType(Intent intent, String launchType) {
    // Null or empty types are not stored, so the reader then returns "".
    if (!TextUtils.isEmpty(launchType)) {
      intent.putExtra(CSM_TRANSITION_LAUNCH_TYPE_KEY, launchType);
    }
  }

  /**
   * Retrieve and remove which part of the app invoked a Transition as the cause for a launch,
   * as specified by putCSMTransitionLaunchType().
   *
   * @param intent The intent for the onCreate() of a mash activity.
   * @return the value previous passed into putCSMTransitionLaunchType(), or "" if none applied.
   */
  public static String getAndRemoveCSMTransitionLaunchType(Intent intent) {
    String transitionLaunchType = "";
    if (intent != null && intent.hasExtra(CSM_TRANSITION_LAUNCH_TYPE_KEY)) {
      // Removed so a later read of the same intent returns "".
      transitionLaunchType = intent.getStringExtra(CSM_TRANSITION_LAUNCH_TYPE_KEY);
      intent.removeExtra(CSM_TRANSITION_LAUNCH_TYPE_KEY);
    }
    return transitionLaunchType;
  }

  private MASHNavigationTimeUtil() {

  }

}
