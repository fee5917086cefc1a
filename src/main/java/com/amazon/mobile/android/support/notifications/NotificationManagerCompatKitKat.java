/*
 * Reports whether the app may post notifications on versions that lack a public query for it, by
 * reading the app-ops mode for posting notifications through reflection. The hidden checkOpNoThrow
 * method and the OP_POST_NOTIFICATION constant are looked up on AppOpsManager. The constant's
 * value, the app's uid and its package name are passed to that method, and only a result equal to
 * MODE_ALLOWED counts as enabled.
 */
package com.amazon.mobile.android.support.notifications;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Notification manager for API < 24.
 * For version from 19(Kitkat) to 23, if can not call checkOpNoThrow to get getNotificationsEnabled, return true as default.
 */
class NotificationManagerCompatKitKat {

    public static boolean areNotificationsEnabled(final Context context) {
        // This default is what is returned when any lookup or invocation fails, so a failure reads
        // as enabled.
        boolean areNotificationEnabled = true;
        final AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // The field is static, so the object given to get is ignored, and the cast unboxes the
            // Integer it returns.
            int value = (int) opPostNotificationValue.get(Integer.class);
            areNotificationEnabled = ((int) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException
                | IllegalAccessException | RuntimeException e) {
            // ignore Exceptions
        }
        return areNotificationEnabled;
    }

}
