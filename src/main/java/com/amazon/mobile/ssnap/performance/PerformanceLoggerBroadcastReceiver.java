/*
 * Lets a broadcast intent control the shared PerformanceLogger returned by
 * PerformanceLoggerProvider.getInstance(). The action string picks exactly one operation: enable,
 * disable, save to disk or clear. A missing or unknown action only logs a warning and leaves the
 * logger unchanged.
 */
package com.amazon.mobile.ssnap.performance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PerformanceLoggerBroadcastReceiver extends BroadcastReceiver {
  /**
   * The tag is built from PerformanceLogger's name, not this receiver's, so these warnings share a
   * log tag with RealPerformanceLogger.
   */
  private static final String TAG = PerformanceLogger.class.getSimpleName();
  @Override
  public void onReceive(Context context, Intent intent) {
    PerformanceLogger logger = PerformanceLoggerProvider.getInstance();
    String action = intent.getAction();
    // Switching on a null String throws, so a null action is handled here before the switch.
    if (action == null) {
      logWarning();
      return;
    }
    switch (action) {
      case "ENABLE":
        logger.setEnabled(true);
        break;
      case "DISABLE":
        logger.setEnabled(false);
        break;
      case "SAVE_TO_DISK":
        logger.saveToDisk();
        break;
      case "CLEAR":
        logger.clear();
        break;
      default:
        logWarning();
        break;
    }
  }

  private static void logWarning() {
    Log.w(TAG,
        "PerformanceLoggerBroadcastReceiver needs one of actions: "
            + "ENABLE, DISABLE, SAVE_TO_DISK, CLEAR");
  }
}
