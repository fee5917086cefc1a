/*
 * Handles navigations to any path on the listed Amazon hosts by asking the store modes config
 * manager whether the URL belongs to a store. handle pulls the URL and the start context from the
 * request and marks the handler call in the chrome latency logger. It then looks up the config and
 * records the elapsed lookup time as a metric. When a config is found, StoreCartHandler decides
 * whether the request is handled; otherwise the result is false.
 */
package com.amazon.mShop.storemodes.urlidentification;

import android.content.Context;

import com.amazon.mShop.chrome.extensions.ChromeLatencyLogger;
import com.amazon.mShop.storecart.StoreCartHandler;
import com.amazon.mShop.storemodes.config.StoreModesConfigManager;
import com.amazon.mShop.storemodes.configurations.StoreConfig;
import com.amazon.mShop.storemodes.metrics.StoreModesMetricsLogger;
import com.amazon.mShop.storemodes.utils.StoreNavigationUtils;
import com.amazon.mobile.mash.mshop.MShopNavigationRequestPathMatcher;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.mobile.mash.urlrules.NavigationRequestUrlMatcher;
import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.amazon.platform.navigation.api.routing.RoutingRule;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Class for handling navigation of storemode navigation requests.  Handler for the
 * StoreModes configurations with the host regex to cover all marketplaces of Amazon.
 */
public class StoreModesHandler implements NavigationRequestHandler, RoutingRule
{

    /**
     * Only the host is constrained here, so the path alone cannot exclude a URL on these hosts.
     */
    private static final NavigationRequestUrlMatcher MATCHER =
            new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder()
            .setHost("*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))")
            .build();


    /**
     * Matches requests for any Amazon host URL defined in the host regex above.
     *
     * @param request The navigation request to be matched
     *
     */
    @Override
    public boolean match(RoutingRequest request) {
        return MATCHER.matches(RoutingRequest.convertToSMASHNavRequest(request));
    }

    @Override
    public boolean handle(RoutingRequest request) {
        return handle(RoutingRequest.convertToSMASHNavRequest(request));
    }

    @Deprecated
    @Override
    public boolean handle(final NavigationRequest request)
    {
        // The timestamp is taken before the URL and context are extracted, so the recorded metric
        // covers extraction as well as the config lookup.
        final long startTime = System.currentTimeMillis();
        final String url = StoreNavigationUtils.urlFromNavigationRequest(request);
        final Context startContext = StoreNavigationUtils.contextFromNavigationRequest(request);
        boolean handled = false;

        // If either the URL or the context is missing, the method returns false without logging
        // latency or metrics.
        if (url != null && startContext != null)
        {
            final ChromeLatencyLogger latencyLogger = ShopKitProvider.getService(ChromeLatencyLogger.class);
            latencyLogger.markStoreModesHandlerCalled(url);

            final StoreConfig config = StoreModesConfigManager.getInstance().handleURL(url, startContext);
            // The timer metric is logged whether or not a config was found.
            StoreModesMetricsLogger.logTimerMetric("nav_s_url_time", System.currentTimeMillis() - startTime);

            if (config != null)
            {
                // A matching config alone does not guarantee handled; StoreCartHandler's result
                // decides it.
                handled = StoreCartHandler.handle(request, config);
            }
        }

        return handled;
    }
}
