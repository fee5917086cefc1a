/*
 * Handles notification-type callbacks by reading the "name" extra, building the matching receive
 * action through NotificationReceiveActionBuilderFactory and calling its process method. A name
 * that builds no action increments an undefined-action counter. An empty or missing name, as
 * judged by Util.isEmpty, ends the call with no action and no metric.
 */
package com.amazon.traffic.automation.notification.activity;

import android.content.Context;
import android.content.Intent;

import com.amazon.mShop.util.Util;
import com.amazon.traffic.automation.notification.activity.action.NotificationReceiveActionBuilderFactory;
import com.amazon.traffic.automation.notification.activity.action.NotificationReceiveActionInterface;
import com.amazon.traffic.automation.notification.metrics.EnrichPushNotificationMetricsCollector;
import com.amazon.traffic.automation.notification.metrics.PushNotificationMetricsKey;

public class NotificationTypeHandler implements ReceiverTypeHandlerInterface{

    public static final String TAG = NotificationTypeHandler.class.getName();
    private static EnrichPushNotificationMetricsCollector mMetricsHelper;

    @Override
    public void handle(Context context, Intent intent) {
        String name = intent.getStringExtra("name");

        // Unlike an unmatched name, an empty name leaves no metric, so dropped callbacks of this
        // kind do not show in the counters.
        if (!Util.isEmpty(name)){
            // The name selects the receive action to run
            NotificationReceiveActionInterface notificationReceive =  NotificationReceiveActionBuilderFactory.build(context, intent, name);
            if (notificationReceive != null){
                notificationReceive.process();
            }else{
                // The collector is looked up only when the factory returns null and is stored in a
                // static field shared across instances.
                mMetricsHelper = EnrichPushNotificationMetricsCollector.getInstance(context);
                mMetricsHelper.incrementPMETCounter(PushNotificationMetricsKey.Metrics.NOTIFICATION_CALLBACK_SCHEDULED_ACTION_UNDEF.getMetricName(), 1, null , intent, "ScheduleCallbackActionUndefined");
            }
        }

    }
}
