package com.amazon.mShop.startup.latency;

import android.os.SystemClock;

import com.amazon.mShop.startup.AppStartTimeline;
import com.amazon.platform.navigation.util.useraction.UserActionTimeProvider;

/**
 * Detects the user start time of our Android application, the user start time is the first
 * time the user triggers our application, this time may not equal to the application create
 * time, because the application may be created in the background.
 *
 * <p>The way to use:</p>
 * <br>In Application onCreate: {@code UserStartupTimeDetector.getInstance().markApplicationCreateTime()}</br>
 * <br>In BroadcastReceiver onCreate: {@code UserStartupTimeDetector.getInstance().markBroadcastReceiverCreateTime()}</br>
 * <br>In Activity onCreate: {@code UserStartupTimeDetector.getInstance().markActivityCreateTime()}</br>
 */
public class UserStartupTimeDetector {

    /**
     * Each time field stays 0 until marked, and the code treats 0 as "not yet recorded".
     */
    private boolean mAnyActivityCreated;
    private long mFirstActivityCreateTimeSince1970;
    private long mFirstActivityCreateTime;

    private boolean mAnyBroadcastReceiverCreated;
    private long mFirstBroadcastReceiverCreateTime;
    private long mFirstBroadcastReceiverCreateTimeSince1970;

    private long mApplicationCreateTime;
    private long mApplicationCreateTimeSince1970;

    /**
     * The instance is created on first use, through class initialisation of the holder.
     */
    public static UserStartupTimeDetector getInstance() {
        return LazyHolder.INSTANCE;
    }

    private UserStartupTimeDetector() {}

    public void markApplicationCreateTime() {
        mApplicationCreateTime = SystemClock.elapsedRealtime();
        mApplicationCreateTimeSince1970 = System.currentTimeMillis();

        UserActionTimeProvider.onAppCreate();
    }

    public void markActivityCreateTime() {
        UserActionTimeProvider.onNavigatingInApp();
        // Only the first activity sets the times and fires the first-activity event. Later calls
        // only notify the user action provider.
        if (mFirstActivityCreateTime == 0) {
            mAnyActivityCreated = true;
            mFirstActivityCreateTime = SystemClock.elapsedRealtime();
            mFirstActivityCreateTimeSince1970 = System.currentTimeMillis();

            AppStartTimeline.fireFirstActivityCreated();
        }
    }

    public void markBroadcastReceiverCreateTime() {
        // Every receiver creation updates the user action time, but only the first records the
        // create times.
        UserActionTimeProvider.setUserActionTime(System.currentTimeMillis());

        mAnyBroadcastReceiverCreated = true;

        if (mFirstBroadcastReceiverCreateTime == 0) {
            mFirstBroadcastReceiverCreateTime = SystemClock.elapsedRealtime();
            mFirstBroadcastReceiverCreateTimeSince1970 = System.currentTimeMillis();
        }
    }

    public boolean isAnyActivityCreated() {
        return mAnyActivityCreated;
    }

    public boolean isAnyBroadcastReceiverCreated() {
        return mAnyBroadcastReceiverCreated;
    }

    /**
     * In the foreground case the application create time is used. In the background case, a
     * receiver created before the first activity wins, otherwise the first activity is used. If no
     * activity has been created yet, the receiver check fails and both returned times are 0.
     */
    UserStartupTime getUserStartupTime() {
        if (AppStartTimeline.isAppCreatedInBackground()) {
            // if we have a broadcast receiver created before the first activity, then we use
            // the broadcast receiver create time
            if (mFirstBroadcastReceiverCreateTime > 0
                    && mFirstBroadcastReceiverCreateTime < mFirstActivityCreateTime) {
                return new UserStartupTime(mFirstBroadcastReceiverCreateTime, mFirstBroadcastReceiverCreateTimeSince1970);
            }
            return new UserStartupTime(mFirstActivityCreateTime, mFirstActivityCreateTimeSince1970);
        }
        return new UserStartupTime(mApplicationCreateTime, mApplicationCreateTimeSince1970);
    }

    public static class UserStartupTime {
        private final long mTimeSince1970;
        private final long mTimeSinceBoot;

        /**
         * Argument order is since-boot first, then since-1970.
         */
        public UserStartupTime(long timeSinceBoot, long timeSince1970) {
            this.mTimeSinceBoot = timeSinceBoot;
            this.mTimeSince1970 = timeSince1970;
        }

        public long getTimeSinceBoot() {
            return mTimeSinceBoot;
        }

        public long getTimeSince1970() {
            return mTimeSince1970;
        }

        @Override
        public String toString() {
            return "User startup time, elapsedTimeSinceBoot:" + mTimeSinceBoot + " timeSince1970:" + mTimeSince1970;
        }
    }

    /**
     * Interface fields are implicitly static final, so JVM class initialisation creates INSTANCE
     * exactly once.
     */
    private static interface LazyHolder {
        UserStartupTimeDetector INSTANCE = new UserStartupTimeDetector();
    }
}
