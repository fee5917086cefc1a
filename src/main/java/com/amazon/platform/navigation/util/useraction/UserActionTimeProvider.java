package com.amazon.platform.navigation.util.useraction;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Bundle;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.core.services.context.ContextService;
import com.amazon.platform.extension.core.NoOpActivityLifecycleCallbacks;
import com.amazon.platform.extension.web.NoOpPageLoadListener;
import com.amazon.platform.extension.web.PageLoadEvent;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.platform.util.Preconditions;

/**
 * This class encapsulates detection of user action time for the ways of triggering in-app navigation.
 * <p>
 * The expectation is that this class exposes an API which result the exact User Action time.
 * Valid Scenarios:
 *     1. App was not opened before this session, hence App creation time is user action time
 *     2. App was backgrounded and reopened, but it wasn't destroyed in between, last_active_time is the user action time.
 *     3. User navigates within the App in which case the navigation initiation time is user action time
 * <p>
 * For developers:
 * 1. Extend your userActionInterceptor from {@link UserActionInterceptor}
 * 2. For ViewController based navigation use {@link LaunchTypeProvider}
 * In case of any exception increase log level to understand details
 * <p>
 * This class is application scope.
 */
public final class UserActionTimeProvider {
    private static final String TAG = UserActionTimeProvider.class.getSimpleName();
    /**
     * Zero is the "not set" marker: getUserActionTime then returns the current time and counts the
     * miss instead of timing against it.
     */
    private static long sUserActionTimeMillisSinceEpoch = 0L;
    /**
     * Set by the first onNavigatingInApp and never cleared in this class, so every later
     * navigation restamps the action time.
     */
    private static boolean sIsFirstActivityCreated; // only app launch flow
    private static String sLaunchType;
    private static boolean sIsAppInForeground;
    private static boolean sIsNavigationInProgress;

    private UserActionTimeProvider() {}

    /**
     * Returns the stored time only while it is at most 60 s old. Example: stored 10_000, now
     * 75_000, gap 65_000 > 60_000, so 75_000 is returned.
     */
    public static long getUserActionTime() {
        if (sUserActionTimeMillisSinceEpoch == 0) {
            logCounterMetric("UserActionTimeZero");
            return System.currentTimeMillis();
        }
        // The age is recorded before the staleness check, so stale values are measured as well.
        logTimerMetric("UserActionTimeCurrentTimeDiff", System.currentTimeMillis() - sUserActionTimeMillisSinceEpoch);
        if (System.currentTimeMillis() - sUserActionTimeMillisSinceEpoch > 60000) {
            return System.currentTimeMillis();
        }
        return sUserActionTimeMillisSinceEpoch;
    }

    /**
     * Recording an action starts a fresh cycle: the navigation flag and launch type are cleared
     * with it.
     */
    public static void setUserActionTime(final long userActionMillis) {
        // Non-positive values are reported because zero already means "not set".
        if (userActionMillis <= 0L) {
            Preconditions.fail("UserActionTime can not be less than or equal to 0");
        }
        sUserActionTimeMillisSinceEpoch = userActionMillis;
        sIsNavigationInProgress = false;
        sLaunchType = null;
    }

    /**
     * Keeps an earlier stamp, such as the one from onAppCreate, instead of overwriting it.
     */
    public static void setUserActionTimeIfNotSetAlready(final long userActionMillis) {
        if (sUserActionTimeMillisSinceEpoch ==  0L) {
            setUserActionTime(userActionMillis);
        }
    }

    public static String getLaunchType() {
        return sLaunchType;
    }

    public static void onAppCreate() {
        setUserActionTime(System.currentTimeMillis());
    }

    public static void onNavigatingInApp() {
        Log.d(TAG, "onNavigatingInApp()");
        // Only the first call of a navigation stamps the time; repeated calls before completion or
        // reset keep the earlier stamp.
        if (!sIsNavigationInProgress) {
            sIsNavigationInProgress = true;
            if (sUserActionTimeMillisSinceEpoch == 0 || sIsFirstActivityCreated) {
                // if action time is not yet set assume the current time to be action time
                // also update action time on 2nd,3rd ... activity creation
                // NOTE: the time provided here may not be the exact user action time and depends on this method being
                // triggered at the start of in-app navigation
                sUserActionTimeMillisSinceEpoch = System.currentTimeMillis();
            }
        }
        // Marks the app as foreground, so the following onActivityStarted does not treat this as a
        // return from background.
        sIsFirstActivityCreated = true;
        sIsAppInForeground = true;
    }

    private static void onActivityCreated(Activity activity) {
        /*
         * Scenario 2: an activity is created while the app is not marked as in foreground,
         * in which case trigger onNavigatingInApp()
         */
        if (!sIsAppInForeground) {
            onNavigatingInApp();
        }
        // Read after onNavigatingInApp, which leaves the launch type alone; setUserActionTime,
        // onNavigationComplete and a later creation without a provider can clear or replace it.
        if (activity instanceof LaunchTypeProvider) {
            sLaunchType = ((LaunchTypeProvider) activity).getLaunchType();
        }
    }

    private static void onActivityStarted(Activity activity) {
        Log.d(TAG, "onActivityStarted()");
        if (activity instanceof UserActionInterceptor) {
            // A return from background that is not part of a navigation takes the start time as
            // the action time.
            if (!sIsNavigationInProgress && !sIsAppInForeground) {
                sUserActionTimeMillisSinceEpoch = System.currentTimeMillis();
                Log.d(TAG, "UserActionTimeProvider App Entered in foreground");
            }
        } else {
            // Any activity that is not a UserActionInterceptor clears the stamp, so the next
            // lookup falls back to the current time.
            reset();
        }
        sIsAppInForeground = true;
    }

    /**
     * Clearing the stamp here lets the next foreground start take a fresh one.
     */
    private static void onAppBackground() {
        Log.d(TAG, "onAppBackground()");
        sIsAppInForeground = false;
        reset();
    }

    /**
     * The stamped time is kept; only the navigation flag and launch type are cleared.
     */
    static void onNavigationComplete() {
        Log.d(TAG, "onNavigationComplete()");
        sIsNavigationInProgress = false;
        sLaunchType = null;
    }

    /**
     * Launch type and the foreground flag are left untouched.
     */
    public static void reset() {
        Log.d(TAG, "reset()");
        sIsNavigationInProgress = false;
        sUserActionTimeMillisSinceEpoch = 0;
    }

    /**
     * Metric failures are caught and logged, so getUserActionTime never throws because of metrics.
     */
    private static void logTimerMetric(final String metricName, final long timerValue) {
        try {
            MetricsFactory metricsFactory = AndroidMetricsFactoryImpl.getInstance(ShopKitProvider.getService(ContextService.class).getAppContext());
            MetricEvent metricEvent = metricsFactory.createMetricEvent("TorriFenPhoneApp", "MShopNativeLatency");
            metricEvent.addTimer(metricName, timerValue);
            metricsFactory.record(metricEvent);
        } catch (Exception e) {
            //even though this exception is unlikely a failing metric call shouldn't crash the program
            Log.e(TAG, "logTimerMetric failed " + e.getMessage());
        }
    }

    private static void logCounterMetric(final String metricName) {
        try {
            MetricsFactory metricsFactory = AndroidMetricsFactoryImpl.getInstance(ShopKitProvider.getService(ContextService.class).getAppContext());
            MetricEvent metricEvent = metricsFactory.createMetricEvent("TorriFenPhoneApp", "MShopNativeLatency");
            metricEvent.addCounter(metricName, 1.0);
            metricsFactory.record(metricEvent);
        } catch (Exception e) {
            //even though this exception is unlikely a failing metric call shouldn't crash the program
            Log.e(TAG, "logCounterMetric failed " + e.getMessage());
        }
    }

    public static final class ActivityLifeCycleListener extends NoOpActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            UserActionTimeProvider.onActivityCreated(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            UserActionTimeProvider.onActivityStarted(activity);
        }
    }

    /**
     * This class gets all lifecycle events at Application level only app forward back transitions are handled.
     */
    public static final class ProcessLifecycleObserver implements LifecycleObserver {
        public ProcessLifecycleObserver() {
        }

        /**
         * Only ON_STOP is observed; entering the foreground is detected through onActivityStarted
         * instead.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onEnterBackground() {
            UserActionTimeProvider.onAppBackground();
        }
    }

    public static final class WebPageLoadListener extends NoOpPageLoadListener {
        @Override
        public void onPageLoaded(PageLoadEvent event) {
            UserActionTimeProvider.onNavigationComplete();
        }
    }

}
