/*
 * Keeps the calling app's name, version, context and option bundle in static fields. Setters fill
 * these fields and other classes read them back through getters, so none of them has to be passed
 * around. Unset values are handled differently: getAppName throws AuthError and getContext throws
 * NullPointerException, while getAppVersion and getOptions return null. clear resets all four
 * fields, and after it the throwing getters fail until their setters run again.
 */
package com.amazon.identity.auth.device;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.identity.auth.device.AuthError.ERROR_TYPE;

/**
 * Process-wide sign-in state set by the calling app. Every member synchronizes on the class.
 */
public class CallingApplicationInfo {

  private static final String LOG_TAG = CallingApplicationInfo.class
      .getName();

  private static String appName;
  private static String appVersion;
  private static Context _context;
  private static Bundle options;

  /**
   * Throws even when reached through reflection, so no instance can exist and every use goes
   * through the static methods.
   */
  private CallingApplicationInfo() {
    throw new AssertionError();
  }

  /**
   * Get the application Name
   * 
   * @return appName String
   * @throws AuthError
   *             if the application name is not set
   */
  public synchronized static String getAppName() throws AuthError {
    if (null == appName) {
      throw new AuthError("appName Object is not set", null,
          ERROR_TYPE.ERROR_INIT);
    }

    return appName;
  }

  /**
   * Sets the application name.
   * 
   * @param s
   *            appName
   */
  public synchronized static void setAppName(final String s) {
    if (null == s) {
      throw new IllegalArgumentException("appName cannot be null");
    }

    appName = s;
    Log.d(LOG_TAG, "AppName set to " + appName);
  }

  /**
   * Returns null while no version has been set, where getAppName throws instead.
   */
  public synchronized static String getAppVersion() {
    if (null == appVersion) {
      return null;
    }

    return appVersion;
  }

  public synchronized static void setAppVersion(final String s) {
    if (null == s) {
      throw new IllegalArgumentException("appVersion cannot be null");
    }

    appVersion = s;
    Log.d(LOG_TAG, "AppVersion set to " + appVersion);
  }

  /**
   * A null activity fails here with NullPointerException before setContext's own null check can
   * run.
   */
  public synchronized static void setCallingActivity(final Activity a) {
    setContext(a.getApplicationContext());
  }

  public synchronized static Context getContext() {
    if (null == _context) {
      throw new NullPointerException("Context Object is not set");
    }

    return _context;
  }

  public synchronized static void setContext(final Context c) {
    if (null == c) {
      throw new IllegalArgumentException("Context cannot be null");
    }

    // The application context is stored when one exists, and c itself only when
    // getApplicationContext returns null.
    final Context applicationContext = c.getApplicationContext();

    if (null == applicationContext) {
      _context = c;
    } else {
      _context = applicationContext;
    }
    Log.d(LOG_TAG, "Context set to " + _context.getPackageName());
  }

  public synchronized static Bundle getOptions() {
    return options;
  }

  /**
   * A null bundle is ignored and the previous options are kept.
   */
  public synchronized static void setOptions(Bundle o) {
    if (null != o) {
      // The bundle is assigned before validation, so a bundle rejected below has already replaced
      // the earlier options when the exception propagates.
      options = o;
      final String domain = o
          .getString("com.amazon.identity.ap.domain");
      if (!TextUtils.isEmpty(domain)) {
        final String assocHandle = o
            .getString("com.amazon.identity.ap.assoc_handle");
        // Example: a bundle with domain set and no assoc_handle, or an empty one, throws
        // IllegalArgumentException. A bundle without a domain is accepted whatever its handle.
        if (TextUtils.isEmpty(assocHandle)) {
          throw new IllegalArgumentException(
              "Association handle can not be null if Domain is used");
        }
      }
      Log.d(LOG_TAG, "Options set to " + options);
    }
  }

  public synchronized static void clear() {
    Log.d(LOG_TAG, "CallingApplicaiton info cleared");
    appName = null;
    appVersion = null;
    _context = null;
    options = null;
  }
}
