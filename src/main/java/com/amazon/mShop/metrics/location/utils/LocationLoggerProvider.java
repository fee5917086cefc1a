package com.amazon.mShop.metrics.location.utils;

import com.amazon.mShop.metrics.location.api.LocationLogger;

/**
 * Provides access to an implementation of the {@link LocationLogger} interface. This assumes that the
 * {@link LocationLogger} interface is implemented by a singleton object, and that the implementation
 * of the interface has the following location: {@code com.amazon.mShop.metrics.location.LocationLoggerImpl}
 */
class LocationLoggerProvider extends ExternalImplementationProvider<LocationLogger> {

    /**
     * Holder idiom: the provider and its class lookup are created on the first getInstance() call.
     * Class initialization makes that happen once across threads.
     */
    private static class LocationLoggerProviderHolder {
        private static final LocationLoggerProvider INSTANCE = new LocationLoggerProvider();
    }

    static LocationLoggerProvider getInstance() {
        return LocationLoggerProviderHolder.INSTANCE;
    }

    LocationLoggerProvider() {
        super("com.amazon.mShop.metrics.location.LocationLoggerImpl");
    }

    @Override
    protected boolean isExternalImplementationSingleton() {
        // The external implementation is a singleton, so return true
        return true;
    }
}
