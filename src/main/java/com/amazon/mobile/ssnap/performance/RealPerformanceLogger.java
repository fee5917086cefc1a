/*
 * Keeps performance records in memory while enabled and writes them as JSON to app storage on
 * request. The enabled flag is stored in SharedPreferences and read back by the constructor. While
 * enabled, this object is registered as a ReactMarker listener, so React markers become
 * ReactMarkerPerformanceRecord entries alongside objects passed to logEvent. Records accumulate
 * until clear() is called.
 */
package com.amazon.mobile.ssnap.performance;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.google.common.base.Charsets;
import com.google.common.io.Files;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

class RealPerformanceLogger implements PerformanceLogger, ReactMarker.MarkerListener {
  private static final String TAG = PerformanceLogger.class.getSimpleName();
  private static final String KEY_ENABLED = "enabled";
  private static final Gson GSON = new Gson();
  private final Context mAppContext;
  private final SharedPreferences mSettings;
  /**
   * Each add and clear takes the list's own lock. Iteration, which Gson performs during
   * serialization, needs an explicit synchronized block on this same list.
   */
  private final List<Object> mPerformanceRecords = Collections.synchronizedList(new ArrayList<>());
  private boolean mEnabled;

   RealPerformanceLogger(Context context) {
    mAppContext = context.getApplicationContext();
    mSettings = mAppContext.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
    // mEnabled starts false, so a stored false changes nothing, and a stored true registers the
    // marker listener during construction.
    updateEnabled(mSettings.getBoolean(KEY_ENABLED, false));
  }

  private void updateEnabled(boolean enabled) {
    // The method acts only when the value changes, so the listener is never added twice or removed
    // when it was never added.
    if (mEnabled != enabled) {
      mEnabled = enabled;
      if (enabled) {
        ReactMarker.addListener(this);
      } else {
        ReactMarker.removeListener(this);
      }
    }
  }

  @Override
  public void setEnabled(boolean enabled) {
    updateEnabled(enabled);
    // The in-memory state has already changed above. apply() writes the preference asynchronously,
    // and the stored value is what the next constructor reads.
    mSettings.edit().putBoolean(KEY_ENABLED, enabled).apply();
  }

  @Override
  public boolean isEnabled() {
    return mEnabled;
  }

  @Override
  public void saveToDisk() {
    try {
      File output = new File(mAppContext.getFilesDir(), "SSNAP-Performance-Logs");
      String json;
      // The list lock is held only while building the JSON string, so concurrent adds wait for
      // serialization but not for the file write.
      synchronized (mPerformanceRecords) {
        json = GSON.toJson(mPerformanceRecords);
      }
      // Each save overwrites the same file with the full current list. Saved records stay in
      // memory until clear() is called.
      Files.write(json, output, Charsets.UTF_8);
      Log.i(TAG, "Logs saved to " + output.getAbsolutePath());
    } catch (IOException e) {
      Log.e(TAG, "Could not save performance logs to disk", e);
    }
  }

  @Override
  public void clear() {
    mPerformanceRecords.clear();
  }

  @Override
  public void logEvent(Object event) {
    // Events logged while disabled are dropped, not queued for later.
    if (mEnabled) {
      mPerformanceRecords.add(event);
    }
  }

  @Override
  public void logMarker(ReactMarkerConstants name, @Nullable String tag, int instanceKey) {
    if (mEnabled) {
      mPerformanceRecords.add(new ReactMarkerPerformanceRecord(name, tag, instanceKey));
    }
  }
}
