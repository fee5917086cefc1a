/*
 * Segments that AlexaLatencyReportingUIProvider joins with dots into metric and method names. The
 * last three are standalone event metrics for double reporting, invalid timestamps and a missing
 * metrics service.
 */
package com.amazon.mShop.alexa.metrics.upl

/**
 * Constants for all names used for different metrics
 */
internal object LatencyMetricNames {
    const val USER_PERCEIVED_LATENCY = "UserPerceivedLatency"
    const val AUDIO = "Audio"
    const val VISUAL = "Visual"
    const val RENDER_START = "RenderStart"
    const val INTERACTION_REQUEST = "InteractionRequest"
    const val VOICE_REQUEST = "VoiceRequest"
    const val DOUBLE_REPORTING = "LATENCY_DOUBLE_REPORTING"
    const val INVALID_TIMESTAMPS = "LATENCY_INVALID_TIMESTAMPS"
    const val INVALID_METRICS_SERVICE = "LATENCY_INVALID_METRICS_SERVICE"
}
