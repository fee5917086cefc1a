/*
 * Names the Nexus client implementation by its class name for ExternalImplementationProvider; one
 * shared provider instance is reachable through getInstance.
 */
package com.amazon.mShop.metrics.nexus.utils;

import com.amazon.mShop.metrics.nexus.api.NexusClient;

/**
 * Provides the app's Nexus client when it is in the build.
 */
final class NexusClientProvider extends ExternalImplementationProvider<NexusClient> {

    static final String IMPLEMENTATION_CLASS = "com.amazon.mShop.metrics.nexus.NexusClientImpl";

    private static final NexusClientProvider INSTANCE = new NexusClientProvider();

    private NexusClientProvider() {
        super(IMPLEMENTATION_CLASS);
    }

    static NexusClientProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Returning true tells the base provider that the external implementation is a singleton.
     */
    @Override
    protected boolean isExternalImplementationSingleton() {
        return true;
    }
}
