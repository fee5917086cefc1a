/*
 * Connects speech recognizer callbacks to the simple search listening visuals. Just before
 * recognition starts, it clears the shared cancelled flag, plays a start haptic, records an
 * animation-start state and shows the animation. Heard audio volumes then update that animation,
 * and both cancel and finished processing stop it with a stop haptic and a stop-state metric. Each
 * visual step runs only when live transcription into the search bar is enabled and AlexaUILoader
 * has a parent activity. A missing activity is logged and counted as a metric on every lookup.
 */
package com.amazon.mShop.alexa.simplesearch.ui.provider

import android.content.Context
import android.util.Log

import com.amazon.mShop.alexa.metrics.MShopInteractionMetricsRecorder
import com.amazon.mShop.alexa.metrics.interactionstate.AlexaInteractionState
import com.amazon.mShop.alexa.metrics.interactionstate.AlexaInteractionStop
import com.amazon.mShop.alexa.sdk.common.ui.provider.AbstractSpeechRecognizerUIProvider
import com.amazon.mShop.alexa.sdk.common.ui.provider.CancelOptions
import com.amazon.mShop.alexa.sdk.common.utils.SimpleCompletionCallback
import com.amazon.mShop.alexa.simplesearch.SimpleSearchExecutor
import com.amazon.mShop.alexa.simplesearch.SimpleSearchHapticHandler
import com.amazon.mShop.alexa.simplesearch.SimpleSearchMetricEmitter
import com.amazon.mShop.alexa.simplesearch.SimpleSearchStateHandler
import com.amazon.mShop.alexa.simplesearch.visuals.SimpleSearchVisualsHandler
import com.amazon.mShop.alexa.ui.AlexaUILoader

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SimpleSearchAlexaUIProvider @Inject constructor(
    private val simpleSearchExecutor: SimpleSearchExecutor,
    private val simpleSearchMetricEmitter: SimpleSearchMetricEmitter,
    private val alexaUILoader: AlexaUILoader,
    private val simpleSearchVisualsHandler: SimpleSearchVisualsHandler,
    private val simpleSearchStateHandler: SimpleSearchStateHandler,
    private val mShopInteractionMetricsRecorder: MShopInteractionMetricsRecorder,
    private val simpleSearchHapticHandler: SimpleSearchHapticHandler
) : AbstractSpeechRecognizerUIProvider() {

    /**
     * Shows the listening visuals only when live transcription into the search bar is enabled and
     * a parent activity exists. The completion callback runs when the feature is off, when no
     * parent activity exists, or after the visuals have started.
     */
    override fun alexaWillRecognizeBlockable(completionCallback: SimpleCompletionCallback) {
        if (simpleSearchExecutor.isLiveTranscriptionIntoSearchBarEnabled) {
            // With no activity, the callback still runs on this path, and the early return keeps
            // it from running a second time at the end of the method. The cancelled flag is left
            // unchanged in this case.
            val activityContext = getActivityContext() ?: run {
                completionCallback.onCompletion()
                return
            }

            // The flag lives in the shared state handler, so it is cleared at each start. This
            // keeps a cancel from an earlier session from carrying into this one.
            simpleSearchStateHandler.simpleSearchCancelled = false
            simpleSearchHapticHandler.performStartHaptic(activityContext)
            mShopInteractionMetricsRecorder.recordStateChange(AlexaInteractionState.SS_ANIMATION_START)
            simpleSearchVisualsHandler.showListeningAnimation(activityContext)
        }
        completionCallback.onCompletion()
    }

    override fun alexaHeardAudio(volume: Float) {
        if (!simpleSearchExecutor.isLiveTranscriptionIntoSearchBarEnabled) {
            return
        }
        // With no activity, getActivityContext has already logged and counted the miss, so this
        // volume sample is dropped.
        getActivityContext()?.let {
            simpleSearchVisualsHandler.updateListeningAnimation(volume, it)
        } ?: return
    }

    override fun alexaCanceled(cancelOptions: CancelOptions?) {
        // A null options object or a null cancelType marks the session cancelled and records a
        // touch stop. Any non-null cancelType skips both steps and only stops the animation.
        if (cancelOptions?.cancelType == null) {
            simpleSearchStateHandler.simpleSearchCancelled = true
            mShopInteractionMetricsRecorder.recordStateStop(AlexaInteractionStop.STOPPED_BY_TOUCH)
        }
        stopAnimation()
    }

    override fun alexaFinishedProcessing() {
        stopAnimation()
    }

    /**
     * This uses the same gating as the start path: with the feature off or no activity, nothing
     * happens. The haptic and the visual stop happen before the stop state is recorded.
     */
    private fun stopAnimation() {
        if (!simpleSearchExecutor.isLiveTranscriptionIntoSearchBarEnabled) {
            return
        }
        val activityContext = getActivityContext() ?: return

        simpleSearchHapticHandler.performStopHaptic(activityContext)
        simpleSearchVisualsHandler.stopListeningAnimation(activityContext)

        mShopInteractionMetricsRecorder.recordStateChange(AlexaInteractionState.SS_ANIMATION_STOP)
    }

    /**
     * The activity is looked up fresh on each call rather than cached. Because of this, every
     * alexaHeardAudio sample that arrives without an activity emits its own transient metric.
     */
    private fun getActivityContext(): Context? {
        return alexaUILoader.alexaParentActivity ?: run {
            Log.e("SimpleSearch", "Alexa parent activity is null, skipping simple search")
            simpleSearchMetricEmitter.recordMetric("SimpleSearch_Transient_ActivityIsNull")
            null
        }
    }
}
