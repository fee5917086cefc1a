/*
 * Logs a metric name for the current locale through UrlLogger, with any non-null ref tag appended
 * directly and no separator.
 */
package com.amazon.windowshop.wishlist;

import com.amazon.mShop.android.net.UrlLogger;
import com.amazon.mShop.platform.WindowshopLocale;

public final class AddToWishListMetricsLogger
{
    
    static void log(String metric, String refTag)
    {
        if (refTag != null)
        {
            metric += refTag;
        }
        
        UrlLogger.logRefTag(metric, WindowshopLocale.getCurrent());
    }
}
