/*
 * Runs a fixed JavaScript snippet in the current activity's web view, on the main thread, when a
 * subclass accepts a navigation destination, and records metrics along the way. Subclasses supply
 * the script, the destination test in isAppropriateHandler and the metric names. handle posts a
 * task that finds the parent activity through AlexaUILoader, checks that it is an
 * MShopWebMigrationContext, and posts the script to its web view. A failure at any of these steps
 * is recorded as its own event metric. The handle-destination and click-stream metrics are
 * recorded straight after the task is posted.
 */
package com.amazon.mShop.alexa.navigation.scroll;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.appview.Destination;
import com.amazon.alexa.sdk.utils.Logger;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.metrics.primitives.ClickStreamMetric;
import com.amazon.mShop.alexa.ui.AlexaUILoader;
import com.amazon.mShop.alexa.user.AlexaUserService;
import com.amazon.mShop.web.MShopWebMigrationContext;
import com.amazon.mShop.web.MShopWebView;
import com.google.common.base.Preconditions;

// Abstract class Scroll Handler to execute a JS function
// to handle scroll commands from AppNavigation
public abstract class ScrollHandler {
    private final AlexaUILoader mAlexaUILoader;
    /**
     * Script passed to evaluateJavascript as is; it is not checked for null or empty here.
     */
    private final String JS_TO_EXECUTE;
    private final String TAG;
    /**
     * Event metric name recorded on every handle call.
     */
    private final String eventMetricMShopMetricNamesHandleDestination;
    private final String clickStreamMetricMShopAlexaRefMarker;
    /**
     * Event metric name recorded when the activity has no web view.
     */
    private final String eventMetricMShopMetricNamesDestinationNullWebview;
    private final AlexaUserService mAlexaUserService;
    private final MShopMetricsRecorder mMetricsRecorder;

    /**
     * Subclasses return true only for the destination whose scroll script they hold.
     */
    public abstract boolean isAppropriateHandler(Destination destination);

    /**
     * Only the three collaborators are null-checked, so a null one throws NullPointerException
     * here. The strings are stored unchecked, and a null metric name only fails later inside
     * recordEventMetric, where it is swallowed.
     */
    public ScrollHandler(String TAG, String js_to_execute, String eventMetricMShopMetricNamesHandleDestination, String clickStreamMetricMShopAlexaRefMarker, String eventMetricMShopMetricNamesDestinationNullWebview, MShopMetricsRecorder mMetricsRecorder, AlexaUserService mAlexaUserService, AlexaUILoader mAlexaUILoader) {
        this.TAG = TAG;
        this.JS_TO_EXECUTE = js_to_execute;
        this.eventMetricMShopMetricNamesHandleDestination = eventMetricMShopMetricNamesHandleDestination;
        this.clickStreamMetricMShopAlexaRefMarker = clickStreamMetricMShopAlexaRefMarker;
        this.eventMetricMShopMetricNamesDestinationNullWebview = eventMetricMShopMetricNamesDestinationNullWebview;
        this.mMetricsRecorder = Preconditions.checkNotNull(mMetricsRecorder);
        this.mAlexaUserService = Preconditions.checkNotNull(mAlexaUserService);
        this.mAlexaUILoader = Preconditions.checkNotNull(mAlexaUILoader);
    }

    public void handle() {
        // postAtFrontOfQueue runs this block on the UI thread ahead of messages already queued.
        // handle returns before the block runs.
        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(() -> {
            Activity parentActivity = mAlexaUILoader.getAlexaParentActivity();

            // With no activity there is no web view to script, so the block records a metric and
            // stops.
            if (parentActivity == null) {
                Logger.e(TAG, "Activity is null");
                recordEventMetric("AppNavigationScrollNullActivity", TAG);

                return;
            }

            // Only activities implementing MShopWebMigrationContext expose getWebView, so others
            // are rejected before the cast below.
            if (!(parentActivity instanceof MShopWebMigrationContext)) {
                Logger.e(TAG, "Activity is not instance of MShopWebMigrationContext");
                recordEventMetric("AppNavigationScrollActivityNotInstanceOfWebMigrationContext", TAG);

                return;
            }

            MShopWebView webView = ((MShopWebMigrationContext) parentActivity).getWebView();
            if(webView != null) {
                Logger.i(TAG, "Executing JS: " + JS_TO_EXECUTE);
                // The evaluation is posted again through the view's own queue. The null callback
                // means the script's result is discarded.
                webView.post(() -> webView.evaluateJavascript(JS_TO_EXECUTE, null));
            } else {
                recordEventMetric(eventMetricMShopMetricNamesDestinationNullWebview, TAG);
            }
        });
        // These two metrics are recorded synchronously on the calling thread, before the posted
        // block runs. They are recorded even if the block later stops at a null activity or web
        // view.
        recordEventMetric(eventMetricMShopMetricNamesHandleDestination, TAG);
        recordClickStreamMetric(clickStreamMetricMShopAlexaRefMarker);
    }

    /**
     * Null-checks both arguments inside the try, so a null name or tag, or any exception from
     * record, is caught and logged. The method never throws to its caller.
     */
    public void recordEventMetric(String eventMetric, String TAG) {
        try {
            eventMetric = Preconditions.checkNotNull(eventMetric);
            TAG = Preconditions.checkNotNull(TAG);

            EventMetric metric = new EventMetric(eventMetric);
            mMetricsRecorder.record(metric);
        } catch (Exception e) {
            Logger.e(TAG, "Unable to record metric for invalid navigation action");
        }
    }

    /**
     * Unlike recordEventMetric, a null refMarker here throws NullPointerException out to handle's
     * caller.
     */
    protected void recordClickStreamMetric(String refMarker) {
        Preconditions.checkNotNull(mAlexaUserService);
        Preconditions.checkNotNull(refMarker);


        ClickStreamMetric metric = new ClickStreamMetric.Builder(mAlexaUserService, refMarker).build();

        mMetricsRecorder.record(metric);
    }
}
