/*
 * Adapts the route to the RoutingRule interface. match delegates to canHandle, and handle reports
 * true after every call.
 */
package com.amazon.mShop.appflow.assembly.routing

import androidx.annotation.Keep
import com.amazon.platform.navigation.api.routing.RoutingRequest
import com.amazon.platform.navigation.api.routing.RoutingRule

@Keep
class YourSavesFeatureIngressRoutingRule: RoutingRule {
    /**
     * Built on first use, backed by a new YourSavesScope.
     */
    val route by lazy {
        YourSavesFeatureIngressRoute(YourSavesScope())
    }

    override fun match(request: RoutingRequest): Boolean = route.canHandle(request)

    override fun handle(request: RoutingRequest): Boolean {
        route.handle(request)
        return true
    }

}
