/*
 * Measures the time from startTimer until a track leaves the PLAYING state and records it through
 * TrackMetricFactory. One shared instance is registered as a track state listener with a
 * StateManager. A static queue flag picks whether the timing counts as the already-enqueued or the
 * new-queue replace-all metric.
 */
package com.amazon.alexamediaplayer.metrics;

import android.os.SystemClock;
import android.util.Log;

import com.amazon.alexamediaplayer.StateBag;
import com.amazon.alexamediaplayer.StateManager;
import com.amazon.alexamediaplayer.TrackInfo;
import com.amazon.alexamediaplayer.TrackState;
import com.amazon.alexamediaplayer.TrackStateChangeListener;
import com.amazon.alexamediaplayer.util.AMPLogger;

public class ReplaceAllEventMetricsStopwatch implements TrackStateChangeListener {
    private static final String TAG = AMPLogger.tagForClass(ReplaceAllEventMetricsStopwatch.class);

    private static ReplaceAllEventMetricsStopwatch instance;
    /**
     * Static and shared by the single instance; it is read only when a timing is recorded, so its
     * value at that moment decides which metric gets the timing.
     */
    private static boolean isInQueue = false;

    private boolean hasStartedTimer = false;
    private long startedTimeMillis;

    private ReplaceAllEventMetricsStopwatch() { }

    public static synchronized boolean addToStateManager(StateManager stateManager) {
        return stateManager.addTrackStateChangeListener(ReplaceAllEventMetricsStopwatch.getStopwatch());
    }

    public static synchronized ReplaceAllEventMetricsStopwatch getStopwatch() {
        if (instance == null) {
            instance = new ReplaceAllEventMetricsStopwatch();
        }
        return instance;
    }

    public static void setQueueMode(boolean inQueue) {
        isInQueue = inQueue;
    }

    public void startTimer() {
        hasStartedTimer = true;
        // Calling this again before a stop restarts the measurement from now.
        startedTimeMillis = SystemClock.elapsedRealtime();
    }

    public void cancelTimer() {
        // Clears the flag so the next transition out of PLAYING records nothing.
        hasStartedTimer = false;
    }

    @Override
    public void onTrackStateChange(TrackState fromTrackState, TrackState toTrackState, StateBag stateBag) {
        // Only transitions away from PLAYING end the timing; entering PLAYING or any other change
        // is ignored.
        if(fromTrackState == TrackState.PLAYING) {
            if (hasStartedTimer) {
                stopTimer(stateBag.getTrackInfo());
            }
        }
    }

    private void stopTimer(TrackInfo trackInfo) {
        if (hasStartedTimer) {
            hasStartedTimer = false;

            // For example, a start at 10,000 ms and a stop at 12,500 ms gives 2,500 ms, recorded
            // once unqualified and once qualified with the track's dimensions.
            long timerLength = SystemClock.elapsedRealtime() - startedTimeMillis;

            Log.i(TAG, String.format("Recording timer metric: %d millis", timerLength));

            if (isInQueue) {
                TrackMetricFactory.HANDLE_REPLACE_ALL_ALREADY_ENQUEUED
                        .recordUnqualifiedTimerEvent(timerLength)
                        .recordQualifiedTimerEvent(timerLength, trackInfo);
            } else {
                TrackMetricFactory.HANDLE_REPLACE_ALL_NEW_QUEUE
                        .recordUnqualifiedTimerEvent(timerLength)
                        .recordQualifiedTimerEvent(timerLength, trackInfo);
            }
        }
    }
}
