package com.amazon.mShop.mash.urlrules;

import android.content.Context;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mobile.mash.mshop.MShopNavigationRequestPathMatcher;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestUrlMatcher;
import com.amazon.mobile.mash.urlrules.NavigationType;
import com.amazon.platform.extension.weblab.Weblabs;

import java.util.EnumSet;

/**
 * Opens Prime Food URLs in a web view from a search context when the weblab treatment is T1.
 */
public class PrimeFoodHandler extends AbstractHandlerMigrationRoutingRule {

    /**
     * The rule added for this handler in NavigationRuleConfiguration uses the same path. Keep the
     * two in step.
     */
    private static final String PRIME_FOOD_PATH = "/primefood";

    /**
     * Excludes INITIAL_LOAD, matching the types the configuration uses for this handler's rule.
     */
    private static final NavigationRequestUrlMatcher MATCHER = new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder()
            .setHost("*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))")
            .setPath(PRIME_FOOD_PATH)
            .setNavigationTypeSet(EnumSet.of(NavigationType.USER_NAV, NavigationType.REDIRECT))
            .build();

    @Override
    @Deprecated
    public boolean handle(final NavigationRequest request) {
        // The weblab is checked first. Any treatment other than "T1" declines the request without
        // reading it.
        if(!shouldHandle()) {
            return false;
        }
        final String url = request.getUri().toString();
        final Context context = request.getContext();

        // Outside a search context the request is declined, and no web view is opened.
        if (WebUtils.isSearchContext(context)) {
            WebUtils.openWebview(context, url);
            return true;
        }

        return false;
    }

    /**
     * Helper method to determine whether the request should be treated by this handler.
     *
     * @return true if request should be handled.
     */
    private boolean shouldHandle() {
        // "T1".equals returns false for a null treatment instead of throwing.
        return "T1".equals(Weblabs.getWeblab(R.id.MSHOP_PRIME_FOOD_URL_HANDLER).getTreatment());
    }

    @Override
    public NavigationRequestUrlMatcher getMatcher() {
        return MATCHER;
    }
}
