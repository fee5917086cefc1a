/*
 * Turns a push notification's schedule data into a delayed broadcast. The UTC time string is
 * parsed to epoch milliseconds and checked to lie between now and five days ahead. An exact
 * wake-up alarm is then set to deliver an intent to ScheduleCallBackBroadcastReceiver, carrying
 * the schedule fields and the original push intent. scheduleCallback drives these private steps in
 * order; on ParseException or BadTimeException nothing is scheduled.
 */
package com.amazon.traffic.automation.notification.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.traffic.automation.notification.activity.ScheduleCallBackBroadcastReceiver;
import com.amazon.traffic.automation.notification.scheduler.data.ScheduleData;
import com.amazon.traffic.automation.notification.util.JSONUtil;
import com.fasterxml.jackson.databind.JsonNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * CallBackScheduler schedules the Callback for Push Notification with Schedule
 * data.
 * Throws Exceptions for certain conditions.
 */
public class CallBackScheduler {

    public static final String TAG = CallBackScheduler.class.getSimpleName();
    private Context context;
    /**
     * May be null. scheduleCallback strips its d.schedule extra in place, so the caller's intent
     * object changes too.
     */
    private Intent intent;
    private ScheduleData scheduleData;

    public CallBackScheduler(Context context, Intent originalIntent, ScheduleData scheduleData) {
        this.context = context;
        this.intent = originalIntent;
        this.scheduleData = scheduleData;
    }

    /*
     * Does the scheduling of Push Notification after checking pre-conditions.
     */
    public void scheduleCallback() throws ParseException, BadTimeException {

        long scheduleTimeInMillis;
        try {
            scheduleTimeInMillis = getScheduleTimeInMillis();
        } catch (ParseException e) {
            if (DebugSettings.DEBUG_ENABLED) {
                Log.d(TAG, "Caught Exception parsing date from time String", e);
            }
            throw e;
        }

        // Both bounds are inclusive. Five days is 432,000,000 ms, which still fits in an int, so a
        // time exactly that far ahead passes and one millisecond more throws.
        if (System.currentTimeMillis() > scheduleTimeInMillis
                || (scheduleTimeInMillis - System.currentTimeMillis() > (5 * 24 * 60 * 60 * 1000))) {
            throw new BadTimeException("Schedule Time is less than Current Time or Greater than 5 days from now");
        }

        // Runs before the pending intent is built so the nested pintent no longer has d.schedule,
        // and ScheduleDataBuilder.isNotificationScheduled reports false for it.
        removeScheduleStringFromIntentIfExists();
        setCallbackAtScheduleTime(scheduleTimeInMillis, getSchedulePendingIntent());
    }

    /*
     * Set callback at the scheduled time using AlarmManager of android.
     */
    private void setCallbackAtScheduleTime(long scheduleTimeInMillis, PendingIntent pendingIntent) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // From KitKat on, set may be deferred and batched, so setExact keeps the alarm on time.
        // RTC_WAKEUP uses wall-clock time and wakes the device.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            alarm.set(AlarmManager.RTC_WAKEUP, scheduleTimeInMillis, pendingIntent);
        } else {
            alarm.setExact(AlarmManager.RTC_WAKEUP, scheduleTimeInMillis, pendingIntent);
        }
    }

    /*
     * Return the intent with broadcast receiver being
     * {@link ScheduleCallBackBroadcastReceiver}
     */
    private PendingIntent getSchedulePendingIntent() {
        Intent scheduleIntent = getScheduleIntent();
        // Every scheduled callback shares request code 0. The per-call action from
        // getScheduleIntent keeps one PendingIntent from matching and overwriting another.
        return PendingIntent.getBroadcast(context, 0, scheduleIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /*
     * Removes the d.schedule String from the intent, if there is one.
     */
    private void removeScheduleStringFromIntentIfExists() {
        if (intent != null) {
            intent.removeExtra("d.schedule");
        }
    }

    /*
     * Return the ready intent for the callback with the broadcast receiver being
     * {@link ScheduleCallBackBroadcastReceiver}
     */
    private Intent getScheduleIntent() {
        Intent scheduleIntent = new Intent(context, ScheduleCallBackBroadcastReceiver.class);
        // Using the current time as the action makes each intent distinct under
        // Intent.filterEquals, unless two are built in the same millisecond.
        scheduleIntent.setAction(String.valueOf(System.currentTimeMillis()));
        scheduleIntent.putExtra("type", scheduleData.getType());
        scheduleIntent.putExtra("name", scheduleData.getAction());

        if (scheduleData.getValidate() != null) {
            scheduleIntent.putExtra("validate", JSONUtil.getString(scheduleData.getValidate()).trim());
        }

        final Bundle bundle = new Bundle();
        Map<String, JsonNode> scheduleExtraData = scheduleData.getParams();
        // Params are merged after type, name and validate, so a param with one of those keys
        // replaces them. pintent is put last and overrides a param of that name.
        for (String paramKey : scheduleExtraData.keySet()) {
            String paramValue = JSONUtil.getString(scheduleExtraData.get(paramKey));
            bundle.putString(paramKey, paramValue);
        }
        if (this.intent != null) {
            bundle.putParcelable("pintent", this.intent);
        }
        scheduleIntent.putExtras(bundle);
        return scheduleIntent;
    }

    /*
     * Returns the milliseconds from time string.
     */
    private long getScheduleTimeInMillis() throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // A missing time is reported as a ParseException at offset 0, the same way a malformed
        // string is.
        if (scheduleData.getTime() == null) {
            throw new ParseException("Schedule time is missing", 0);
        }
        Date parsedDate = sdf.parse(scheduleData.getTime());
        return parsedDate.getTime();
    }
}
