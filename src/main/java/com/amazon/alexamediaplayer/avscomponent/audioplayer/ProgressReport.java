package com.amazon.alexamediaplayer.avscomponent.audioplayer;

import android.os.Handler;
import android.util.Log;

import com.amazon.alexamediaplayer.playback.MainPlayer;
import com.amazon.alexamediaplayer.util.AMPLogger;

/**
 * One-shot reporter: run() clears the running flag, so start() must be called again to schedule
 * the next report.
 */
abstract class ProgressReport implements Runnable {
    private final MainPlayer mMainPlayer;

    /**
     * Callback that receives a progress report when the report interval elapses.
     */
    interface OnProgressReportTriggered {
        void onProgressReport();
    }

    private final OnProgressReportTriggered mCallback;
    private long mReportDuration;
    /**
     * Volatile because run() writes it outside the synchronized start() and pause(), and
     * isRunning() reads it without a lock.
     */
    volatile boolean mIsRunning;
    private static final String TAG = AMPLogger.tagForClass(ProgressReport.class);
    final Handler mHandler;

    ProgressReport(
            final MainPlayer player,
            long reportDuration,
            final Handler handler,
            final OnProgressReportTriggered callback) {
        mMainPlayer = player;
        mReportDuration = reportDuration;
        mHandler = handler;
        mCallback = callback;
    }

    long getReportDuration() {
        return mReportDuration;
    }

    void setReportDuration(long reportDuration) {
        Log.d(TAG, "Setting report duration to: " + reportDuration);
        mReportDuration = reportDuration;
    }

    /**
     * Retrieves the track's current position.
     */
    long getTrackPosition() {
        return mMainPlayer.getCurrentPosition();
    }

    /**
     * Starts the reporter. Starting the reporter when it's already started will not have any effect.
     */
    public synchronized void start() {
        if (isRunning()) {
            Log.w(TAG, "already running. nothing to start");
            return;
        }
        mIsRunning = true;
        // delay until the track position reaches the next multiple of the report duration
        long delay = getTrackPosition();
        // Example: position 12500 and duration 5000 give a delay of 2500, so the report fires at
        // 15000. At exactly 10000 the delay is a full 5000, never 0. The duration must be
        // non-zero, since modulo by zero throws ArithmeticException.
        delay = mReportDuration - (delay % mReportDuration);
        mHandler.postDelayed(this, delay);
        Log.i(TAG, String.format("Started progress report for duration = %d", delay));
    }

    /**
     * Pauses the progress reporter.
     *
     * <p>Re-starting the reporter with {@link #start()} will work as expected. Pausing the reporter
     * when it's not started will not have an effect.
     */
    public synchronized void pause() {
        if (isRunning()) {
            // Cancels the pending run so no report fires after a pause.
            mHandler.removeCallbacks(this);
            Log.i(TAG, "Paused progress report.");
            mIsRunning = false;
        } else {
            Log.v(TAG, "nothing to pause. wasn't running");
        }
    }

    boolean isRunning() {
        return mIsRunning;
    }

    /**
     * This method is called automatically by the {@link #mHandler} when the interval is complete.
     */
    @Override
    public void run() {
        Log.d(TAG, "Emitting progress report");
        // Cleared before the callback so the callback can call start() again to schedule the next
        // report.
        mIsRunning = false;
        mCallback.onProgressReport();
    }
}
