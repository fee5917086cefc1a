/*
 * Wires a home button so a tap closes the drawer, opens the home activity, and logs the tap both
 * as a ref marker and as a Nexus click event. With debug settings enabled, a touch listener feeds
 * every event to a gesture detector instead. There, a confirmed single tap reuses the same click
 * listener and a double tap opens the debug console. Otherwise a plain click listener is attached.
 */
package com.amazon.mShop.actionBar;

import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.amazon.core.services.debug.DebugConsole;
import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.metrics.AppNavEventField;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.platform.service.ShopKitProvider;

public final class HomeButtonActionHandler {

    public interface GestureDetection {
        boolean onTouchEvent(MotionEvent e);
    }

    public static class ClickListener implements View.OnClickListener {
        AmazonActivity activity;

        public ClickListener(AmazonActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // A tap does nothing when the activity reports that it cannot launch home from the
            // action bar.
            if (activity.canLaunchHomeFromActionBar()) {
                // Home starts and both metrics are logged only inside this callback, after the
                // drawer has closed.
                activity.closeDrawerAndExecute(true, () -> {
                    ActivityUtils.startHomeActivity(activity);
                    logRefMarkerForHome();
                });
            }
        }

        /**
         * Logs the home ref marker with the current content type and records the click in Nexus.
         */
        private void logRefMarkerForHome() {
            AppChromeMetricsLogger.getInstance().logRefMarker(
                    "nav_c_logo",
                    activity.getContentType(),
                    true);
            logNexusItemId("logo");
        }

        /**
         * Builds a CHROME-category event for the given item; logMetricsEventClick adds the CLICK
         * metric type before sending it to Nexus.
         */
        private void logNexusItemId(final String itemType) {
            AppChromeNexusMetricEvent event = new AppChromeNexusMetricEvent();
            event.putStringMetric(AppNavEventField.CATEGORY_ID, AppChromeNexusMetricsLogger.Category.CHROME.name());
            event.putStringMetric(AppNavEventField.ITEM_ID, itemType);

            AppChromeNexusMetricsLogger.getInstance().logMetricsEventClick(event);
        }
    }

    public static class GestureListener
            extends GestureDetector.SimpleOnGestureListener {
        AmazonActivity activity;
        ClickListener clickListener;

        public GestureListener(AmazonActivity activity, ClickListener clickListener) {
            this.activity = activity;
            this.clickListener = clickListener;
        }

        /**
         * Fires only once a double tap is ruled out, so a double tap opens the console without
         * also going home. Null is passed because ClickListener never reads the view.
         */
        @Override public boolean onSingleTapConfirmed(MotionEvent e) {
            clickListener.onClick(null);
            return true;
        }

        @Override public boolean onDoubleTap(MotionEvent e) {
            ShopKitProvider.getService(DebugConsole.class).launchDebugConsole(activity);
            return true;
        }
    }

    public static class TouchListener implements View.OnTouchListener {
        GestureDetection gestureDetector;

        public TouchListener(GestureDetection gestureDetector) {
            this.gestureDetector = gestureDetector;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // onTouch returns true for every event, so the view's own press handling never runs.
            // Pressed state is therefore set here by hand: down marks it and up clears it.
            if (action == MotionEvent.ACTION_DOWN) {
                v.setPressed(true);
            } else if (action == MotionEvent.ACTION_UP) {
                // The debug path sets no click listener, so home is reached through the gesture
                // detector's confirmed single tap rather than through this call.
                v.performClick();
                v.setPressed(false);
            }
            gestureDetector.onTouchEvent(event);
            return true;
        }
    }

    /**
     * Adds a handler to the home button, to pass click events on to
     * ActivityUtils.startHomeActivity, and additionally to pass double-tap events
     * on to DebugConsole.launchDebugConsole when DebugSettings.isDebugEnabled()
     * returns true.
     *
     * @param homeButton The View to add the listener to.
     * @param activity The AmazonActivity to override functionality of.
     */
    public static void addHandler(View homeButton, AmazonActivity activity) {
        ClickListener clickListener = new ClickListener(activity);

        // Each branch attaches a single listener: the touch listener when debug is enabled, the
        // click listener otherwise.
        if (DebugSettings.isDebugEnabled()) {
            GestureListener gestureListener = new GestureListener(activity, clickListener);
            GestureDetectorCompat gestureDetector = new GestureDetectorCompat(activity, gestureListener);
            GestureDetection gestureDetection = gestureDetector::onTouchEvent;
            homeButton.setOnTouchListener(new TouchListener(gestureDetection));
        } else {
            homeButton.setOnClickListener(clickListener);
        }
    }
}
