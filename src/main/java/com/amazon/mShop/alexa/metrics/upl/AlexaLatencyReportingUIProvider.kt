/*
 * Reports user-perceived latency for Alexa responses on one of two paths, chosen on every render
 * call by whether the A4A migration weblab is enabled. When it is enabled, only SEARCH render
 * start and completion are forwarded as UI events to A4AMetricsService, which is looked up through
 * ShopKitProvider, and a missing service is recorded as an event metric. When it is disabled,
 * onRecordingStarted and onProcessingStarted store the speech start, end-of-speech offset,
 * wakeword flag and intent name. The render callbacks then turn these into a DurationMetric. The
 * expected order is recording started, which resets state, then processing started, then render
 * events. State changes and reporting synchronize on this instance.
 */
package com.amazon.mShop.alexa.metrics.upl

import android.os.Bundle
import com.amazon.alexa.sdk.metrics.primitives.DurationMetric
import com.amazon.alexa.sdk.metrics.primitives.EventMetric
import com.amazon.alexa.sdk.utils.Logger
import com.amazon.mShop.a4a.metrics.A4AMetricsService
import com.amazon.mShop.alexa.a4a.A4AMigrationHandler
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder
import com.amazon.mShop.alexa.sdk.common.ui.provider.LatencyReportingUIProvider
import com.amazon.mShop.alexa.sdk.common.ui.provider.ResponseType
import com.amazon.platform.service.ShopKitProvider
import javax.annotation.concurrent.ThreadSafe

/**
 * Implementation of LatencyReportingUIProvider interface.
 * This class aims at providing suitable implementations of onRecordingStarted(),
 * onProcessingStarted(), onResponseRenderStarted() and
 * onResponseRenderCompleted() both with and without the A4A migration.
 */
@ThreadSafe
class AlexaLatencyReportingUIProvider(private val metricsRecorder: MShopMetricsRecorder,
                                      private val a4AMigrationHandler: A4AMigrationHandler) : LatencyReportingUIProvider {
    /**
     * Set by onRecordingStarted. A value of 0 means unset, and reportLatency then records
     * INVALID_TIMESTAMPS instead of a duration.
     */
    @Volatile
    private var startOfSpeechTimestamp: Long = 0
    /**
     * Offset of the end of speech from startOfSpeechTimestamp, set by onProcessingStarted. A value
     * of 0 also counts as unset.
     */
    @Volatile
    private var endOfSpeechOffsetInMillis: Long = 0
    /**
     * Selects VOICE_REQUEST or INTERACTION_REQUEST in methodName. reset does not clear it; only
     * the next onRecordingStarted overwrites it.
     */
    @Volatile
    private var isWakewordTriggered = false
    /**
     * Appended to methodName when non-null, and cleared by reset.
     */
    @Volatile
    private var intentName: String? = null

    // Metrics already reported, to prevent double reporting
    @Volatile
    private var reportedMetrics = HashMap<String, Int>()

    /**
     * Begins a new request. reset runs first, clearing the old timestamps, intent and reported
     * identifiers, so renders for this request are not counted as double reports.
     */
    override fun onRecordingStarted(startOfSpeechTimestamp: Long, isWakeWordTriggered: Boolean) {
        synchronized(this) {
            reset()
            this.startOfSpeechTimestamp = startOfSpeechTimestamp
            isWakewordTriggered = isWakeWordTriggered
            Logger.i(TAG, "Recording started at time $startOfSpeechTimestamp")
        }
    }

    /**
     * Does not reset anything; a repeated call simply overwrites the offset and intent for the
     * current request.
     */
    override fun onProcessingStarted(endOfSpeechOffsetInMillis: Long, intentName: String?) {
        synchronized(this) {
            this.endOfSpeechOffsetInMillis = endOfSpeechOffsetInMillis
            this.intentName = intentName
            Logger.i(TAG, "Processing started, end of speech offset - " +
                    "${this.endOfSpeechOffsetInMillis}, intent name - ${this.intentName}")
        }
    }

    /**
     * On the non-A4A path, a non-SPEECH response yields the metric name
     * "UserPerceivedLatency.Visual.RenderStart".
     */
    override fun onResponseRenderStarted(timestamp: Long, responseType: ResponseType) {
        if (a4AMigrationHandler.isA4AMigrationWeblabEnabled) {
            if (responseType != ResponseType.SEARCH) {
                // Only SEARCH responses are reported in the A4A flow
                return
            }
            // Record render start UI event for A4A flows.
            val nexusMetricsService = ShopKitProvider.getServiceOrNull(A4AMetricsService::class.java)
            if (nexusMetricsService == null) {
                Logger.i(TAG, "A4AMetricsService is null")
                metricsRecorder.record(EventMetric(LatencyMetricNames.INVALID_METRICS_SERVICE))
            } else {
                Logger.i(TAG, "reportRenderStartUIEvent called")
                // Pass the timestamp and an empty bundle.
                nexusMetricsService.reportRenderStartUIEvent(timestamp, Bundle())
            }
        } else {
            // Report latency metric when the A4A migration is disabled.
            val metricName = LatencyMetricNames.USER_PERCEIVED_LATENCY +
                    "." + getMetricType(responseType) + "." + LatencyMetricNames.RENDER_START
            reportLatency(responseType, timestamp, metricName)
        }
    }

    /**
     * The metric name has no RenderStart suffix, e.g. "UserPerceivedLatency.Audio" for SPEECH.
     * This keeps its identifier distinct from the render-start identifier for the same response
     * type.
     */
    override fun onResponseRenderCompleted(timestamp: Long, responseType: ResponseType) {
        if (a4AMigrationHandler.isA4AMigrationWeblabEnabled) {
            if (responseType != ResponseType.SEARCH) {
                // Only SEARCH responses are reported in the A4A flow
                return
            }
            // Record render completed UI event for A4A flows.
            val nexusMetricsService = ShopKitProvider.getServiceOrNull(A4AMetricsService::class.java)
            if (nexusMetricsService == null) {
                Logger.i(TAG, "A4AMetricsService is null")
                metricsRecorder.record(EventMetric(LatencyMetricNames.INVALID_METRICS_SERVICE))
            } else {
                Logger.i(TAG, "reportRenderCompleteUIEvent called")
                nexusMetricsService.reportRenderCompleteUIEvent(timestamp, Bundle())
            }
        } else {
            // Report latency metric when the A4A migration is disabled.
            val metricName = LatencyMetricNames.USER_PERCEIVED_LATENCY +
                    "." + getMetricType(responseType)
            reportLatency(responseType, timestamp, metricName)
        }
    }

    /**
     * Each identifier (response type plus metric name) is reported once per recording. The first
     * call records either the duration or INVALID_TIMESTAMPS, and any later call with the same
     * identifier records DOUBLE_REPORTING instead.
     */
    private fun reportLatency(responseType: ResponseType, timestamp: Long, metricName: String) {
        val identifier = getIdentifier(responseType, metricName)
        // Built from the volatile fields before the lock is taken.
        val methodName = methodName
        synchronized(this) {
            if (reportedMetrics.containsKey(identifier).not()) {
                // Check if required timestamps are unset, don't calculate otherwise
                if (startOfSpeechTimestamp != 0L && endOfSpeechOffsetInMillis != 0L) {
                    val latency = calculateLatency(timestamp)
                    val metric = DurationMetric(metricName, latency)
                    metricsRecorder.record(metric, methodName)
                    Logger.i(TAG,
                            "Latency metric reported - metric name: $metricName, " +
                                    "latency: $latency, method name: $methodName")
                } else {
                    Logger.e(TAG,
                            "Error calculating latency metric because of invalid timestamps " +
                                    "- metric name: $metricName, method name: $methodName, " +
                                    "startOfSpeechTimestamp: $startOfSpeechTimestamp, " +
                                    "endOfSpeechOffsetInMillis: $endOfSpeechOffsetInMillis")
                    metricsRecorder.record(EventMetric(LatencyMetricNames.INVALID_TIMESTAMPS))
                }
                // Marked even when the timestamps were invalid, so that error is also recorded at
                // most once per identifier.
                reportedMetrics[identifier] = 1
            } else {
                Logger.w(TAG,
                        "Skipping because of double reporting - metric name: " +
                                "$metricName, method name: $methodName, response type: $responseType")
                metricsRecorder.record(EventMetric(LatencyMetricNames.DOUBLE_REPORTING), methodName)
            }
        }
    }

    /**
     * Measured from the end of speech. For example, start 10000, offset 1500 and render at 12300
     * give 12300 - 11500 = 800.
     */
    private fun calculateLatency(timestamp: Long): Long {
        return timestamp - (startOfSpeechTimestamp + endOfSpeechOffsetInMillis)
    }

    /**
     * Only SPEECH maps to Audio; every other type, SEARCH included, maps to Visual.
     */
    private fun getMetricType(responseType: ResponseType): String {
        return if (responseType == ResponseType.SPEECH) LatencyMetricNames.AUDIO else LatencyMetricNames.VISUAL
    }

    /**
     * For example, a wakeword request with intent "Foo" gives "VoiceRequest.Foo", while a
     * non-wakeword request with a null intent gives just "InteractionRequest".
     */
    private val methodName: String
        get() {
            var methodName = if (isWakewordTriggered) LatencyMetricNames.VOICE_REQUEST else LatencyMetricNames.INTERACTION_REQUEST
            if (intentName != null) {
                methodName += "." + intentName
            }
            return methodName
        }

    /**
     * Prefixing the response type keeps identifiers apart when different response types share a
     * metric name, such as two non-SPEECH types that both map to Visual.
     */
    private fun getIdentifier(responseType: ResponseType, metricName: String): String {
        return "$responseType.$metricName"
    }

    /**
     * Called only from onRecordingStarted, inside its synchronized block.
     */
    private fun reset() {
        startOfSpeechTimestamp = 0
        endOfSpeechOffsetInMillis = 0
        intentName = null
        reportedMetrics.clear()
    }

    companion object {
        private val TAG = AlexaLatencyReportingUIProvider::class.java.simpleName
    }
}
