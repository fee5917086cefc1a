package com.amazon.windowshop.fling.binding;

import android.app.Activity;

import com.amazon.mShop.net.RefMarkerObserver;
import com.amazon.mShop.android.net.UrlLogger;
import com.amazon.windowshop.R;
import com.amazon.windowshop.browse.LegacyBrowseActivity;
import com.amazon.windowshop.deals.DealsActivity;
import com.amazon.windowshop.details.DetailsActivity;
import com.amazon.windowshop.grid.RecommendationsActivity;
import com.amazon.windowshop.home.HomeActivity;
import com.amazon.windowshop.locale.LocaleManager;
import com.amazon.windowshop.retailsearch.RetailSearchActivity;
import com.amazon.windowshop.youraccount.YourOrdersActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Metrics handler
 */
public class PlatformMetrics implements BindingMetrics
{
    /**
     * Built once from the configured ref tag prefix on the first strip, then reused for every
     * later call, even if the locale changes.
     */
    private static Pattern devicePrefixPattern;
    
    @Override
    /**
     *  The logged ref tag is the prefix, the page type and the stripped product suffix combined
     */
    public void logByPageType(String refTag, String productSuffix, String pageType)
    {
        // If productSuffix is the configured prefix followed by "ab_3" and pageType is "p_gw_",
        // the logged tag is refTag + "p_gw_3".
        final String fullRefTag = pageType + stripDeviceContextPrefix(productSuffix);
        UrlLogger.logRefTag(refTag + fullRefTag);
        // Only the bare refTag is passed here, without page type or suffix.
        RefMarkerObserver.logRefMarker(refTag);
    }

    @Override
    public void log(String refTag, String productSuffix)
    {
        final String fullRefTag = stripDeviceContextPrefix(productSuffix);
        UrlLogger.logRefTag(refTag + fullRefTag);
        RefMarkerObserver.logRefMarker(refTag);
    }

    /**
     * Returns the pagetype for the current activity.
     * 
     * TODO: We might want an exhaustive map here between activities and prefixes if we want different prefixes for different products.
     *  
     * @param currentActivity to derive this pagetype from
     * @return the current pagetype
     */
    public String getPageType(Activity currentActivity)
    {
        // A null activity falls through to "p_unk_", as does any activity not listed.
        if (currentActivity != null)
        {
            /* determine the url based on the activity. We don't have an exhaustive list */
            if (currentActivity instanceof HomeActivity)
            {
                return "p_gw_";
            }
            else if (currentActivity instanceof RetailSearchActivity)
            {
                return "p_sr_";
            }
            else if (currentActivity instanceof RecommendationsActivity)
            {
                return "p_re_";
            }
            else if (currentActivity instanceof DealsActivity)
            {
                return "p_dea_";
            }
            else if (currentActivity instanceof DetailsActivity)
            {
                return "p_det_";
            }
            else if (currentActivity instanceof YourOrdersActivity)
            {
                return "p_or_";
            }
        }
        return "p_unk_";
    }

    /**
     * Returns the refTag based on the activity passed in and the product position in the scrolling layout.
     * @param activity
     * @param productSuffix
     * @return the product refTag, or null if the activity has none
     */
    @Override
    public String getRefTagForProductInfo(Activity activity, int productSuffix)
    {
        final String result;
        // Only browse and recommendations activities have product ref markers; any other activity,
        // or null, yields null.
        if (activity != null)
        {
            if (activity instanceof LegacyBrowseActivity)
            {
                result = RefMarkerObserver.getBrowseItemRefMarker(productSuffix);
            }
            else if (activity instanceof RecommendationsActivity)
            {
                result = RefMarkerObserver.getRecsItemRefMarker(productSuffix);
            }
            else
            {
                result = null;
            }
        }
        else
        {
            result = null;
        }
        return result;
    }

    /* 
     * Strips the configured ref tag prefix and the two-character context after it,
     * so we don't pollute the refTag being logged
     */
    private String stripDeviceContextPrefix(String refTag)
    {
        if (devicePrefixPattern == null)
        {
            final String prefix = LocaleManager.getInstance().getString(R.string.config_refTagPrefix);
            // Group 1 is everything after the prefix, two word characters and an underscore.
            devicePrefixPattern = Pattern.compile("^" + prefix + "\\w\\w_(.*$)");
        }
        Matcher matcher = devicePrefixPattern.matcher(refTag);
        if (matcher.matches())
            return matcher.group(1);
        // A tag that does not match the pattern is logged unchanged.
        return refTag;
    }
}
