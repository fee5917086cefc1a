package com.amazon.mShop.mfanotification;

import android.app.Activity;
import android.util.Log;

import com.amazon.platform.extension.core.NoOpActivityLifecycleCallbacks;

/**
 * This class listens for all activity's onResume() and onPaused() life cycle and
 * passes through to MFANotificationManager by calling activityResumed and activityPaused
 * respectively, once the manager instance is available. All other activity life cycle
 * methods are inherited as no-ops from NoOpActivityLifecycleCallbacks.
 */
public final class MFAActivityLifecycleListener extends NoOpActivityLifecycleCallbacks {
    private static final String TAG = MFAActivityLifecycleListener.class.getSimpleName();

    public MFAActivityLifecycleListener() {
        // do nothing
    }

    /*
     * Notification received when an activity is paused.
     */
    @Override
    public void onActivityPaused(final Activity activity) {
        // The hash code only tells activity instances apart in the log.
        Log.d(TAG, "onActivityPaused notification received for activity " +
                   Integer.toString(activity.hashCode()));
        // Pauses that arrive before the manager exists are dropped, not queued. This listener does
        // not call getInstance() before that point.
        if (!MFANotificationManager.IS_INSTANCE_AVAILABLE) {
            Log.d(TAG, "MFANotificationManager instance is not yet created. " +
                       "So no need to proceed further");
            return;
        }
        MFANotificationManager.getInstance().activityPaused(activity);
    }

    /*
     * Notification received when an activity is resumed.
     */
    @Override
    public void onActivityResumed(final Activity activity) {
        Log.d(TAG, "onActivityResumed notification received for activity " +
                   Integer.toString(activity.hashCode()));
        // As with pauses, resumes that arrive before the manager exists are ignored.
        if (!MFANotificationManager.IS_INSTANCE_AVAILABLE) {
            Log.d(TAG, "MFANotificationManager instance is not yet created. " +
                       "So no need to proceed further");
            return;
        }
        MFANotificationManager.getInstance().activityResumed(activity);
    }

}
