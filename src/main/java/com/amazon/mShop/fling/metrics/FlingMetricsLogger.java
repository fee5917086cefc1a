package com.amazon.mShop.fling.metrics;

import android.app.Activity;
import android.content.res.Configuration;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.mShop.support.android.util.BuildUtils;

/**
 * Fling metrics logger, used to log Fling metrics events
 */
public class FlingMetricsLogger {

    /**
     * The value of Source field for all Fling metrics events
     */
    private static final String SOURCE_NAME = "Fling";

    /**
     * The prefix of Program field for all Fling Metrics events
     */
    private static final String PROGRAM_NAME_PREFIX = "TorriFenPhone/Fling/";

    /**
     * Appended by appendOrientation after the event name, for example
     * "flgs_ap_tray_show:Portrait".
     */
    private static final String PORTRAIT = ":Portrait";
    private static final String LANDSCAPE = ":Landscape";

    /**
     * The singleton instance
     */
    private static FlingMetricsLogger mInstance = null;

    /**
     * The MetricsFactory used to create and record Fling metric events
     */
    private MetricsFactory mMetricsFactory;

    /**
     * MetricEvent object to hold counters for metrics events
     */
    private MetricEvent mMetricEvent;

    /**
     * Set by init and read on every log call to pick the orientation suffix. The singleton keeps
     * the last activity passed to init.
     */
    private Activity mActivity;

    /**
     * Get the singleton FlingMetricsLogger instance
     */
    public static FlingMetricsLogger getInstance() {
        // Created on first call without locking. init must still run before any log, send or reset
        // call, because the event and activity stay null until then.
        if (mInstance == null) {
            mInstance = new FlingMetricsLogger();
        }
        return mInstance;
    }

    /**
     * Init the Fling Metrics logger components.
     *
     * @param activity The owner activity
     */
    public void init(Activity activity) {
        // The program name carries the app version: "TorriFenPhone/Fling/" followed by the
        // version name, so counts are split per release.
        String versionStr = BuildUtils.getVersionName(activity.getApplicationContext());
        String programStr = PROGRAM_NAME_PREFIX + versionStr;
        mMetricsFactory = AndroidMetricsFactoryImpl.getInstance(activity);
        // Calling init again replaces the event, and counters not yet recorded on the old one are
        // no longer reachable through this logger.
        mMetricEvent = this.mMetricsFactory.createConcurrentMetricEvent(programStr, SOURCE_NAME);
        mActivity = activity;
    }

    /**
     * Send all recorded metrics
     */
    public void sendMetric() {
        // Counters are cleared in this class only by reset, so calling sendMetric twice without
        // reset passes the same event to the factory both times.
        mMetricsFactory.record(mMetricEvent);
    }

    /**
     * Clears all counters of the current metric event.
     */
    public void reset() {
        // Clears counters on the current event only. The factory, program name and activity are
        // kept.
        mMetricEvent.clear();
    }

    /**
     * Log metrics for Fling gesture confirmation
     */
    public void logFlingGestureConfirmed() {
        // Each log method adds 1.0 to one counter keyed by event name plus orientation suffix, so
        // the same event in portrait and landscape lands in two counters.
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.GESTURE_CONFIRMED.getEventName()), 1.0);
    }

    /**
     * Log metrics for completion of Fling gesture sending
     */
    public void logFlingGestureSendFinished() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.GESTURE_SEND_FINISH.getEventName()), 1.0);
    }

    /**
     * Log metrics for Fling gesture reset
     */
    public void logFlingGestureResetStarted() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.GESTURE_RESET_START.getEventName()), 1.0);
    }

    /**
     * Log metrics for Fling gesture place holder insertion
     */
    public void logFlingGesturePlaceholderInserted() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.GESTURE_PLACEHOLDER_INSERTED.getEventName()), 1.0);
    }

    /**
     * Log metrics for hide Fling tray
     */
    public void logHideTray() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.TRAY_HIDE.getEventName()), 1.0);
    }

    /**
     * Log metrics for show Fling tray
     */
    public void logShowTray() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.TRAY_SHOW.getEventName()), 1.0);
    }

    /**
     * Log metrics for collapse Fling tray
     */
    public void logCollapseTray() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.TRAY_COLLAPSE.getEventName()), 1.0);
    }

    /**
     * Log metrics for expand Fling tray
     */
    public void logExapndTray() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.TRAY_EXPAND.getEventName()), 1.0);
    }

    /**
     * Log metrics for clear wish list
     */
    public void logClearWishList() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.TA_CLEAR_LIST.getEventName()), 1.0);
    }

    /**
     * Log metrics for change wish list
     */
    public void logChangeWishList() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.TA_CHANGE_LIST.getEventName()), 1.0);
    }

    /**
     * Log metrics for create wish list
     */
    public void logCreateWishList() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.TA_CREATE_LIST.getEventName()), 1.0);
    }

    /**
     * Log metrics for create wish list succeeded
     */
    public void logCreateWishListSucceeded() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.TA_CREATE_LIST_NEW_SUCCESS.getEventName()), 1.0);
    }

    /**
     * Log metrics for create wish list failed
     */
    public void logCreateWishListFailed() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.TA_CREATE_LIST_NEW_FAIL.getEventName()), 1.0);
    }

    /**
     * Log metrics for create wish list dismissed
     */
    public void logCreateWishListDismissed() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.TA_CREATE_LIST_NEW_DISMISSED.getEventName()), 1.0);
    }

    /**
     * Log metrics for add an item to target list
     * @param refTag Suffix appended to the event name, if not null
     */
    public void logAddAnItem(String refTag) {
        // A non-null refTag splits the counter per tag: "xyz" gives "flgs_ap_item_added_xyz"
        // before the orientation suffix. A null refTag gives the plain name.
        String metricsEventStr = FlingMetricsEvent.TA_ITEM_ADDED.getEventName();
        if (refTag != null) {
            metricsEventStr += "_" + refTag;
        }
        mMetricEvent.incrementCounter(appendOrientation(metricsEventStr), 1.0);
    }

    /**
     * Log metrics for removing an item from target list
     */
    public void logRemoveAnItem() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.TA_ITEM_REMOVED.getEventName()), 1.0);
    }

    /**
     * Log metrics for moving an item in the target list
     */
    public void logMoveAnItem() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.TA_ITEM_MOVED.getEventName()), 1.0);
    }

    /**
     * Log metrics for showing item activity menu
     */
    public void logLongPressMenuInvoked() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.LONG_PRESS_MENU_INVOKED.getEventName()), 1.0);
    }

    /**
     * Log metrics for showing main activity menu
     */
    public void logMainMenuInvoked() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.MAIN_MENU_INVOKED.getEventName()), 1.0);
    }

    /**
     * Log metrics for showing more price drop in main menu
     */
    public void logMainMenuPriceDropsInvoked() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.MAIN_MENU_MORE_PRICE_DROPS_INVOKED.getEventName()), 1.0);
    }

    /**
     * Log metrics for cancel activity menu by tapping the cancel button
     */
    public void logMenuCancelledViaButtonTap() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.MENU_CANCELED_VIA_BTN_TAP.getEventName()), 1.0);
    }

    /**
     * Log metrics for cancel activity menu by tapping the overlay
     */
    public void logMenuCancelledViaOverlayTap() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.MENU_CANCELED_VIA_OVERLAY_TAP.getEventName()), 1.0);
    }

    /**
     * Log metrics for Fling tutorial 'Introduce Fling' page is shown
     */
    public void logTutorialIntroduceFlingInvoked() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.TUT_INTRO_FLING_INVOKED.getEventName()), 1.0);
    }

    /**
     * Log metrics for Fling tutorial 'Introduce Fling' has been marked complete
     */
    public void logTutorialIntroduceFlingMarked() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.TUT_INTRO_FLING_MARKED.getEventName()), 1.0);
    }

    /**
     * Log metrics for Fling tutorial 'Introduce Fling' has been marked complete due to first
     * fling was received
     */
    public void logTutorialIntroduceFlingMarkedDueToUserFlingFirst() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.TUT_INTRO_FLING_FIRST_FLING_MARKED.getEventName()), 1.0);
    }

    /**
     * Log metrics for Fling tutorial 'Your First Fling' page is shown
     */
    public void logTutorialFirstFlingInovoked() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.TUT_FIRST_FLING_INVOKED.getEventName()), 1.0);
    }

    /**
     * Log metrics for Fling tutorial 'Your First Fling' has been marked complete
     */
    public void logTutorialFirstFlingMarked() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.TUT_FIRST_FLING_MARKED.getEventName()), 1.0);
    }

    /**
     * Log metrics for Fling tutorial 'Your First Fling' has been marked when user logins
     */
    public void logTutorialFirstFlingLogInMarked() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.TUT_FIRST_FLING_LOGIN_MARKED.getEventName()), 1.0);
    }

    /**
     * Log metrics for Fling tutorial 'Remove Items From Tray' page is shown
     */
    public void logTutorialRemoveItemInvoked() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.TUT_REMOVE_ITEM_INVOKED.getEventName()), 1.0);
    }

    /**
     * Log metrics for Fling tutorial 'Remove Items From Tray' has been marked complete
     */
    public void logTutorialRemoveItemMarked() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.TUT_REMOVE_ITEM_MARKED.getEventName()), 1.0);
    }

    /**
     * Log metrics for people share item click
     */
    public void logItemShareClick() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.ITEM_SHARE_CLICK.getEventName()), 1.0);
    }

    /**
     * Log metrics for item price drop notification shown
     */
    public void logItemPriceDropNotified() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.ITEM_PRICE_DROP_NOTIFIED.getEventName()), 1.0);
    }

    /**
     * Log metrics for item price drop notification clicked
     */
    public void logItemPriceDropClicked() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.ITEM_PRICE_DROP_CLICKED.getEventName()), 1.0);
    }

    /**
     * Log metrics for item price drop data fetch failed
     */
    public void logItemPriceDropFetchFailed() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.ITEM_PRICE_DROP_FETCH_FAILED.getEventName()), 1.0);
    }

    /**
     * Log metrics for item price drop setSeenPriceDrop failed
     */
    public void logSetItemSeenPriceDropFailed() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.ITEM_SET_SEEN_PRICE_DROP_FAILED.getEventName()), 1.0);
    }

    /**
     * Log metrics for the tray notified after an item was added to a list on a web page
     */
    public void logFlingNotifiedPostAddToList() {
        mMetricEvent.incrementCounter(appendOrientation(FlingMetricsEvent.NOTIFIED_POST_ADD_TO_LIST.getEventName()), 1.0);
    }

    /**
     * Orientation is read at log time, not at init, so a rotation between two events changes their
     * suffix.
     */
    private String appendOrientation(String metricStr) {
        // Only ORIENTATION_PORTRAIT yields ":Portrait". Every other value, including undefined, is
        // reported as ":Landscape".
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return metricStr + PORTRAIT;
        } else {
            return metricStr + LANDSCAPE;
        }
    }
}
