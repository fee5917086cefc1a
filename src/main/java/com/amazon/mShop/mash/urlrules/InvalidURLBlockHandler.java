/*
 * Rejects https links that java.net.URL cannot parse, and reports the failure to the hosting
 * screen when that screen listens for URL errors. handle returns false for every URL that parses,
 * so only malformed ones are consumed.
 */
package com.amazon.mShop.mash.urlrules;

import android.content.Context;

import com.amazon.mShop.error.LoadingWebResourceError;
import com.amazon.mShop.util.ScanItUtils;
import com.amazon.mobile.mash.mshop.MShopNavigationRequestPathMatcher;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestUrlMatcher;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Checks if the provided URL is valid, otherwise blocks it and renders an error.
 */
public class InvalidURLBlockHandler extends AbstractHandlerMigrationRoutingRule {

    private static final String CLASS_NAME = InvalidURLBlockHandler.class.getName();
    private static final String INVALID_URL_SCHEME = "https";

    private static final NavigationRequestUrlMatcher MATCHER = new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder()
            .setScheme(INVALID_URL_SCHEME)
            .build();

    @Override
    @Deprecated
    public boolean handle(final NavigationRequest navigationRequest) {
        try {
            // Constructing a URL is only a parse check: the object is discarded and no connection
            // is opened.
            new URL(navigationRequest.getUri().toString());
            return false;
        } catch (MalformedURLException e) {
            // The listener is found by casting the context, so only screens implementing
            // InvalidURLListener can show the error.
            Context context = navigationRequest.getContext();
            if (context instanceof InvalidURLListener) {
                InvalidURLListener listener = (InvalidURLListener) context;
                // Non-phone devices get an unrecoverable error code. Phones get a
                // LoadingWebResourceError carrying the requested URL and the description Malformed
                // URL.
                if (!ScanItUtils.isPhoneDevice()) {
                    listener.onUnrecoverableError(12);
                } else {
                    listener.onInvalidURLError(new LoadingWebResourceError.Builder(context)
                            .withProducerId("cntechmobile")
                            .withClassName(CLASS_NAME)
                            .withMethodName("handle")
                            .withRequestedUrl(navigationRequest.getUri().toString())
                            .withErrorCode(-12)
                            .withIsMainFrame(true)
                            .withErrorDescription("Malformed URL.")
                            .withMimeType("text/html")
                            .build());
                }
                // Only a reported error marks the request handled.
                return true;
            }
            // With no listener to report to, the request is left unhandled.
            return false;
        }
    }

    @Override
    public NavigationRequestUrlMatcher getMatcher() {
        return MATCHER;
    }
}
