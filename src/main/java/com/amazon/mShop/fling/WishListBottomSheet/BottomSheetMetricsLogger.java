/*
 * Collects counters for the wish list bottom sheet into one concurrent metric event and records
 * that event on demand. init must run first, since it builds the factory and the event, and keeps
 * the activity whose orientation goes into each counter name. The event's program name is a fixed
 * prefix plus the app's version name. Each log method adds 1 to a counter named from a
 * BottomSheetMetricsEvent plus an orientation suffix, and sendMetric hands the accumulated event
 * to the factory.
 */
package com.amazon.mShop.fling.WishListBottomSheet;

import android.app.Activity;
import android.content.res.Configuration;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.mShop.support.android.util.BuildUtils;

/**
 * This singleton class contains methods to log metrics for the Wishlist bottom sheet menu
 *
 */
public class BottomSheetMetricsLogger {

    /**
     * Created by the first getInstance call and shared by all later callers.
     */
    private static BottomSheetMetricsLogger mInstance = null;

    private MetricsFactory mMetricsFactory;
    private MetricEvent mMetricEvent;
    private Activity mActivity;

    private static final String LANDSCAPE = ":Landscape";
    private static final String PORTRAIT = ":Portrait";

    private static final String SOURCE_NAME = "wlbs";
    private static final String PROGRAM_NAME_PREFIX = "TorriFenPhone/wlbs/";

    public static BottomSheetMetricsLogger getInstance() {
        if (mInstance == null) {
            mInstance = new BottomSheetMetricsLogger();
        }
        return mInstance;
    }

    /**
     * Calling init again replaces the factory, event and activity, so counts not yet passed to
     * sendMetric stay on the old event.
     */
    public void init(Activity activity) {
        String application_version = BuildUtils.getVersionName(activity.getApplicationContext());
        String programName = PROGRAM_NAME_PREFIX + application_version;
        mMetricsFactory = AndroidMetricsFactoryImpl.getInstance(activity);
        mMetricEvent = mMetricsFactory.createConcurrentMetricEvent(programName, SOURCE_NAME);
        mActivity = activity;
    }

    /**
     * No fresh event is created here, so later increments still go to the same event object.
     */
    public void sendMetric() {
        mMetricsFactory.record(mMetricEvent);
    }

    public void logWishListBottomSheetTriggered() {
        mMetricEvent.incrementCounter(appendOrientation(BottomSheetMetricsEvent.WLBS_TRIGGERED
                .getEventName()), 1.0D);
    }

    public void logWishListBottomSheetDismissed() {
        mMetricEvent.incrementCounter(appendOrientation(BottomSheetMetricsEvent.WLBS_DISMISSED
                .getEventName()), 1.0D);
    }

    public void logWishListBottomSheetVirtualShoppingListSelected() {
        mMetricEvent.incrementCounter(appendOrientation(BottomSheetMetricsEvent
                .WLBS_VIRTUAL_SHOPPING_LIST_SELECTED.getEventName()), 1.0D);
    }

    public void logWishListBottomSheetVirtualWishListSelected() {
        mMetricEvent.incrementCounter(appendOrientation(BottomSheetMetricsEvent
                .WLBS_VIRTUAL_WISH_LIST_SELECTED.getEventName()), 1.0D);
    }

    public void logWishListBottomSheetGiftListSelected() {
        mMetricEvent.incrementCounter(appendOrientation(BottomSheetMetricsEvent
                .WLBS_GIFT_LIST_SELECTED.getEventName()), 1.0D);
    }

    public void logWishListBottomSheetOtherListSelected() {
        mMetricEvent.incrementCounter(appendOrientation(BottomSheetMetricsEvent
                .WLBS_OTHER_LIST_SELECTED.getEventName()), 1.0D);
    }

    public void logWishListBottomSheetCreateAListSelected() {
        mMetricEvent.incrementCounter(appendOrientation(BottomSheetMetricsEvent
                .WLBS_CREATE_A_LIST_SELECTED.getEventName()), 1.0D);
    }

    /**
     * Any orientation other than portrait, including undefined, gets the landscape suffix; for
     * example a trigger in portrait counts under "wlbs_ap_shown:Portrait".
     */
    private String appendOrientation(String metricStr) {
        int oritentation = mActivity.getResources().getConfiguration().orientation;
        if (oritentation == Configuration.ORIENTATION_PORTRAIT) {
            metricStr += PORTRAIT;
        } else {
            metricStr += LANDSCAPE;
        }
        return  metricStr;
    }

}
