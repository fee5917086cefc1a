/*
 * Tracks app-level start, foreground and background state from activity callbacks, and runs the
 * object returned by CompositionRoot.resolve() on the first activity start of a cold boot and on
 * each return to the foreground. A pause posts a delayed check on the main looper. Only if the app
 * is then no longer foreground does the state flip to background and the time get stamped. The
 * next resume measures the gap from that stamp and records it as a timer. The kill switch stops
 * the metric and execute work but not the state tracking.
 */
package com.amazon.mShop.appgrade.listeners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.mShop.appgrade.LifecycleState;
import com.amazon.mShop.appgrade.infrastructure.CompositionRoot;
import com.amazon.mShop.appgrade.infrastructure.KillSwitchLever;
import com.amazon.mShop.appgrade.metrics.MetricName;
import com.amazon.mShop.appgrade.metrics.MetricsRecorder;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.startup.sequence.api.StartupSequenceProvider;
import com.amazon.mShop.util.AppUtils;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.WebUtils;
import com.amazon.platform.extension.core.NoOpActivityLifecycleCallbacks;
import com.amazon.platform.service.ShopKitProvider;

import java.util.concurrent.atomic.AtomicBoolean;

public class ActivityLifecycleCallbacksListener extends NoOpActivityLifecycleCallbacks {

    private static final String TAG = ActivityLifecycleCallbacksListener.class.getSimpleName();
    /**
     * Delay, in milliseconds, between a pause and the check of whether the app is still
     * foreground.
     */
    private static final int BACKGROUND_TIMEOUT_MS = 100;

    private static final AndroidPlatform androidPlatform = AndroidPlatform.getInstance();
    /**
     * Static, so the cold-boot execute in onActivityStarted runs at most once per process, across
     * all listener instances.
     */
    private static final AtomicBoolean hasOnActivityStartedRun = new AtomicBoolean(false);
    private Handler handler = new Handler(Looper.getMainLooper());
    private final LifecycleState lifecycleState = new LifecycleState();
    private final KillSwitchLever killSwitchLever = new KillSwitchLever(androidPlatform.getApplicationContext());
    /**
     * elapsedRealtime at the last background transition; 0 until the first one.
     */
    private long backgroundTimestamp = 0;

    @Override
    public void onActivityResumed(Activity activity) {
        if (lifecycleState.isAppInBackground())
            onAppEnterForeground();

        if (!lifecycleState.isAppStarted())
            onAppStarted();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Every pause posts its own check. Once one check moves the app to background,
        // removeCallbacksAndMessages(null) drops every other pending runnable and message on this
        // handler.
        handler.postDelayed( () -> {
            // The isAppInForeground guard keeps a later pending check from repeating the
            // background transition.
            if (!AppUtils.isApplicationForeground() && lifecycleState.isAppInForeground()) {
                onAppEnterBackground();
                handler.removeCallbacksAndMessages(null);
            }
        }, BACKGROUND_TIMEOUT_MS);
    }

    @Override
    public void onActivityStarted(Activity activity) {

        // Cold-boot work is skipped when the kill switch is on, when this is not a cold boot, or
        // when isJohnnyWalker returns true.
        boolean excludeColdBootExecution = killSwitchLever.isOn()
                                        || !StartupSequenceProvider.getModeManager().isColdBoot()
                                        || isJohnnyWalker();

        if (excludeColdBootExecution) return;

        CompositionRoot compositionRoot = CompositionRoot.getInstance();
        String activityClassName = activity.getClass().getSimpleName();

        // Gateway contexts and activities whose simple class name contains "deeplink" in any
        // letter case close the display-after-gateway lever and count down its latch. This happens
        // on every qualifying start, before the once-only guard below.
        if (WebUtils.isGatewayContext(activity) || activityClassName.toLowerCase().contains("deeplink")) {
            compositionRoot.closeDisplayAfterGatewayCommandLever();
            compositionRoot.getDisplayAfterGatewayCommandLatch().countDown();
        }

        // getAndSet makes the test and the set one atomic step, so only the first call that gets
        // past here executes.
        if (hasOnActivityStartedRun.getAndSet(true)) return;

        compositionRoot.resolve().execute();
    }

    private void onAppStarted() {
        lifecycleState.setAppStarted();

        DebugUtil.Log.i(TAG, "onAppStarted()");
    }

    private void onAppEnterForeground() {
        DebugUtil.Log.i(TAG, "onAppEnterForeground()");
        // State flips before the kill-switch check, so tracking stays correct while the feature is
        // off.
        lifecycleState.enterForground();

        if (killSwitchLever.isOn())
            return;

        CompositionRoot compositionRoot = CompositionRoot.getInstance();
        MetricsRecorder recorder = compositionRoot.resolveMetricRecorder();
        // Background time is now minus the stamp from onAppEnterBackground; for example, a stamp
        // of 10000 and a current value of 25000 record 15000.
        recorder.recordTimer(MetricName.BACKGROUND_TIME.toString(), SystemClock.elapsedRealtime() - backgroundTimestamp);
        compositionRoot.resolve().execute();
    }

    private void onAppEnterBackground() {
        lifecycleState.enterBackground();
        DebugUtil.Log.i(TAG, "onAppEnterBackground()");

        // elapsedRealtime is not affected by wall-clock changes, so the measured gap is not
        // either.
        backgroundTimestamp = SystemClock.elapsedRealtime();
    }

    private boolean isJohnnyWalker() {
        // True when the version name ends with "600".
        return ShopKitProvider.getService(ApplicationInformation.class)
            .getVersionName()
            .endsWith("600");
    }
}
