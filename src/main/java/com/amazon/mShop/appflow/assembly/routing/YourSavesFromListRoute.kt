package com.amazon.mShop.appflow.assembly.routing

import com.amazon.aee.resolver.EEResolverPublicUtils
import com.amazon.mShop.appflow.assembly.reactNative.LaunchProps
import com.amazon.mShop.appflow.assembly.utils.Log
import com.amazon.mShop.router.Route
import com.amazon.platform.navigation.api.routing.RoutingRequest
import com.amazon.platform.navigation.api.state.NavigationOrigin
import com.amazon.platform.navigation.util.useraction.UserActionTimeProvider
import java.util.Locale

/**
 * Your Saves route for opening a list in the sheet. The main difference between
 * this route and the [YourSavesRoute] is the [INGRESS_PATH] and the [LIST_ID_QUERY_KEY] param being
 * passed inside the bundle.
 */
class YourSavesFromListRoute(val dependencies: YourSavesRoute.Dependencies) : Route {
    companion object {
        /**
         * tag for use in logging
         */
        val TAG = YourSavesFromListRoute::class.simpleName!!

        /**
         * The ingress path to match on
         */
        const val INGRESS_PATH = "/hz/wishlist/ls"

        /**
         * The path to not match on for sheets from lists
         */
        const val LISTS_OF_LISTS_INGRESS_PATH = "/hz/wishlist/ls/lol"

        /**
         * The id of the experience to launch
         */
        const val EXPERIENCE_ID = "your-saves-immersive-view-list-experience"

        /**
         * localization
         */
        val YOUR_SAVES_LOCALE = Locale.ENGLISH

        /**
         * The default NavigationOrigin to use if not provided on the requests
         */
        val DEFAULT_ORIGIN = NavigationOrigin(YourSavesFromListRoute::class.java)

        /**
         * The key under which the list id is passed in the arguments
         */
        const val LIST_ID_QUERY_KEY = "listID"
    }

    override fun handle(request: RoutingRequest) {
        // Only called after canHandle, which rejects a null uri or path, so the uri is present
        // here.
        val uri = request.uri!!

        // Extract the list id from the uri
        val listId = uri.lastPathSegment

        // get the current user action time as a unit to pass to RN
        val userActionTime = UserActionTimeProvider.getUserActionTime().toDouble()

        // setup to pass all of the query parameters through for the info bundle
        val argumentsMap = uri
            .queryParameterNames
            .associateWith { queryParamKey -> uri.getQueryParameter(queryParamKey) ?: "" }

        // Add the listId as part of the arguments so that it's set 
        // to the info object
        val argumentsWithListId = argumentsMap + (LIST_ID_QUERY_KEY to listId)

        // wrap in the arguments that RN requires
        val rnInfoArgs = mapOf("arguments" to argumentsWithListId)

        // Info holds every query parameter plus listID taken from the last path segment. A query
        // parameter already named listID is replaced, because map + keeps the right-hand entry.
        // Example: /hz/wishlist/ls/ABC?ref=nav gives arguments {ref=nav, listID=ABC}.
        val launchProps = LaunchProps(
            experienceId = EXPERIENCE_ID,
            userActionTime = userActionTime,
            info = rnInfoArgs,
            presentationType = "modal-with-blur-overlay",
            targetUrl = uri.toString()
        )

        Log.d(TAG, "Launching Flow experience: ${launchProps.experienceId}")

        // Get the navigation origin or use the default
        val origin = request.navigationOrigin ?: DEFAULT_ORIGIN

        // Pass it all into the presenter
        val presenter =
            dependencies.createPresenter(launchProps.experienceId, launchProps.presentationType)

        presenter.present(dependencies.experienceProvider()::createGenerator, launchProps, origin)
    }

    /**
     * Determines if the route can handle an incoming request.
     * Specifically:
     * 1. If the weblab treatment is enabled
     * 2. If the path starts with [INGRESS_PATH] and is not [LISTS_OF_LISTS_INGRESS_PATH]
     * 3. That the host markets current language is [YOUR_SAVES_LOCALE]'s language
     * 4. That the host's marketplace is not an International Store.
     */
    override fun canHandle(request: RoutingRequest): Boolean {
        // The weblab is checked before the path, so the lookup runs for every request offered to
        // this rule.
        if (!isEnabled()) return false

        // Prefix match, so any list id after the path qualifies. A null uri or path gives null,
        // which is not true, so the request is rejected. The lists-of-lists path also has this
        // prefix, so it is excluded below.
        if (request.uri?.path?.startsWith(INGRESS_PATH) != true) {
            return false
        }

        // a list id segment must follow the ingress path
        if (request.uri?.path?.removePrefix(INGRESS_PATH)?.trim('/').isNullOrEmpty()) return false

        // exclude the lists-of-lists path
        val path = request.uri?.path
        if (path == LISTS_OF_LISTS_INGRESS_PATH || path?.startsWith("$LISTS_OF_LISTS_INGRESS_PATH/") == true) return false

        // Only the language is compared, so en_US and en_GB both pass against Locale.ENGLISH.
        val currentLanguage = dependencies.localization().currentApplicationLocale.language
        return if (YOUR_SAVES_LOCALE.language != currentLanguage) {
            false
        } else {
            // Declined in export mode even when the language matches.
            !isInternationalStore()
        }
    }

    /**
     * Checks the weblab treatment to see if the route is enabled.
     */
    private fun isEnabled(): Boolean {
        // Only treatment T2 enables the route. This weblab differs from YourSavesRoute's, so the
        // two routes are switched separately.
        return "T2" ==
            dependencies.weblabService()
                .getTreatmentWithTrigger(
                    "FLOW_YOURSAVES_679644",
                    "C"
                )
    }

    /**
     * check if marketplace is an International store
     */
    fun isInternationalStore(): Boolean {
        val marketplaceType = dependencies.localization().currentMarketplace.isInternationalStore
        return EEResolverPublicUtils.isExportMode(marketplaceType)
    }
}
