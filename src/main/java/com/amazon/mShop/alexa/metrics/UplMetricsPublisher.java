/*
 * Turns named timers in a MetricTimerService into DurationMetrics and passes them to
 * MShopMetricsRecorder.record, which applies the weblab routing. Reporting a latency stops its
 * timer. A duration of zero or less is logged but not recorded. As an activity lifecycle listener,
 * it acts only in onStart for activities whose class name ends in "SsnapActivity": it closes the
 * activity-start latency and opens the initial-render timer. Every other lifecycle callback does
 * nothing.
 */
package com.amazon.mShop.alexa.metrics;

import android.app.Activity;

import com.amazon.alexa.sdk.metrics.MetricTimerService;
import com.amazon.alexa.sdk.metrics.UplPublisher;
import com.amazon.alexa.sdk.metrics.primitives.DurationMetric;
import com.amazon.alexa.sdk.utils.Logger;
import com.amazon.mShop.partner.AmazonActivityLifecycleEventListener;
import com.google.common.base.Preconditions;

public class UplMetricsPublisher extends UplPublisher implements AmazonActivityLifecycleEventListener
{
    private static final String TAG = UplMetricsPublisher.class.getSimpleName();

    private static final String SSNAP_ACTIVITY_NAME = "SsnapActivity";

    private final MetricTimerService mMetricTimer;

    /**
     * Recorder for all metrics this publisher reports; record(DurationMetric) falls back to the
     * recorder's own method name as the event name.
     */
    private MShopMetricsRecorder mMetricsRecorder;

    public UplMetricsPublisher(final MShopMetricsRecorder metricsRecorder,
                               final MetricTimerService metricTimerService)
    {
        mMetricsRecorder = metricsRecorder;
        mMetricTimer = metricTimerService;
    }

    @Override
    public void reportLatency(final String latencyMetricName)
    {
        // Stopping the timer gives the elapsed duration. A non-positive result is treated as no
        // measurement: the debug log still shows it, but nothing is recorded.
        final long duration = mMetricTimer.stopTimer(latencyMetricName);
        final DurationMetric metric = new DurationMetric(latencyMetricName, duration);
        Logger.d(TAG, "reportLatency " + metric.getMetricName() + " " + metric.getDuration());
        if (duration > 0)
        {
            mMetricsRecorder.record(metric);
        }
    }

    @Override
    public void reportDirectiveLatency(final String latencyMetricName, final String directiveId)
    {
        String metricName = Preconditions.checkNotNull(latencyMetricName);
        String timerName  = Preconditions.checkNotNull(directiveId);
        // The timer is keyed by directive id while the metric takes latencyMetricName, so the same
        // metric name can be reported for different directives, each with its own timer.
        long duration =  mMetricTimer.stopTimer(timerName);
        DurationMetric metric = new DurationMetric(metricName, duration);
        Logger.d(TAG, String.format("reportDirectiveLatency %s  %s", metric.getMetricName(), metric.getDuration()));
        if(duration > 0)
            mMetricsRecorder.record(metric);
    }

    @Override
    public void onStart(Activity activity) {
        // Other activities are ignored, and a null activity fails the check instead of throwing.
        if (isSnapActivity(activity)) {
            onSSnapActivityStarted();
        }
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Activity activity) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }
    void onSSnapActivityStarted() {
        // Records the activity-start latency first, then starts the render timer, which a later
        // reportLatency call with the same name can stop.
        reportLatency("ReactNativeActivityOnStart_Latency");
        mMetricTimer.startTimer("ReactNative_ShoppingDirectiveInitialRender_Latency");
    }

    private boolean isSnapActivity(final Object activityInstance) {
        // Matches by suffix of the fully qualified class name, so any class whose name ends in
        // "SsnapActivity" counts.
        return activityInstance != null &&
                activityInstance.getClass().getName().endsWith(SSNAP_ACTIVITY_NAME);
    }
}
