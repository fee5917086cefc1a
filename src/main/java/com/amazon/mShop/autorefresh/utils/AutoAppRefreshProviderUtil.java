package com.amazon.mShop.autorefresh.utils;

import com.amazon.mShop.autorefresh.api.AutoAppRefresher;
import com.google.common.base.Optional;

/**
 * Utility class to instantiate AutoAppRefreshProvider and pass method
 * calls like notifyError to AutoAppRefresher only if present in the build
 */
public final class AutoAppRefreshProviderUtil {

    private AutoAppRefreshProviderUtil() {
    }

    /**
     * Does nothing when the implementation is absent from the build.
     */
    public static void notifyError(String errorMessage) {
        Optional<AutoAppRefresher> optionalAutoAppRefresher = getOptionalAutoAppRefreshInstance();
        if (optionalAutoAppRefresher.isPresent()) {
            optionalAutoAppRefresher.get().notifyError(errorMessage);
        }
    }

    /**
     * Absent when the class was not found. get() can still throw a RuntimeException if
     * instantiation fails.
     */
    public static Optional<AutoAppRefresher> getOptionalAutoAppRefreshInstance() {
        return Optional.fromNullable(AutoAppRefreshProvider.getInstance().get());
    }
}
