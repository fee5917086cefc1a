package com.amazon.mShop.httpUrlDeepLink.utils;

import com.amazon.mShop.httpUrlDeepLink.api.HttpUrlDeeplinking;
import com.google.common.base.Optional;

/**
 * Utility class to get access to the HttpUrlDeeplinking implementation.
 */

public final class HttpUrlDeeplinkingProviderUtil {
    //#region Constructor
    private HttpUrlDeeplinkingProviderUtil() {}
    //#endregion;

    //#region Methods
    /**
     * Returns the HttpUrlDeeplinking implementation, or an absent Optional if it is not available in this build.
     */
    public static Optional<HttpUrlDeeplinking> getOptionalHttpUrlDeeplinkingInstance()  {
        // Absent only when the class is not in this build. A class that is present but fails to
        // instantiate throws a RuntimeException instead.
        return Optional.fromNullable(HttpUrlDeeplinkingProvider.getInstance().get());
    }
    //#endregion
}
