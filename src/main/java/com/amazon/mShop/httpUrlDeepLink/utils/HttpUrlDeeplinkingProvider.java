package com.amazon.mShop.httpUrlDeepLink.utils;

import com.amazon.mShop.httpUrlDeepLink.api.HttpUrlDeeplinking;

/**
 * Provider to declare Http deeplink.
 */

public class HttpUrlDeeplinkingProvider extends ExternalImplementationProvider<HttpUrlDeeplinking> {
    //#region Singleton Management
    private static class HttpUrlDeeplinkingProviderHolder {
        /**
         * Holder idiom: the provider, and its class lookup, are created on the first getInstance()
         * call, with thread safety from class initialization.
         */
        private static final HttpUrlDeeplinkingProvider INSTANCE = new HttpUrlDeeplinkingProvider();
    }
    static HttpUrlDeeplinkingProvider getInstance() {
        return HttpUrlDeeplinkingProviderHolder.INSTANCE;
    }
    //#endregion;

    //#region Constructor
    /**
     * Sets the fully qualified class name of the external component, executing the super constructor.
     */
    HttpUrlDeeplinkingProvider() {
        // Must match the implementing class name exactly; a mismatch silently gives no
        // implementation.
        super("com.amazon.mShop.httpUrlDeepLink.DeepLinkingModule");
    }

    @Override
    protected boolean isExternalImplementationSingleton() {
        // The implementation is obtained through its static getInstance(), not a constructor.
        return true;
    }
}
