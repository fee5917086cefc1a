package com.amazon.mShop.httpUrlDeepLink.api;

import android.content.Context;

/**
 * Interface to set the HTTP deep link enabled setting.
 * This api needs to be implemented in an external (build dependent) module.
 */

public interface HttpUrlDeeplinking {
    /**
     * Implementations set the HTTP deep link enabled setting for this context.
     */
    void setHttpUrlDeepLinkEnabledSetting(Context context);
}
