/*
 * Runs push token registration off the main thread. register schedules a job on Android O and
 * later, or starts an IntentService before O. Both service classes call the shared
 * performRegisterTask, which fetches new push information, stores its secret as the device token
 * and records a success or failure metric.
 */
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
import android.util.Log;

import com.amazon.KiangService.PushInformation;
import com.amazon.mShop.pushnotification.LoggingUtils;
import com.amazon.mShop.pushnotification.PushNotificationManager;
import com.amazon.mShop.util.MShopPushNotificationUtils;

/**
 * Orchestrates registrations with GCM on new token received.
 *
 * Registration is done off the main thread, using an IntentService below
 * {@link android.os.Build.VERSION_CODES#O} and a scheduled job otherwise.
 */
public class MShopGCMRegistrationOrchestrator {
    private static final String TAG = MShopGCMRegistrationOrchestrator.class.getSimpleName();

    /**
     * Start registration process in response to new registration received from GCM.
     *
     * @param context Application context.
     */
    public static void register(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final ComponentName regComponent = new ComponentName(context, MShopGCMRegistrationJobService.class);
            // With the fixed job id 0, scheduling again while this job is still pending replaces
            // it, so repeated triggers collapse into one registration.
            final JobInfo.Builder builder = new JobInfo.Builder(0, regComponent);
            // No other constraints are set, so the job runs at most 5000 ms after scheduling.
            builder.setOverrideDeadline(5000);
            context.getSystemService(JobScheduler.class).schedule(builder.build());
        } else {
            context.startService(new Intent(context, MShopGCMRegistrationIntentService.class));
        }
    }

    private static void performRegisterTask() {
        // When push is unavailable this returns before any token work, so neither metric is
        // logged.
        if (!MShopPushNotificationUtils.isPushNotificationAvailable()) {
            Log.i(TAG, "Push Notification not available on registration");
            return;
        }

        try {
            final PushInformation pushInformation = PushNotificationManager.getInstance().getNewPushInformation(null);
            Log.i(TAG, "GCM Registration Token received");
            PushNotificationManager.getInstance().updateDeviceToken(pushInformation.getSecret());
            LoggingUtils.getInstance().logPmetEvent("Push", "GCM.registerToken");
        } catch (final Exception e) {
            Log.d(TAG, "Failed to complete register task.", e);
            LoggingUtils.getInstance().logPmetEvent("Push", "GCM.TokenRegistrationFailed");
        }
    }

    /**
     * Runs the registration on devices below {@link android.os.Build.VERSION_CODES#O}.
     */
    public static class MShopGCMRegistrationIntentService extends IntentService {
        private static final String TAG = MShopGCMRegistrationIntentService.class.getSimpleName();

        public MShopGCMRegistrationIntentService() {
            super(TAG);
        }

        @Override
        protected void onHandleIntent(final Intent intent) {
            Log.i(TAG, "Executing GCM registration intent service for " + intent);
            // IntentService calls this on its worker thread, so the blocking registration stays
            // off the main thread.
            performRegisterTask();
        }
    }

    /**
     * Runs the registration on a background thread on devices from
     * {@link android.os.Build.VERSION_CODES#O} on.
     */
    public static class MShopGCMRegistrationJobService extends JobService {
        private static final String TAG = MShopGCMRegistrationJobService.class.getSimpleName();

        @Override
        public boolean onStartJob(final JobParameters params) {
            Log.i(TAG, "Executing GCM Register job for" + params);
            // onStartJob runs on the main thread, so the registration moves to a new thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    performRegisterTask();
                    // Passing false asks for no reschedule, even when the task failed.
                    jobFinished(params, false);
                }
            }).start();
            // Returning true keeps the job active until jobFinished is called from the worker
            // thread.
            return true;
        }

        @Override
        public boolean onStopJob(final JobParameters params) {
            return false;
        }
    }

}
