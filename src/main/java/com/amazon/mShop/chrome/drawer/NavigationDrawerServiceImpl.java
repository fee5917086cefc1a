/*
 * Picks the navigation drawer for an activity by trying candidates in a fixed order: a bottom-tabs
 * drawer when the tab service reports tabs enabled, then a classic drawer, then a Wonderland
 * drawer, and finally a new GNOTwoLevelDrawer. Each getDrawerIfAvailable call returns null when
 * its drawer does not apply, which moves the search on to the next candidate, so the two-level
 * drawer is the fallback.
 */
package com.amazon.mShop.chrome.drawer;

import android.content.Context;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.bottomTabs.BottomTabsDrawer;
import com.amazon.mShop.chrome.NavigationDrawerService;
import com.amazon.mShop.classic.ClassicDrawer;
import com.amazon.mShop.gno.GNOBrowseDelegateImpl;
import com.amazon.mShop.gno.GNOBrowseUtils;
import com.amazon.mShop.gno.GNODrawer;
import com.amazon.mShop.gno.GNOTwoLevelDrawer;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.util.PlayServicesUtil;
import com.amazon.mShop.wonderland.WonderlandDrawer;
import com.amazon.platform.service.ShopKitProvider;

public class NavigationDrawerServiceImpl implements NavigationDrawerService {
    /**
     * Static, so Play Services metrics are logged once per process, on the first call that gets
     * past the bottom-tabs check.
     */
    private static boolean logPlayServicesMetrics = true;

    @Override
    public GNODrawer getDrawer(Context context) {
        if (ShopKitProvider.getService(BottomTabService.class).isTabsEnabled()) {
            return new BottomTabsDrawer();
        }
        final LogMetricsUtil metricsUtil = LogMetricsUtil.getInstance();
        // The bottom-tabs path returns before this line, so the browse delegate is set only when
        // one of the other drawers is chosen.
        GNOBrowseUtils.setGNOBrowseDelegate(new GNOBrowseDelegateImpl());
        GNODrawer drawer;

        // The context must be an AmazonActivity; any other context throws ClassCastException here.
        final AmazonActivity mActivity = (AmazonActivity) context;

        if (logPlayServicesMetrics) {
            PlayServicesUtil.logGooglePlayServicesMetrics();
            logPlayServicesMetrics = false;
        }

        drawer = ClassicDrawer.getDrawerIfAvailable(mActivity);
        if (drawer != null) {
            return drawer;
        }

        // Only the Wonderland attempt is timed from here, and nav_m_lat_w is logged only when it
        // supplies the drawer; the classic drawer is never timed.
        double startTime = System.currentTimeMillis();

        drawer = WonderlandDrawer.getDrawerIfAvailable(mActivity);
        if (drawer != null) {
            metricsUtil.logTimerMetricsWithStartTime("nav_m_lat_w", startTime);
            return drawer;
        }

        double twoLevelStartTime = System.currentTimeMillis();
        drawer = new GNOTwoLevelDrawer(mActivity);

        metricsUtil.logTimerMetricsWithStartTime("nav_m_lat_o", twoLevelStartTime);
        return drawer;
    }
}
