/*
 * Turns live speech transcriptions into shopping searches, but only when the invoker is
 * AlexaInvoker.TTT and the simple search treatment is not C. handleTranscription normalises each
 * transcription and routes it by its sequence. Interim results are echoed into a visible search
 * entry view or into the bottom or top search bar. The result marked LAST runs the search itself.
 * The transient path stores the dialog request id and the final path acts only when its id
 * matches, so for each dialog the transient call must come before the final one.
 */
package com.amazon.mShop.alexa.simplesearch

import android.app.Activity
import android.util.Log

import com.amazon.alexa.sdk.AlexaLauncherService
import com.amazon.alexa.sdk.primitives.alexaclient.directives.appview.SearchPayload
import com.amazon.alexa.sdk.primitives.alexaclient.directives.speechrecognizer.ShowPreviewPayload
import com.amazon.mShop.alexa.AlexaComponentProvider
import com.amazon.mShop.alexa.appview.executors.SearchDirectiveExecutor
import com.amazon.mShop.alexa.common.weblabService
import com.amazon.mShop.alexa.metrics.MShopInteractionMetricsRecorder
import com.amazon.mShop.alexa.metrics.responsereporting.AlexaResponseEvent
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider
import com.amazon.mShop.alexa.sdk.common.ui.provider.CancelOptions
import com.amazon.mShop.alexa.sdk.common.utils.AlexaInvoker
import com.amazon.mShop.alexa.sdk.common.utils.ObjectMapperUtils
import com.amazon.mShop.alexa.simplesearch.config.SimpleSearchConfig
import com.amazon.mShop.alexa.simplesearch.config.SimpleSearchConfigProvider
import com.amazon.mShop.alexa.ui.AlexaUILoader
import com.amazon.mShop.chrome.actionBar.ChromeActionBarManager
import com.amazon.mShop.chrome.bottomSearchBar.BottomSearchBarService
import com.amazon.mShop.searchentry.api.SearchEntryService
import com.amazon.mshop.sentry.api.SearchEntryViewService
import com.amazon.platform.service.ShopKitProvider
import com.amazon.shopkit.service.localization.Localization

import java.net.URLEncoder

import javax.inject.Inject

/**
 * Apart from the last dialog request id, it holds no mutable state of its own; the config and the
 * cancel type are recomputed on each read.
 */
class SimpleSearchExecutor
@Inject
constructor(
    private val alexaUILoader: AlexaUILoader,
    private val alexaLauncherService: AlexaLauncherService,
    private val searchDirectiveExecutor: SearchDirectiveExecutor,
    private val simpleSearchStateHandler: SimpleSearchStateHandler,
    private val simpleSearchMetricEmitter: SimpleSearchMetricEmitter,
    private val mShopInteractionMetricsRecorder: MShopInteractionMetricsRecorder,
    private val simpleSearchNavigation: SimpleSearchNavigation,
    private val simpleSearchConfigProvider: SimpleSearchConfigProvider,
    private val alexaResponseReportingUIProvider: AlexaResponseNexusReportingUIProvider
) {

    // Re-read from the provider on every access, so the carrier regex and navigation use the
    // config for whichever locale is current at that moment.
    private val simpleSearchConfig: SimpleSearchConfig
        get() = simpleSearchConfigProvider.getCachedConfigForCurrentLocale()

    // Written by the transient path and compared by the final path; @Volatile makes a write from
    // one thread visible to a final transcription handled on another.
    @Volatile
    internal var dialogRequestId = ""

    /**
     * Handles transcription for simple search.
     *
     * @param directivePayload directive payload
     * @param dialogRequestId current dialogRequestId
     */
    fun handleTranscription(directivePayload: String, dialogRequestId: String) {
        // Parses the raw directive JSON with the shared Jackson mapper; a malformed payload throws
        // out of this method, since the catch block lives in the overload it delegates to.
        val objectMapper = ObjectMapperUtils.getObjectMapper()
        val showPreviewPayload: ShowPreviewPayload =
            objectMapper.readValue(directivePayload, ShowPreviewPayload::class.java)
        handleTranscription(showPreviewPayload, dialogRequestId)
    }

    /**
     * Handles transcription for simple search.
     *
     * @param payload show preview payload
     * @param dialogRequestId current dialogRequestId
     */
    @Synchronized
    fun handleTranscription(payload: ShowPreviewPayload, dialogRequestId: String) {
        // Cleared before any check, so every incoming transcription, even one rejected just below,
        // resets the handled flag in the shared state handler.
        simpleSearchStateHandler.setSimpleSearchHandled(false)
        // Returns early unless the invoker is TTT and the simple search treatment is anything but
        // C; the same two conditions gate the live search bar treatment lookup further down.
        if (AlexaComponentProvider.getComponent().alexaStateManager.alexaInvoker !== AlexaInvoker.TTT ||
            SIMPLE_SEARCH_WEBLAB_TREATMENT_C == getSimpleSearchWeblabTreatment()
        ) {
            return
        }
        try {
            var transcription: String = payload.showPreviewTrancription.text
            // Unless the utterance processing treatment is T1, carrier phrases are stripped and
            // utterances starting with the keyword are dropped; under T1 the text is only
            // lowercased.
            if (getUtteranceProcessingWeblabTreatment() != "T1") {
                transcription = removeCarrierPhrases(transcription)
                transcription = transcription.lowercase()
                // Skip simple search if utterance starts with "alexa"
                if (transcription.startsWith(ALEXA_KEYWORD, ignoreCase = true)) {
                    Log.w(TAG, "Skipping simple search since the utterance starts with Alexa")
                    simpleSearchMetricEmitter.recordMetric("SimpleSearch_SkippingAlexaUtterances")
                    return
                }
            } else {
                transcription = transcription.lowercase()
            }
            // Check if transcription is empty
            if (transcription.isBlank()) {
                Log.w(TAG, "Skipping simple search handling for this keyword as it is empty")
                return
            }
            // Only a sequence equal to LAST, ignoring case, goes to the final path; every other
            // value, including null, is handled as an interim result.
            if (LIVE_TRANSCRIPTION_LAST.equals(payload.sequence, ignoreCase = true)) {
                handleFinalTranscription(transcription, dialogRequestId)
            } else {
                handleTransientTranscription(transcription, dialogRequestId)
            }
        } catch (exception: Exception) {
            Log.e(TAG, "Simple search handling transcription exception " + exception.message)
            simpleSearchMetricEmitter.recordMetric("SimpleSearch_GeneralException")
        }
    }

    /**
     * Handles transient transcription
     *
     * @param keyword keyword
     * @param dialogRequestId current dialogRequestId
     */
    internal fun handleTransientTranscription(keyword: String, dialogRequestId: String) {
        val activity = alexaUILoader.alexaParentActivity
        if (activity == null) {
            Log.e(TAG, "Alexa parent activity is null, skipping simple search")
            simpleSearchMetricEmitter.recordMetric("SimpleSearch_Transient_ActivityIsNull")
            return
        }
        // Stored only after an activity is confirmed, so a dropped transient leaves the previous
        // id in place and a later final carrying the new id will not match.
        this.dialogRequestId = dialogRequestId
        val searchEntryViewAvailable =
            ShopKitProvider.getService(SearchEntryViewService::class.java).isSearchEntryDisplayed(activity)
        Log.v(TAG, "searchEntryViewAvailable: $searchEntryViewAvailable")
        // In case searchEntryView available we don't fire search but show transcription into search
        // entry view
        if (searchEntryViewAvailable) {
            simpleSearchMetricEmitter.recordMetric("SimpleSearch_SearchEntryViewIsAvailable")
            // runOnUiThread defers the search box update to the main thread; the search bar
            // branches below call their update functions on the current thread instead.
            activity.runOnUiThread {
                ShopKitProvider.getService(SearchEntryService::class.java).setSearchBoxQuery(activity, keyword)
            }
        } else {
            simpleSearchMetricEmitter.recordMetric("SimpleSearch_SearchEntryViewNotAvailable")

            // The bottom bar takes priority when enabled, otherwise the top action bar gets the
            // text; both go through the same helper and differ only in update function and metric
            // names.
            if (ShopKitProvider.getService(BottomSearchBarService::class.java).isBottomSearchBarEnabled()) {
                handleSearchBarTranscription(
                    activity,
                    keyword,
                    ShopKitProvider.getService(BottomSearchBarService::class.java)::updateBottomSearchBarQuery,
                    "SimpleSearch_BottomBarTranscription_TextSet",
                    "SimpleSearch_BottomBarTranscription_TextNotSet",
                    "SimpleSearch_BottomBarTranscription_GeneralException"
                )
            } else {
                handleSearchBarTranscription(
                    activity,
                    keyword,
                    ShopKitProvider.getService(ChromeActionBarManager::class.java)::updateSearchBarQuery,
                    "SimpleSearch_TopBarTranscription_TextSet",
                    "SimpleSearch_TopBarTranscription_TextNotSet",
                    "SimpleSearch_TopBarTranscription_GeneralException"
                )
            }
        }
    }

    /**
     * Handle live transcription
     *
     * @param keyword keyword
     * @param dialogRequestId current dialog request id
     */
    internal fun handleFinalTranscription(keyword: String, dialogRequestId: String) {
        // Confirm that the dialog request id in transcription matches with last request id
        if (this.dialogRequestId == dialogRequestId) {
            val activity = alexaUILoader.alexaParentActivity
            if (activity == null) {
                Log.e(TAG, "Alexa parent activity is null, skipping simple search")
                simpleSearchMetricEmitter.recordMetric("SimpleSearch_Final_ActivityIsNull")
                return
            }
            Log.v(
                TAG,
                "Handling live preview, executing search for keyword $keyword"
            )
            // Consulted before any side effect, so a request the state handler reports as already
            // handled neither cancels the assistant nor searches again.
            if (simpleSearchStateHandler.shouldSkipSimpleSearch()) {
                Log.e(
                    TAG,
                    "Skipping the simple search as the request is already handled"
                )
                simpleSearchMetricEmitter.recordMetric("SimpleSearch_SkippedRequest_AlreadyHandled")
                return
            }
            // The cancel type follows the simple search treatment, and earcons are muted so the
            // assistant closes silently before the results open.
            val cancelOptions =
                CancelOptions.Builder()
                    .muteEarcons(true)
                    .cancelType(simpleSearchCancel)
                    .build()
            alexaLauncherService.cancelAlexa(cancelOptions)
            // navigateToPage returning true means the keyword was served by a page navigation;
            // only on false is a search directive built. Either way the request is then marked
            // handled and the response metric recorded.
            if (!simpleSearchNavigation.navigateToPage(keyword, simpleSearchConfig)) {
                val searchPayload = SearchPayload()
                searchPayload.query = keyword
                searchPayload.searchUri = buildSearchUrl(keyword, dialogRequestId)
                // Recording starts under the same response name that the event passed to the
                // directive carries.
                alexaResponseReportingUIProvider.startRecording(SIMPLE_SEARCH_RESPONSE_NEXUS_NAME)
                val alexaResponseEvent =
                    AlexaResponseEvent.Builder()
                        .responseName(SIMPLE_SEARCH_RESPONSE_NEXUS_NAME)
                        .responseAction(SIMPLE_SEARCH_ACTION_NEXUS_NAME)
                        .build()
                searchDirectiveExecutor.execute(searchPayload, activity, alexaResponseEvent)
            }
            simpleSearchStateHandler.setSimpleSearchHandled(true)
            mShopInteractionMetricsRecorder.recordSimpleSearchResponse()
        } else {
            Log.e(TAG, "dialog request id doesn't match")
            simpleSearchMetricEmitter.recordMetric("SimpleSearch_DialogRequestId_DidNotMatch")
        }
    }

    // Writes the live text into a search bar only when the live transcription treatment is T1,
    // recording the text-set or text-not-set metric; an exception from the update function is
    // logged, counted under the given exception metric and swallowed.
    private fun handleSearchBarTranscription(
        activity: Activity,
        keyword: String,
        searchBarUpdateFunction: (activity: Activity, keyword: String) -> Unit,
        textSetMetric: String,
        textNotSetMetric: String,
        exceptionMetric: String
    ) {
        try {
            if (isLiveTranscriptionIntoSearchBarEnabled()) {
                searchBarUpdateFunction.invoke(activity, keyword)
                simpleSearchMetricEmitter.recordMetric(textSetMetric)
                return
            } else {
                simpleSearchMetricEmitter.recordMetric(textNotSetMetric)
            }
        } catch (exception: Exception) {
            Log.e(
                TAG, "Exception while setting the transcription into the Search Bar " + exception.message
            )
            simpleSearchMetricEmitter.recordMetric(exceptionMetric)
            return
        }
    }

    /**
     * Checks whether live transcription into search bar is enabled
     */
    fun isLiveTranscriptionIntoSearchBarEnabled(): Boolean {
        // Reads the treatment without trigger; only the exact value T1 enables live text in the
        // bars.
        val treatment = getLiveTranscriptionIntoSearchBarWeblabTreatment(false)
        return LIVE_TRANSCRIPTION_INTO_SEARCH_BAR_WEBLAB_TREATMENT_ENABLED == treatment
    }

    /**
     * Retrieves the weblab treatment for live transcription into search bar
     *
     * @param withTrigger
     */
    fun getLiveTranscriptionIntoSearchBarWeblabTreatment(withTrigger: Boolean): String {
        // Outside TTT invocation, or when simple search is in control, C is returned without
        // reading the live transcription weblab. Otherwise withTrigger chooses the triggering or
        // non-triggering lookup, both with C as default.
        val shouldBeEnabled =
            AlexaComponentProvider.getComponent().alexaStateManager.alexaInvoker === AlexaInvoker.TTT &&
                SIMPLE_SEARCH_WEBLAB_TREATMENT_C != getSimpleSearchWeblabTreatment()
        if (shouldBeEnabled) {
            return if (withTrigger) {
                weblabService()
                    .getTreatmentWithTrigger(LIVE_TRANSCRIPTION_INTO_SEARCH_BAR_WEBLAB_ID, SIMPLE_SEARCH_WEBLAB_TREATMENT_C)
            } else {
                weblabService()
                    .getTreatmentWithoutTrigger(LIVE_TRANSCRIPTION_INTO_SEARCH_BAR_WEBLAB_ID, SIMPLE_SEARCH_WEBLAB_TREATMENT_C)
            }
        }
        return SIMPLE_SEARCH_WEBLAB_TREATMENT_C
    }

    // The regex is rebuilt from the current locale config on each call and matches ignoring case;
    // every match is removed and outer whitespace trimmed, so a match spanning the whole text
    // yields an empty string that the blank check rejects.
    private fun removeCarrierPhrases(transcription: String): String {
        val regexReplaceSearchCarrierPhrase =
            Regex(simpleSearchConfig.getSearchCarrierPhraseRegex(), RegexOption.IGNORE_CASE)
        return transcription.replace(regexReplaceSearchCarrierPhrase, "").trim()
    }

    // For keyword red shoes and id abc the result is the marketplace secure host followed by
    // /s?k=red+shoes&dialogRequestId=abc&qis=micFull; only the keyword is URL-encoded, spaces
    // becoming plus signs.
    private fun buildSearchUrl(keyword: String, dialogRequestId: String): String {
        return buildString {
            append(ShopKitProvider.getService(Localization::class.java).currentMarketplace.secureWebViewHost)
            append(SEARCH_PATH)
            append(KEYWORD_KEY)
            append(URLEncoder.encode(keyword, URL_ENCODING))
            append(DIALOG_REQUEST_ID_KEY)
            append(dialogRequestId)
            append(QUERY_INPUT_SOURCE_KEY)
            append(MIC_FULL_QUERY_INPUT_SOURCE)
        }
    }

    // T1 maps to SIMPLE_SEARCH_CANCEL, T2 to SIMPLE_SEARCH_SOFT_CANCEL and any other value to
    // TOUCH; through handleTranscription, treatment C never gets this far.
    private val simpleSearchCancel: CancelOptions.CancelType
        get() {
            val treatment = getSimpleSearchWeblabTreatment()
            return if (SIMPLE_SEARCH_WEBLAB_TREATMENT_T1 == treatment) {
                CancelOptions.CancelType.SIMPLE_SEARCH_CANCEL
            } else if (SIMPLE_SEARCH_WEBLAB_TREATMENT_T2 == treatment) {
                CancelOptions.CancelType.SIMPLE_SEARCH_SOFT_CANCEL
            } else {
                CancelOptions.CancelType.TOUCH
            }
        }

    // Weblab helpers are static so callers can read the simple search treatments without an
    // executor instance; each passes C as the default treatment.
    companion object {
        /**
         * Utility function for weblab retrieval.
         *
         */
        @JvmStatic
        fun getSimpleSearchWeblabTreatment(): String {
            return weblabService().getTreatmentWithoutTrigger(
                SIMPLE_SEARCH_WEBLAB_ID, SIMPLE_SEARCH_WEBLAB_TREATMENT_C
            )
        }

        /**
         * Utility function for weblab retrieval with trigger.
         *
         */
        @JvmStatic
        fun getSimpleSearchWeblabTreatmentWithTrigger(): String {
            return weblabService().getTreatmentWithTrigger(
                SIMPLE_SEARCH_WEBLAB_ID, SIMPLE_SEARCH_WEBLAB_TREATMENT_C
            )
        }

        /**
         * Uses the triggering lookup; a T1 result makes handleTranscription skip carrier removal
         * and the keyword check.
         */
        fun getUtteranceProcessingWeblabTreatment(): String {
            return weblabService().getTreatmentWithTrigger(
                SIMPLE_SEARCH_UTTERANCE_PROCESSING_WEBLAB_ID, SIMPLE_SEARCH_WEBLAB_TREATMENT_C
            )
        }

        private const val SIMPLE_SEARCH_WEBLAB_ID =
            "MSHOP_ALEXA_ANDROID_SIMPLE_SEARCH_644387"
        private const val LIVE_TRANSCRIPTION_INTO_SEARCH_BAR_WEBLAB_ID =
            "MSHOP_ANDROID_ALEXA_SIMPLIFIED_VOICE_CAPTURE_CX_705495"
        /**
         * Only this exact value turns on live text in the search bars.
         */
        private const val LIVE_TRANSCRIPTION_INTO_SEARCH_BAR_WEBLAB_TREATMENT_ENABLED = "T1"

        private const val SIMPLE_SEARCH_WEBLAB_TREATMENT_C = "C"
        private const val SIMPLE_SEARCH_WEBLAB_TREATMENT_T1 = "T1"
        private const val SIMPLE_SEARCH_WEBLAB_TREATMENT_T2 = "T2"
        private const val SIMPLE_SEARCH_UTTERANCE_PROCESSING_WEBLAB_ID =
            "MSHOP_ALEXA_ANDROID_SIMPLE_SEARCH_DISABLE_UTTERANCE_PROCESSING_700690"
        const val TAG = "SimpleSearch"
        const val SIMPLE_SEARCH_ACTION_NEXUS_NAME = "SimpleSearchAction"
        const val SIMPLE_SEARCH_RESPONSE_NEXUS_NAME = "SimpleSearchResponse"
        const val ALEXA_KEYWORD = "alexa"
        const val KEYWORD_KEY = "k="
        const val DIALOG_REQUEST_ID_KEY = "&dialogRequestId="
        const val QUERY_INPUT_SOURCE_KEY = "&qis="
        const val SEARCH_PATH = "/s?"
        const val URL_ENCODING = "UTF-8"
        const val MIC_FULL_QUERY_INPUT_SOURCE = "micFull"
        /**
         * Compared ignoring case against the payload sequence to detect the final transcription.
         */
        const val LIVE_TRANSCRIPTION_LAST = "LAST"
    }
}
