package com.amazon.mShop.appflow.assembly.routing

import com.amazon.aee.resolver.EEResolverPublicUtils
import com.amazon.core.services.weblab.WeblabService
import com.amazon.mShop.appflow.assembly.reactNative.AppFlowExperienceProvider
import com.amazon.mShop.appflow.assembly.reactNative.LaunchProps
import com.amazon.mShop.appflow.assembly.utils.Log
import com.amazon.mShop.router.Route
import com.amazon.platform.navigation.api.routing.RoutingRequest
import com.amazon.platform.navigation.api.state.NavigationOrigin
import com.amazon.platform.navigation.util.useraction.UserActionTimeProvider
import com.amazon.shopkit.service.localization.Localization
import java.util.Locale

/**
 * Your Saves route for directing to your saves
 */
class YourSavesRoute(val dependencies: Dependencies) : Route {
    companion object {
        /**
         * tag for use in logging
         */
        val TAG = YourSavesRoute::class.simpleName!!

        /**
         * The ingress path to match on
         */
        const val INGRESS_PATH = "/hz/wishlist/yoursaves/view"

        /**
         * The id of the experience to launch
         */
        const val EXPERIENCE_ID = "your-saves-immersive-view-experience"

        /**
         * localization
         */
        val YOUR_SAVES_LOCALE = Locale.ENGLISH

        /**
         * The default NavigationOrigin to use if not provided on the requests
         */
        val DEFAULT_ORIGIN = NavigationOrigin(YourSavesRoute::class.java)
    }

    override fun handle(request: RoutingRequest) {
        // Only called after canHandle, which rejects a null uri, so the uri is present here.
        val uri = request.uri!!

        // get the current user action time as a unit to pass to RN
        val userActionTime = UserActionTimeProvider.getUserActionTime().toDouble()

        // setup to pass all of the query parameters through for the info bundle
        val argumentsMap = uri
            .queryParameterNames
            .associateWith { queryParamKey -> uri.getQueryParameter(queryParamKey) ?: "" }

        // wrap in the arguments that RN requires
        val rnInfoArgs = mapOf("arguments" to argumentsMap)

        // Info wraps all query parameters under arguments. Example: ?ref=nav&tab=1 gives
        // {arguments={ref=nav, tab=1}}.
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
     * Checks if the resolver should route to your saves
     */
    override fun canHandle(request: RoutingRequest): Boolean {
        // first check if the weblab is enabled
        if (!isEnabled()) return false

        // Exact match on the path, which excludes the query. /hz/wishlist/yoursaves/view?ref=x
        // matches, but /hz/wishlist/yoursaves/view/ does not. A null uri never matches.
        if (INGRESS_PATH != request.uri?.path) {
            return false
        }

        // Only the language is compared, so any English region passes. Export-mode marketplaces
        // are declined even when the language matches.
        return if (YOUR_SAVES_LOCALE.language != dependencies.localization().currentApplicationLocale.language) {
            false
        } else {
            !isInternationalStore()
        }
    }

    private fun isEnabled(): Boolean {
        // Only treatment T2 enables the route. Any other treatment returns false.
        return "T2" ==
            dependencies.weblabService()
                .getTreatmentWithTrigger(
                    "FLOW_YOURSAVES_674121",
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

    /**
     * Presenter Dependencies
     */
    interface Dependencies : Presenter.PresentationDependencies {
        fun experienceProvider(): AppFlowExperienceProvider
        fun weblabService(): WeblabService
        fun localization(): Localization
        /**
         * style is the presentation type, which both routes pass as modal-with-blur-overlay.
         */
        fun createPresenter(experienceID: String, style: String): Presenter
    }
}
