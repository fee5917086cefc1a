package com.amazon.mobile.mash.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * Tracks the time Application.onCreate() starts and the time the first startup Activity is created,
 * and derives the application start time from them.
 */
public final class ApplicationStateListener {

  private static final String TAG = ApplicationStateListener.class.getSimpleName();

  /**
   * Registered at the start of Application.onCreate() and removed by the posted check, so it only
   * sees activities created before that check runs.
   */
  private static class ActivityCreatedDetection implements Application.ActivityLifecycleCallbacks {
    private boolean mAnyActivityCreated;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      // Set for every activity seen; the posted check reads it to decide whether the application
      // was created in the foreground.
      mAnyActivityCreated = true;
      // The activity is being restored from saved state, so the application was restored by the system.
      if (savedInstanceState != null) {
        getInstance().mApplicationRestoredBySystem = true;

        // record the restore time as the first activity create time
        getInstance().mApplicationTime.setFirstActivityCreateTime(System.currentTimeMillis());
      }
      getInstance().mApplicationTime.setApplicationCreatedInForeground(true);
      // Each callback replaces this reference, so it ends up holding the last activity seen before
      // unregistering. It is weak so the activity can still be collected, after which
      // isApplicationCreatedFor() returns false.
      getInstance().mFirstCreatedActivity = new WeakReference<Activity>(activity);

      Log.v(TAG, "onActivityCreated: " + activity + " time:" + System.currentTimeMillis());
    }

    public boolean isAnyActivityCreated() {
      return mAnyActivityCreated;
    }

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}

  }

  /**
   * The holder class is loaded on the first getInstance() call, and class initialisation makes
   * that single creation thread-safe.
   */
  private static class LazyHolder {
    private static final ApplicationStateListener INSTANCE = new ApplicationStateListener();
  }

  private ApplicationStateListener() {
  }

  public static ApplicationStateListener getInstance() {
    return LazyHolder.INSTANCE;
  }

  private final ApplicationTime mApplicationTime = new ApplicationTime();

  /*
   * Below variables define the behavior of ApplicationTime. See ApplicationTime for details.
   */
  private WeakReference<Activity> mFirstCreatedActivity;
  private ActivityCreatedDetection mActivityDetection;
  private int mStartupActivityCreatedCount;
  private boolean mApplicationRestoredBySystem;

  /**
   * Must be called as the first step in Application.onCreate(). Record APP_CREATE_START time.
   * @param application It is used to register ActivityLifecycleCallback.
   */
  public void onApplicationCreateStart(final Application application) {
    // Read before registering the callbacks so the create time is never later than any activity
    // callback.
    final long time = System.currentTimeMillis();
    mApplicationTime.setApplicationCreateTime(time);
    mActivityDetection = new ActivityCreatedDetection();
    application.registerActivityLifecycleCallbacks(mActivityDetection);
    Log.v(TAG, "Application is created at time: " + time);
  }

  /**
   * Must be called as the last step in Application.onCreate.
   * Detect <code>mAnyActivityCreated</code> after mAnyActivityCreated variable is set by onActivityCreated() method.
   * Unregister ActivityDetection after we finish detection and cache the result.
   * @param application It is used to unregister ActivityLifecycleCallback.
   */
  public void onApplicationCreateEnd(final Application application) {
    // Posting defers the check until Application.onCreate() has returned and messages queued ahead
    // of it have run, so onActivityCreated() can fire before the result is cached.
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final Runnable detectForegroundCreation = new Runnable() {
      @Override
      public void run() {
        detectIfApplicationCreatedInForeground(application);
      }

    };
    mainHandler.post(detectForegroundCreation);
  }

  /**
   * Requires onApplicationCreateStart() to have run first, otherwise mActivityDetection is null.
   */
  private void detectIfApplicationCreatedInForeground(final Application application) {
    final boolean isApplicationCreatedInForeground = mActivityDetection.isAnyActivityCreated();
    mApplicationTime.setApplicationCreatedInForeground(isApplicationCreatedInForeground);

    application.unregisterActivityLifecycleCallbacks(mActivityDetection);
    mActivityDetection = null;
    Log.v(TAG, "Is Application.onCreate() for foreground: " + isApplicationCreatedInForeground);
  }

  /**
   * Record the next launched activity time after application.onCreate() as first activity time.
   */
  public void onStartUpActivityCreateStart() {
    // Each call overwrites the stored time, so with several startup activities it holds the latest
    // call's time.
    final long currentTimeMillis = System.currentTimeMillis();
    mApplicationTime.setFirstActivityCreateTime(currentTimeMillis);
    mStartupActivityCreatedCount++;
    Log.v(TAG, "Startup Activity is created at time: " + currentTimeMillis);
  }

  public ApplicationTime getApplicationTime() {
    // Needs both a create time and an activity time; otherwise the start time cannot be chosen.
    if (!mApplicationTime.isInitialized()) {
      throw new IllegalStateException("ApplicationTime is not initialized, too early to call.");
    }
    return mApplicationTime;
  }

  public boolean isApplicationCreatedFor(Activity activity) {
    if (activity == null) {
      throw new NullPointerException("activity");
    }
    // Compared by identity, so only the exact instance seen by the callbacks matches.
    return mFirstCreatedActivity != null && mFirstCreatedActivity.get() == activity;
  }

  /**
   * ApplicationTime is a wrapper of 3 class attribute :
   * - mApplicationCreateTime : the time Application.onCreate() starts
   * - mFirstActivityCreateTime : the time the first application's Activity.onCreate() starts
   * - mIsApplicationCreatedInForeground : whether an Activity was created while the application was being created
   */
  public final class ApplicationTime {
    private long mApplicationCreateTime = 0L;
    private long mFirstActivityCreateTime = 0L;
    private boolean mIsApplicationCreatedInForeground;

    private ApplicationTime() {
    }

    private void setApplicationCreateTime(long applicationCreateTime) {
      mApplicationCreateTime = applicationCreateTime;
    }

    private void setApplicationCreatedInForeground(boolean isApplicationCreatedInForeground) {
      mIsApplicationCreatedInForeground = isApplicationCreatedInForeground;
    }

    private void setFirstActivityCreateTime(long firstActivityCreateTime) {
      mFirstActivityCreateTime = firstActivityCreateTime;
    }

    private boolean isInitialized() {
      Log.v(TAG, "ApplicationCreateTime:" + mApplicationCreateTime +
          " IsApplicationCreatedInForeground:" + mIsApplicationCreatedInForeground +
          " ActivityCreateTime:" + mFirstActivityCreateTime);
      // Zero is the unset marker for both times.
      return mApplicationCreateTime != 0L && mFirstActivityCreateTime != 0L;
    }

    public boolean isApplicationCreatedInForeground() {
      return mApplicationTime.mIsApplicationCreatedInForeground;
    }

    /**
     * Return <code>mApplicationCreateTime</code> or <code>mFirstActivityCreateTime</code>.
     * <ul>
     * <li>Application restored by the system : <code>mApplicationCreateTime</code></li>
     * <li>One startup activity created, application created in foreground : <code>mApplicationCreateTime</code></li>
     * <li>One startup activity created, application created in background : <code>mFirstActivityCreateTime</code></li>
     * <li>More than one startup activity created : <code>mFirstActivityCreateTime</code></li>
     * <li>No startup activity created yet : <code>IllegalStateException</code></li>
     * </ul>
     */
    public long getAppStartTime() {
      // Example: create 1000 ms, activity 1500 ms. A restore or a single foreground startup gives
      // 1000. A single background startup or several startups give 1500.
      long startTime;
      if (mApplicationRestoredBySystem) {
        startTime = mApplicationCreateTime;
      } else if (mStartupActivityCreatedCount == 1) {
        if (!mIsApplicationCreatedInForeground) {
          startTime = mFirstActivityCreateTime;

        } else {
          startTime = mApplicationCreateTime;
        }
      } else if (mStartupActivityCreatedCount > 1) {
        startTime = mFirstActivityCreateTime;

      } else {
        // Reached when nothing was restored and onStartUpActivityCreateStart() was never called.
        throw new IllegalStateException("APP is not launched yet in the foreground");
      }
      Log.v(TAG, "getAppStartTime:" + startTime);
      return startTime;
    }
  }
}
