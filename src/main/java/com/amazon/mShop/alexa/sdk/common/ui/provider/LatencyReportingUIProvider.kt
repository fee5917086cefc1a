package com.amazon.mShop.alexa.sdk.common.ui.provider

import com.amazon.alexa.sdk.ui.provider.UIProvider

/**
 * Used to obtain data on what happen during an interaction
 */
interface LatencyReportingUIProvider : UIProvider {
    /**
     * All timestamps are raw Long values, so callers should use one clock and unit throughout.
     */
    fun onRecordingStarted(timestamp : Long, isWakeWord: Boolean)
    fun onProcessingStarted(timestamp : Long, requestId : String)
    fun onResponseRenderCompleted(timestamp: Long, responseType: ResponseType)
    fun onResponseRenderStarted(timestamp: Long, responseType: ResponseType)
}
