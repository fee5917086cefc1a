/*
 * Records simple search telemetry through the metrics recorder: plain event counts by name, and
 * page latency durations taken from the shared timer service. startTimers opens the page-start and
 * page-load timers. A later recordLatency call with the same name stops that timer and records the
 * duration under three names that fold in the current weblab treatments. The companion object
 * holds the metric names that callers pass in.
 */
package com.amazon.mShop.alexa.simplesearch

import android.util.Log
import com.amazon.alexa.sdk.metrics.MetricTimerService
import com.amazon.alexa.sdk.metrics.primitives.DurationMetric
import com.amazon.alexa.sdk.metrics.primitives.EventMetric
import com.amazon.mShop.alexa.AlexaComponentProvider
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder
import com.amazon.mShop.alexa.sdk.common.utils.AlexaInvoker
import javax.inject.Inject

/**
 * Instances hold no state of their own; timing state lives in the injected timer service, keyed by
 * metric name.
 */
class SimpleSearchMetricEmitter @Inject constructor(
    private val metricsRecorder: MShopMetricsRecorder,
    private val metricTimer: MetricTimerService
) {

    /**
     * Each call records one event metric whose name is exactly the given string, so a dynamic
     * suffix such as a navigation action name produces a separate metric.
     */
    fun recordMetric(metric: String) {
        metricsRecorder.record(EventMetric(metric))
    }

    fun startTimers() {
        // Timers start only when the current invoker is TTT; any other invocation opens no latency
        // timer here.
        if (AlexaComponentProvider.getComponent().alexaStateManager.alexaInvoker == AlexaInvoker.TTT) {
            metricTimer.startTimer(LATENCY_PAGE_START_METRIC)
            metricTimer.startTimer(LATENCY_PAGE_LOAD_METRIC)
        }
    }

    /**
     * Stops the timer named by metric and, when it yields a positive duration, records it three
     * times so latency can be split by experiment arm.
     */
    fun recordLatency(metric: String) {
        val duration = metricTimer.stopTimer(metric)
        // A zero or negative duration counts as no measurement: nothing is recorded or logged.
        if (duration > 0) {
            metricsRecorder.record(DurationMetric(metric, duration))
            // For example, with metric SimpleSearch.Latency.PageLoad, executor treatment T1 and
            // navigation treatment C, the names recorded are SimpleSearch.Latency.PageLoad,
            // SimpleSearch.Latency.PageLoad.T1 and SimpleSearch.Latency.PageLoad.T1.C.
            metricsRecorder.record(DurationMetric("$metric.${SimpleSearchExecutor.simpleSearchWeblabTreatment}", duration))
            metricsRecorder.record(DurationMetric("$metric.${SimpleSearchExecutor.simpleSearchWeblabTreatment}.${SimpleSearchNavigation.simpleSearchNavigationWeblabTreatment}", duration))
            Log.i("SimpleSearch", "recording latency for $metric with value $duration")
        }
    }

    companion object {
        // metric names for SimpleSearch start
        private const val CONFIG_FETCH = "SimpleSearch_Config"
        /**
         * Config fetch outcomes share the private prefix, so this name expands to
         * SimpleSearch_Config_Success and the others follow the same pattern.
         */
        const val CONFIG_FETCH_SUCCESS = "${CONFIG_FETCH}_Success"
        const val CONFIG_FETCH_FAIL = "${CONFIG_FETCH}_Error"
        const val CONFIG_FETCH_JSON_PARSING_FAIL = "${CONFIG_FETCH}_JSON_Parsing_Error"
        const val CONFIG_FETCH_REGEX_PARSING_FAIL = "${CONFIG_FETCH}_REGEX_Parsing_Error"
        const val CONFIG_FETCH_CONFIG_NOT_FOUND = "${CONFIG_FETCH}_Config_Not_Found"
        const val TOP_BAR_TRANSCRIPTION_SET_METRIC = "SimpleSearch_TopBarTranscription_TextSet"
        const val BOTTOM_BAR_TRANSCRIPTION_SET_METRIC = "SimpleSearch_BottomBarTranscription_TextSet"
        const val TOP_BAR_TRANSCRIPTION_NOT_SET_METRIC = "SimpleSearch_TopBarTranscription_TextNotSet"
        const val BOTTOM_BAR_TRANSCRIPTION_NOT_SET_METRIC = "SimpleSearch_BottomBarTranscription_TextNotSet"
        const val SUPPRESSING_CARD_RENDERER_METRIC = "SimpleSearch_Suppressing_CardRenderer"
        const val FINAL_ACTIVITY_IS_NULL_METRIC = "SimpleSearch_Final_ActivityIsNull"
        const val CALLER_ACTIVITY_IS_NULL_METRIC = "SimpleSearch_Caller_ActivityIsNull"
        const val SEARCH_ENTRY_VIEW_NOT_AVAILABLE_METRIC = "SimpleSearch_SearchEntryViewNotAvailable"
        const val SEARCH_ENTRY_VIEW_IS_AVAILABLE_METRIC = "SimpleSearch_SearchEntryViewIsAvailable"
        const val SKIPPING_LBS_METRIC = "SimpleSearch_SkippingListeningBottomSheet"
        const val SKIPPING_ALEXA_UTTERANCES_METRIC = "SimpleSearch_SkippingAlexaUtterances"
        const val SKIPPING_SEARCH_ALEXA_CANCELLED_METRIC = "SimpleSearch_SkippingSearchAlexaCancelled"
        const val SKIPPED_REQUEST_ALREADY_HANDLED_METRIC = "SimpleSearch_SkippedRequest_AlreadyHandled"
        const val SUPPRESSING_VISUAL_RESPONSE_METRIC = "SimpleSearch_Suppressing_VisualResponse"
        const val REQUEST_MIC_NO_ONBOARDING_METRIC = "SimpleSearch_RequestMicNoOnboarding"
        const val DRAWABLE_NULL_METRIC = "SimpleSearch_DrawableIsNull"
        const val DIALOG_REQUEST_ID_DID_NOT_MATCH_METRIC = "SimpleSearch_DialogRequestId_DidNotMatch"
        const val GENERAL_EXCEPTION_METRIC = "SimpleSearch_GeneralException"
        const val TOP_BAR_TRANSCRIPTION_GENERAL_EXCEPTION_METRIC = "SimpleSearch_TopBarTranscription_GeneralException"
        const val BOTTOM_BAR_TRANSCRIPTION_GENERAL_EXCEPTION_METRIC = "SimpleSearch_BottomBarTranscription_GeneralException"
        const val TRANSIENT_ACTIVITY_NULL_METRIC = "SimpleSearch_Transient_ActivityIsNull"
        const val EULA_RESET_BY_SERVER_METRIC = "SimpleSearch_EulaResetByServer"
        const val NAVIGATION_SUCCESSFUL = "SimpleSearch_Navigation_Success"
        const val NAVIGATION_ERROR = "SimpleSearch_Navigation_Error"
        // Simple Search latency metrics
        private const val LATENCY_METRIC = "SimpleSearch.Latency"
        /**
         * Latency names use dots rather than underscores; this one expands to
         * SimpleSearch.Latency.PageStart, and recordLatency appends treatment suffixes after a
         * further dot.
         */
        const val LATENCY_PAGE_START_METRIC = "${LATENCY_METRIC}.PageStart"
        const val LATENCY_PAGE_LOAD_METRIC = "${LATENCY_METRIC}.PageLoad"
    }
}
