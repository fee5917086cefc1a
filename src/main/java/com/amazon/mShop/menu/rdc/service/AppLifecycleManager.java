/*
 * Tracks whether the app as a whole is in the foreground or background by listening to activity
 * lifecycle events, and tells registered AppEventListener objects about each switch. start
 * registers this object with the lifecycle supplier and creates a main-looper Handler. onPause
 * schedules a check 3 seconds later and onDestroy checks at once; both report background only when
 * AppUtils says the app is not in the foreground and the flag is not already set. onResume reports
 * foreground only after a background report, and logs app start metrics once.
 */
package com.amazon.mShop.menu.rdc.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.mShop.actionBar.AppChromeMetricsLogger;
import com.amazon.mShop.partner.ActivityLifecycleEventListener;
import com.amazon.mShop.partner.ActivityLifecycleEventSupplier;
import com.amazon.mShop.util.AppUtils;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * AppLifecycleManager manages the app life cycle state.
 * It will notify listeners when app entering / exiting foreground.
 */
public class AppLifecycleManager implements ActivityLifecycleEventListener {

    private static final String TAG = "RDCAppLifecycleManager";
    /**
     * Delay in milliseconds before a paused app is checked, so a pause followed within 3 seconds
     * by the app being in the foreground again produces no background event.
     */
    private static final int DELAY_FOREGROUND_TIME = 3000;

    private static AppLifecycleManager sInstance;

    /**
     * Guards each transition so that background is reported once per switch and foreground is
     * reported only after a background report.
     */
    private boolean mAppInBackground = false;
    private boolean mAppStartMetricsLogged = false;
    /**
     * Keys are held weakly, so a listener that nothing else references strongly can drop out of
     * the set without being removed.
     */
    private Set<AppEventListener> mListeners = Collections.newSetFromMap(
        new WeakHashMap<AppEventListener, Boolean>());

    private Handler mHandler;

    private AppLifecycleManager() {
        // Do nothing
    }

    /**
     * Lazily creates the single instance on the first call; later calls return the same object.
     */
    public static AppLifecycleManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppLifecycleManager();
        }
        return sInstance;
    }

    /**
     * The null check on mHandler makes repeat calls do nothing, so the listener is registered
     * once; mHandler exists only after this runs, and onPause needs it.
     */
    public void start() {
        if (mHandler == null) {
            ActivityLifecycleEventSupplier.INSTANCE.addActivityContextListener(this);
            mHandler = new Handler(Looper.getMainLooper());
        }
    }

    public synchronized void addListener(AppEventListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void onCreate(Activity context) {

    }

    @Override
    public void onPause(Activity context) {
        // The app pauses before entering background
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Re-checked when the delayed task runs, not at pause time, because another
                // activity may have resumed in between or an earlier path may already have
                // reported background.
                if (!AppUtils.isApplicationForeground() && !mAppInBackground) {
                    onAppEnterBackground();
                }
            }
        }, DELAY_FOREGROUND_TIME);
    }

    @Override
    public void onResume(Activity context) {
        if (mAppInBackground) {
            onAppEnterForeground();
        }
        // Logged only on the first resume this manager sees, whether or not a background report
        // came first.
        if (!mAppStartMetricsLogged) {
            AppChromeMetricsLogger.getInstance().logAppStartMetrics();
            mAppStartMetricsLogged = true;
        }
    }

    @Override
    public void onDestroy(Activity context) {
        // Unlike onPause, this checks immediately, with no delay.
        if (!AppUtils.isApplicationForeground() && !mAppInBackground) {
            onAppEnterBackground();
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    private synchronized void onAppEnterForeground() {
        mAppInBackground = false;
        Log.d(TAG, "App entering foreground");
        // Synchronized on the manager, the same lock that addListener holds, so adding a listener
        // does not overlap with this iteration.
        for (AppEventListener listener : mListeners) {
            listener.onAppEnterForeground();
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    private synchronized void onAppEnterBackground() {
        // The flag is set first, and the pending callbacks are then cleared, so delayed onPause
        // checks still queued are dropped rather than run.
        mAppInBackground = true;
        Log.d(TAG, "App entering background");
        // Clean pending callbacks
        mHandler.removeCallbacksAndMessages(null);
        for (AppEventListener listener : mListeners) {
            listener.onAppEnterBackground();
        }
    }

    /**
     * AppEventListener callback when APP changing state.
     */
    public interface AppEventListener {
        /**
         * Do something when APP is entering foreground
         */
        void onAppEnterForeground();

        /**
         * Do something when APP is entering background
         */
        void onAppEnterBackground();
    }
}
