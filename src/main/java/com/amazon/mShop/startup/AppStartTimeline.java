package com.amazon.mShop.startup;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.latency.EventLogger;
import com.amazon.mShop.latency.StartupLatencyLogger;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.startup.latency.StartupLatencyLoggerExtend;
import com.amazon.mShop.startup.latency.UserStartupTimeDetector;
import com.amazon.mShop.util.NonDisplayed;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mShop.web.MShopWebMigrationContext;
import com.amazon.mobile.kam.api.EventType;
import com.amazon.mobile.kam.api.KnowAppMetricsHandler;
import com.amazon.platform.extension.ConfigurationElement;
import com.amazon.platform.extension.ExtensionException;
import com.amazon.platform.extension.RegistryFactory;
import com.amazon.platform.extension.core.AppStartListener;
import com.amazon.platform.extension.core.NoOpActivityLifecycleCallbacks;
import com.amazon.platform.navigation.util.useraction.UserActionTimeProvider;
import com.amazon.platform.service.ShopKitProvider;

import java.util.ArrayList;
import java.util.Collection;

public class AppStartTimeline {
    private static final String TAG = AppStartTimeline.class.getSimpleName();

    /**
     * The no-argument Handler binds to the Looper of the thread that loads this class. It is
     * cleared after its single message.
     */
    private static InnerHandler sHandler = new InnerHandler();
    /**
     * Stays true until the handler check runs.
     */
    private static boolean sIsAppCreatedInBackground = true;
    /**
     * Holds "Unknown" until the first displayed activity resumes.
     */
    private static String sDisplayedActivity = "Unknown";
    private static Collection<AppStartupListener> appStartupListeners;
    private static boolean sIsAppReadyForUserInteraction;

    public static String getDisplayedActivity() {
        return sDisplayedActivity;
    }

    /**
     * Denotes if the app started without any activity created or broadcast receiver created during app start up.
     *
     * @return true if the app was started in a background scenario.
     */
    public static boolean isAppCreatedInBackground() {
        return sIsAppCreatedInBackground;
    }

    public static boolean isIsAppReadyForUserInteraction() {
        return sIsAppReadyForUserInteraction;
    }

    /**
     * Notifies all listeners that the app was started in the background.
     */
    private static void fireAppStartedInBackground() {
        // Listeners are notified in registry order.
        for (final AppStartupListener listener : getAppStartupListeners()) {
            listener.onAppStartedInBackground();
        }
    }

    /**
     * Notifies all listeners that the first activity was created and starts the timeout
     * for the ready-for-user-interaction event.
     */
    public static void fireFirstActivityCreated() {
        final EventLogger.Event eventSpecificLogger = ShopKitProvider.getService(StartupLatencyLogger.class).start(
                "fireFirstActivityCreatedEvent");
        for (final AppStartupListener listener : getAppStartupListeners()) {
            listener.onFirstActivityCreated();
        }
        eventSpecificLogger.end();
        // Start a timeout timer. If the app has not signaled that it is ready
        // for user interaction by the timer duration, the event is fired anyway.
        setupTimeoutLogging();
    }

    /**
     * Fires the app ready for user interaction callback on all listeners. This method
     * is idempotent.
     */
    public static void fireReadyForUserInteraction() {
        synchronized (TAG) {
            if (!sIsAppReadyForUserInteraction) {
                sIsAppReadyForUserInteraction = true;
                for (final AppStartupListener listener : getAppStartupListeners()) {
                    listener.onReadyForUserInteraction();
                }
            }
        }
    }

    /**
     * Built once from the registry. Listeners that fail to instantiate are logged and left out, so
     * the collection can be shorter than the number of elements.
     */
    private static Collection<AppStartupListener> getAppStartupListeners() {
        if (appStartupListeners == null) {
            final ConfigurationElement[] cfgElems = RegistryFactory.getRegistry().getConfigurationElementsFor(
                    AppStartupListener.APP_STARTUP_EVENTS);
            appStartupListeners = new ArrayList<AppStartupListener>(cfgElems.length);
            for (final ConfigurationElement cfgElem : cfgElems) {
                try {
                    final EventLogger.Event eventSpecificLogger = ShopKitProvider.getService(StartupLatencyLogger.class).start(
                            "AppStartupListener_instantiate_" + cfgElem.getAttribute(AppStartupListener.CLASS_NAME));
                    final AppStartupListener appStartupListener = (AppStartupListener) cfgElem.createExecutableExtension(AppStartupListener.CLASS_NAME);
                    appStartupListeners.add(appStartupListener);
                    eventSpecificLogger.end();
                } catch (ExtensionException e) {
                    Log.e(TAG, "Failed to call app startup listener for " + cfgElem.getAttribute(AppStartupListener.CLASS_NAME), e);
                }
            }

        }
        return appStartupListeners;
    }

    private static void setupTimeoutLogging() {
        // 30000 ms is 30 seconds after the first activity is created.
        Platform.Factory.getInstance().invokeLater(new AppStartTimeout(), 30000);
    }

    private static final class AppStartTimeout implements Runnable {

        @Override
        public void run() {
            synchronized (TAG) {
                // The lock is reentrant, so calling fireReadyForUserInteraction below while
                // holding it does not deadlock.
                if (!sIsAppReadyForUserInteraction) {
                    ShopKitProvider.getService(StartupLatencyLogger.class).setWasTimeout();
                    final AmazonActivity activity = AmazonActivity.getTopMostBaseActivity();
                    // A web context is assumed to be an MShopWebMigrationContext; the cast below
                    // depends on it.
                    if (WebUtils.isWebContext(activity)) {
                        ((StartupLatencyLoggerExtend)ShopKitProvider.getService(StartupLatencyLogger.class)).setPageLoadValues(
                                ((MShopWebMigrationContext) activity).getWebView(),
                                null, null);
                    }
                    fireReadyForUserInteraction();
                }
            }
        }
    }

    /**
     * Registered as an {@link AppStartListener} to capture activity creation time.
     */
    public final static class AppStartHandler implements AppStartListener {
        @Override
        public void onAppStarting(final Application application) {
            // See which activities were displayed
            application.registerActivityLifecycleCallbacks(new FirstActivityDetector());
            // Posting defers the background check to a later looper message, after the current
            // start work, so creations during start are counted.
            sHandler.sendEmptyMessage(InnerHandler.MSG_CHECK_IF_APP_IS_CREATED_IN_BACKGROUND);
        }

    }

    private static class FirstActivityDetector extends NoOpActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {
            UserStartupTimeDetector.getInstance().markActivityCreateTime();
        }

        @Override
        public void onActivityResumed(final Activity activity) {
            if (!(activity instanceof NonDisplayed)) {
                // There are some activities in the app that are not really displayed.
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                sDisplayedActivity = activity.getClass().getSimpleName();

                ShopKitProvider.getService(KnowAppMetricsHandler.class).logMetricEvent(EventType.START);
            }
        }
    }

    /**
     * Checks, after app start, whether the app was created in the background and notifies
     * the listeners if so.
     */
    private static final class InnerHandler extends Handler {

        private static final int MSG_CHECK_IF_APP_IS_CREATED_IN_BACKGROUND = 1;

        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == MSG_CHECK_IF_APP_IS_CREATED_IN_BACKGROUND) {
                sIsAppCreatedInBackground = !UserStartupTimeDetector.getInstance().isAnyActivityCreated()
                        && !UserStartupTimeDetector.getInstance().isAnyBroadcastReceiverCreated();

                if (sIsAppCreatedInBackground) {
                    // The user action time is reset only when the app started in the background.
                    UserActionTimeProvider.reset();
                    fireAppStartedInBackground();
                }

                // Clear the reference to ensure this is only run once.
                sHandler = null;
            }
        }
    }

}
