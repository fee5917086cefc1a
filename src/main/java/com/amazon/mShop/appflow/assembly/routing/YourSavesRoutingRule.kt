package com.amazon.mShop.appflow.assembly.routing

import androidx.annotation.Keep
import com.amazon.platform.navigation.api.routing.RoutingRequest
import com.amazon.platform.navigation.api.routing.RoutingRule

/**
 * AppFlow routing rule.
 *
 * Is only ever responsible for resolving RoutingRequests matching [YourSavesRoute]
 */
@Keep
class YourSavesRoutingRule : RoutingRule {
    /**
     * Built on first use and then reused, so one YourSavesScope serves every request to this rule.
     */
    val route: YourSavesRoute by lazy {
        YourSavesRoute(YourSavesScope())
    }

    override fun match(request: RoutingRequest) = route.canHandle(request)

    /**
     * Always reports handled. It relies on match having accepted the request, because route.handle
     * requires a non-null uri.
     */
    override fun handle(request: RoutingRequest): Boolean {
        route.handle(request)
        return true
    }
}
