package com.amazon.traffic.automation.notification.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.traffic.automation.notification.metrics.EnrichPushNotificationMetricsCollector;
import com.amazon.traffic.automation.notification.metrics.PushNotificationMetricsKey;
import com.amazon.traffic.automation.notification.model.NotificationData;

import java.lang.reflect.Method;

/**
 * 	Class to Check if Notification is allowed to be received by the corresponding Application on the Device (If Android Device's Version >= 4.4)
 *  All other versions it will be shown by Default.
 */
public class DeviceNotificationSettings{

	private static final int sdkBuildVersionCode = Build.VERSION.SDK_INT;
	private static final String TAG = DeviceNotificationSettings.class.getSimpleName();
	
	/**
	 *  Calls the API to check if Notifications are allowed for the Application
	 */
	private static boolean checkNotificationSettings(Context context) { 
		final String packageName = context.getApplicationContext().getPackageName();
		final int uid = context.getApplicationInfo().uid;
		// Below API 19 there is no AppOps check, so notifications always count as allowed.
		if (sdkBuildVersionCode >= 19) { // android.os.Build.VERSION_CODES.KITKAT 
			try{
	           // checkOpNoThrow(int, int, String) and OP_POST_NOTIFICATION are not in the public
	           // SDK, so both are looked up by name. Any failure in the lookup or call falls to
	           // the catch and reports true.
	           final Object objectService = context.getSystemService(Context.APP_OPS_SERVICE);
	           final String appOpsClassName = AppOpsManager.class.getName();
	           final Class clazz = Class.forName(appOpsClassName);
	           final Method checkOpNoThrowMethod = clazz.getMethod("checkOpNoThrow", new Class[]{int.class, int.class, String.class});
	           // OP_POST_NOTIFICATION is static, so Field.get ignores the Integer.class argument.
	           final Integer opPostNotificationConst = (Integer) clazz.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class);
	           // Only MODE_ALLOWED counts as enabled; every other mode returns false.
	           return (Integer) checkOpNoThrowMethod.invoke(objectService, opPostNotificationConst, uid, packageName) == AppOpsManager.MODE_ALLOWED;
			} catch(Exception e) {
				if(DebugSettings.DEBUG_ENABLED){
					Log.d(TAG, "Error in detecting notification enabled settings from device", e);		              
				}
		        return true;
	        }
		}else{
			return true;
		}
	}
	
	/**
	 * Calls the Underlying API that Checks if notifications are allowed for the Application.
	 */
	public static boolean isNotificationEnabled(Context context, NotificationData notificationData, EnrichPushNotificationMetricsCollector pmetCollector) {
		// A metric is counted only when notifications are off, adding 1 per check.
		boolean checkNotificationsAllowedForApplication = checkNotificationSettings(context);
		if(checkNotificationsAllowedForApplication){
			return true;
		}else{
			String metricName = PushNotificationMetricsKey.Metrics.NOTIFICATION_DISABLED_ON_DEVICE.getMetricName();
			pmetCollector.incrementPMETCounter(metricName, 1, notificationData, null, "NotificationDisabledOnDevice");
			return false;
		}
	}
}
