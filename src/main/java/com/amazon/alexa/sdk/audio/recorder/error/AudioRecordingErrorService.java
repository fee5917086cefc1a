package com.amazon.alexa.sdk.audio.recorder.error;

/**
 * Names the metric under which an audio recording error is published.
 */
public interface AudioRecordingErrorService {

    String getMetricNameForPublishingError(String error);
}
