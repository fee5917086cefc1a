/*
 * Builds a Bundle of session and context values for Nexus events: directed ID, UX session ID,
 * cookie session ID, a fixed device type ID, screen type, marketplace and locale.
 * collectAppContextData reads every source at call time and holds no state of its own, apart from
 * the injected providers. If any read throws, the failure is recorded as an event metric and
 * logged, and null is returned instead of a partially filled bundle, so callers must handle null.
 */
package com.amazon.mShop.alexa.metrics.nexus

import android.os.Bundle
import android.util.Log
import com.amazon.alexa.sdk.metrics.ConversationMetadataStore
import com.amazon.alexa.sdk.metrics.ConversationMetricMetadata
import com.amazon.alexa.sdk.metrics.primitives.EventMetric
import com.amazon.mShop.alexa.AlexaComponentProvider
import com.amazon.mShop.alexa.common.languageLocale
import com.amazon.mShop.alexa.common.marketplaceId
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder
import com.amazon.mShop.alexa.nexus.UXSessionPreference
import com.amazon.mShop.alexa.util.CustomerDirectedIdProvider
import com.amazon.mShop.net.CookieBridge

/**
 * Provider of session details and app context for Alexa Nexus layer events.
 */
class NexusAppContextProvider(
    private val mMetricsRecorder: MShopMetricsRecorder,
    private val mCustomerDirectedIdProvider: CustomerDirectedIdProvider,
    private val mConversationMetadataStore: ConversationMetadataStore
) {
    /**
     * Returns a new Bundle on each call. A source that yields null is stored as a null entry under
     * its key rather than being left out.
     */
    fun collectAppContextData(): Bundle? {
        val shopAlexaSessionDetails = Bundle()
        try {
            shopAlexaSessionDetails.putString(DIRECTED_ID, mCustomerDirectedIdProvider.directedId)
            shopAlexaSessionDetails.putString(UX_SESSION_ID, sessionPreference.currentUXSessionID)
            shopAlexaSessionDetails.putString(SESSION_ID, CookieBridge.getCurrentSessionId())
            shopAlexaSessionDetails.putString(DEVICE_TYPE_ID, ANDROID_DEVICE_TYPE_ID)
            // When no metadata is stored, the safe call leaves SCREEN_TYPE present in the bundle
            // with a null value.
            val metadata: ConversationMetricMetadata? = mConversationMetadataStore.get()
            shopAlexaSessionDetails.putString(SCREEN_TYPE, metadata?.screenType)
            shopAlexaSessionDetails.putString(MARKETPLACE_ID, marketplaceId())
            shopAlexaSessionDetails.putString(LOCALE, languageLocale())
            return shopAlexaSessionDetails
        } catch (exception: Exception) {
            mMetricsRecorder.record(
                EventMetric(FAILED_TO_COLLECT_APP_CONTEXT_DATA_METRIC)
            )
            Log.e(TAG, "Failed to collect Nexus app context data", exception)
            return null
        }
    }

    /**
     * Looked up through AlexaComponentProvider on every read, so each collection sees the
     * component's current preference instead of a cached one.
     */
    private val sessionPreference: UXSessionPreference
        get() = AlexaComponentProvider.getComponent().uxSessionPreference

    /**
     * Bundle keys, log tag and failure metric name used by collectAppContextData.
     */
    companion object {
        private const val TAG = "NexusAppContextProvider"
        private const val FAILED_TO_COLLECT_APP_CONTEXT_DATA_METRIC =
            "NexusAppContextProvider_FailedToCollectAppContextData"
        private const val DIRECTED_ID = "directedId"
        private const val UX_SESSION_ID = "uxSessionId"
        private const val SESSION_ID = "sessionId"
        private const val DEVICE_TYPE_ID = "deviceTypeId"

        /**
         * Device type ID sent with the app context data.
         */
        private const val ANDROID_DEVICE_TYPE_ID = "A1MPSLFC7L5AFK"
        private const val SCREEN_TYPE = "screenType"
        private const val MARKETPLACE_ID = "marketplaceId"
        private const val LOCALE = "locale"
    }
}
