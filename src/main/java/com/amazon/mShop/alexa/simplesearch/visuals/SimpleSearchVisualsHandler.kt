/*
 * Drives the listening animation on one of three search bars: the search entry suggestion bar, the
 * bottom search bar or the chrome top bar. The target bar is chosen on every update, from whether
 * search entry is displayed and whether the bottom bar is enabled. A start sends a START state
 * with the level-0 equalizer, border and cancel drawables, and volume updates send ANIMATING
 * states carrying a cross-fade between two equalizer levels. A stop sends a STOP state with no
 * drawables. Per-bar state fields record what each bar last received, so switching targets first
 * stops the other bars, and a stop is skipped when all three are already stopped.
 */
package com.amazon.mShop.alexa.simplesearch.visuals

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.util.Log

import com.amazon.mShop.alexa.R
import com.amazon.mShop.alexa.simplesearch.SimpleSearchMetricEmitter
import com.amazon.mShop.chrome.actionBar.ChromeActionBarManager
import com.amazon.mShop.chrome.bottomSearchBar.BottomSearchBarService
import com.amazon.mShop.searchentry.api.LiveAnimationState
import com.amazon.mShop.searchentry.api.SearchEntryService
import com.amazon.mshop.sentry.api.SearchEntryViewService
import com.amazon.platform.service.ShopKitProvider

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.math.abs

@Singleton
class SimpleSearchVisualsHandler @Inject constructor (
    private val simpleSearchMetricEmitter: SimpleSearchMetricEmitter
) {

    /**
     * These getters have no backing field, so each read calls ShopKitProvider.getService and looks
     * the service up when it is used, not at construction.
     */
    private val searchEntryViewService: SearchEntryViewService
        get() = ShopKitProvider.getService(SearchEntryViewService::class.java)

    private val searchEntryService: SearchEntryService
        get() = ShopKitProvider.getService(SearchEntryService::class.java)

    private val bottomSearchBarService: BottomSearchBarService
        get() = ShopKitProvider.getService(BottomSearchBarService::class.java)

    private val chromeActionBarManager: ChromeActionBarManager
        get() = ShopKitProvider.getService(ChromeActionBarManager::class.java)

    /**
     * This is the equalizer index last drawn. It is reset to 0 on start to match the level-0 start
     * drawable.
     */
    private var lastVolumeValue = 0

    /**
     * Each field holds the last state sent to its bar, and Volatile makes writes visible to
     * threads that read it later.
     */
    @Volatile
    private var bottomBarState: LiveAnimationState.State = LiveAnimationState.State.STOP

    @Volatile
    private var topBarState: LiveAnimationState.State = LiveAnimationState.State.STOP

    @Volatile
    private var suggestionBarState: LiveAnimationState.State = LiveAnimationState.State.STOP

    fun showListeningAnimation(context: Context) {
        lastVolumeValue = 0
        val liveAnimationState = getStartTranscriptionState(context)
        if (liveAnimationState != null) {
            // If liveAnimationState is null, then a metric with SimpleSearch_DrawableIsNull is emitted in
            // getStartTranscriptionState(). No need to emit duplicate metric here.
            updateLiveAnimation(liveAnimationState, context)
        }
    }

    fun updateListeningAnimation(level: Float, context: Context) {
        // For example, level 0.45 gives index 4 because toInt truncates 4.5. Coming from 0, the
        // difference of 4 passes the jump check. A later level of 0.5 gives 5, which differs from
        // 4 by only 1, so it is skipped and the baseline stays at 4.
        val volumeValue = (NEW_SCALE_MAX * level).toInt()
        if (abs(volumeValue - lastVolumeValue) < VOLUME_JUMP) {
            // Small changes are not animated
            return
        }
        // A falling level fades over 3000 ms and a rising level over 1000 ms. Equal values never
        // reach this line because the difference is at least 2.
        val duration = if (lastVolumeValue > volumeValue) DURATION_UP_DOWN_MS else DURATION_DOWN_UP_MS
        val from = lastVolumeValue
        val to = volumeValue

        val transitionLayer: TransitionDrawable? = buildTransitionDrawable(context, from, to)
        val cancelDrawable: Drawable? = context.getDrawable(R.drawable.vd_stop_transcription_icon)
        if (transitionLayer == null || cancelDrawable == null) {
            simpleSearchMetricEmitter.recordMetric("SimpleSearch_DrawableIsNull")
            return
        }

        // The baseline advances only after both drawables have loaded. After a failed update, the
        // next level is still compared against the last index actually drawn.
        lastVolumeValue = volumeValue
        val drawablesMap = mapOf(DRW_ANIMATION to transitionLayer, DRW_CANCEL to cancelDrawable)
        updateLiveAnimation(LiveAnimationState(LiveAnimationState.State.ANIMATING, context, drawablesMap), context)
        // The transition starts after the state is handed to the bar, fading from layer 0 (the old
        // level) to layer 1 (the new level).
        transitionLayer.startTransition(duration)
    }

    fun stopListeningAnimation(context: Context) {
        val liveAnimationState = getStopTranscriptionState(context)
        val stopState = LiveAnimationState.State.STOP
        // The stop is skipped only when all three bars are already STOP. Otherwise STOP goes to
        // the current target bar, and resetPreviousBarStyle stops any other bar that is still
        // active.
        if (stopState == suggestionBarState &&
            stopState == bottomBarState &&
            stopState == topBarState) return // Don't animate stop to stop.
        updateLiveAnimation(liveAnimationState, context)
    }

    /**
     * The drawables are loaded fresh on each call. If any of the three is null, the method emits
     * one metric and returns null.
     */
    private fun getStartTranscriptionState(context: Context): LiveAnimationState? {
        val defaultVolumeDrawable = getVoiceAnimationDrawable(context, 0)
        val borderDrawable = context.getDrawable(R.drawable.search_bg_transcription_active)
        val cancelDrawable = context.getDrawable(R.drawable.vd_stop_transcription_icon)

        if (defaultVolumeDrawable == null || borderDrawable == null || cancelDrawable == null) {
            simpleSearchMetricEmitter.recordMetric("SimpleSearch_DrawableIsNull")
            return null
        }
        val drawablesMap = mapOf(DRW_ANIMATION to defaultVolumeDrawable, DRW_BORDER to borderDrawable, DRW_CANCEL to cancelDrawable)
        return LiveAnimationState(LiveAnimationState.State.START, context, drawablesMap)
    }

    private fun getStopTranscriptionState(context: Context): LiveAnimationState {
        return LiveAnimationState(LiveAnimationState.State.STOP, context, null)
    }

    private fun updateLiveAnimation(
        liveAnimationState: LiveAnimationState,
        context: Context
    ) {
        // This is read once, so the reset and the routing both act on the same answer. A throw
        // from this call itself happens outside the try block.
        val isSearchEntryDisplayed = searchEntryViewService.isSearchEntryDisplayed(context)
        try {
            resetPreviousBarStyle(isSearchEntryDisplayed, context)
            if (isSearchEntryDisplayed) {
                // The field is written before the service call. If the service throws, the field
                // already holds the new state.
                suggestionBarState = liveAnimationState.state
                searchEntryService.updateLiveAnimationState(liveAnimationState)
            } else {
                if (bottomSearchBarService.isBottomSearchBarEnabled) {
                    // Bottom Search Bar is Enabled & suggestion bar isn't displayed
                    bottomBarState = liveAnimationState.state
                    bottomSearchBarService.updateLiveAnimationState(liveAnimationState)
                } else {
                    // Suggestion bar isn't displayed & bottom bar isn't enabled, then show transcript in chrome
                    topBarState = liveAnimationState.state
                    chromeActionBarManager.updateSearchBarLiveAnimationState(liveAnimationState)
                }
            }
        } catch (exception: Exception) {
            Log.e("SimpleSearch", "Exception while setting the transcription into the Bottom Search Bar ${exception.message}")
            simpleSearchMetricEmitter.recordMetric("SimpleSearch_BottomBarTranscription_GeneralException")
        }
    }

    /**
     * Handles a change of target bar, using the same routing as updateLiveAnimation. If a
     * non-target bar is not STOP, both non-target bars are stopped and the target first receives a
     * fresh START state; the caller then sends the actual state. For example, if the bottom bar is
     * animating and search entry opens, the third branch stops the bottom bar, starts the
     * suggestion bar and then receives the ANIMATING state.
     */
    private fun resetPreviousBarStyle(isSearchEntryDisplayed: Boolean, context: Context) {
        // shouldShowUpperBar is true when the bottom bar is enabled, and its branch starts the
        // bottom bar. shouldShowBottomBar is true when the bottom bar is disabled, and its branch
        // starts the chrome bar.
        val shouldShowUpperBar = bottomSearchBarService.isBottomSearchBarEnabled && !isSearchEntryDisplayed
        val shouldShowBottomBar = !bottomSearchBarService.isBottomSearchBarEnabled && !isSearchEntryDisplayed
        val stopState = LiveAnimationState.State.STOP
        if (shouldShowBottomBar && (bottomBarState != stopState || suggestionBarState != stopState)) {
            setBottomSearchBarToStop(context)
            setSuggestionsSearchBarToStop(context)
            // If the start drawables fail to load, no START is sent, but the other bars are still
            // stopped and getStartTranscriptionState has already emitted the metric.
            getStartTranscriptionState(context)?.let {
                chromeActionBarManager.updateSearchBarLiveAnimationState(it)
            }
        } else if (shouldShowUpperBar && (topBarState != stopState || suggestionBarState != stopState)) {
            setTopSearchBarToStop(context)
            setSuggestionsSearchBarToStop(context)
            getStartTranscriptionState(context)?.let {
                bottomSearchBarService.updateLiveAnimationState(it)
            }
        } else if (isSearchEntryDisplayed && (topBarState != stopState || bottomBarState != stopState)) {
            setTopSearchBarToStop(context)
            setBottomSearchBarToStop(context)
            getStartTranscriptionState(context)?.let {
                searchEntryService.updateLiveAnimationState(it)
            }
        }
    }

    /**
     * Each of these stop helpers sends STOP only when its bar is not already STOP, then marks the
     * bar stopped. Repeated calls therefore send nothing.
     */
    private fun setBottomSearchBarToStop(context: Context) {
        val stopState = LiveAnimationState.State.STOP
        if (bottomBarState != stopState) {
            bottomSearchBarService.updateLiveAnimationState(getStopTranscriptionState(context))
            bottomBarState = stopState
        }
    }

    private fun setSuggestionsSearchBarToStop(context: Context) {
        val stopState = LiveAnimationState.State.STOP
        if (suggestionBarState != stopState) {
            searchEntryService.updateLiveAnimationState(getStopTranscriptionState(context))
            suggestionBarState = stopState
        }
    }

    private fun setTopSearchBarToStop(context: Context) {
        val stopState = LiveAnimationState.State.STOP
        if (topBarState != stopState) {
            chromeActionBarManager.updateSearchBarLiveAnimationState(getStopTranscriptionState(context))
            topBarState = stopState
        }
    }

    companion object {
        // Scale applied to the incoming audio level to get an equalizer drawable index
        private const val NEW_SCALE_MAX = 10.0f

        // Transition durations when the volume falls and when it rises
        private const val DURATION_UP_DOWN_MS = 3000
        private const val DURATION_DOWN_UP_MS = 1000

        // Minimum change in volume steps before the drawable is updated
        private const val VOLUME_JUMP = 2
    }
}
