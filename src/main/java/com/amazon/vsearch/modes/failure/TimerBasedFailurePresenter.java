/*
 * Fails a scan on a timer. startTimer posts a runnable that waits the configured search timeout in
 * milliseconds, then reports a failure to the listener unless the results view has been initiated
 * or the activity has stopped. stopTimer cancels anything pending, and reStartTimer cancels,
 * reposts and then notifies the optional TimerCallback.
 */
package com.amazon.vsearch.modes.failure;

import android.content.Context;
import android.os.Handler;

import com.amazon.vsearch.modes.listeners.TimerBasedFailureListener;
import com.amazon.vsearch.modes.results.ResultsView;
import com.amazon.vsearch.modes.v2.config.ModesConfigProviderV2;

/**
 * Show a failure message when the time for the scan exceeds the threshold.
 */
public class TimerBasedFailurePresenter implements TimerFailureInterface {
    // Threshold in millis
    private int mTimeToFail;
    private ResultsView resultsView;

    /**
     * Created on the constructing thread, so the runnable runs on that thread's looper.
     */
    private Handler mHandler = new Handler();

    private DetailedErrorMessageRunnable mDetailedErrorMessageRunnable = new DetailedErrorMessageRunnable();
    private final TimerBasedFailureListener failureListener;
    private TimerCallback mTimerCallback;


    public TimerBasedFailurePresenter(final ResultsView resultsView,
                                      final TimerBasedFailureListener failureListener,
                                      final Context context) {
        this.resultsView = resultsView;
        this.failureListener = failureListener;
        // Read once here; setTimeToFail overrides it for later startTimer calls.
        mTimeToFail = ModesConfigProviderV2.getSearchTimeout();
    }

    public void setTimerCallback(final TimerCallback timerCallback) {
        this.mTimerCallback = timerCallback;
    }

    public long getTimeToFail() {
        return mTimeToFail;
    }

    public void setTimeToFail(final long time) {
        // Narrowed to int to match the field.
        mTimeToFail = (int)time;
    }

    @Override
    public void startTimer() {
        mHandler.postDelayed(mDetailedErrorMessageRunnable, mTimeToFail);
    }

    public void showFailureMessage() {
        failureListener.showTimerBasedFailure();
    }

    @Override
    public void stopTimer() {
        // A null token removes every pending callback and message on this handler, not only the
        // failure runnable.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void reStartTimer() {
        stopTimer();
        startTimer();
        if (mTimerCallback != null) {
            mTimerCallback.onTimerRestarted();
        }
    }

    private class DetailedErrorMessageRunnable implements Runnable {

        @Override
        public void run() {
            // Nothing is shown if results arrived in time or the activity is gone.
            if (!resultsView.isResultsViewInitiated() &&
                    resultsView.isActivityStillRunning()) {
                showFailureMessage();
            }
        }
    }


}
