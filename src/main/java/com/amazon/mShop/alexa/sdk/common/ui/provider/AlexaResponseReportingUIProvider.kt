/*
 * Contract for reporting Alexa responses: set the interaction's dialog id, mark a response's
 * start, then either cancel it or report its action.
 */
package com.amazon.mShop.alexa.sdk.common.ui.provider

import com.amazon.alexa.sdk.ui.provider.UIProvider
import com.amazon.mShop.alexa.metrics.responsereporting.AlexaResponseEvent

/**
 * Used to report actions performed by Alexa responses
 */
interface AlexaResponseReportingUIProvider : UIProvider {
    fun onNewInteraction(dialogRequestId: String?)
    fun startRecording(responseName: String)
    fun cancelRecording(responseName: String)
    fun reportResponseAction(action: AlexaResponseEvent)
}
