/*
 * Satisfies the metrics binding with no effect: both logging calls do nothing, and the page-type
 * and ref-tag lookups return empty strings for any input.
 */
package com.amazon.mShop.fling.binding;

import android.app.Activity;

public class PlatformMetrics implements BindingMetrics {

    @Override
    public void logByPageType(String reftagPrefix, String pageType, String pageTypeID) {
    }

    @Override
    public void log(String reftagPrefix, String reftag) {
    }

    @Override
    public String getPageType(Activity activity) {
        return "";
    }

    @Override
    public String getRefTagForProductInfo(Activity activity, int flingRank) {
        return "";
    }
}
