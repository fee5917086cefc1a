package com.amazon.mShop.autorefresh.utils;

import com.amazon.mShop.autorefresh.api.AutoAppRefresher;

/**
 * A Singleton factory to instantiate the AutoAppRefresher implementation,
 * only if this class is available in the build (lazy binding)
 */
class AutoAppRefreshProvider extends ExternalImplementationProvider<AutoAppRefresher>{

    static AutoAppRefreshProvider getInstance() {
        return AutoAppRefreshHolder.sAutoAppRefreshProvider;
    }

    /**
     * Holder idiom: the provider is built on the first getInstance call, and class initialization
     * guarantees exactly one instance.
     */
    private static class AutoAppRefreshHolder {
        private static final AutoAppRefreshProvider sAutoAppRefreshProvider = new AutoAppRefreshProvider();
    }

    AutoAppRefreshProvider() {
        super("com.amazon.mShop.autorefresh.AutoAppRefresherImpl");
    }

    /**
     * True means the implementation comes from its static getInstance, not from its constructor.
     */
    @Override
    protected boolean isExternalImplementationSingleton() {
        return true;
    }
}
