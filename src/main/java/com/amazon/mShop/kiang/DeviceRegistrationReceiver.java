/*
 * Registers the device with the push notification service when a connectivity-change broadcast
 * arrives, but only if a network is connected and its type is Wifi. Otherwise it logs and waits
 * for the next broadcast. Two static helpers switch this receiver component on or off through the
 * PackageManager, which controls whether the system delivers broadcasts to it at all. Enabling
 * happens only when the debug setting is on; disabling is unconditional.
 */
package com.amazon.mShop.kiang;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.net.NetInfo;
import com.amazon.mShop.pushnotification.NotificationUtil;
import com.amazon.mShop.pushnotification.service.NotificationService;
import com.amazon.mShop.util.DebugUtil;

public class DeviceRegistrationReceiver extends BroadcastReceiver {
  private static final String TAG = DeviceRegistrationReceiver.class.getSimpleName();

  @Override
  public void onReceive(Context context, Intent intent) {
    // A null intent or any action other than a connectivity change is ignored and only logged.
    if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
      // Only a connection reported as "Wifi" triggers registration; a mobile-data connection takes
      // the else branch, so registration waits for a later broadcast.
      if (NetInfo.hasNetworkConnection() && "Wifi".equals(NetInfo.getNetworkType())) {
        DebugUtil.Log.i(TAG, "Start to register device.");
        // The application context is passed on rather than the receiver's context, which is only
        // valid while onReceive runs.
        context = context.getApplicationContext();
        final NotificationService notificationService =
            NotificationService.Factory.createNotificationService();
        notificationService.registerApplication(context,
            NotificationUtil.createDefaultNotificationServiceRegistrationCallback());
      } else {
        DebugUtil.Log
            .i(TAG,
                "There is no Wifi network at this moment. Will try to register this device next time.");
      }
    } else {
      DebugUtil.Log.i(TAG, "Not registered device because did not receive the expected intent.");
    }
  }

  public static void enableReceiver(final Context context) {
    // When the debug flag is off this does nothing, and the component keeps whatever enabled state
    // it already had.
    if (DebugSettings.DEBUG_ENABLED) {
      DebugUtil.Log.i(TAG, String.format("Enabling %s.", TAG));
      final PackageManager pm = context.getPackageManager();
      final ComponentName componentName = new ComponentName(context, DeviceRegistrationReceiver.class);
      // The default state restores the enabled setting declared in the manifest rather than
      // forcing it on. DONT_KILL_APP keeps the running process alive through the change.
      pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
          PackageManager.DONT_KILL_APP);
      DebugUtil.Log.i(TAG, String.format("Enabled %s.", TAG));
    }
  }

  public static void disableReceiver(final Context context) {
    DebugUtil.Log.i(TAG, String.format("Disabling %s.", TAG));
    final PackageManager pm = context.getPackageManager();
    final ComponentName componentName = new ComponentName(context, DeviceRegistrationReceiver.class);
    pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
        PackageManager.DONT_KILL_APP);
    DebugUtil.Log.i(TAG, String.format("Disabled %s.", TAG));
  }
}
