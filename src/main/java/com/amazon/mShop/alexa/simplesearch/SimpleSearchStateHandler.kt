/*
 * Tracks whether simple search was cancelled or handled and which Alexa interaction last ran a
 * search or navigation, so repeated runs in one interaction can be skipped.
 */
package com.amazon.mShop.alexa.simplesearch

import com.amazon.mShop.alexa.nexus.AlexaInteractionIdState
import javax.inject.Inject

class SimpleSearchStateHandler @Inject constructor(
    private val alexaInteractionIdState: AlexaInteractionIdState
) {

    @Volatile
    @get:Synchronized
    @set:Synchronized
    var simpleSearchCancelled: Boolean = false

    @Volatile
    @get:Synchronized
    @set:Synchronized
    var simpleSearchHandled: Boolean = false

    @Volatile
    private var interactionId = ""

    @Synchronized
    fun shouldSkipSearchOrNavigation(): Boolean {
        // Cancellation always skips; under control treatment C nothing else skips; otherwise a run
        // is skipped when searchOrNavigationExecuted already stored the current interaction id.
        return when {
            simpleSearchCancelled -> true
            SimpleSearchExecutor.simpleSearchWeblabTreatment == "C" -> false
            else -> interactionId == alexaInteractionIdState.interactionId
        }
    }

    fun shouldSkipSimpleSearch(): Boolean {
        return shouldSkipSearchOrNavigation()
    }

    @Synchronized
    fun searchOrNavigationExecuted() {
        interactionId = alexaInteractionIdState.interactionId
    }

    /**
     * Visual responses are hidden when search was cancelled, or when it was handled under
     * treatment T1.
     */
    @Synchronized
    fun shouldSuppressVisualResponse() = (simpleSearchCancelled
            || (simpleSearchHandled && SimpleSearchExecutor.simpleSearchWeblabTreatment == "T1"))
}
