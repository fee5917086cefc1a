/*
 * Stops navigations to plain http URLs that WebViewSecurity says must be blocked, and reports them
 * to the hosting screen. The matcher selects http user navigations, redirects and initial loads,
 * and getMatcher returns it. handle asks WebViewSecurity whether to block, reports an error to a
 * context that is an InvalidURLListener, and then logs an http request metric.
 */
package com.amazon.mShop.mash.urlrules;

import android.content.Context;

import com.amazon.mShop.error.LoadingWebResourceError;
import com.amazon.mShop.util.ScanItUtils;
import com.amazon.mShop.web.security.WebViewSecurity;
import com.amazon.mobile.mash.mshop.MShopNavigationRequestPathMatcher;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestUrlMatcher;
import com.amazon.mobile.mash.urlrules.NavigationType;

import java.util.EnumSet;

/**
 * Blocks http requests if they are unsecure.
 */
public class HttpBlockHandler extends AbstractHandlerMigrationRoutingRule {

    private static final String CLASS_NAME = HttpBlockHandler.class.getName();
    private static final String MATCH_SCHEME = "http";

    private static final NavigationRequestUrlMatcher MATCHER = new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder()
            .setScheme(MATCH_SCHEME)
            .setNavigationTypeSet(EnumSet.of(NavigationType.USER_NAV, NavigationType.REDIRECT, NavigationType.INITIAL_LOAD))
            .build();

    /**
     * Checks if the HTTP request must be blocked and reports an error if so.
     * @param navigationRequest The request
     * @return true if handled
     */
    @Override
    @Deprecated
    public boolean handle(final NavigationRequest navigationRequest) {
        // A blocked request whose context is not an InvalidURLListener is not reported and returns
        // false, so it stays unhandled.
        boolean isBlocked = WebViewSecurity.shouldBlockWebViewLoading(navigationRequest.getWebView(), navigationRequest.getUri().toString());
        if (isBlocked) {
            Context context = navigationRequest.getContext();
            if (context instanceof InvalidURLListener) {
                InvalidURLListener listener = (InvalidURLListener) context;
                // Non-phone devices get an unrecoverable error code. Phones get a full
                // LoadingWebResourceError with the requested URL and a non-secure description.
                if (!ScanItUtils.isPhoneDevice()) {
                    listener.onUnrecoverableError(5);
                } else {
                    listener.onInvalidURLError(new LoadingWebResourceError.Builder(context)
                            .withProducerId("cntechmobile")
                            .withClassName(CLASS_NAME)
                            .withMethodName("handle")
                            .withRequestedUrl(navigationRequest.getUri().toString())
                            .withErrorCode(-12)
                            .withIsMainFrame(true)
                            .withErrorDescription("Non-secure URL.")
                            .withMimeType("text/html")
                            .build());
                }
                // The metric pairs the page the web view currently shows with the blocked target,
                // and is logged only after a listener has received the error.
                WebViewSecurity.logMetricsForHTTPRequest(navigationRequest.getWebView().getUrl(), navigationRequest.getUri().toString(), true, "httpsToHttpRedirects");
                return true;
            }
        }
        return false;
    }

    @Override
    public NavigationRequestUrlMatcher getMatcher() {
        return MATCHER;
    }
}
