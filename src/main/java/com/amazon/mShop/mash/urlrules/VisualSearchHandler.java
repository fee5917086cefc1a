package com.amazon.mShop.mash.urlrules;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mobile.mash.mshop.MShopNavigationRequestPathMatcher;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestUrlMatcher;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Class responsible for handling a VisualSearch specific deeplink
 */
public class VisualSearchHandler extends AbstractHandlerMigrationRoutingRule {
    /**
     * MATCH_HOST and MATCH_PATH are declared after this field but are compile-time constant
     * strings, so their values are already set here.
     */
    private static final NavigationRequestUrlMatcher MATCHER =
            new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder()
                    .setHost(VisualSearchHandler.MATCH_HOST)
                    .setPath(VisualSearchHandler.MATCH_PATH)
                    .build();

    /**
     * Host of the URLs that we consume
     */
    private static final String MATCH_HOST = "*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))";

    /**
     * Path of the URLs that we consume
     */
    private static final String MATCH_PATH = "/products";

    /**
     * Mash Query Parameter key for search type
     */
    private static final String SEARCH_TYPE = "searchtype";

    /**
     * Mash Query parameter value for flow Visual Search
     */
    private static final String FLOW = "flow";

    @Override
    public boolean handle(NavigationRequest request) {
        final Uri uri = request.getUri();
        // Android's getQueryParameter throws on opaque URIs such as mailto:, so those are rejected
        // first.
        if (uri == null || !uri.isHierarchical()) {
            return false;
        }
        final String searchType = uri.getQueryParameter(SEARCH_TYPE);
        Map<String, String> queryParams = new HashMap<>();
        // Only searchtype=flow with the flow feature enabled is handled; every other case returns
        // false.
        if (FLOW.equals(searchType) && ActivityUtils.isFlowEnabled()) {
            Set<String> keys = uri.getQueryParameterNames();
            if (keys != null) {
                for(String key : keys) {
                    // For a repeated key only the first value is kept, so duplicate parameters
                    // collapse to one entry.
                    queryParams.put(key, uri.getQueryParameter(key));
                }
            }
            final Context context = request.getContext();
            // Starting the flow needs an Activity; any other context falls through to false.
            if (context instanceof Activity) {
                ActivityUtils.startFlowActivity((Activity) context,
                        ClickStreamTag.ORIGIN_VIEW_IT_FLOW_ACTIVATED_FROM_DEEP_LINK.getTag(),
                        "deep_link_fl", (Serializable) queryParams);
                return true;
            }
        }
        return false;
    }

    /**
     * Return a matcher for this rule. The matcher is used to determine if this rule can handle the
     * URL. If a request does not match the rule, the rule will not be enabled for that request, and
     * this is used to speed up request processing.
     *
     * @return a matcher for this rule.
     */
    @Override
    public NavigationRequestUrlMatcher getMatcher() {
        return MATCHER;
    }
}
