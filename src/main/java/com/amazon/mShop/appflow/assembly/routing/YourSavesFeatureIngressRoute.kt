/*
 * Sends requests whose URI path starts with the ingress prefix into a Flow experience, but only
 * while the weblab treatment is "T2" or "T3". canHandle is the gate. handle reads the URI's query
 * parameters and builds LaunchProps from them. It then passes the props and the navigation origin
 * to a presenter obtained from dependencies. handle reads request.uri with `!!`, so it expects to
 * run only after canHandle returned true.
 */
package com.amazon.mShop.appflow.assembly.routing

import com.amazon.mShop.appflow.assembly.reactNative.LaunchProps
import com.amazon.mShop.appflow.assembly.utils.Log
import com.amazon.mShop.router.Route
import com.amazon.platform.navigation.api.routing.RoutingRequest
import com.amazon.platform.navigation.api.state.NavigationOrigin
import com.amazon.platform.navigation.util.useraction.UserActionTimeProvider

class YourSavesFeatureIngressRoute (val dependencies: YourSavesRoute.Dependencies): Route {

    override fun canHandle(request: RoutingRequest): Boolean {
        // Elvis binds tighter than `&&`, so a null uri or path yields false. The weblab lookups
        // run first, even for unrelated paths.
        return (isT2Enabled() || isT3Enabled()) && request.uri?.path?.startsWith(INGRESS_PATH) ?: false
    }

    private fun isT2Enabled(): Boolean {
        val weblabService = dependencies.weblabService()
        return "T2" == weblabService.getTreatmentWithTrigger(YOUR_SAVES_WEBLAB, "C")
    }

    private fun isT3Enabled(): Boolean {
        val weblabService = dependencies.weblabService()
        return "T3" == weblabService.getTreatmentWithTrigger(YOUR_SAVES_WEBLAB, "C")
    }

    override fun handle(request: RoutingRequest) {
        dependencies.trace.sync(
            "YourSavesFeatureIngressRoute.handle",
            mapOf("uri" to request.uri!!)
        ) {
            // This throws if uri is null; the trace map above already does the same.
            val uri = request.uri!!
            val experienceId = uri.getQueryParameter(EXPERIENCE_ID_KEY)
            val presentationType = uri.getQueryParameter(PRESENTATION_TYPE_KEY)
            val tinkerId = uri.getQueryParameter(TINKER_ID_QUERY_KEY)
            // The "x-amzn-tinker-id" entry is added only when the tinkerId parameter is present.
            val userData = mutableMapOf<String, String>()
            tinkerId?.let {
                userData["x-amzn-tinker-id"] = it
            }
            // A missing id becomes an empty experience id and a missing presentation-type becomes
            // "default". Every query parameter is copied into "arguments", with missing values as
            // "". For example, "?id=a&tinkerId=t" gives arguments {id: a, tinkerId: t}.
            val props = LaunchProps(
                experienceId = experienceId ?: "",
                userActionTime = UserActionTimeProvider.getUserActionTime(),
                props = mapOf("arguments" to uri.queryParameterNames.associateWith { uri.getQueryParameter(it) ?: "" }),
                userData = userData as Map<String, String>,
                presentationType = presentationType ?: "default",
                originalUri = uri,
            )

            Log.d(TAG, "Launching Flow experience: ${props.experienceId}")
            val origin = request.navigationOrigin ?: DEFAULT_ORIGIN
            // experienceProvider() is called here, and only its createGenerator reference is
            // handed over.
            dependencies.createPresenter(props.experienceId, props.presentationType).present(
                dependencies.experienceProvider()::createGenerator,
                props,
                origin
            )
        }
    }

    companion object {
        const val INGRESS_PATH: String = "/your-saves-ingress"
        const val EXPERIENCE_ID_KEY = "id"
        const val PRESENTATION_TYPE_KEY = "presentation-type"
        const val TINKER_ID_QUERY_KEY = "tinkerId"
        val TAG = YourSavesFeatureIngressRoute::class.simpleName!!
        val DEFAULT_ORIGIN = NavigationOrigin(
            YourSavesFeatureIngressRoute::class.java
        )
        const val YOUR_SAVES_WEBLAB = "FLOW_YOURSAVES_674121"
    }

}
