/*
 * Static helpers for chrome action bar code. They log a click both as a ref marker and as a Nexus
 * click event in the CHROME category, report whether bottom tabs are on, and decide whether the
 * new chrome master weblab applies. Outside the matching marketplace, the weblab answer is cached
 * in a static field on its first lookup, so it stays fixed for the life of the class.
 */
package com.amazon.mShop.chrome.actionbar;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.actionBar.AppChromeMetricsLogger;
import com.amazon.mShop.actionBar.AppChromeNexusMetricEvent;
import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.metrics.AppNavEventField;
import com.amazon.mShop.startup.latency.AppStartWeblab;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

public class ActionBarUtils {
    /**
     * Null until the first call to isChromeNewMasterWeblabEnabled that misses the marketplace
     * match; after that it holds the cached result.
     */
    private static Boolean configurableChromeWeblabEnabled;

    public static void logMetrics(AmazonActivity activity, String refTag, String itemId) {
        AppChromeMetricsLogger.getInstance().logRefMarker(refTag, activity.getContentType(), true);
        AppChromeNexusMetricEvent event = new AppChromeNexusMetricEvent();
        event.putStringMetric(AppNavEventField.CATEGORY_ID, AppChromeNexusMetricsLogger.Category.CHROME.name());
        event.putStringMetric(AppNavEventField.ITEM_ID, itemId);
        AppChromeNexusMetricsLogger.getInstance().logMetricsEventClick(event);
    }

    /**
     * Same as logMetrics, except that the ref marker goes through logRefMarkerWithTabs.
     */
    public static void logMetricsWithTabs(AmazonActivity activity, String refTag, String itemId) {
        AppChromeMetricsLogger.getInstance().logRefMarkerWithTabs(refTag, activity.getContentType(), true);
        AppChromeNexusMetricEvent event = new AppChromeNexusMetricEvent();
        event.putStringMetric(AppNavEventField.CATEGORY_ID, AppChromeNexusMetricsLogger.Category.CHROME.name());
        event.putStringMetric(AppNavEventField.ITEM_ID, itemId);
        AppChromeNexusMetricsLogger.getInstance().logMetricsEventClick(event);
    }

    public static boolean isCXIExperience() {
        return ShopKitProvider.getService(BottomTabService.class).isTabsEnabled();
    }

    /**
     * A marketplace match returns true without touching the cache or logging anything. Otherwise
     * the treatment from the last app start is read, with C as the default. Only T1 enables the
     * weblab, so C or any other value yields false. The treatment is logged once as a ref marker,
     * for example cc_new_master_treatment_T1.
     */
    public static boolean isChromeNewMasterWeblabEnabled() {
        if (isUSMarketplace()) {
            return true;
        }
        if (configurableChromeWeblabEnabled == null) {
            String weblabTreatment = AppStartWeblab.getInstance().getTreatmentFetchedFromLastAppStart(R.id.APPX_CC_NEW_MASTER, "C");
            configurableChromeWeblabEnabled = Boolean.valueOf("T1".equals(weblabTreatment));
            LogMetricsUtil.getInstance().logRefMarker("cc_new_master_treatment_" + weblabTreatment);
        }
        return configurableChromeWeblabEnabled.booleanValue();
    }

    private static boolean isUSMarketplace() {
        return "ATVPDKIKX0DER".equals(ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getObfuscatedId());
    }
}
