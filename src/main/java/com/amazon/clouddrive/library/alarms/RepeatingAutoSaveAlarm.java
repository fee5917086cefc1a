/*
 * Schedules an inexact alarm that starts the auto-upload service about every hour through a
 * pending intent. A repeat call gets back the same pending intent, because the request code and
 * intent are the same, and the alarm manager then replaces the earlier alarm.
 */
package com.amazon.clouddrive.library.alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

import com.amazon.clouddrive.library.service.AutoUploadServiceDelegate;

/**
 * Starts the auto-save scan about every hour, so that new photos go up even when nothing else
 * starts it.
 */
public final class RepeatingAutoSaveAlarm {
    private static final int REQUEST_CODE = 0xC10D;

    private RepeatingAutoSaveAlarm() {
    }

    public static void setupRepeatingAlarm(final Context context) {
        final PendingIntent operation = PendingIntent.getService(context, REQUEST_CODE,
                AutoUploadServiceDelegate.newAutoUploadIntent(context, "RepeatingAlarm", true),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device. The first run comes one hour after this call
        // and later runs come about hourly, since the system may shift inexact alarms.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HOUR,
                AlarmManager.INTERVAL_HOUR, operation);
    }
}
