/*
 * Listens to speech-recognizer UI callbacks to time the first utterance after a wake word. The
 * timer starts at the beginning of speech, but only for wakeword-initiated sessions. It stops when
 * silence is detected, and positive durations are recorded as a duration metric.
 */
package com.amazon.mShop.alexa.metrics;

import com.amazon.alexa.sdk.AlexaLauncherService;
import com.amazon.alexa.sdk.metrics.MetricTimerService;
import com.amazon.alexa.sdk.metrics.primitives.DurationMetric;
import com.amazon.mShop.alexa.sdk.common.ui.provider.AbstractSpeechRecognizerUIProvider;
import com.google.common.base.Preconditions;

public class AlexaStateMetricsRecorder extends AbstractSpeechRecognizerUIProvider {
    private AlexaLauncherService mAlexaLauncherService;
    private MShopMetricsRecorder mMetricsRecorder;
    private MetricTimerService mMetricTimerService;

    public AlexaStateMetricsRecorder(final AlexaLauncherService alexaLauncherService,
                                     final MShopMetricsRecorder metricsRecorder,
                                     final MetricTimerService metricTimerService) {
        // All three dependencies are required; a null throws NullPointerException here rather than
        // during a later callback.
        mAlexaLauncherService = Preconditions.checkNotNull(alexaLauncherService);
        mMetricsRecorder = Preconditions.checkNotNull(metricsRecorder);
        mMetricTimerService = Preconditions.checkNotNull(metricTimerService);
    }

    @Override
    public void alexaBeginningOfSpeech() {
        if (!mAlexaLauncherService.isWakewordInitiated()) {
            return;
        }

        mMetricTimerService.startTimer("WakewordFirstUtteranceDuration");
    }

    @Override
    public void alexaDetectedSilence() {
        // Stops the timer whatever way the session began, and relies on the duration check below
        // to drop non-positive results.
        stopTimerAndRecordMetric("WakewordFirstUtteranceDuration");
    }

    private void stopTimerAndRecordMetric(final String metricName) {
        long duration = mMetricTimerService.stopTimer(metricName);

        // Durations of zero or less are dropped instead of being recorded.
        if (duration <= 0) {
            return;
        }

        DurationMetric durationMetric = new DurationMetric(metricName, duration);
        mMetricsRecorder.record(durationMetric);
    }
}
