/*
 * Receives the scheduled-callback broadcast and hands it off. A nonempty "type" extra starts a
 * CallbackActivityRunnerAsyncThread with the context, intent and type, so handler work runs off
 * the main thread. A missing or empty type increments the undefined-type counter right here.
 */
package com.amazon.traffic.automation.notification.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.mShop.util.Util;
import com.amazon.traffic.automation.notification.metrics.EnrichPushNotificationMetricsCollector;
import com.amazon.traffic.automation.notification.metrics.PushNotificationMetricsKey;

public class ScheduleCallBackBroadcastReceiver extends BroadcastReceiver {

    public static final String TAG = ScheduleCallBackBroadcastReceiver.class.getSimpleName();

    private static EnrichPushNotificationMetricsCollector mMetricsHelper;

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        // The same undefined-type counter is also raised by the async runner when a type is
        // present but maps to no handler. Its count therefore covers both missing and unmapped
        // types.
        if (!Util.isEmpty(type)) {
            (new CallbackActivityRunnerAsyncThread(context, intent, type)).execute();
        } else {
            mMetricsHelper = EnrichPushNotificationMetricsCollector.getInstance(context);
            mMetricsHelper.incrementPMETCounter(PushNotificationMetricsKey.Metrics.NOTIFICATION_CALLBACK_SCHEDULED_TYPE_UNDEF.getMetricName(), 1, null , intent, "ScheduleCallbackTypeUndefined");
        }
    }

}
