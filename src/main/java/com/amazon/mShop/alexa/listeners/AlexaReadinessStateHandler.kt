/*
 * Listens for A4A readiness changes. When the config enables invoking Alexa on onboarding and the
 * state reports enabled, it records an event metric and forwards the readiness event to SSNAP;
 * otherwise it does nothing.
 */
package com.amazon.mShop.alexa.listeners

import com.amazon.alexa.sdk.metrics.primitives.EventMetric
import com.amazon.mShop.a4a.AlexaReadinessStateListener
import com.amazon.mShop.alexa.config.ConfigService
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder
import com.amazon.mShop.alexa.ssnap.dispatchers.A4AReadinessEventDispatcher

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Dispatch event to invoke Alexa when Alexa is configured
 */
@Singleton
class AlexaReadinessStateHandler @Inject constructor(
    private val a4AReadinessEventDispatcher: A4AReadinessEventDispatcher,
    private val mShopMetricsRecorder: MShopMetricsRecorder,
    private val configService: ConfigService
) : AlexaReadinessStateListener {
    override fun handleEvent(isEnabled: Boolean) {
        // Both conditions must hold, and the metric is recorded before the dispatch.
        if (configService.isInvokeAlexaOnOnboardingEnabled && isEnabled) {
            mShopMetricsRecorder.record(EventMetric("A4A_Readiness_Event_Dispatched_To_SSNAP"))
            a4AReadinessEventDispatcher.dispatchEventToSSNAP()
        }
    }
}
