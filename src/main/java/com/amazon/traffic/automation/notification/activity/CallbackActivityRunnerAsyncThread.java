/*
 * Runs the handler for a scheduled callback off the main thread. doInBackground turns the type
 * string into a handler through ReceiverTypeHandlerBuilder and passes it the context and intent.
 * When no handler matches, it counts an undefined-type metric instead. The result is true on every
 * path.
 */
package com.amazon.traffic.automation.notification.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.amazon.traffic.automation.notification.metrics.EnrichPushNotificationMetricsCollector;
import com.amazon.traffic.automation.notification.metrics.PushNotificationMetricsKey;

public class CallbackActivityRunnerAsyncThread extends AsyncTask<Void, Void, Boolean> {

    public static final String TAG = CallbackActivityRunnerAsyncThread.class.getSimpleName();
    private Context context;
    private Intent intent;
    private String type;
    private static EnrichPushNotificationMetricsCollector mMetricsHelper;

    public CallbackActivityRunnerAsyncThread(Context context, Intent intent, String type) {
        this.context = context;
        this.intent = intent;
        this.type = type;
    }

    @Override
    public Boolean doInBackground(Void... voids) {

        // build returns null for an empty type, an unmapped type or a class name it does not know,
        // and that null sends control to the metric branch.
        ReceiverTypeHandlerInterface receiverTypeHandler = ReceiverTypeHandlerBuilder.build(type);

        if (receiverTypeHandler != null){
            receiverTypeHandler.handle(context, intent);
        }else{
            // The collector is fetched only on this failure path and is kept in a static field
            // that every instance shares.
            mMetricsHelper = EnrichPushNotificationMetricsCollector.getInstance(context);
            mMetricsHelper.incrementPMETCounter(PushNotificationMetricsKey.Metrics.NOTIFICATION_CALLBACK_SCHEDULED_TYPE_UNDEF.getMetricName(), 1, null , intent, "ScheduleCallbackTypeUndefined");
        }

        // The Boolean reports nothing about the handler's outcome; it is true after both branches.
        return true;
    }
}
