package com.amazon.mShop.pushnotification.gcm;

import android.app.IntentService;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.pushnotification.PushNotificationManager;
import com.amazon.mShop.util.MShopPushNotificationUtils;

/**
 * Orchestrates handling Push notifications under various conditions.
 *
 * The work is moved off the BroadcastReceiver's onReceive() so that it runs
 * outside of the main thread.
 *
 * Here for pre-{@link android.os.Build.VERSION_CODES#O} we use
 * {@link MShopGCMListenerIntentService}, started as a wakeful service.
 *
 * For {@link android.os.Build.VERSION_CODES#O} and later we schedule a job
 * ({@link MShopGCMListenerJobService}) with the push extras passed along as transient extras.
 */
public class MShopGCMListenerOrchestrator {
    protected static final boolean DEBUG = DebugSettings.DEBUG_ENABLED;

    /**
     * Performs received push message.
     *
     * Uses a wakeful IntentService below {@link android.os.Build.VERSION_CODES#O}
     * and a JobScheduler job for higher versions.
     *
     * @param context Application context.
     * @param intent intent with push notifcation data
     */
    public static void handlePush(final Context context, final Intent intent) {
        // On O and later the push is handed to JobScheduler. Scheduling replaces any pending job
        // with the same id, so each push takes the lowest id that no pending job uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final ComponentName serviceComponent = new ComponentName(context, MShopGCMListenerJobService.class);
            final JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
            int jobId = 0;
            while (jobScheduler.getPendingJob(jobId) != null) {
                jobId++;
            }
            final JobInfo.Builder builder = new JobInfo.Builder(jobId, serviceComponent);
            // A job needs at least one constraint to build. The 1000 ms override deadline is the
            // only one, so the job runs within about a second.
            builder.setOverrideDeadline(1000);
            // Transient extras are held in memory and never persisted. They are the only way the
            // push data reaches the job.
            builder.setTransientExtras(intent.getExtras());
            jobScheduler.schedule(builder.build());
        } else {
            // The received intent is retargeted at the service so its extras reach onHandleIntent.
            // startWakefulService holds a wake lock while the service starts.
            intent.setComponent(new ComponentName(context, MShopGCMListenerIntentService.class));
            WakefulBroadcastReceiver.startWakefulService(context, intent);
        }
    }

    /**
     * When push notifications are unavailable, the message is only logged and otherwise dropped.
     */
    private static void performHandlePush(final Context context, final Intent intent) {
        if (MShopPushNotificationUtils.isPushNotificationAvailable()) {
            PushNotificationManager.getInstance().handlePushMessage(context, intent);
        } else {
            Log.i("PushNotification", "Push Notification not available on message");
        }
    }

    /**
     * Handles pushes on devices below {@link android.os.Build.VERSION_CODES#O}.
     */
    public static class MShopGCMListenerIntentService extends IntentService {
        private static final String TAG = MShopGCMListenerIntentService.class.getSimpleName();

        public MShopGCMListenerIntentService() {
            super(TAG);
        }

        @Override
        protected void onHandleIntent(final Intent intent) {
            Log.d(TAG, "Handling push for " + intent);
            try {
                MShopGCMListenerOrchestrator.performHandlePush(getApplicationContext(), intent);
            } finally {
                WakefulBroadcastReceiver.completeWakefulIntent(intent);
            }
        }
    }

    /**
     * Handles pushes on devices from {@link android.os.Build.VERSION_CODES#O} on.
     */
    public static class MShopGCMListenerJobService extends JobService {
        private static final String TAG = MShopGCMListenerJobService.class.getSimpleName();

        @Override
        public boolean onStartJob(final JobParameters params) {
            Log.d(TAG, "Executing GCM Listener job for " + params);
            // The intent is rebuilt from extras alone, so it carries no action or component from
            // the original broadcast.
            final Intent intent = new Intent();
            intent.putExtras(params.getTransientExtras());
            MShopGCMListenerOrchestrator.performHandlePush(getApplicationContext(), intent);
            // onStartJob runs on the main thread and the handling above is synchronous. Returning
            // false tells the scheduler the work is already done.
            return false;
        }

        @Override
        public boolean onStopJob(final JobParameters params) {
            // Returning false means an interrupted job is not rescheduled.
            return false;
        }
    }

}
