/*
 * Tracks when Alexa responses start and reports each response action to Nexus through the MLS
 * logger. startRecording adds a timestamp to a queue kept for each response name. cancelRecording
 * and reportResponseAction each take one timestamp off that queue, so starts and ends pair up
 * first-in, first-out for each name. A report is sent only after onNewInteraction has stored a
 * non-empty dialogRequestId and the weblab is enabled; otherwise the start time is dropped. Send
 * success and failure are counted as both DCM and Minerva metrics.
 */
package com.amazon.mShop.alexa.nexus.responsereporting

import com.amazon.alexa.sdk.metrics.primitives.EventMetric
import com.amazon.mShop.alexa.config.ConfigService
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder
import com.amazon.mShop.alexa.metrics.minerva.MetricValue
import com.amazon.mShop.alexa.metrics.responsereporting.AlexaResponseEvent
import com.amazon.mShop.alexa.nexus.AlexaInteractionIdState
import com.amazon.mShop.alexa.nexus.NexusMetricSchemaConstants
import com.amazon.mShop.alexa.nexus.UXSessionPreference
import com.amazon.mShop.alexa.nexus.metricEventFor
import com.amazon.mShop.alexa.sdk.common.ui.provider.AlexaResponseReportingUIProvider
import com.amazon.mShop.alexa.util.CustomerDirectedIdProvider
import com.amazon.mls.api.loggers.Logger
import com.amazon.platform.service.ShopKitProvider

import java.time.Instant
import java.util.Queue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ConcurrentMap

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AlexaResponseNexusReportingUIProvider @Inject constructor(
    private val configService: ConfigService,
    private val metricsRecorder: MShopMetricsRecorder,
    private val customerDirectedIdProvider: CustomerDirectedIdProvider,
    private val alexaInteractionIdState: AlexaInteractionIdState,
    private val uxSessionPreference: UXSessionPreference
) : AlexaResponseReportingUIProvider {
    /**
     * Holds the last non-null dialog request id received and stays empty until the first one
     * arrives. shouldReport refuses to send while it is empty.
     */
    var dialogRequestId = ""
        private set
    /**
     * Maps each response name to its pending start instants, oldest first, so each poll matches
     * the earliest unmatched start.
     */
    internal var responseStartTimeMap: ConcurrentMap<String, Queue<Instant>> = ConcurrentHashMap()
        private set
    /**
     * Fetched from ShopKitProvider on every read rather than stored.
     */
    private val mlsLogger: Logger
        get() = ShopKitProvider.getService(Logger::class.java)

    /**
     * A null id is ignored, so the previous interaction's id is still attached to later reports.
     */
    override fun onNewInteraction(dialogRequestId: String?) {
        dialogRequestId?.let {
            this.dialogRequestId = dialogRequestId
        }
    }

    override fun startRecording(responseName: String) {
        // get queue of responseName, make one up if it doesn't exist
        val queue = responseStartTimeMap.getOrPut(responseName) { ConcurrentLinkedQueue() }
        // A start is refused once MAX_QUEUE_SIZE starts are pending. For example, an 11th start
        // with no report or cancel in between records only the TooManyStartTime metric.
        if (queue.size >= MAX_QUEUE_SIZE) {
            metricsRecorder.recordMinervaOnly(
                metricEventFor("NexusResponseEvent_TooManyStartTime"),
                NexusMetricSchemaConstants.METRIC_SCHEMA
            )
        } else {
            queue.add(Instant.now())
        }
    }

    /**
     * Throws away the oldest pending start for this name and records no metric.
     */
    override fun cancelRecording(responseName: String) {
        getStartTime(responseName)
    }

    /**
     * Removes and returns the oldest start, or null if the name was never started or its queue is
     * empty.
     */
    private fun getStartTime(responseName: String) =
        responseStartTimeMap[responseName]?.poll()

    /**
     * Both branches consume one start time, so the queue stays balanced whether or not anything is
     * sent.
     */
    override fun reportResponseAction(action: AlexaResponseEvent) {
        if (shouldReport()) {
            reportToNexus(action)
        } else {
            getStartTime(action.responseName)
        }
    }

    /**
     * The id is checked before the weblab flag, so the NoDialogId metrics are recorded even when
     * the weblab is off.
     */
    internal fun shouldReport(): Boolean {
        if (dialogRequestId.isEmpty()) {
            metricsRecorder.recordDcmOnly(EventMetric("NexusResponseEvent_NoDialogId"))
            metricsRecorder.recordMinervaOnly(
                metricEventFor("NexusResponseEvent_NoDialogId"),
                NexusMetricSchemaConstants.METRIC_SCHEMA
            )
            return false
        }
        return configService.isAlexaResponseReportingWeblabEnabled()
    }

    private fun reportToNexus(event: AlexaResponseEvent) {
        try {
            // The start time is consumed here when shouldReport passed. Otherwise
            // reportResponseAction discards it.
            val responseStartTime = getStartTime(event.responseName)
            // A null start time is passed on when no start was recorded for this response name.
            val payload = AlexaResponseNexusEvent(
                dialogRequestId,
                responseStartTime,
                event,
                metricsRecorder,
                customerDirectedIdProvider,
                alexaInteractionIdState,
                uxSessionPreference
            )
            // The success metrics below are recorded only if logging returns without throwing.
            mlsLogger.log(payload)
            metricsRecorder.recordDcmOnly(EventMetric("NexusResponseEvent_SendingSuccess"))
            metricsRecorder.recordMinervaOnly(
                metricEventFor("NexusResponseEvent_SendingSuccess"),
                NexusMetricSchemaConstants.METRIC_SCHEMA
            )
        } catch (e: Exception) {
            // Any exception from building or logging the payload ends up here. The start time was
            // already polled and is not put back.
            metricsRecorder.recordDcmOnly(EventMetric("NexusResponseEvent_SendingFailure"))
            metricsRecorder.recordMinervaOnly(
                metricEventFor("NexusResponseEvent_SendingFailure").addMetric(
                    "ExceptionMessage",
                    MetricValue.Exception(e)
                ),
                NexusMetricSchemaConstants.EXCEPTION_METRIC_SCHEMA
            )
        }
    }
}
