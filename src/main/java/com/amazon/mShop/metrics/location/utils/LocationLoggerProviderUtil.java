package com.amazon.mShop.metrics.location.utils;

import com.amazon.mShop.metrics.location.api.LocationLogger;
import com.google.common.base.Optional;

/**
 * Utility class which assists with returning an instance of the application's
 * {@link LocationLogger}
 */
public final class LocationLoggerProviderUtil {

    /**
     * Returns an Optional wrapping the LocationLogger which was found to be bound to or wrapped in
     * the application. Returns an absent Optional when a LocationLogger implementation is not found
     * @return An Optional containing an instance of the application's LocationLogger when one is
     * found, or an empty Optional when it cannot be found
     */
    public static Optional<LocationLogger> getOptionalLocationLoggerInstance() {
        // An absent LocationLoggerImpl gives null, which becomes an absent Optional. A present
        // class whose getInstance fails makes this throw RuntimeException instead.
        final LocationLogger locationLogger = LocationLoggerProvider.getInstance().get();
        return Optional.fromNullable(locationLogger);
    }

    private LocationLoggerProviderUtil(){}
}
