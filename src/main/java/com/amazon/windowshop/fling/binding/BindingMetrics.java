package com.amazon.windowshop.fling.binding;

import android.app.Activity;

/**
 * Bindings for invoking MShop metrics
 */
public interface BindingMetrics
{
    /**
     * @return returns pageType taking context into consideration
     *         Currently based on the activity
     */
    public String getPageType(Activity activity);

    /**
     * @return returns refTag for passed in ProductInfo ref suffix taking
     *         context into consideration
     */
    public String getRefTagForProductInfo(Activity activity, int refSuffix);

    /**
     * Log by passed in pagetype
     */
    public void logByPageType(String refTag, String prefix, String pageType);

    /**
     * Log without page type
     */
    public void log(String refTag, String prefix);
}
