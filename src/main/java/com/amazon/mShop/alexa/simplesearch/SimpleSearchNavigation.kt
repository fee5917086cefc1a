/*
 * Decides whether a recognized voice query is a page navigation request and, if so, opens that
 * page. navigateToPage starts a response recording and checks the navigation weblab. It then walks
 * the configured navigation actions in order and navigates for the first one whose keywords and
 * pattern match the query. navigate wraps the target URI in a go-to-page payload and hands it to
 * the directive executor with a response event naming the action.
 */
package com.amazon.mShop.alexa.simplesearch

import com.amazon.alexa.sdk.primitives.alexaclient.directives.appview.GoToPagePayload
import com.amazon.mShop.alexa.appview.executors.GoToPageDirectiveExecutor
import com.amazon.mShop.alexa.common.weblabService
import com.amazon.mShop.alexa.metrics.responsereporting.AlexaResponseEvent
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider
import com.amazon.mShop.alexa.simplesearch.config.SimpleSearchConfig
import java.util.Optional
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SimpleSearchNavigation @Inject constructor(
    private val goToPageDirectiveExecutor: GoToPageDirectiveExecutor,
    private val simpleSearchMetricEmitter: SimpleSearchMetricEmitter,
    private val alexaResponseReportingUIProvider: AlexaResponseNexusReportingUIProvider
) {

    companion object {
        private const val SIMPLE_NAVIGATION_WEBLAB = "MSHOP_ALEXA_ANDROID_SIMPLE_SEARCH_NAVIGATION_721430"

        @JvmStatic
        fun isSimpleSearchNavigationWeblabInT1WithTrigger(): Boolean {
            // Only treatment T1 turns navigation on; C is the default when no treatment is
            // returned.
            return weblabService().getTreatmentWithTrigger(SIMPLE_NAVIGATION_WEBLAB, "C") == "T1"
        }

        @JvmStatic
        val simpleSearchNavigationWeblabTreatment: String
            get() = weblabService().getTreatmentWithoutTrigger(SIMPLE_NAVIGATION_WEBLAB, "C")

        const val SIMPLE_NAVIGATION_ACTION_NEXUS_NAME = "SimpleNavigationAction"
        const val SIMPLE_NAVIGATION_RESPONSE_NEXUS_NAME = "SimpleNavigationResponse"
    }

    /*
     * Navigate if it is a req for navigation
     * return true if it is a navigation req & false other wise
     */
    fun navigateToPage(query: String, simpleSearchConfig: SimpleSearchConfig): Boolean {
        // The recording starts before any check, so each exit below either goes on to navigate,
        // cancels it, or reports a failure.
        alexaResponseReportingUIProvider.startRecording(SIMPLE_NAVIGATION_RESPONSE_NEXUS_NAME)
        try {
            if (!isSimpleSearchNavigationWeblabInT1WithTrigger()) {
                alexaResponseReportingUIProvider.cancelRecording(SIMPLE_NAVIGATION_RESPONSE_NEXUS_NAME)
                return false
            }
            // Actions are tried in config order and the first match wins, so overlapping patterns
            // depend on their order.
            for (navigationAction in simpleSearchConfig.simpleNavigationConfig) {
                val filterKeywords = navigationAction.filterKeywords
                // A cheap substring prefilter runs before the regex; matching is case-sensitive,
                // and an action with no keywords never matches.
                if (filterKeywords.any { query.contains(it) }) {
                    val pattern = navigationAction.pattern
                    val matcher = pattern.matcher(query)
                    // find succeeds on a match anywhere in the query, not only on the whole
                    // string.
                    if (matcher.find()) {
                        navigate(navigationAction.uri, navigationAction.name)
                        // The action name is appended, so an action named Orders records
                        // SimpleSearch_Navigation_Success_Orders.
                        simpleSearchMetricEmitter.recordMetric("${SimpleSearchMetricEmitter.NAVIGATION_SUCCESSFUL}_${navigationAction.name}")
                        return true
                    }
                }
            }
            alexaResponseReportingUIProvider.cancelRecording(SIMPLE_NAVIGATION_RESPONSE_NEXUS_NAME)
            return false
        } catch (ex: Exception) {
            simpleSearchMetricEmitter.recordMetric(SimpleSearchMetricEmitter.NAVIGATION_ERROR)
            alexaResponseReportingUIProvider.reportResponseAction(AlexaResponseEvent.Builder().responseName(
                    SIMPLE_NAVIGATION_RESPONSE_NEXUS_NAME).responseAction(SIMPLE_NAVIGATION_ACTION_NEXUS_NAME).failureReason(
                    "Exception when handling simple navigation action").build())
            return false
        }
    }

    //do simple navigation
    private fun navigate(uri: String?, name: String?) {
        // A null name is rendered as the text null by the string template, giving
        // SimpleNavigationAction-null.
        val alexaResponseEvent = AlexaResponseEvent.Builder().responseName(SIMPLE_NAVIGATION_RESPONSE_NEXUS_NAME)
            .responseAction("$SIMPLE_NAVIGATION_ACTION_NEXUS_NAME-$name").build()
        val goToPagePayload = GoToPagePayload().apply {
            this.uri = uri
        }
        goToPageDirectiveExecutor.execute(goToPagePayload, Optional.empty(), alexaResponseEvent)
    }

}
