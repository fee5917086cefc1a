package com.amazon.mShop.fling.binding;

import android.app.Activity;

/**
 * Bindings for logging Fling's metrics through the platform.
 */
public interface BindingMetrics {

    void logByPageType(String reftagPrefix, String pageType, String pageTypeID);

    void log(String reftagPrefix, String reftag);

    String getPageType(Activity activity);

    String getRefTagForProductInfo(Activity activity, int flingRank);
}
