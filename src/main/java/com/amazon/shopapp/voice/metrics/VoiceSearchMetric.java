package com.amazon.shopapp.voice.metrics;

/**
 * The counters that a voice search records.
 */
public enum VoiceSearchMetric {
    MIC_REQUEST_PERMISSION,
    MIC_REQUEST_GRANTED,
    MIC_REQUEST_DENIED,
    MIC_ACCESS_DENIED_WITH_NEVER_ASK
}
