/*
 * Logs drawer-menu metrics: a ref marker and a greeting impression when the drawer opens, the
 * open-to-close session length when it closes, and the greeting again when the user goes back a
 * level. For each batch of shown items, impressions are sent on a shared background thread. The
 * only state kept between calls is the last open time, which onDrawerOpened must set before
 * onDrawerClosed can measure from it.
 */
package com.amazon.mShop.gno;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.actionBar.AppChromeMetricsLogger;
import com.amazon.mShop.actionBar.AppChromeNexusMetricEvent;
import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.gno.promoslot.promov2.PromoSlotUtil;
import com.amazon.mShop.menu.rdc.model.Item;
import com.amazon.mShop.metrics.AppNavEventField;
import com.amazon.mShop.metrics.AppXLogMetrics;
import com.amazon.mShop.sso.SSOUtil;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogTimerGNODrawerListener extends SimpleGNODrawerListener implements MultiLevelMenuDrawerListener {
    private AppXLogMetrics appXLogMetrics = LogMetricsUtil.getInstance();
    private double mLastOpenTime;
    /**
     * Shared by every instance, this single daemon thread runs the impression batches one at a
     * time in the order they were submitted, and it does not keep the process alive.
     */
    private static ExecutorService mImpressionLoggingService = Executors.newSingleThreadExecutor(
            new ThreadFactoryBuilder().setNameFormat("ImpressionLogger-%d").setDaemon(true).build());

    private void logNexusGreetingImpression() {
        AppChromeNexusMetricEvent appChromeMetricEvent = new AppChromeNexusMetricEvent();
        appChromeMetricEvent.putStringMetric(AppNavEventField.CATEGORY_ID, AppChromeNexusMetricsLogger.Category.MAIN_MENU.name());

        // Signed-in users get the "greeting" item id and all others get "si", so exactly one
        // impression is logged per call.
        if (SSOUtil.hasAmazonAccount()) {
            appChromeMetricEvent.putStringMetric(AppNavEventField.ITEM_ID, "greeting");
            AppChromeNexusMetricsLogger.getInstance().logMetricsEventImpression(appChromeMetricEvent);
            return;
        }

        appChromeMetricEvent.putStringMetric(AppNavEventField.ITEM_ID, "si");
        AppChromeNexusMetricsLogger.getInstance().logMetricsEventImpression(appChromeMetricEvent);
    }

    @Override
    public void onDrawerOpened(GNODrawer drawer) {
        AppChromeMetricsLogger.getInstance().logRefMarker("nav_m_sho");
        // The open time is kept in epoch milliseconds for the matching onDrawerClosed.
        mLastOpenTime = System.currentTimeMillis();
        logNexusGreetingImpression();
    }

    @Override
    public void onDrawerClosed(GNODrawer drawer) {
        // The session length is in milliseconds; for example, opening at 1,000 and closing at
        // 4,500 logs 3,500.
        final double sessionTime = System.currentTimeMillis() - mLastOpenTime;
        AppChromeMetricsLogger.getInstance().logTimerMetric("nav_m_session_time", sessionTime);
    }

    @Override
    public void onGoingBackRDC(GNODrawer drawer, Item currentItem) {
        logNexusGreetingImpression();
    }

    @Override
    public void onItemsShownRDC(GNODrawer drawer, final List<Item> visibleItems, boolean onFetchIfLRU) {
        // Ref markers and link parameters are gathered on the calling thread before the batch is
        // queued. A ref marker shared by two items is added to the list twice, but the map keeps
        // only the later item's parameters.
        final List<String> refMarkersToLogImpressionsFor = new ArrayList<String>();
        final Map<String, Map<String, String>> itemLinkParametersMap = new HashMap<String, Map<String, String>>();
        for (Item item : visibleItems) {
            if (item.getLogImpressionMetrics()) {
                refMarkersToLogImpressionsFor.add(item.getRefmarker());
                itemLinkParametersMap.put(item.getRefmarker(), item.getLinkParameters());
            }
        }
        mImpressionLoggingService.submit(new Runnable() {
            @Override
            public void run() {
                for (String refMarker : refMarkersToLogImpressionsFor) {
                    appXLogMetrics.logRefMarker("nav_mimp_" + refMarker, null, true, itemLinkParametersMap.get(refMarker));
                }

                // The category is fixed, so every non-promo item is logged under UNDEFINED.
                String categoryId = AppChromeNexusMetricsLogger.Category.UNDEFINED.name();
                for (Item item : visibleItems) {
                    // Items of type "csPromo" are logged through PromoSlotUtil (one promo-slot
                    // impression for each of two loggers) instead of as a generic event.
                    if (item.getItemType().equals("csPromo")) {
                        PromoSlotUtil.logNexusPromoSlotImpression(item);
                        PromoSlotUtil.logAmabotPromoSlotImpression(item);
                    } else {
                        AppChromeNexusMetricEvent appChromeMetricEvent = new AppChromeNexusMetricEvent();
                        appChromeMetricEvent.putStringMetric(AppNavEventField.CATEGORY_ID, categoryId);
                        appChromeMetricEvent.putStringMetric(AppNavEventField.ITEM_ID, item.getItemId());
                        appChromeMetricEvent.putStringMetric(AppNavEventField.SOURCE, item.getSource());

                        AppChromeNexusMetricsLogger.getInstance().logMetricsEventImpression(appChromeMetricEvent);
                    }
                }
            }
        });
    }

    @Override
    public void onEnteringSubMenuRDC(GNODrawer drawer, Item parentItem) {
    }

    @Override
    public void onItemClicked(AmazonActivity activity, Item item) {
    }
}
